/*
 * Adapts an Android Cursor to the ICursor interface by passing each call straight to the wrapped
 * cursor, so code that knows only ICursor can read rows by position and column index.
 */
package com.zalrinex.android.core.databases;

import android.database.Cursor;

import com.zalrinex.core.util.ICursor;

public class DBCursor implements ICursor {
  private final Cursor mCursor;

  public DBCursor(Cursor cursor) {
    mCursor = cursor;
  }

  /**
   * Exposes the wrapped cursor for callers that need Android-specific methods.
   */
  public Cursor getCursor() {
    return mCursor;
  }

  public boolean moveToPosition (int position) {
    return mCursor.moveToPosition(position);
  }

  public int getCount() {
    return mCursor.getCount();
  }

  public int getInt(int columnIndex) {
    return mCursor.getInt(columnIndex);
  }

  public String getString(int columnIndex) {
    return mCursor.getString(columnIndex);
  }

  public long getLong(int columnIndex) {
    return mCursor.getLong(columnIndex);
  }

  public void close() {
    mCursor.close();
  }
}
