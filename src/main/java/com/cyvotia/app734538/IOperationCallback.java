package com.cyvotia.app734538;

/*
 * Used for operation callback responding
 * */
public interface IOperationCallback {
	void onOperationSucceeded();
	/**
	 * The meaning of errorCode is defined by each operation that reports it.
	 */
	void onOperationFailed(int errorCode);
}
