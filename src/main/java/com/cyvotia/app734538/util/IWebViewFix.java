/*
 * Strategy that adjusts a WebView; WebViewFixer picks one by API level.
 */
package com.cyvotia.app734538.util;

import android.webkit.WebView;

public interface IWebViewFix {
  public void fix( WebView webViewCompat );
}
