/*
 * Treats a null map the same as an empty one.
 */
package com.cyvotia.app734538.util;

import java.util.Map;

public final class EmptyUtil {
	public static boolean isEmpty( Map<?, ?> map ) {
		return map == null || map.isEmpty();
	}
}
