package app.bridge;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.impl.model.WorkProgress;

/** Kind 3: writes a work's progress row, replacing the one it had. */
public final class WorkInsertAdapter extends EntityInsertionAdapter<WorkProgress> {
    public final int kind;

    public WorkInsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, WorkProgress progress) {
        statement.bindString(1, progress.getWorkSpecId());
        statement.bindBlob(2, Data.toByteArrayInternalV1(progress.getProgress()));
    }
}
