package app.poi2;

/**
 * Safety score queries: the score a point shows is the one of the score filter the user selected.
 */
public final class SafetyScores {

    private SafetyScores() {
    }

    /** SQL expression of a ZSAFETYSCORE row's score for the selected filter (ZSCORE joined on it). */
    public static String scoreExpression() {
        return "ZSCORE.zscore";
    }
}
