/*
 * Groups static network helpers: a connectivity check and an airplane-mode check read from Android
 * services, a 2xx status test, and a factory for an Apache HttpClient. The factory builds a TLS
 * SSLContext whose trust manager accepts any chain. It registers plain http on port 80 and https
 * on 443, using a socket factory built on that context. Both go into a thread-safe connection
 * manager, so one client can serve several threads.
 */
package com.cyvotia.app734538.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ConnectionUtils {
	public static boolean isNetworkAvailable( Context context ) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
		// getActiveNetworkInfo returns null when no network is active, and that reads as
		// unavailable, as does a network that exists but is not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn( Context context ) {
		// A missing setting falls back to 0, which reads as off.
		return Settings.Global.getInt( context.getContentResolver() , Settings.Global.AIRPLANE_MODE_ON , 0 ) != 0;
	}

	/**
	 * True for any 2xx status.
	 */
	public static boolean verifyRawResponseSuccess( int status ) {
		// For example, 204 passes while 199 and 300 fail.
		return status >= 200 && status < 300;
	}

	/**
	 * A client whose https scheme trusts every certificate and every host name.
	 */
	public static HttpClient createHttpClientThatAcceptsAnySslCertificate() {
		try {
			SSLContext sslContext = SSLContext.getInstance( "TLS" );
			// Empty check methods return without throwing, so every chain is accepted, and no
			// issuers are listed.
			sslContext.init( null , new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted( X509Certificate[] chain , String authType ) {
				}

				public void checkServerTrusted( X509Certificate[] chain , String authType ) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} } , null );

			SchemeRegistry registry = new SchemeRegistry();
			registry.register( new Scheme( "http" , PlainSocketFactory.getSocketFactory() , 80 ) );
			registry.register( new Scheme( "https" , new TrustAllSocketFactory( sslContext.getSocketFactory() ) , 443 ) );
			return new DefaultHttpClient( new ThreadSafeClientConnManager( registry ) );
		} catch ( GeneralSecurityException e ) {
			// A missing TLS algorithm is rethrown unchecked, so callers need not declare
			// GeneralSecurityException.
			throw new IllegalStateException( e );
		}
	}

	/**
	 * Sockets from the trust-all context, with no host name check. Written against
	 * LayeredSocketFactory because the org.apache.http.conn.ssl.SSLSocketFactory of android-all
	 * (which Robolectric loads first) has no SSLContext constructor.
	 */
	private static final class TrustAllSocketFactory implements LayeredSocketFactory {
		private final javax.net.ssl.SSLSocketFactory factory;

		TrustAllSocketFactory( javax.net.ssl.SSLSocketFactory factory ) {
			this.factory = factory;
		}

		public Socket createSocket() throws IOException {
			return factory.createSocket();
		}

		/**
		 * Layers TLS over a socket that is already connected, as a layered scheme does for
		 * connections tunnelled through a proxy.
		 */
		public Socket createSocket( Socket socket , String host , int port , boolean autoClose ) throws IOException {
			return factory.createSocket( socket , host , port , autoClose );
		}

		public Socket connectSocket( Socket socket , String host , int port , InetAddress localAddress , int localPort , HttpParams params ) throws IOException {
			// The caller may pass null, in which case an unconnected socket is made from the SSL
			// factory first.
			Socket s = socket != null ? socket : createSocket();
			// A connect timeout of 0 waits with no limit, as Socket.connect defines it; the read
			// timeout is applied after the connection is made.
			s.connect( new InetSocketAddress( host , port ) , HttpConnectionParams.getConnectionTimeout( params ) );
			s.setSoTimeout( HttpConnectionParams.getSoTimeout( params ) );
			return s;
		}

		public boolean isSecure( Socket socket ) {
			// Reports every socket as secure, whatever socket is passed in.
			return true;
		}
	}
}
