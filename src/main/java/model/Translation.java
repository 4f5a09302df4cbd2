package model;

/** Statements on ZTRANSLATION rows. */
public final class Translation {

    /** Drops the server POI translations of the voyage's accommodations (rows with ZIDMTRIP above 0). */
    public static final String sql = "DELETE from ztranslation  where ZTRANSLATION.ZIDMTRIP>0  and ZTRANSLATION.ZMODELTYPE='poi'  and ZMODELID in ( select  ZPOI from ZACCOMMODATION where ZPOI>0 )";

    private Translation() {
    }
}
