/*
 * Checks only that a TransparentLinearLayout built from the application context with no background
 * can draw onto a 10 by 10 ARGB bitmap canvas without throwing.
 */
package com.cyvotia.app734538.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransparentLinearLayoutTest {

	/** A layout built without a background draws. */
	@Test
	public void drawsWithoutBackground() {
		TransparentLinearLayout layout = new TransparentLinearLayout(RuntimeEnvironment.getApplication());
		layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
	}
}
