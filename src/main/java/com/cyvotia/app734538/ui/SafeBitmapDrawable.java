/*
 * Bitmap drawable that keeps its own reference to the bitmap, so it can skip drawing once that
 * bitmap is recycled and lets callers check or recycle it.
 */
package com.cyvotia.app734538.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
	private Bitmap bmp = null;
	
	public SafeBitmapDrawable( Resources res , Bitmap bmp ) {
		super( res , bmp );
		this.bmp = bmp;
	}
	
	@Override
	public void draw( Canvas canvas ) {
		// A null or recycled bitmap draws nothing.
		if( bmp != null && !bmp.isRecycled() ) super.draw( canvas );
	}
	
	public boolean isRecycled() {
		return bmp == null || bmp.isRecycled();
	}
	
	public void recycle() {
		if( bmp != null ) bmp.recycle();
	}
}
