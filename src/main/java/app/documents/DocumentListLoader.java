/*
 * Builds the document list behind a reloadable view model, either by reusing items handed in
 * through a DocumentLoadResult or by reading documents from the travel database. The framework
 * hands a key to loadValue, which casts it and delegates to the static loadDocuments.
 * createLiveData and createState each return a new ReloadViewModel built with this loader and 1,
 * so both paths end in this class's loadValue.
 */
package app.documents;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.poi2.TalbeVo;

import java.util.ArrayList;
import java.util.Iterator;

import app.travel.util.AppContextHelper;

import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.document3.Document2;

import app.viewmodel5.ReloadViewModel;
import app.viewmodel5.ReloadViewModelFactory;

public class DocumentListLoader extends ReloadViewModelFactory {
    public DocumentListLoader(Application app) {
        super(app);
    }

    /**
     * A null key queries the database with local false. A key with fromCache returns its items as
     * given, possibly null, after setting local on each one; those items must be TalbeVo.
     */
    public static ArrayList loadDocuments(DocumentLoadResult keyValue, Application app) {

        if (keyValue != null && keyValue.fromCache) {
            if (keyValue.items != null) {
                Iterator iterator = keyValue.items.iterator();

                while (iterator.hasNext()) {
                    TalbeVo document = (TalbeVo) iterator.next();
                    document.local = keyValue.selected;
                }
            }

            return keyValue.items;
        }

        // Reached when the key is null or not from the cache; a non-null key still passes its
        // selected flag on as the local flag of every built item.
        boolean local = keyValue != null && keyValue.selected;


        TravelDatabase dataProvider = TravelDatabase.getInstance(app);
        final ArrayList documents = new ArrayList<>();

        // The WHERE conditions on ZDOCUMENTRELATION and ZDOCUMENT drop rows where those joins
        // found nothing, so the LEFT JOINs act as inner joins. Only main trip roles, relation
        // model type 15 and document type 1 remain, ordered by ZORDER ascending.
        try (Cursor cursor = dataProvider.rawQuery(" SELECT  ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP,ZDOCUMENT.ZFILE_NAME as ZDOC_ZFILE_NAME,ZDOCUMENT.ZURL as ZDOC_ZURL,ZDOCUMENT.ZURL_TMP as ZDOC_ZURL_TMP,ZDOCUMENTRELATION.ZTRAVELID as ZDOC_ZTRAVELID,ZDOCUMENT.ZCREATORID as ZDOC_ZCREATORID FROM  ZTI_TRIPROLE_RELATION  LEFT JOIN ZDOCUMENTRELATION on ZDOCUMENTRELATION.ZTRAVELID=ZTI_TRIPROLE_RELATION.ZVOYAGEID and ZDOCUMENTRELATION.ZMODELTYPE=15 left join ZDOCUMENT on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP where   ZTI_TRIPROLE_RELATION.zismain=1   and ZDOCUMENTRELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID and ZDOCUMENT.ZTYPE= 1 order by  ZDOCUMENT.ZORDER asc ",
                null)) {
            // Read once before the loop and reused for every row, both in mimeType and in
            // fromDocumentModel.
            String serviceUrl = AppContextHelper.getInstance(dataProvider.context).getServiceUrl();

            // A null cursor simply yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                Document2 doc = new Document2();
                doc.id = TravelDataHelper.getIntColumn("ZDOC_ZIDMTRIP", cursor);
                doc.fileName = TravelDataHelper.getStringColumn("ZDOC_ZFILE_NAME", cursor);
                doc.url = TravelDataHelper.getStringColumn("ZDOC_ZURL", cursor);
                doc.presignedUrl = TravelDataHelper.getStringColumn("ZDOC_ZURL_TMP", cursor);
                doc.type = TravelDataHelper.getIntColumn("ZDOC_ZTRAVELID", cursor);
                doc.creatorId = TravelDataHelper.getIntColumn("ZDOC_ZCREATORID", cursor);
                // For example, id -3 gives serviceUrl + "/tmp", while id 7 gives serviceUrl
                // unchanged.
                doc.mimeType = serviceUrl + (doc.id < 0 ? "/tmp" : "");
                TalbeVo talbeVo = TalbeVo.fromDocumentModel(local, doc, serviceUrl);
                documents.add(talbeVo);
            }
        } catch (Throwable ignored) {

        }
        // Never null on this path; if any step threw, the catch leaves the rows added before the
        // failure, so the list can be partial.
        return documents;
    }


    @Override
    public final LiveData createLiveData(Application app) {
        // createLiveData and createState build the same view model.
        return new ReloadViewModel(this, app, 1);
    }


    @Override
    public final Object loadValue(Object keyValue, Application app) {
        // The key must be a DocumentLoadResult or null, or the cast throws.
        return loadDocuments((DocumentLoadResult) keyValue, app);
    }


    @Override
    public final ReloadViewModel createState(Application app) {
        return new ReloadViewModel(this, app, 1);
    }
}
