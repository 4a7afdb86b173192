/*
 * Launches EmptyActivity through its full lifecycle and reads the text of its test layout,
 * checking that the layout inflates and shows its fixed label.
 */
package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmptyActivityTest extends AppTestCase {

	/** EmptyActivity shows its test layout. */
	@Test
	public void showsTestLayout() {
		EmptyActivity activity = launch(Robolectric.buildActivity(EmptyActivity.class)).get();
		assertEquals("For tests only", ((TextView) activity.findViewById(R.id.test_textview)).getText().toString());
	}
}
