/*
 * Posts a user message as a multipart HTTP POST on a background thread, then reports the outcome
 * to an optional callback on the UI thread. doInBackground reads device and application identity
 * from the app config and adds them, the message and an optional photo as form parts. It sends the
 * request and maps the status code or exception to one of the error codes. That code is stored in
 * errorCode for onPostExecute to pass on. The HTTP client is shut down after the single request,
 * whether it succeeds or fails.
 */
package com.cyvotia.app734538.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app734538.IOperationCallback;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.ConnectionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * An async task which performs the HTTP POSTing of the message supplied by the caller. Takes
 * the message payload, optional attachment picture file and parent activity callback handler as its
 * parameters and uses the remote endpoint URL for building the HTTP POST URL for the request.
 */
public class MessagePostageAsyncTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Passed to IOperationCallback.onOperationFailed. Every path that returns false sets exactly
	 * one of these four codes, so the callback never sees the default 0.
	 */
	public static final int SERVER_ERROR_CODE = 1;
	public static final int SECURE_CONNECTION_ERROR_CODE = 2;
	public static final int NETWORK_ERROR_CODE = 3;
	public static final int ATTACHMENT_PICTURE_ERROR_CODE = 4;
	
	
	/**
	 * Created in the constructor and replaceable through setClient before the task runs.
	 */
	private HttpClient client;
	private final String url, message;
	private final File attachmentPictureFile;
	private final IOperationCallback callback;
	private int errorCode;

	
	public MessagePostageAsyncTask(
		String url, String message, File attachmentPictureFile, IOperationCallback callback) {
		
		// Blank input fails here, before any client is created; for example, a message of "  "
		// trims to length 0 and throws. The attachment file and the callback may be null.
		if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		client = new DefaultHttpClient();
		this.url = url;
		this.message = message;
		this.attachmentPictureFile = attachmentPictureFile;
		this.callback = callback;
	}
	
	
	protected Boolean doInBackground(Void... params) {
		boolean didMessagePostageSucceed;
		
		try {
			// The config is read at execution time on the worker thread, not when the task is
			// built.
			AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
			String deviceID = appConfig.getDeviceID();
			String appName = appConfig.getAppName();
			String appID = Integer.toString(appConfig.getAppID());
			
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			
			entity.addPart("device_id", new StringBody(deviceID));
			entity.addPart("application_id", new StringBody(appID));
			entity.addPart("application_name", new StringBody(appName));
			entity.addPart("message", new StringBody(message));
			
			if (attachmentPictureFile != null) {
				entity.addPart("photo", new FileBody(attachmentPictureFile));
			}
			
			post.setEntity(entity);
			
			LogSystem.getLogger().debug(String.format(
				"started submitting a message through HTTP POST (URL=%s)", url));
			
			// Blocking call. The response body is never read; only the status code decides the
			// result.
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			
			// Any status that ConnectionUtils rejects becomes SERVER_ERROR_CODE.
			if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
				didMessagePostageSucceed = true;
				
				LogSystem.getLogger().debug(
					String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
			} else {
				didMessagePostageSucceed = false;
				errorCode = SERVER_ERROR_CODE;
				
				LogSystem.getLogger().debug(
					String.format("message delivery failed because of a non-success HTTP status code " +
						"received from the server (StatusCode=%s)", statusCode));
			}
		} catch (UnsupportedEncodingException e) {
			// An UnsupportedEncodingException is thrown unchecked here rather than reported
			// through errorCode, and this catch must come before the IOException catch to take
			// effect.
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			didMessagePostageSucceed = false;
			errorCode = NETWORK_ERROR_CODE;
			
			LogSystem.getLogger().debug(
				String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
		} catch (IOException e) {
			didMessagePostageSucceed = false;
			
			// Subtypes are checked in order. An SSL failure maps to 2, an unreadable attachment to
			// 4, and any other I/O error to 3.
			if (e instanceof SSLException) {
				errorCode = SECURE_CONNECTION_ERROR_CODE;
				
				LogSystem.getLogger().debug(String.format(
					"an SSLException occurred while sending a message: %s", e.getMessage()));
			} else if (e instanceof FileNotFoundException) {
				errorCode = ATTACHMENT_PICTURE_ERROR_CODE;
				
				LogSystem.getLogger().debug(String.format(
					"a FileNotFoundException occurred while reading an attachment picture from " +
					"the device during message submission: %s", e.getMessage()));
			} else {
				errorCode = NETWORK_ERROR_CODE;
				
				LogSystem.getLogger().debug(
					String.format("an IOException occurred while sending a message: %s", e.getMessage()));
			}
		} finally {
			// Closes the response's connection too
			client.getConnectionManager().shutdown();
		}
		
		return didMessagePostageSucceed;
	}
	
	
	/**
	 * Runs on the UI thread after doInBackground returns. With no callback the outcome is dropped.
	 */
	protected void onPostExecute(Boolean didMessagePostageSucceed) {
		if (callback != null) {
			if (didMessagePostageSucceed) {
				callback.onOperationSucceeded();
			} else {
				callback.onOperationFailed(errorCode);
			}
		}
	}


	/**
	 * Takes effect only if called before execution. The supplied client is shut down when
	 * doInBackground finishes.
	 */
	public void setClient(HttpClient client) {
		this.client = client;
	}
}
