package com.cyvotia.app734538.sql;

import android.database.Cursor;

public class CursorResult extends SqlResult
{
	private boolean hasNext = false;

	private Cursor cursor;

	public CursorResult(Cursor cursor)
	{
		this.cursor = cursor;

		// moveToFirst returns false for an empty cursor, so hasNext starts false when there are no
		// rows.
		hasNext = cursor.moveToFirst();

	}

	public boolean hasNext()
	{
		return hasNext;
	}

	public boolean getBoolean(int i)
	{
		boolean z = (cursor.getInt(i) == 1);

		// Each getter reads the current row and then advances, so only one value can be read per
		// row.
		hasNext = cursor.moveToNext();

		return z;
	}

	public long getLong(int i)
	{
		long ln = cursor.getLong(i);

		hasNext = cursor.moveToNext();

		return ln;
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
