/*
 * Links a document id to five other integer ids and stores them as one ZDOCUMENTRELATION row.
 * insertSql and bindStatement list the same six columns in the same order.
 */
package app.document3;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;

import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;

public class DocumentRelation extends BaseEntity {

    public int documentId;

    public int travelId;

    public int poiIdMtrip;
    public int poiIdShare;

    public int modelType;

    public int tripRoleId;

    public DocumentRelation() {
    }

    /**
     * The first fragment stops right after ZTRIPROLEID's default clause, and the second starts the
     * primary key, so the output of StringHelper.appendRoleId for TripRole.ROLE_TRAVELER has to
     * complete that clause for the statement to parse. With all six columns in the key and ON
     * CONFLICT REPLACE, a relation whose six values repeat an existing one replaces it instead of
     * failing.
     */
    public static final String createTableSql = StringHelper.appendRoleId(TripRole.ROLE_TRAVELER,
            new StringBuilder().append("CREATE TABLE IF NOT EXISTS ZDOCUMENTRELATION ( ZDOCUMENTID")
                    .append(" INTEGER not null default -1 , ZTRAVELID INTEGER not null default -1")
                    .append(", ZPOIIDMTRIP INTEGER NOT NULL  DEFAULT -1 , ZPOIIDSHARE INTEGER " +
                            "NOT NULL  DEFAULT -1 , ZMODELTYPE INTEGER not null default -1  , ZTRIPROLEID INTEGER not null default "),
            ", PRIMARY KEY (ZDOCUMENTID,ZTRAVELID,ZPOIIDMTRIP,ZPOIIDSHARE,ZMODELTYPE,ZTRIPROLEID) ON CONFLICT REPLACE )");


    @Override
    public final String insertSql() {
        return "insert or replace into ZDOCUMENTRELATION ( ZDOCUMENTID,ZTRAVELID, ZPOIIDMTRIP,ZPOIIDSHARE," +
                "ZMODELTYPE,ZTRIPROLEID) VALUES (?,?,?,?,?,?)";
    }


    @Override
    public final void bindStatement(StatementBinder binder, int i, GuideStore store) {
        int columnId = 0;

        binder.bindInt(columnId + 1, documentId);
        binder.bindInt(columnId + 2, travelId);

        binder.bindInt(columnId + 3, poiIdMtrip);
        binder.bindInt(columnId + 4, poiIdShare);

        binder.bindInt(columnId + 5, modelType);

        binder.bindInt(columnId + 6, tripRoleId);
    }

}
