package com.cyvotia.app734538.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.config.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is set in Sections as the listener for section clicks.  This handler
 * performs a new navigation depending on what section was selected.
 *
 */
public class SectionOnClickListener implements AdapterView.OnItemClickListener {
	protected Activity source;
	private List<Section> sections;
	private View adView;
	
	public SectionOnClickListener(Activity source, View adView) {
		this.source = source;
		// Built from the same config map as SectionAdapter, so a click position picks the section
		// shown at that row.
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
		this.adView = adView;
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SlidingDrawer drawer = (SlidingDrawer) source.findViewById(R.id.slider);
		//can be null if the feature is not enabled, so just check it
		if (drawer != null) {
			drawer.close();
		}
		
		// Each section click asks for a new ad when one exists.
		if (adView != null) {
			SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
		}
				
		// Assumes the config sections have not changed since construction; otherwise the position
		// may point at a different section or none.
		Section section = sections.get(position);
		goToSection(section, position);
	}
	
	/**
	 * Default navigation through the history system; source must be a BaseActivity or the cast
	 * fails.
	 */
	protected void goToSection(Section section, int position) {		
		int viewId = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
		SystemManager.getInstance().getHistorySystem().go((BaseActivity)source, section.getUrl(), section.getSectionName(), viewId);
	}
}
