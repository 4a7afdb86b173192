/*
 * No-op WebView fix chosen for devices below API level 11.
 */
package com.cyvotia.app734538.util;

import android.webkit.WebView;

public class Api7WebViewFix implements IWebViewFix {

  @Override
  public void fix( WebView wv ) {
    //Intentionally empty
  }

}
