/*
 * Holds the colour and header settings that the rest of the app reads, and applies the header part
 * to an activity's title views. Colours are Android ARGB ints, defaulting to white backgrounds and
 * black text. The description title colour also has an HTML-style string that is set on its own.
 * apply needs an activity whose current layout contains both titletext and titleimage.
 */
package com.cyvotia.app734538.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app734538.R;

public class Theme {
	private int            headerBGColor=Color.WHITE;
	private int            sectionHeaderBGColor=Color.WHITE;
	private int            headerTitleColor = Color.BLACK;
	private int            descriptionColor = Color.BLACK;
	private int            descriptionTitleColor = Color.BLACK;
	/**
	 * A separate "#RRGGBB" form of the description title colour; it defaults to black like
	 * descriptionTitleColor, but no setter updates one from the other.
	 */
	private String         descriptionTitleColorHTMLRGB="#000000";

	/**
	 * When true and the screen is in portrait, apply shows the bundled header drawable instead of
	 * the title text.
	 */
	private boolean        hasHeader=false;
	private String         headerImageUrl;

	public final int getHeaderBGColor() {
		return headerBGColor;
	}

	public final void setHeaderBGColor(int headerBGColor) {
		this.headerBGColor = headerBGColor;
	}

	public final int getSectionHeaderBGColor() {
		return sectionHeaderBGColor;
	}

	public final void setSectionHeaderBGColor(int sectionHeaderBGColor) {
		this.sectionHeaderBGColor = sectionHeaderBGColor;
	}

	public final int getHeaderTitleColor() {
		return headerTitleColor;
	}

	public final void setHeaderTitleColor(int headerTitleColor) {
		this.headerTitleColor = headerTitleColor;
	}

	public final int getDescriptionColor() {
		return descriptionColor;
	}

	public final void setDescriptionColor(int descriptionColor) {
		this.descriptionColor = descriptionColor;
	}

	public final int getDescriptionTitleColor() {
		return descriptionTitleColor;
	}

	public final void setDescriptionTitleColor(int descriptionTitleColor) {
		this.descriptionTitleColor = descriptionTitleColor;
	}

	public final String getDescriptionTitleColorHTMLRGB() {
		return descriptionTitleColorHTMLRGB;
	}

	public final void setDescriptionTitleColorHTMLRGB(String descriptionTitleColorHTMLRGB) {
		this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
	}

	public final boolean isHasHeader() {
		return hasHeader;
	}

	public final void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	public final String getHeaderImageUrl() {
		return headerImageUrl;
	}

	public final void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}

	public final void apply(Activity activity, String appName){
		TextView titletext = (TextView)activity.findViewById(R.id.titletext);
		ImageView titleimage = (ImageView)activity.findViewById(R.id.titleimage);
		// Landscape wins over every other setting: both header views are hidden and the window is
		// made fullscreen, whatever hasHeader says.
		if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			titleimage.setVisibility(View.GONE);
			titletext.setVisibility(View.GONE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else if(hasHeader){
			titletext.setVisibility(View.GONE);
			// The picture comes from the packaged R.drawable.header resource.
			titleimage.setImageResource(R.drawable.header);
			titleimage.setVisibility(View.VISIBLE);
		}else{
			// Text-only header: the app name is shown on headerBGColor.
			titleimage.setVisibility(View.GONE);
			titletext.setVisibility(View.VISIBLE);
			titletext.setText(appName);
			titletext.setBackgroundColor(this.headerBGColor);
		}
	}
}
