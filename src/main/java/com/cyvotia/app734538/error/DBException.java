/*
 * Checked exception that carries the cause of a database failure, with or without a message.
 */
package com.cyvotia.app734538.error;

/**
 * Checked exception for failures loading or running SQL scripts.
 */
public class DBException extends CyvoTiaException {
	private static final long serialVersionUID = 1L;

	public DBException(Throwable throwable) {
		super(throwable);
	}

	public DBException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
