// Stand-in for the Socialize SDK's ActionBarUtils (not served by any registry): the layout above a plain bar
// naming the entity.
package com.socialize;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {
    public static View showActionBar(Activity parent, int resId, Entity entity, ActionBarOptions options, Object listener) {
        LinearLayout layout = new LinearLayout(parent);
        layout.setOrientation(LinearLayout.VERTICAL);
        View content = parent.getLayoutInflater().inflate(resId, layout, false);
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // A plain text bar here, while the library's action bar offers likes, shares and comments.
        TextView bar = new TextView(parent);
        bar.setText(entity.getDisplayName());
        layout.addView(bar);
        return layout;
    }
}
