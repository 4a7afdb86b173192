/*
 * Computes MD5 hex digests of strings with one shared MessageDigest, created when the class loads
 * and again on demand if that failed.
 */
package com.cyvotia.app734538.util;

import com.cyvotia.app734538.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
  static MessageDigest md = null;

  static {
    try {
      md = MessageDigest.getInstance( "MD5" );
    } catch ( NoSuchAlgorithmException e ) {
      ErrorHandler.handleException( e );
    }
  }

  public static String getMd5Hash( String input ) {
    String ret = null;
    
    try {
      if( md == null ) {
        md = MessageDigest.getInstance( "MD5" );
      }

      byte[] messageDigest = md.digest( input.getBytes() );
      // Signum 1 keeps the value positive. toString(16) drops leading zeros, so the loop pads back
      // to 32 hex digits.
      BigInteger number = new BigInteger( 1 , messageDigest );
      String md5 = number.toString( 16 );

      while ( md5.length() < 32 )
        md5 = "0" + md5;

      ret = md5;
    } catch ( NoSuchAlgorithmException e ) {
      ErrorHandler.handleException( e );
      // Without MD5, the input comes back unhashed.
      ret = input;
    }

    return ret;
  }
}
