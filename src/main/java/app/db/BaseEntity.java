package app.db;

import app.database.GuideStore;
import app.db.bind.StatementBinder;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * A JSON-mapped row that GuideStore writes through one compiled insert statement per statement
 * key. Subclasses override one name of each hook: the insert SQL, the binding, the statement key
 * and the owner id; the other names of a hook lead to it. Jackson maps fields and annotated setters
 * only, so a hook never takes a JSON value meant for the field of the same name.
 */
@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class BaseEntity {

    public String getInsertSql() {
        return getSql();
    }

    public String getSql() {
        return insertSql();
    }

    public String insertSql() {
        return null;
    }

    /** Binds the row's values; index is the owner key given to GuideStore.store, or -1. */
    public void bindTo(StatementBinder binder, int index, GuideStore store) {
        bind(binder, index, store);
    }

    public void bind(StatementBinder binder, int index, GuideStore store) {
        bindValues(binder, index, store);
    }

    public void bindValues(StatementBinder binder, int index, GuideStore store) {
        bindStatement(binder, index, store);
    }

    public void bindStatement(StatementBinder binder, int index, GuideStore store) {
    }

    /** Entities whose insert SQL varies must give each SQL shape its own key. */
    public String getStatementKey() {
        return statementKey();
    }

    public String statementKey() {
        return getTypeKey();
    }

    public String getTypeKey() {
        return getClass().getName();
    }

    /** Takes the owner key before binding; entities without an owner column ignore it. */
    public void setOwnerId(int ownerId) {
        setPoiId(ownerId);
    }

    public void setPoiId(int poiId) {
        setPoi(poiId);
    }

    public void setPoi(int poi) {
    }

    public String describe() {
        return getClass().getName();
    }
}
