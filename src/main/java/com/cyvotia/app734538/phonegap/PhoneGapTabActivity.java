/*
 * Builds the screen around a PhoneGap section: a title from the "section" extra, a single tab
 * hosting PhoneGapActivityGroup, an optional ad and the section drawer list. The ad view is
 * created only when the ad system is enabled, and it is added to the marker layout only after an
 * ad update succeeds. The same adView field, which stays null when ads are off, is handed to the
 * section click listener and is detached and released in onDestroy.
 */
package com.cyvotia.app734538.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.ads.IAdUpdateCallback;
import com.cyvotia.app734538.section.Sections;
import com.cyvotia.app734538.systems.LogSystem;

public class PhoneGapTabActivity extends TabActivity {
	private View adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		getWindow().setWindowAnimations(0);
		
		String section = getIntent().getExtras().getString("section");
		if(section != null) {
			TextView sliderText = (TextView) findViewById(R.id.slider_text);
			sliderText.setText(section);
		}
		
		/** Create an Intent to launch an Activity for the tab */
		TabHost tabHost = getTabHost();
		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		// Passing the extras on lets PhoneGapActivity, two levels down, read the same "section"
		// key.
		intent.putExtras(getIntent().getExtras());
		
		TabHost.TabSpec spec = tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);
		
		final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
		if (SystemManager.getInstance().getAdSystem().isEnabled()) {
			adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
			IAdUpdateCallback callback = new IAdUpdateCallback() {
				public void onAdUpdateSucceeded() {
					// The marker becomes visible only here, so a failed update leaves the ad area
					// unchanged.
					marker.addView(adView);
					marker.setVisibility(View.VISIBLE);
				}
				
				public void onAdUpdateFailed(int errorCode, String errorMessage) {
					LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + errorMessage + "]");
				}
			};
			SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
		}
		
		// With ads disabled adView is null here, and the listener then skips ad refreshes on
		// clicks.
		PhoneGapSectionOnClickListener listener = new PhoneGapSectionOnClickListener(this, adView);
		Sections.initSections(this, listener);
	}
 
	@Override
	protected void onDestroy() {
		if (adView != null) {
			// The view is detached from its parent before a WebView is destroyed, and the field is
			// cleared so this activity no longer holds the view.
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
			
			if(adView instanceof WebView) {
				((WebView) adView).destroy();
			} 			
			adView = null;
		}
		super.onDestroy();
	}
 
	@Override
	public void onBackPressed() {
		finish();
		// Back closes the screen with no exit animation.
		overridePendingTransition (0, 0);
	}
}
