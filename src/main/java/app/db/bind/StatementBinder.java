/*
 * Wraps an SQLiteStatement and binds parameters by their 1-based index.
 */
package app.db.bind;

import android.database.sqlite.SQLiteStatement;

import app.util5.AppUtils;

public final class StatementBinder {

  public final SQLiteStatement statement;

  public StatementBinder(SQLiteStatement statement) {
    this.statement = statement;
  }

  public final void bindDouble(int index, double value) {
    this.statement.bindDouble(index, value);
  }

  public final void bindInt(int index, int value) {
    // The int is bound as its decimal text, so 42 binds the string "42" and not an integer.
    StringBuilder builder = new StringBuilder();
    builder.append(value);
    String str = builder.toString();
    this.statement.bindString(index, str);
  }

  public final void bindLong(int index, long value) {
    this.statement.bindLong(index, value);
  }

  public final void bindString(int index, String str) {
    // SQLiteStatement.bindString rejects null, so the text first goes through stringOrDefault with
    // an empty-string default.
    String text = AppUtils.stringOrDefault(str, "");
    this.statement.bindString(index, text);
  }
}
