/*
 * Value type for a place with a fixed name, code and region, plus a mutable label and level.
 * Equality and hashing both cover all five fields. The static helpers return false for null, and
 * otherwise check for a non-blank name, or for a non-blank name plus code.
 */
package app.model3;

import java.util.Objects;

import app.util5.AppUtils;

public final class Place2 {
    public final String code;
    public final String name;
    public final String region;
    public String label;
    public int level;

    public Place2(String str, String str2) {
        this.name = str;
        this.code = null;
        this.region = str2;
    }

    /**
     * The second argument is the region and the third is the code, so new Place2("A", "R", "C")
     * has region "R" and code "C".
     */
    public Place2(String str, String str2, String str3) {
        this.name = str;
        this.code = str3;
        this.region = str2;
    }

    /**
     * Code and region are left null here; label stays null in every constructor until it is
     * assigned.
     */
    public Place2(String str, int i) {
        this(str, null, null);
        this.level = i;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.code, this.region, Integer.valueOf(this.level), this.label);
    }

    @Override
    public final boolean equals(Object o) {
        Class cls;
        // This compares exact classes rather than using instanceof, so only Place2 instances can
        // be equal, and it checks the same fields that hashCode hashes.
        return o != null && Place2.class == (cls = o.getClass()) && this.level == ((Place2) o).level && Objects.equals(this.name, ((Place2) o).name) && Objects.equals(this.label, ((Place2) o).label) && Objects.equals(this.code, ((Place2) o).code) && Objects.equals(this.region, ((Place2) o).region);
    }

    public static boolean hasName(Place2 place2) {
        return (place2 == null || AppUtils.isBlank(place2.name)) ? false : true;
    }

    public static boolean isComplete(Place2 place2) {
        return (place2 == null || AppUtils.isBlank(place2.name) || AppUtils.isBlank(place2.code)) ? false : true;
    }
}
