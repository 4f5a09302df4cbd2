package transport;

import app.database.TravelDatabase;

/** The transport options linked to a voyage's transports (ZTRANSPORTOPTION.ZDEPTRANSPORTID). */
public final class TransportLinkStore {

    /** Removes the options hanging off the voyage's transports; call before ZTI_TRANSPORT is cleared. */
    public static void deleteTransportLinks(int voyageId, TravelDatabase db) {
        db.runQuery("ZTRANSPORTOPTION",
                "ZDEPTRANSPORTID in ( select distinct zid from ZTI_TRANSPORT where zvoyageid= ? )",
                new String[]{"" + voyageId});
    }
}
