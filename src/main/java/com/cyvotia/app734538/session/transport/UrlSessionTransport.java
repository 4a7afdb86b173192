/*
 * Sends a session to the analytics host as one HTTP GET. init must run first: it reads the app and
 * system config and either turns sending off or builds the download and open URLs, both with the
 * same device, app, build and hash query. send then picks the URL from the session type and
 * reports whether the server answered 200.
 */
package com.cyvotia.app734538.session.transport;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.session.ISessionTransport;
import com.cyvotia.app734538.session.Session;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.HashUtils;
import com.cyvotia.app734538.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {
	private String downloadUrl;
	private String openUrl;
	
	/**
	 * Stays true unless init finds sessions disabled or no host; when it is false, send makes no
	 * request and returns true.
	 */
	private boolean sendOk = true;
	
		
	public void init(Context context){
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		
		if(!SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("session.enabled", true)
			|| StringUtils.isNull(appConfig.getCyvotiaHost())){			
			sendOk = false;			
			return;
		}
		
		// Append the AppId, UDID and k
		String secret = "MD5_SECRET_PLACEHOLDER";
		String udid = appConfig.getDeviceID();
		int app = appConfig.getAppID();
		String bld = appConfig.getBuildID();
		
		// k is the uppercased MD5 hash of the secret, the device ID and the app ID joined as text,
		// with the app ID in decimal.
		String k = secret + udid + app;
		k = HashUtils.getMd5Hash(k).toUpperCase();
				
		// Host, then a configurable path root, then the query. With udid "abc", app 7 and build
		// "b1" the query is ?udid=abc&app=7&build=b1&k= followed by the hash. The values are not
		// URL-encoded.
		downloadUrl = appConfig.getCyvotiaHost()
					  + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("download.url.root", "/analytics/log_application_new_user")
					  + "?udid=" + udid + "&app=" + app + "&build=" + bld + "&k=" + k;
		
		openUrl = appConfig.getCyvotiaHost()
				  + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_session")
				  + "?udid=" + udid + "&app=" + app +  "&build=" + bld + "&k=" + k;
	}
	
	@Override
	public boolean send(Context context, Session session) throws Exception {

        // Starts as success, so a disabled transport reports every session as delivered.
        boolean result = true;

        if(sendOk){
            DefaultHttpClient httpclient = null;

		    try{
			    httpclient = new DefaultHttpClient();

                String url = openUrl;

                // Only DOWNLOAD switches to downloadUrl; OPEN keeps openUrl.
                switch (session.getSessionType()) {
                    case DOWNLOAD:
                        url = downloadUrl;
                        break;
                }

                LogSystem.getLogger().info("Calling session api [" + url + "]");

                HttpGet httpget = new HttpGet(url);

                // Network errors propagate to the caller after the finally block has shut the
                // client down.
                HttpResponse response = httpclient.execute(httpget);

                Integer respCode = response.getStatusLine().getStatusCode();

                // Any status other than 200 counts as failure, other 2xx codes included.
                if(respCode != HttpStatus.SC_OK){

                    result = false;

                    LogSystem.getLogger().warn("Session api responded with ["+ respCode +"].  Session will be queued");

                }
		    }finally {
                httpclient.getConnectionManager().shutdown();
		    }
            

        }



        return result;
	}
}
