/*
 * An IProvidable that returns the URL it was constructed with.
 */
package com.cyvotia.app734538.provider;

public class SimpleUrlProvidable implements IProvidable {
		private String url;
		
		public SimpleUrlProvidable(String url) {
			this.url = url;
		}
		
		public String getUrl() {
			return this.url;
		}
	}
