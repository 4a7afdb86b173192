/*
 * Exercises the photo album screen through the real launcher and the backend stub. The first test
 * opens the Photos section, waits for all three grid thumbnails, taps the first and starts
 * AlbumImageActivity with the intent the tap produced. The second builds intents by hand, to reach
 * the error state and to check that destroying one album screen leaves another's bitmap alive. In
 * both, the flipper shows child 0 while loading, 1 once the image shows and 2 on error, as the
 * assertions use them.
 */
package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.ui.SafeBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AlbumImageActivityTest extends AppTestCase {

	/** The Photos section shows its images in the grid; a tap opens AlbumImageActivity with the full image and caption. */
	@Test
	public void albumTapShowsFullImage() throws Exception {
		MainActivity main = launchMain();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Position 1 picks Photos, the second section.
		sections.performItemClick(null, 1, 1);
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		// Waits for the drawables as well as the count, so the tap comes after every thumbnail has
		// loaded.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3 && shown(grid, 0) && shown(grid, 1) && shown(grid, 2));
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumImageActivity.class.getName(), next.getComponent().getClassName());
		AlbumImageActivity album = launch(Robolectric.buildActivity(AlbumImageActivity.class, next)).get();
		ViewFlipper flipper = (ViewFlipper) album.findViewById(R.id.album_content_flipper);
		// Child 0 is the loading state; waiting for any change lets the next assertion tell
		// success from error.
		waitFor(() -> flipper.getDisplayedChild() != 0);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Blue harbour", ((TextView) album.findViewById(R.id.album_caption)).getText().toString());
		assertNotNull(((ImageView) album.findViewById(R.id.album_image)).getDrawable());
	}

	/** An image url the backend lacks shows the error child; closing that screen leaves the image another album screen shows. */
	@Test
	public void missingImageShowsError() throws Exception {
		MainActivity main = launchMain();
		Intent intent = new Intent(main, AlbumImageActivity.class).putExtra("url", "http://localhost:8734/images/missing.png")
				.putExtra("feed_url", "photo-9").putExtra("caption", "Missing");
		ActivityController<AlbumImageActivity> missing = launch(Robolectric.buildActivity(AlbumImageActivity.class, intent));
		ViewFlipper flipper = (ViewFlipper) missing.get().findViewById(R.id.album_content_flipper);
		waitFor(() -> flipper.getDisplayedChild() != 0);
		assertEquals(2, flipper.getDisplayedChild());
		AlbumImageActivity shown = launch(Robolectric.buildActivity(AlbumImageActivity.class, new Intent(main, AlbumImageActivity.class)
				.putExtra("url", "http://localhost:8734/images/photo1.png").putExtra("feed_url", "photo-1").putExtra("caption", "Blue harbour"))).get();
		waitFor(() -> ((ViewFlipper) shown.findViewById(R.id.album_content_flipper)).getDisplayedChild() == 1);
		// Destroys the failed screen while the other still shows its image; the assertion checks
		// that this does not recycle the bitmap still on display.
		missing.pause().stop().destroy();
		assertFalse(((SafeBitmapDrawable) ((ImageView) shown.findViewById(R.id.album_image)).getDrawable()).isRecycled());
	}

	private MainActivity launchMain() throws Exception {
		MainActivity main = launchHome();
		return main;
	}

	private static boolean shown(GridView grid, int i) {
		// getView with no convert view builds a new row, so the check sees whatever drawable the
		// adapter sets right now.
		return ((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable() != null;
	}
}
