/*
 * String key constants, each prefixed with the package and class name; the class cannot be
 * instantiated.
 */
package com.cyvotia.app734538;

public final class UiExtra {
    public static final String URL = "com.cyvotia.app734538.UiExtra.URL";

    public static final String ALLOW_UNTRUSTED_SSL_CERTIFICATES = "com.cyvotia.app734538.UiExtra.ALLOW_UNTRUSTED_SSL_CERTIFICATES";
    private UiExtra() {};
}
