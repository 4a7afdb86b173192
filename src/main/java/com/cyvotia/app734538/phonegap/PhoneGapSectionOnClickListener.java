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
		// The list position is sent back as the result code, so the caller must treat the result
		// code as a section index.
		source.setResult(position);
		source.finish();
		// Called after finish() so the closing screen has no transition animation.
		source.overridePendingTransition(0, 0);
	}
}
