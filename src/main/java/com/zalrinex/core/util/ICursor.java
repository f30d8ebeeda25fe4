/*
 * Cursor over a counted set of rows. It is positioned with moveToPosition and read by column
 * index.
 */
package com.zalrinex.core.util;

public interface ICursor
{
  int getCount();

  boolean moveToPosition(int i);

  void close();

  String getString(int index);

  int getInt(int index);

  long getLong(int index);
}
