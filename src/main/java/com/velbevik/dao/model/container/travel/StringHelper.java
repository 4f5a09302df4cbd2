/*
 * Small static helpers that join strings, numbers and builders in a fixed order, log the result,
 * do simple arithmetic or run split SQL. Append order often differs from parameter order, so each
 * method below states what comes out.
 */
package com.velbevik.dao.model.container.travel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import com.amazonaws.regions.Region;

import app.core.BundleUtil;

import app.database.BaseDao;
import app.database.DelegatingHandler;
import app.database.PoiQueryColumns;

import io.branch.referral.BranchLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class StringHelper {
    /**
     * Writes into out whatever PoiQueryColumns.coalesceEmpty returns for prefix and main, followed
     * by suffix, and returns nothing.
     */
    public static void appendFormatted(String prefix, String main, String suffix, StringBuilder out) {
        out.append(PoiQueryColumns.coalesceEmpty(prefix, main));
        out.append(suffix);
    }

    /**
     * Appends in the order first, separator1, second, suffix: (3, "x", 4, ";") adds "3x4;".
     */
    public static void appendFourParts(StringBuilder builder, int first, String separator1, int second, String suffix) {
        builder.append(first).append(separator1).append(second).append(suffix);
    }

    /**
     * The whole of out is logged, so any text added before the message is logged as well; a null
     * message is appended as "null".
     */
    public static void appendJsonError(org.json.JSONException error, StringBuilder out) {
        String message = error.getMessage();
        out.append(message);
        BranchLogger.f(out.toString());
    }

    /**
     * A null a throws from the StringBuilder constructor, while a null b, c or d is appended as
     * "null".
     */
    public static String buildFour(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    /**
     * scale is subtracted and base is the multiplier: (5, 2, 3, 1) gives (5-2)*3+1 = 10.
     */
    public static float scaleAndOffsetFloat(float value, float scale, float base, float offset) {
        return (value - scale) * base + offset;
    }

    /**
     * Same as the float version, but in int arithmetic, so large values wrap around silently.
     */
    public static int scaleAndOffsetInt(int value, int scale, int base, int offset) {
        return (value - scale) * base + offset;
    }

    /**
     * ("a", 0, 2) gives 97*2 = 194; the sum and product wrap on overflow, and a null key throws.
     */
    public static int hashMix(int base, int shift, String key) {
        return (key.hashCode() + base) * shift;
    }

    public static Region addRegion(String key, String label, ArrayList list) {
        // The constructor is not public; the known region of that name is used, with its own domain.
        Region r = Region.getRegion(key);
        // The returned region is the same object that was added to the list.
        list.add(r);
        return r;
    }

    /**
     * Moves the iterator forward one element, which throws if that element is null. The exception
     * is returned, not thrown, so the caller has to throw it.
     */
    public static ClassCastException failCast(Iterator it) {
        it.next().getClass();
        return new ClassCastException();
    }

    /**
     * An offset of 1 gives the last element; 0 or anything larger than the size is out of range
     * and throws.
     */
    public static Object getFromEnd(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * Drops start characters from the front and tail from the end: (2, 1, "abcdef") gives "bcd";
     * throws if start + tail exceeds the length.
     */
    public static String substringTrimmed(int tail, int start, String s) {
        return s.substring(start, s.length() - tail);
    }

    public static String prependInt(int value, String s) {
        // (7, "x") gives "7x".
        return value + s;
    }

    public static String concatIntWith(int value, String prefix, String suffix) {
        // (5, "id=", ";") gives "id=5;".
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String appendLong(long value, String s) {
        // The number goes after s: (5, "id=") gives "id=5".
        return new StringBuilder(s).append(value).toString();
    }

    public static String appendPackageName(Context context, StringBuilder builder, String suffix) {
        // The caller's builder is changed in place, and the method returns everything in it,
        // including earlier text.
        builder.append(context.getPackageName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendRoleId(TripRole role, StringBuilder builder, String suffix) {
        // Appends the numeric role id, not its name: ROLE_TRAVELER adds 2. The table classes use
        // this to splice a default into their SQL.
        builder.append(role.getId());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String buildFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    public static String appendBoolean(String s, boolean flag, StringBuilder builder) {
        // flag goes before s: ("!", true, b) adds "true!".
        builder.append(flag);
        builder.append(s);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithInt(int value, String prefix, String infix) {
        // Returns an open builder so the caller can keep appending.
        return new StringBuilder(prefix).append(value).append(infix);
    }

    public static StringBuilder newBuilderInterleaved(String prefix, int id, String suffix, String mid, int lang) {
        // lang comes before mid: ("a", 1, "b", "c", 2) gives "a1b2c".
        return new StringBuilder(prefix).append(id).append(suffix).append(lang).append(mid);
    }

    public static StringBuilder newBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder newBuilderFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void logNumbered(int n, String s) {
        // The number follows the text: (3, "step ") logs "step 3".
        String text = new StringBuilder(s).append(n).toString();
        BundleUtil.log(text);
    }

    public static void putTwo(int hi, HashMap map, String k1, int lo, String k2) {
        // The values are stored as boxed Integers, and if k1 equals k2 then lo overwrites hi.
        map.put(k1, hi);
        map.put(k2, lo);
    }

    public static void requireNull(Object value) {
        // Any non-null value throws; only null passes.
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void execSplitStatements(String delimiter, SQLiteDatabase db, String sql, String separator, SQLiteDatabase db2) {
        // The delimiter string runs as SQL on db first, and then the split statements run as a
        // batch on db2.
        DelegatingHandler.execSqlSilently(db, delimiter);
        // separator is treated as a regular expression, and trailing empty pieces are dropped by
        // split.
        DelegatingHandler.execSqlBatch(sql.split(separator), db2);
    }

    public static void appendTwoPrefixed(String start, String middle, String a, String b, StringBuilder builder) {
        builder.append(BaseDao.categoryJoin(start, middle));
        builder.append(BaseDao.cityAreaJoin(a, b));
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        // Called with no parts, this returns the empty string.
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder concat(int value, String prefix, String infix) {
        return newBuilderWithInt(value, prefix, infix);
    }

    public static StringBuilder concat(String prefix, int id, String suffix, String mid, int lang) {
        return newBuilderInterleaved(prefix, id, suffix, mid, lang);
    }

    /** Appends "coalesce( first , second )" and then tail. */
    public static void appendCoalesced(String first, String second, String tail, StringBuilder builder) {
        builder.append(" coalesce( ").append(first).append(" , ").append(second).append(" ) ").append(tail);
    }

    /** base moved toward target by weight times the gap between target and from. */
    public static float blend(float target, float from, float weight, float base) {
        // (10, 4, 0.5, 1) gives 1 + 6*0.5 = 4.
        return base + (target - from) * weight;
    }

    public static PoolingContainerListener castListener(Object listener) {
        // Throws ClassCastException for any other type; null passes through.
        return (PoolingContainerListener) listener;
    }

    /**
     * first, firstValue, secondLabel, secondValue and then openLabel, whose value the caller
     * appends: (" a=", 1, " AND c=", " AND b=", 2) gives " a=1 AND b=2 AND c=".
     */
    public static StringBuilder conditionBuilder(String first, int firstValue, String openLabel, String secondLabel, int secondValue) {
        return new StringBuilder(first).append(firstValue).append(secondLabel).append(secondValue).append(openLabel);
    }
}
