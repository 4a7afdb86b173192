/*
 * Keeps the integer result code every provider result shares; subclasses add the payload of type
 * T.
 */
package com.cyvotia.app734538.provider;

/**
 * Holds the int result code; subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {
	private int result;

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
