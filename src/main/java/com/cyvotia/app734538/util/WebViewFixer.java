/*
 * Picks a WebView fix once, when the class loads, by SDK level: API 11 and later get software
 * layers, and older devices get nothing.
 */
package com.cyvotia.app734538.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {
  static IWebViewFix fixer;
  
  static {
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
      fixer = new Api11WebViewFix();
    } else {
      fixer = new Api7WebViewFix();
    }
  }
  
  public static void fix( WebView webViewCompat ) {
    fixer.fix( webViewCompat );
  }
}
