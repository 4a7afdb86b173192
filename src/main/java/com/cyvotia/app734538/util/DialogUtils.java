/*
 * Shows a plain alert with the given message and one neutral button captioned from resources; the
 * null listener means the button only dismisses it.
 */
package com.cyvotia.app734538.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyvotia.app734538.R;

public final class DialogUtils {
	public static void errorDialog( Activity activity , String text ) {
		new AlertDialog.Builder( activity )
				.setMessage( text )
				.setNeutralButton( activity.getString( R.string.outcome_dialog_single_button_caption ) , null )
				.show();
	}
}
