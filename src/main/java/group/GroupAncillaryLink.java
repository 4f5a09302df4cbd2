package group;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;

/** Links an ancillary to the travel group it is offered to, stored in ZGROUPANCILLARY. */
public class GroupAncillaryLink extends BaseEntity {
    public int groupId;
    public int ancillaryId;
    public boolean isCustom;
    public String affiliateId;
    public String affiliateSubId;

    @Override
    public String getInsertSql() {
        return "insert into ZGROUPANCILLARY ( ZGROUPID,ZANCILLARY,ZANCILLARYISCUSTOM,ZAFFILIATEID,ZAFFILIATESUBID) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bindValues(StatementBinder stmt, int position, GuideStore store) {
        int index = 1;
        stmt.bindInt(index++, groupId);
        stmt.bindInt(index++, ancillaryId);
        stmt.bindInt(index++, isCustom ? 1 : 0);
        stmt.bindString(index++, affiliateId);
        stmt.bindString(index++, affiliateSubId);
    }
}
