package com.cyvotia.app734538.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhoneGapTabActivityTest extends AppTestCase {

	/** J13: the tab shows the section name and its bundled page, lists the sections, and a tap finishes with its position. */
	@Test
	public void tabShowsSectionPageAndReturnsTappedSection() throws Exception {
		PhoneGapTabActivity tab = launch(Robolectric.buildActivity(PhoneGapTabActivity.class,
				new Intent().putExtra("section", "About"))).get();
		assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
		// Robolectric's TabHost does not start tab content, so the page is opened as the tab's group would open it.
		Intent content = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), content.getComponent().getClassName());
		PhoneGapActivity page = launch(Robolectric.buildActivity(PhoneGapActivity.class,
				new Intent().putExtras(content.getExtras()))).get();
		String path = "www/8f7f4c1ce7a4f933663d10543562b096/index.html";
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/" + path, shadowOf(web).getLastLoadedUrl());
		page.getAssets().open(path).close();

		ListView list = (ListView) tab.findViewById(R.id.section_list);
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertTrue(tab.isFinishing());
		assertEquals(2, shadowOf(tab).getResultCode());
	}
}
