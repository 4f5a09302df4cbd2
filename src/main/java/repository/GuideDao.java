package repository;

import app.database.TravelDatabase;
import app.util5.SessionStore;

public final class GuideDao {

    private GuideDao() {
    }

    /** The key of the current user's routes database (TravelDbHelper prefixes it). */
    public static String getRouteDatabasePath(TravelDatabase db) {
        return String.valueOf(SessionStore.getShareId(db.context));
    }
}
