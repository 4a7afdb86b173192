/*
 * Exercises the message screen end to end. The send helper types a message, attaches through both
 * picker choices, optionally rotates, and sends to the backend's message URL, then waits for the
 * progress dialog to give way to a result dialog. The success test reads back the multipart fields
 * the backend stored and checks that the form is reset. The failure test sends with a camera photo
 * whose file was never written, then stops the backend and sends again.
 */
package com.cyvotia.app734538.messagepostage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.UiExtra;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class MessagePostageActivityTest extends AppTestCase {

	/**
	 * Types the message, picks a gallery picture that has no file path (attaching nothing), takes a photo through the
	 * camera picker (writing it unless told not to), turns the screen if told to and sends.
	 */
	private MessagePostageActivity send(boolean writePhoto, boolean turn) throws Exception {
		ActivityController<MessagePostageActivity> c = launch(Robolectric.buildActivity(MessagePostageActivity.class,
				new Intent().putExtra(UiExtra.URL, "http://localhost:8734/message")));
		MessagePostageActivity a = c.get();
		Button submit = (Button) a.findViewById(R.id.message_postage_activity_submission_button);
		EditText text = (EditText) a.findViewById(R.id.message_postage_activity_text_editor);
		// Two spaces keep submit disabled, so text made only of whitespace counts as empty.
		text.setText("  ");
		assertFalse(submit.isEnabled());
		text.setText("Hello harbour");
		assertTrue(submit.isEnabled());

		// Item 0 of the attachment chooser is the gallery pick; its content URI resolves to no
		// file path, so the indicator stays GONE and nothing is attached.
		a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.photos/1")));
		assertEquals(View.GONE, a.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());

		a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Item 1 is the camera, launched with MediaStore.ACTION_IMAGE_CAPTURE and an EXTRA_OUTPUT
		// URI that names the file the photo should be written to.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A file exists at that path only when writePhoto is set. The indicator below turns
		// VISIBLE either way, so a missing file shows up only at send time.
		if (writePhoto) {
			Files.copy(new File(data, "images/photo1.png").toPath(),
					new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		}
		// The camera result carries no data intent, so the activity has only the output path it
		// chose to go on.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
		// Rotation recreates the activity through the controller, so a is replaced. The photo
		// chosen before must survive this for the success test to see it in the upload.
		if (turn) {
			RuntimeEnvironment.setQualifiers("+land");
			a = c.configurationChange().get();
		}
		a.findViewById(R.id.message_postage_activity_submission_button).performClick();
		// Submitting first shows a ProgressDialog; the wait ends when a later dialog replaces it
		// as the latest.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return a;
	}

	/** A message with a camera photo, taken before the screen turns, reaches the backend as multipart, and the form is cleared. */
	@Test
	public void messageWithPhotoIsPosted() throws Exception {
		MessagePostageActivity a = send(true, true);
		assertEquals("Your message has been sent.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Map<String, String> m = backend.getLastMessage();
		assertEquals("cyvotia-device-1", m.get("device_id"));
		assertEquals("734538", m.get("application_id"));
		assertEquals(SystemManager.getInstance().getConfigSystem().getAppConfig().getAppName(), m.get("application_name"));
		assertEquals("Hello harbour", m.get("message"));
		// The backend records the photo as file name and byte count; for example, a 1234-byte
		// fixture gives camera_picture.jpg:1234. So the upload must carry the whole PNG under the
		// camera file name.
		assertEquals("camera_picture.jpg:" + new File(data, "images/photo1.png").length(), m.get("photo"));
		// After success the text is emptied and the attachment indicator is hidden again.
		assertEquals("", ((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
	}

	/** A picked photo whose file is missing shows the attachment error; a later failure shows its own error. */
	@Test
	public void failuresShowTheirErrors() throws Exception {
		MessagePostageActivity a = send(false, false);
		assertEquals("The attached photo could not be found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// With the backend stopped, the second click reports the connection error, a message
		// distinct from the attachment one.
		backend.stop();
		a.findViewById(R.id.message_postage_activity_submission_button).performClick();
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Your message could not be sent. Check your Internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
