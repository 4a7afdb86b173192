// Stand-in for the Socialize SDK's SocializeEntityLoader (not served by any registry); the app implements it.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {
    boolean canLoad(Context context, Entity entity);

    void loadEntity(Activity context, Entity entity);
}
