/*
 * Any item that a data provider can load from a URL.
 */
package com.cyvotia.app734538.provider;

public interface IProvidable {
	public String getUrl();
}
