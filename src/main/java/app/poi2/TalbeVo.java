/*
 * Loads, imports and parcels the documents linked to trips. buildDocumentQuery and loadDocuments
 * read documents joined through ZDOCUMENTRELATION rows with model type 14 for the main trip role;
 * loadDocuments maps each row into a TalbeVo whose cacheKey is "doc_" plus its id. importDocuments
 * and importDocumentsV2 parse a JSON array, save each document with a relation of model type 15 or
 * 16, then pass the imported ids on to the util.AppUtils clause calls. Equality uses id only,
 * while areContentsTheSame compares the shown fields.
 */
package app.poi2;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ItemParcelCreator;

import app.database.BaseDao;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.document3.Document2;
import app.document3.DocumentRelation;
import app.document3.PositionedDocument;
import app.list.adapter.Identifiable;
import app.task.Observer;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class TalbeVo extends Document2 implements Parcelable, Identifiable {
    /**
     * Set to "doc_" plus the id, the same string importDocuments uses as the file name inside the
     * documents directory.
     */
    public String cacheKey;
    public boolean local;

    public TalbeVo() {
    }

    public TalbeVo(int ignored) {
    }

    public static final Creator<TalbeVo> CREATOR = new ItemParcelCreator(24);

    /**
     * Returns an open cursor that the caller must close. The query starts from main trip-role
     * relations, reaches the main-screen visit whose ZID equals visitId through the BaseDao join,
     * and keeps document relations of model type 14 that match that visit's two poi ids. The ZDOC_
     * column aliases are the names loadDocuments reads.
     */
    public static Cursor buildDocumentQuery(int visitId, TravelDatabase db) {
        String sql = " SELECT  ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP,ZDOCUMENT.ZFILE_NAME as ZDOC_ZFILE_NAME,ZDOCUMENT.ZURL as ZDOC_ZURL,ZDOCUMENT.ZURL_TMP as ZDOC_ZURL_TMP,ZDOCUMENTRELATION.ZTRAVELID as ZDOC_ZTRAVELID FROM " + " " + "ZTI_TRIPROLE_RELATION" + " " + " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " + BaseDao.tripRoleRelationJoin(ItemType.MAIN_SCREEN_VISIT) + " left join ZTI_MAINSCREENVISIT ON " + "ZTI_MAINSCREENVISIT" + "." + "ZID" + " = " + "ZTI_RELATION" + "." + "ZTRIPITEMID" + " " + " LEFT JOIN ZDOCUMENTRELATION on " + "ZDOCUMENTRELATION" + "." + "ZTRAVELID" + "=" + "ZTI_TRIPROLE_RELATION" + "." + "ZVOYAGEID" + " and ZDOCUMENTRELATION.ZMODELTYPE=" + 14 + " AND ZDOCUMENTRELATION.ZPOIIDMTRIP = ZTI_MAINSCREENVISIT.ZPOIIDMTRIP  AND ZDOCUMENTRELATION.ZPOIIDSHARE = ZTI_MAINSCREENVISIT.ZPOIIDSHARE  left join ZDOCUMENT on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP WHERE " + " " + "ZTI_TRIPROLE_RELATION" + "." + "zismain" + "=" + "1" + " " + " and " + "ZDOCUMENTRELATION" + "." + "ZTRIPROLEID" + "=" + "ZTI_TRIPROLE_RELATION" + "." + "ZTRIPROLEID" + " and ZTI_MAINSCREENVISIT.ZID=" + visitId;

        return db.rawQuery2(sql, null);
    }

    public static @NonNull ArrayList<TalbeVo> loadDocuments(int poiIdMtrip, int poiIdShare, @NonNull TravelDatabase database) {
        ArrayList<TalbeVo> documents = new ArrayList<>();
        // When both ids are below 1 the list comes back empty with no query; (0, 0) gives an empty
        // list, while (5, 0) runs the query.
        if (poiIdMtrip >= 1 || poiIdShare >= 1) {
            // Both poi ids are written straight into the SQL. The WHERE test on
            // ZDOCUMENTRELATION.ZTRIPROLEID drops rows where the LEFT JOIN found no relation. Rows
            // come back by ZDOCUMENT.ZORDER.
            String sql = " SELECT  ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP,ZDOCUMENT.ZFILE_NAME as ZDOC_ZFILE_NAME,ZDOCUMENT.ZURL as ZDOC_ZURL,ZDOCUMENT.ZURL_TMP as ZDOC_ZURL_TMP,ZDOCUMENTRELATION.ZTRAVELID as ZDOC_ZTRAVELID FROM " + " " + "ZTI_TRIPROLE_RELATION" + " " + " LEFT JOIN ZDOCUMENTRELATION on " + "ZDOCUMENTRELATION" + "." + "ZTRAVELID" + "=" + "ZTI_TRIPROLE_RELATION" + "." + "ZVOYAGEID" + " and ZDOCUMENTRELATION." + "ZPOIIDMTRIP" + "=" + poiIdMtrip + " and ZDOCUMENTRELATION." + "ZPOIIDSHARE" + "=" + poiIdShare + " and ZDOCUMENTRELATION.ZMODELTYPE=" + 14 + " LEFT JOIN ZDOCUMENT on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP " + " WHERE " + " " + "ZTI_TRIPROLE_RELATION" + "." + "zismain" + "=" + "1" + " " + " and " + "ZDOCUMENTRELATION" + "." + "ZTRIPROLEID" + "=" + "ZTI_TRIPROLE_RELATION" + "." + "ZTRIPROLEID" + " order by " + " ZDOCUMENT.ZORDER asc ";

            try (Cursor cursor = database.rawQuery2(sql, null)) {
                // The documents directory path is fetched once and stored in the mimeType field of
                // every document.
                String mimeType = AppContextHelper.getInstance(database.context).getDocumentsDirectory();
                while (cursor != null && cursor.moveToNext()) {
                    TalbeVo document = new TalbeVo();
                    document.id = TravelDataHelper.getInt("ZDOC_ZIDMTRIP", cursor);
                    document.fileName = TravelDataHelper.getString("ZDOC_ZFILE_NAME", cursor);
                    document.url = TravelDataHelper.getString("ZDOC_ZURL", cursor);
                    document.presignedUrl = TravelDataHelper.getString("ZDOC_ZURL_TMP", cursor);
                    // type receives the relation's travel id, not a document kind.
                    document.type = TravelDataHelper.getInt("ZDOC_ZTRAVELID", cursor);
                    document.mimeType = mimeType;
                    document.cacheKey = "doc_" + document.id;
                    documents.add(document);
                }
            } catch (Throwable ignored) {
            }
            // When the query throws partway through, the rows read before the failure are still
            // returned.
            return documents;
        } else {
            return documents;
        }
    }

    /**
     * For each element while the job runs, the document gets type = travelId and order = its index
     * and is saved. A relation with model type 15, the role's id and poi ids of -1 is then
     * inserted.
     */
    public static void importDocuments(int travelId, @NonNull TripRole role, JSONArray docsArray, @NonNull Observer job, @NonNull Context context) {
        ArrayList<Integer> docIds = new ArrayList<>();
        boolean failed = false;
        for (int i = 0; docsArray != null && i < docsArray.length() && job.isRunning(); i++) {
            try {
                String content = docsArray.optString(i);
                Document2 document = GuideStore.mapper.readValue(content, Document2.class);
                document.type = travelId;
                document.order = i;
                String mimeType = AppContextHelper.getInstance(context).getDocumentsDirectory();
                int docId = document.id;
                // The id is recorded before saving, so a failed save still leaves it in docIds;
                // failed is set in that case, so the cleanup below is skipped anyway.
                docIds.add(docId);
                String fileName = "doc_" + docId;
                File file = new File(mimeType + "/" + fileName);
                // 10 when the file is already on disk, 1 otherwise
                document.downloadStatus = file.exists() ? 10 : 1;
                GuideStore.getInstance(context).saveSafely(document, false);
                DocumentRelation relation = new DocumentRelation();
                relation.travelId = travelId;
                relation.documentId = docId;
                relation.poiIdMtrip = -1;
                relation.poiIdShare = -1;
                relation.modelType = 15;
                relation.tripRoleId = role.getId();
                GuideStore.getInstance(context).insertRecord(relation);
            } catch (Exception ignored) {
                failed = true;
            }
        }
        // Old relations are only removed after every element was imported.
        if (failed || !job.isRunning()) {
            return;
        }
        // An empty array goes to the clause call that takes no id list; any other array passes
        // docIds as a joined list.
        if (AppUtils.isEmptyJsonArray(docsArray)) {
            util.AppUtils.buildDocumentRelationClause(travelId, 15, role, TravelDatabase.getInstance(context));
        } else {
            // Every element was imported, so docIds holds the ids of all of them.
            util.AppUtils.buildDocumentRelationClauseExcluding(travelId, 15, AppUtils.joinQuoted(docIds), role, TravelDatabase.getInstance(context));
        }
    }

    /**
     * Works like importDocuments, with these differences: it parses PositionedDocument, uses file
     * names "doc_2_" plus the id, and uses model type 16. It also has no failure flag or running
     * check, so the clause call always runs. After a failed parse or a stopped job, docIds holds
     * only the ids reached by then.
     */
    public static void importDocumentsV2(int travelId, @NonNull TripRole role, JSONArray docsArray, @NonNull Observer job, @NonNull Context context) {
        ArrayList<Integer> docIds = new ArrayList<>();
        for (int i = 0; docsArray != null && i < docsArray.length() && job.isRunning(); i++) {
            try {
                String content = docsArray.optString(i);
                Document2 document = GuideStore.mapper.readValue(content, PositionedDocument.class);
                document.type = travelId;
                String mimeType = AppContextHelper.getInstance(context).getDocumentsDirectory();
                int docId = document.id;
                docIds.add(docId);
                String fileName = "doc_2_" + docId;
                File file = new File(mimeType + "/" + fileName);
                document.order = i;
                document.downloadStatus = file.exists() ? 10 : 1;
                GuideStore.getInstance(context).saveSafely(document, false);
                DocumentRelation relation = new DocumentRelation();
                relation.travelId = travelId;
                relation.documentId = docId;
                relation.poiIdMtrip = -1;
                relation.poiIdShare = -1;
                relation.modelType = 16;
                relation.tripRoleId = role.getId();
                GuideStore.getInstance(context).insertRecord(relation);
            } catch (Exception ignored) {
            }
        }
        if (AppUtils.isEmptyJsonArray(docsArray)) {
            util.AppUtils.buildDocumentRelationClause(travelId, 16, role, TravelDatabase.getInstance(context));
        } else {
            util.AppUtils.buildDocumentRelationClauseExcluding(travelId, 16, AppUtils.joinQuoted(docIds), role, TravelDatabase.getInstance(context));
        }
    }

    /**
     * The Document2's presignedUrl goes into url. presignedUrl, order, downloadStatus and
     * description are left unset, and mimeTypesFolder is stored in mimeType.
     */
    public static TalbeVo fromDocumentModel(boolean isLocal, Document2 document, String mimeTypesFolder) {
        int id = document.id;
        String uri = document.presignedUrl;
        TalbeVo travelDocument = new TalbeVo();
        travelDocument.id = id;
        travelDocument.fileName = document.fileName;
        travelDocument.cacheKey = "doc_" + id;
        travelDocument.mimeType = mimeTypesFolder;
        travelDocument.url = uri;
        travelDocument.type = document.type;
        travelDocument.creatorId = document.creatorId;
        travelDocument.local = isLocal;
        return travelDocument;
    }

    @Override
    public final boolean equals(Object obj) {
        // Uses instanceof, so a subclass with the same id counts as equal; hashCode hashes the
        // same id.
        return obj instanceof TalbeVo && ((TalbeVo) obj).id == id;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public final boolean areContentsTheSame(Object o) {
        // Leaves out presignedUrl, order and downloadStatus, so a change to only those counts as
        // the same content.
        if (getClass() != o.getClass()) {
            return false;
        } else {
            TalbeVo that = (TalbeVo) o;
            return id == that.id && type == that.type && local == that.local && creatorId == that.creatorId && Objects.equals(fileName, that.fileName) && Objects.equals(cacheKey, that.cacheKey) && Objects.equals(mimeType, that.mimeType) && Objects.equals(url, that.url) && Objects.equals(description, that.description);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // Writes twelve values, with local written as 1 or 0; any reader of this parcel must take
        // them in exactly this order and type.
        out.writeString(cacheKey);
        out.writeInt(id);
        out.writeString(fileName);
        out.writeString(url);
        out.writeInt(creatorId);
        out.writeString(description);
        out.writeString(presignedUrl);
        out.writeString(mimeType);
        out.writeInt(type);
        out.writeInt(order);
        out.writeInt(downloadStatus);
        out.writeInt(local ? 1 : 0);
    }

    @Override
    public final int getId() {
        return id;
    }
}
