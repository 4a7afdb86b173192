package com.cyvotia.app734538.sql;

/**
 * A forward-only row reader: each getter reads the current row and advances, and hasNext tells
 * whether a row is left.
 */
public abstract class SqlResult
{

	/**
	 * Whether or not there is another record in the result set.
	 * @return
	 */
	public abstract boolean hasNext();

	/**
	 * Get a boolean from the given column.
	 * Should advance record.
	 * @param columnIndex
	 * @return
	 */
	public abstract boolean getBoolean(int columnIndex);

	/**
	 * Get a long from the given column.
	 * Should advance record.
	 * @param columnIndex
	 * @return
	 */
	public abstract long getLong(int columnIndex);

	/**
	 * Check if a column header exists.
	 * @param colName
	 * @return
	 */
	public abstract boolean hasColumn(String colName);


	/**
	 * Close any used resources.
	 */
	public abstract void close();
}
