/*
 * Loads bitmaps from files or streams and scales them, converting requested sizes from
 * density-independent units with the device display metrics. getAsThumbnail and resizeDIP both end
 * in resize, which produces a filtered scaled copy.
 */
package com.cyvotia.app734538.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app734538.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
	public static final Bitmap getAsThumbnail( Bitmap bmp , int width , int height ) {
		float density = 1;
		int bmpW = bmp.getWidth();
		int bmpH = bmp.getHeight();

		if( SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null ) {
			density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
			bmpW = bmp.getScaledWidth( SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() );
			bmpH = bmp.getScaledHeight( SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() );
		}

		int w = (int)Math.ceil( width * density );
		int h = (int)Math.ceil( height * density );

		// Shrinks the shorter side to keep the aspect ratio. Requesting 100 by 100 at density 2
		// gives 200 by 200; a bitmap scaled to 400 by 200 has ratio 2, so h becomes 100. A square
		// bitmap leaves both sides unchanged.
		float ratio = (float)bmpW / bmpH;
		if( bmpW > bmpH ) {
			h = (int)( h / ratio );
		} else if( bmpH > bmpW ) {
			w = (int)( w * ratio );
		}

		return resize( bmp , w , h );
	}

	public static final Bitmap resizeDIP( Bitmap bmp , int width , int height ) {
		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;

		int w = (int)Math.ceil( width * density );
		int h = (int)Math.ceil( height * density );		

		return resize( bmp , w , h );
	}

	public static final Bitmap resize( Bitmap bmp , int width , int height ) {
		return Bitmap.createScaledBitmap( bmp , width , height , true );
	}

	/**
	 * Returns null when the file does not exist; the stream is closed even if decoding throws.
	 */
	public static final Bitmap load( File file ) throws IOException {
		Bitmap ret = null;

		InputStream in = null;
		try {
			if( file.exists() ) {
				in = new FileInputStream( file );
				ret = load( in );
			}
		} finally {
			if( in != null ) in.close();
		}
		return ret;
	}	

	public static final Bitmap load( InputStream in ) {
		Bitmap ret = null;

		ret = BitmapFactory.decodeStream( in );

		return ret;
	}	
}
