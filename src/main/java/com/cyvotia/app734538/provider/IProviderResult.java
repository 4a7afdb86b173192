/*
 * Loaded data of type T plus an integer status code.
 */
package com.cyvotia.app734538.provider;

public interface IProviderResult<T> {
	public T getData();
	public void setResult(int result);
	public int getResult();
}
