/*
 * An entity exposes a typed identifier and a status code, where STATUS_NEW is 0 and STATUS_DELETED
 * is 1.
 */
package com.cyvotia.app734538.orm;

public interface IEntity<I> {
	int STATUS_DELETED = 1;
	int STATUS_NEW = 0;

	public I getIdentifier();

	public int getStatus();
}
