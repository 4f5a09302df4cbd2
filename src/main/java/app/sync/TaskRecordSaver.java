/*
 * Bolts continuation that runs after a task, builds a DataDownload from the values it was given,
 * stores it through the GuideStore session when it counts as newer, and then finishes the store's
 * transaction.
 */
package app.sync;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;

import app.database.GuideStore;
import app.database.TaskCallback;

import app.db.DataDownload;
import app.db.UrlTimestamp;

import app.util5.AppUtils;

public final class TaskRecordSaver implements Continuation {

    public final TaskCallback listener;

    public final UrlTimestamp sourceRecord;

    public final Integer userId;

    public final String title;

    public final boolean isPublic;

    public final int categoryId;

    public final int sortOrder;

    public final String imageUrl;

    public final String description;

    public final HashMap extras;

    public TaskRecordSaver(UrlTimestamp sourceRecord, Integer userId, String title, boolean isPublic,
                    int categoryId, int sortOrder, String imageUrl, String description,
                    HashMap extras, TaskCallback listener) {
        this.sourceRecord = sourceRecord;
        this.userId = userId;
        this.title = title;
        this.isPublic = isPublic;
        this.categoryId = categoryId;
        this.sortOrder = sortOrder;
        this.imageUrl = imageUrl;
        this.description = description;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public final Object then(Task task) {

        task.isFaulted();

        DataDownload newRecord = new DataDownload();

        // The timestamp is -1 if the task failed or if the source record or its timestamp is
        // missing. For example, a faulted task whose record is stamped 1000 still gets -1.
        newRecord.timestamp =
                task.isFaulted() || sourceRecord == null || sourceRecord.timestamp == null ?
                        -1L : sourceRecord.timestamp;

        // Constructor values go into DataDownload fields with other names: userId into tripId,
        // title into language, isPublic into isMain, categoryId into cityId, sortOrder into
        // subjectId, imageUrl into file and description into sku.
        newRecord.tripId = userId;

        // A null title is stored as an empty string.
        newRecord.language = AppUtils.stringOrDefault(title, "");

        newRecord.isMain = isPublic;

        newRecord.cityId = categoryId;

        newRecord.subjectId = sortOrder;

        newRecord.file = imageUrl;

        newRecord.sku = description;

        // The record is saved only when isNewerThan accepts it with its timestamp and the extras
        // map. The transaction is finished whether or not the record is saved.
        if (DataDownload.isNewerThan(newRecord, newRecord.timestamp, extras)) {
            ((GuideStore) listener)
                    .session
                    .storeEntity(newRecord, -1, (GuideStore) listener);
        }
        ((GuideStore) listener).finishTransaction();

        // Always returns null; the outcome exists only in the store.
        return null;
    }
}
