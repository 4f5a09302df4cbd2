package app.core;

import android.content.Context;
import android.util.SparseArray;

import app.database.GuideStore;
import app.database.TravelDatabase;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;

/**
 * The write session of GuideStore: one open transaction on the travel database, counted in rows,
 * and the insert statements compiled in it, keyed by the hash of the entity's statement key.
 */
public final class AppContext {

    public final Context androidContext;
    public final Context context;
    public int transactionCount;
    public final SparseArray<StatementBinder> statementCache = new SparseArray<>();

    public AppContext(Context context) {
        this.androidContext = context;
        this.context = context;
    }

    /** Stores one entity under the owner key, opening the transaction when none is running. */
    public final void storeEntity(BaseEntity entity, int ownerKey, GuideStore store) {
        if (transactionCount == 0) {
            flushCache();
            TravelDatabase.getInstance(androidContext).beginTransaction2();
        }
        int key = entity.getStatementKey().hashCode();
        StatementBinder binder = statementCache.get(key);
        if (binder == null) {
            String sql = entity.getInsertSql();
            if (sql == null || sql.trim().isEmpty()) {
                if (transactionCount == 0) {
                    TravelDatabase.getInstance(androidContext).endTransaction();
                }
                return;
            }
            binder = new StatementBinder(TravelDatabase.getInstance(androidContext).compileStatement2(sql));
            statementCache.put(key, binder);
        }
        storeWithBinder(ownerKey, store, entity, binder);
    }

    public final void storeWithBinder(int ownerKey, GuideStore store, BaseEntity entity, StatementBinder binder) {
        if (entity == null) {
            return;
        }
        if (ownerKey != -1) {
            entity.setOwnerId(ownerKey);
        }
        // counted before binding: rows the entity stores while it binds (a POI's pictures) join this transaction
        transactionCount++;
        binder.statement.clearBindings();
        entity.bindTo(binder, ownerKey, store);
        binder.statement.executeInsert();
    }

    /** Rows stored by path carry no owner key. */
    public final void storeWithBinderForPath(String pathName, GuideStore store, BaseEntity entity, StatementBinder binder) {
        storeWithBinder(-1, store, entity, binder);
    }

    /** Closes and forgets the compiled statements. */
    public final void flushCache() {
        for (int i = 0; i < statementCache.size(); i++) {
            statementCache.valueAt(i).statement.close();
        }
        statementCache.clear();
    }

    /** Commits the open transaction, if any, and starts afresh. */
    public final void endSession() {
        if (transactionCount > 0) {
            TravelDatabase database = TravelDatabase.getInstance(androidContext);
            database.commitTransaction();
            database.endTransaction();
        }
        transactionCount = 0;
        flushCache();
    }
}
