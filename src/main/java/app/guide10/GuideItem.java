/*
 * Row model for one stored guide. For list diffing, getId returns the position-based guideId and
 * areContentsTheSame compares all three fields. equals and hashCode match on code alone, ignoring
 * case, and compare orders by code using String.compareTo.
 */
package app.guide10;

import app.list.adapter.Identifiable;
import app.util5.AppUtils;

import java.util.Comparator;

public final class GuideItem implements Identifiable, Comparator {
    public final int guideId;
    public final String name;
    public final String code;

    public boolean checked = false;

    public GuideItem(int recordId, String code, String name) {
        this.guideId = recordId;
        this.code = code;
        this.name = name;
    }
    @Override
    public int getId() {
        return guideId;
    }
    @Override
    public boolean areContentsTheSame(Object item2) {
        // Exact class match is required, since the class is final and any other type counts as
        // different content.
        if (GuideItem.class != item2.getClass()) {
            return false;
        }
        GuideItem pet2 = (GuideItem) item2;
        return (guideId == pet2.guideId) &&
                (code.equals(pet2.code)) &&
                (name.equals(pet2.name));
    }

    @Override
    public int compare(Object first, Object second) {
        GuideItem lhs = (GuideItem) first;
        GuideItem rhs = (GuideItem) second;
        // Lexical, case-sensitive ordering by code.
        return lhs.code.compareTo(rhs.code);
    }

    @Override
    public int hashCode() {
        // Hashes the code ignoring case, so it agrees with equals.
        return AppUtils.hashIgnoreCase(code);
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) return false;
        if(object instanceof GuideItem) {
            return ((GuideItem)object).code.equalsIgnoreCase(code);
        }
        // For any object that is not a GuideItem, this falls back to identity and returns false.
        return super.equals(object);
    }
}
