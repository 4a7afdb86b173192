/*
 * On API level 11 and later, switches a WebView to software layer rendering.
 */
package com.cyvotia.app734538.util;

import android.view.View;
import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {

  @Override
  public void fix( WebView webViewCompat ) {
    webViewCompat.setLayerType( View.LAYER_TYPE_SOFTWARE , null );

  }

}
