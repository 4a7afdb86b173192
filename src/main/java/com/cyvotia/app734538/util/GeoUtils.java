/*
 * Builds one space-separated address string for map queries from an Address, in the order feature
 * name, address lines, locality, admin area and country. Parts that StringUtils.isNull rejects are
 * skipped.
 */
package com.cyvotia.app734538.util;

import android.location.Address;

public final class GeoUtils {
  public static final String getAddressForMaps( Address addr ) {
    StringBuilder sb = new StringBuilder();
    
    if( !StringUtils.isNull( addr.getFeatureName() )) {
      sb.append( addr.getFeatureName() );
      sb.append( " " );
    }
    
    // The bound is inclusive; an index of -1 means there are no lines and skips the loop.
    for( int i=0;i<=addr.getMaxAddressLineIndex();i++ ) {
      if( !StringUtils.isNull( addr.getAddressLine( i ) ) ) {
        sb.append( addr.getAddressLine( i ) );
        sb.append( " " );
      }
    }
    
    if( !StringUtils.isNull( addr.getLocality() ) ) {
      sb.append( addr.getLocality() );
      sb.append( " " );
    }
    
    if( !StringUtils.isNull( addr.getAdminArea() ) ) {
      sb.append( addr.getAdminArea() );
      sb.append( " " );
    }
    
    if( !StringUtils.isNull( addr.getCountryName() ) ) {
      sb.append( addr.getCountryName() );
      sb.append( " " );
    } 
    
    // Trimming drops the trailing separator.
    return sb.toString().trim();
  }
}
