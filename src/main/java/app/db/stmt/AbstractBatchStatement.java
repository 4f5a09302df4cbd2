/*
 * Buffers positional parameters for a batched statement in the inherited batch array. The batch
 * runs through ActionDispatcher kind 0 under the connection timeout, and that call clears the
 * batch afterwards. setDateTime turns a millisecond timestamp into the column form chosen by the
 * connection's DbConfig.
 */
package app.db.stmt;

import dateformat.DateFormatter;
import dateformat.DatePrinter;

import dbconfig.DateStorage;
import dbconfig.DbConfig;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import jdbc.BaseStatement;
import jdbc.DbConnection;

public abstract class AbstractBatchStatement extends BaseStatement {
	public int paramCount;
	/**
	 * Counts queued rows. clearBatch sets it to 0, and while it is 0 executeLongBatch returns an
	 * empty array without touching the connection.
	 */
	public int batchSize;
	/**
	 * Length of the batch array, which is created on the first setParameter.
	 */
	public int paramLength;

	@Override public final void clearBatch() {
		super.clearBatch();
		this.batchSize = 0;
	}

	@Override public final int[] executeBatch() throws SQLException {
		// Each long count is narrowed with a plain int cast, so a count above Integer.MAX_VALUE
		// wraps.
		return Arrays.stream(executeLongBatch()).mapToInt(new LongToIntCast(0)).toArray();
	}

	@Override public final long[] executeLongBatch() throws SQLException {
		if (this.batchSize == 0) {
			return new long[0];
		}

		connection.checkOpen();
		return (long[]) withConnectionTimeout(new ActionDispatcher(this, 0));
	}

	public final void setParameter(int parameterIndex, Object param) {
		checkOpen();
		if (batch == null) {
			batch = new Object[paramLength];
		}
		// Indexes are 1-based and offset by batchPos: with batchPos 6, parameter 2 lands in slot
		// 7.
		batch[batchPos + parameterIndex - 1] = param;
	}

	public void setBytes(int i, byte[] bytes) {
		setParameter(i, bytes);
	}

	public void setString(int i, String str) {
		setParameter(i, str);
	}
	public final void setDateTime(int index, Long value, Calendar cal) {
		DbConnection sqlite = connection;
		DbConfig config = sqlite.config;

		DateStorage dateStorage = config.dateStorage;
		switch (dateStorage) {
			case TEXT:
				String format = config.dateFormat;
				TimeZone tz = cal.getTimeZone();
				DateFormatter formatter = (DateFormatter) DateFormatter.cache.getInstance(format, tz);
				Date date = new Date(value.longValue());
				DatePrinter printer = formatter.printer;
				GregorianCalendar calendar = new GregorianCalendar(printer.timeZone, printer.locale);
				calendar.setTime(date);
				StringBuffer buf = new StringBuffer(printer.maxLengthEstimate);
				printer.format(calendar, buf);
				setParameter(index, buf.toString());
				break;
			case REAL:
				// stored as a Julian day number
				double jd = (((value.longValue() / 8.64E7d) + 2440587.5d));
				// Milliseconds are divided by 86,400,000 per day and the epoch's Julian day is
				// added: 0 ms gives 2440587.5, and one day later gives 2440588.5.
				setParameter(index, jd);
				break;
			default:
				// Integer division drops any remainder below the resolution; if dateResolution()
				// were 1000, 1,999 ms would store 1.
				long scaledValue = value.longValue() / config.dateResolution();
				setParameter(index, scaledValue);
				break;
		}
	}

	public AbstractBatchStatement(DbConnection sqLiteConnection) {
		super(sqLiteConnection);
	}
}
