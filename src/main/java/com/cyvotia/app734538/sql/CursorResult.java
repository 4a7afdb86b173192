/*
 * Wraps an Android Cursor as a SqlResult. The constructor moves to the first row, and each typed
 * getter reads a column from the current row and then advances, keeping hasNext up to date.
 */
package com.cyvotia.app734538.sql;

import android.database.Cursor;

public class CursorResult extends SqlResult
{
	private boolean hasNext = false;

	private Cursor cursor;

	public CursorResult(Cursor cursor)
	{
		this.cursor = cursor;

		hasNext = cursor.moveToFirst();

	}

	public boolean hasNext()
	{
		return hasNext;
	}

	public boolean getBoolean(int columnIndex)
	{
		// Only an integer value of exactly 1 reads as true, so 2 or -1 read as false.
		boolean value = (cursor.getInt(columnIndex) == 1);

		hasNext = cursor.moveToNext();

		return value;
	}

	public long getLong(int columnIndex)
	{
		long value = cursor.getLong(columnIndex);

		hasNext = cursor.moveToNext();

		return value;
	}

	public boolean hasColumn(String colName)
	{
		return cursor.getColumnIndex(colName) >= 0;
	}

	public void close()
	{
		cursor.close();
	}
}
