package com.cyvotia.app734538.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app734538.config.Section;
import com.cyvotia.app734538.section.SectionOnClickListener;

/**
 * Listener for the web view screen: it reports the chosen section to the caller instead of
 * navigating itself.
 */
public class PhoneGapSectionOnClickListener extends SectionOnClickListener {
	public PhoneGapSectionOnClickListener (Activity source, View adView) {
		super(source, adView);
	}

	@Override
	protected void goToSection (Section section, int position) {
		// The list position is sent back after RESULT_FIRST_USER, so position 0 is told from the
		// RESULT_CANCELED of Back; the caller subtracts it to get the section index.
		source.setResult(position + Activity.RESULT_FIRST_USER);
		source.finish();
		// Called after finish() so the closing screen has no transition animation.
		source.overridePendingTransition(0, 0);
	}
}
