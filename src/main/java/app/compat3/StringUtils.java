/*
 * Static helpers for building strings, combining hash values, logging, cleaning up phone numbers
 * and handing camera items to k1_2 objects.
 */
package app.compat3;

import androidx.camera.core.impl.k1_2;
import androidx.camera.core.impl.l1_2;
import androidx.camera.core.impl.m1_2;

import app.core.BundleUtil;

import java.util.ArrayList;

public abstract class StringUtils {
    /**
     * Adds the given item to the list, but returns a new empty k1_2 rather than the one that was
     * added.
     */
    public static k1_2 addAndCreate(ArrayList list, k1_2 item) {
        list.add(item);
        return new k1_2();
    }

    /**
     * The result holds everything already in sb followed by the four strings, not just the four
     * strings.
     */
    public static String appendFour(String first, String second, String third, String fourth, StringBuilder sb) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb.toString();
    }

    public static void appendFourInPlace(String first, String second, String third, String fourth, StringBuilder sb) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static String appendThree(String first, String second, String third, StringBuilder sb) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    /**
     * A null first argument throws NullPointerException in the StringBuilder constructor; a null
     * second one is appended as "null".
     */
    public static String concat(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    /**
     * Overflow wraps as int arithmetic. With value 5, base 1 and multiplier 31, Long.hashCode(5)
     * is 5, so the result is (5 + 1) * 31 = 186.
     */
    public static int hashCombine(int base, int multiplier, long value) {
        return (Long.hashCode(value) + base) * multiplier;
    }

    public static void logMessage(String prefix, String message) {
        BundleUtil.log(new StringBuilder(prefix).append(message).toString());
    }

    public static StringBuilder newBuilderWith(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Packs source, type and value into a new g_2 and passes it to target.a.
     */
    public static void scheduleCallback(m1_2 source, l1_2 type, long value, k1_2 target) {
        target.a(new androidx.camera.core.impl.g_2(source, type, value));
    }

    /** Keeps only the digits and a plus sign of a phone number, dropping spaces, dashes and brackets. */
    public static String stripPhoneFormatting(String phone) {
        // A plus sign is kept wherever it appears, not only at the front, and letters are dropped
        // too, so "+1 (23) 4-5" becomes "+12345".
        return phone.replaceAll("[^0-9+]", "");
    }
}
