/*
 * Extends ImageView with one optional listener that gets the view's frame after every layout pass,
 * whether or not anything changed.
 */
package com.cyvotia.app734538.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports its bounds to a listener after each layout.
 */
public class CustomImageView extends ImageView {
	public interface OnLayoutListener {
		void onLayout(Rect bounds);
	}

	private OnLayoutListener onLayoutListener;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.onLayoutListener = onLayoutListener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The superclass lays out first, so the listener sees the final frame; the coordinates are
		// relative to the parent, as onLayout receives them.
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null) {
			onLayoutListener.onLayout(new Rect(left, top, right, bottom));
		}
	}
}
