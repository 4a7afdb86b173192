/*
 * Supplies the rows of the section list, each showing a configured section's name and, when it has
 * an icon path, a bitmap read from the app's assets. The sections are copied into a list once, in
 * the iteration order of the config's section map. SectionOnClickListener builds its list from the
 * same map in the same way, so a clicked position picks the section shown in that row while the
 * config does not change. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.cyvotia.app734538.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.Section;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.ui.ViewHolder;
import com.cyvotia.app734538.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Section> sections;
	private Activity context;
	public SectionAdapter (final Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The copy is fixed at construction, so later changes to the config's sections do not
		// appear here.
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}
	
	@Override
	public int getCount () {
		return sections.size();
	}

	@Override
	public Object getItem (int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@Override
	public View getView (int position, View view, ViewGroup viewGroup) {
		final View v;
        ViewHolder holder;
        // A null view means there is no row to reuse, so a new row is inflated and its child views
        // are cached in a ViewHolder tag.
        if (view == null) {
            v = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) v.findViewById(R.id.sectionIcon);
            holder.title = (TextView) v.findViewById(R.id.sectionName);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }
        Section entry = sections.get(position);
        holder.title.setText(entry.getSectionName()); 
        // A recycled row drops the icon of the section it showed before.
        holder.imageView.setImageBitmap(null);
        if (entry.getIconPath() != null) { 
        	// Example: an icon path "home.png" is opened as the asset "tabbar_images/home.png".
        	String assetPath = "tabbar_images/" + entry.getIconPath();
        	InputStream in = null;
        	try {
        		in = context.getAssets().open(assetPath);
        		Bitmap bitmap = ImageUtils.load(in);
        		holder.imageView.setImageBitmap(bitmap);
        		
        	} catch (IOException e) {
        		// A missing or unreadable icon is reported, and the row stays without an image
        		// because it was cleared above.
        		ErrorHandler.handleException(e);
        	} finally {
        		if (in != null) {
        			try {
        				in.close();
        			} catch (IOException e) {
        				ErrorHandler.handleException(e);
        			}
        		}
        	}
        }
        
        v.setTag(holder);

        return v;
	}
}
