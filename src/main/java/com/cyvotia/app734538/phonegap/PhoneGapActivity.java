/*
 * Loads a bundled web page in this DroidGap activity; the launching intent must carry extras with
 * a "section" string, which is hashed by HashUtils.getMd5Hash.
 */
package com.cyvotia.app734538.phonegap;

import android.os.Bundle;

import com.cyvotia.app734538.util.HashUtils;
import com.phonegap.DroidGap;

public class PhoneGapActivity extends DroidGap {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String section = getIntent().getExtras().getString("section");		
		section = HashUtils.getMd5Hash(section);
	    // The hashed value names the asset folder that holds the page.
	    String path = "file:///android_asset/www/" + section + "/index.html";
	    super.loadUrl(path);
	}
}
