package app.poi2;

/**
 * Holds display settings for one subject, with two derived checks: whether its tags are shown and
 * whether it is an event type.
 */
public final class SubjectItem {
    public int subjectId;
    public String type;
    public boolean showRating;
    public boolean showPicture;
    public boolean showSortBtn;
    public String translatedTitle;
    public boolean hasOverviewSubject;
    public int mainColor;
    public String symbol;
    public int categoryCount;
    public int categoryTagCount;

    /**
     * True only for exactly one category with several tags. For example, counts 1 and 3 give true,
     * while 2 and 3 or 1 and 1 give false.
     */
    public final boolean hasCategoryTags() {
        return categoryCount == 1 && categoryTagCount > 1;
    }

    /**
     * Comparison ignores case, so "Event" also counts. A null type gives false.
     */
    public final boolean isEvent() {
        return "event".equalsIgnoreCase(type);
    }

    @Override
    public final String toString() {
        return "SubjectItem{" +
                "subjectId=" + subjectId +
                ", type='" + type + '\'' +
                ", showRating=" + showRating +
                ", showPicture=" + showPicture +
                ", showSortBtn=" + showSortBtn +
                ", translatedTitle='" + translatedTitle + '\'' +
                ", hasOverviewSubject=" + hasOverviewSubject +
                ", mainColor=" + mainColor +
                ", symbol='" + symbol + '\'' +
                ", categoryCount=" + categoryCount +
                ", categoryTagCount=" + categoryTagCount +
                '}';
    }
}
