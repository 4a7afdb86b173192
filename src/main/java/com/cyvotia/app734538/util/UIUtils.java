/*
 * Finds a free view id by counting up from 1: if ids 1 and 2 are taken it returns 3.
 */
package com.cyvotia.app734538.util;

import android.view.View;

public final class UIUtils {
	/**
	 * The lowest positive id that no view inside parent uses.
	 */
	public static int getNextViewId( View parent ) {
		int id = 1;
		while( parent.findViewById( id ) != null ) {
			id++;
		}
		return id;
	}
}
