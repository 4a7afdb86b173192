package com.cyvotia.app734538.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.config.Section;

/* Set everything up for the left drawer of a tab view.  Init populates
 * and sets an adapter for the section list, which is determined from
 * the Config object for this application.
 */
public final class Sections {
	
	/**
	 * Shared by every activity; each initSections call replaces the adapter used by find.
	 */
	private static SectionAdapter adapter;
	
	/**
	 * Initialize the left drawer, which is a sliding drawer that contains
	 * a list of section names and icons.  The user may click on one of
	 * these sections, which then causes navigation to occur.
	 * @param source The parent activity that will be listening for section click events
	 * @param listener The item click listener that actually handles the section clicks.
	 */
	public static final void initSections (final Activity source, SectionOnClickListener listener) {
		ListView sectionList = (ListView) source.findViewById(R.id.section_list);
        initSections(source, sectionList, listener);
	}
	
	/**
	 * Builds a new adapter on every call and sets it, together with the listener, on the given
	 * list.
	 */
	public static final void initSections (final Activity source, ListView sectionList, SectionOnClickListener listener) {
		//create the section adapter
        adapter = new SectionAdapter(source);            
        sectionList.setAdapter(adapter);
        sectionList.setOnItemClickListener(listener);
	}
	
	/**
	 * Reads from the adapter of the latest initSections call, so initSections must have run first.
	 */
	public static final Section find(final Activity source, int position) {
		return (Section) adapter.getItem(position);
	}
}
