/*
 * Imports one kind of sync response from a finished Bolts task into the GuideStore, chosen by the
 * kind fixed at construction. Kinds 0 to 19 each handle one payload: POI popularity stats,
 * category, subject, price, screen, tag, sort-key, source, period-type and language configurations
 * and translations, POIs, currencies, article descriptions, POI relations and city areas. Any
 * other kind imports price category labels. Most configuration kinds first delete every stored
 * item of the payload's config id, but only when that id is above 0, and then import each array
 * element. Blank results skip the write in every kind except 14 and 19, and each path returns
 * null.
 */
package app.db;

import bolts.Continuation;
import bolts.Task;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.GuideStore;

import app.trip.model3.ArticleCategory;
import app.trip.model3.ArticleCategoryTranslation;
import app.trip.model3.ArticleDescription;
import app.trip.model3.CategoryRecord2;
import app.trip.model3.CityArea2;
import app.trip.model3.Currency2;
import app.trip.model3.LanguageItem;
import app.trip.model3.PeriodType;
import app.trip.model3.Poi;
import app.trip.model3.PoiRelation;
import app.trip.model3.PoiStatsUpdate;
import app.trip.model3.PriceCategory;
import app.trip.model3.PriceCategoryLabel;
import app.trip.model3.ScreenItem;
import app.trip.model3.SkuProduct;
import app.trip.model3.SortKeyItem;
import app.trip.model3.SourceItem;
import app.trip.model3.SubjectCategoryItem;
import app.trip.model3.SubjectTranslation;
import app.trip.model3.Tag2;
import app.trip.model3.Translation;

import app.util5.AppUtils;

import app.holder.ResultHolder;

public final class SyncResultHandler implements Continuation
{
    public final int kind;
    public final GuideStore database;

    public SyncResultHandler(GuideStore database, int kind)
    {
        this.kind = kind;
        this.database = database;
    }
    /**
     * The holder is not kept; this constructor always gives kind 0.
     */
    public SyncResultHandler(ResultHolder holder, GuideStore database) {
        this.kind = 0;
        this.database = database;
    }

    @Override
    public final Object then(Task task) throws JsonProcessingException, org.json.JSONException
    {
        GuideStore db = database;
        switch (kind)
        {
            case 0:
            {
                // Kind 0 expects a "poi_popularities" array of JSON objects, each mapped with
                // Jackson to a PoiStatsUpdate.
                String popularitiesResult = (String) task.getResult();
                if (!AppUtils.isBlank(popularitiesResult))
                {
                    // finishTransaction runs before, not after, the popularity rows are stored,
                    // and only when the result is non-blank.
                    db.finishTransaction();
                    JSONArray popularitiesJson = new JSONObject(popularitiesResult).optJSONArray("poi_popularities");
                    for (int ic = 0; popularitiesJson != null && ic < popularitiesJson.length(); ic++)
                    {
                        String singleResult = popularitiesJson.optString(ic);
                        if (!AppUtils.isBlank(singleResult))
                        {
                            // Blank elements are skipped; a malformed element throws
                            // JsonProcessingException out of then(), and the rest of the array is
                            // not stored.
                            PoiStatsUpdate rawStats = GuideStore.mapper.readValue(singleResult, PoiStatsUpdate.class);
                            db.store(rawStats, -1);
                        }
                    }
                }
                return null;
            }
            case 1:
            {
                // Kind 1 imports article category translations without deleting anything first.
                String sync_article_categories_detailed_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_article_categories_detailed_result))
                {
                    JSONObject j = new JSONObject(sync_article_categories_detailed_result);
                    // Passes the "ArticleCategory" array, the nested key
                    // "ArticleCategoryTranslation" and the parent field name "article_category_id"
                    // on to the store's generic array import.
                    db.importJsonArray(j.optJSONArray("ArticleCategory"), ArticleCategoryTranslation.class, "ArticleCategoryTranslation", "article_category_id");
                }
                return null;
            }
            case 2:
            {
                String sync_article_category_confs_detailed_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_article_category_confs_detailed_result))
                {
                    JSONObject j = new JSONObject(sync_article_category_confs_detailed_result);
                    JSONArray ArticleCategory_array = j.optJSONArray("ArticleCategory");
                    // optInt gives 0 when "id" is missing, which skips the delete, so items are
                    // then added without clearing the old ones.
                    int ArticleCategoryConfId = j.optInt("id");
                    if (ArticleCategoryConfId > 0)
                    {
                        // For id 12 this removes every item of configuration 12, so the rows left
                        // afterwards are exactly those imported from this payload.
                        db.deleteBySku("delete from ZARTICLECATEGORYCONFITEM where ZARTICLECATEGORYCONF=" + ArticleCategoryConfId);
                    }
                    if (ArticleCategory_array != null && ArticleCategory_array.length() > 0)
                    {
                        for (int ic = 0; ic < ArticleCategory_array.length(); ic++)
                        {
                            String selected_ArticleCategory_json = ArticleCategory_array.optString(ic);
                            db.importJson(ArticleCategory.class, selected_ArticleCategory_json);
                        }
                    }
                }
                return null;
            }
            case 3:
            {
                String sync_subject_categories_detailed_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_subject_categories_detailed_result))
                {
                    JSONObject j = new JSONObject(sync_subject_categories_detailed_result);
                    JSONArray subjects_array = j.optJSONArray("Subject");
                    for (int ic = 0; subjects_array != null && ic < subjects_array.length(); ic++)
                    {
                        JSONObject subject_json = subjects_array.optJSONObject(ic);
                        // Kind 3: each subject carries an optional "SubjectTranslation" object and
                        // an optional "Category" array.
                        JSONObject selected_subject_translation_json = subject_json.optJSONObject("SubjectTranslation");

                        if (selected_subject_translation_json != null)
                        {
                            // The subject's id is copied into its translation under "Subject"
                            // before import; a missing id yields 0.
                            selected_subject_translation_json.put("Subject", subject_json.optInt("id"));
                            db.importJson(SubjectTranslation.class, selected_subject_translation_json.toString());
                        }
                        JSONArray categories_array = subject_json.optJSONArray("Category");
                        if (categories_array != null)
                        {
                            for (int iq = 0; iq < categories_array.length(); iq++)
                            {
                                JSONObject selected_category_json = categories_array.optJSONObject(iq);
                                JSONObject selected_category_translation_json = selected_category_json.optJSONObject("CategoryTranslation");
                                // Categories without a "CategoryTranslation" object are skipped;
                                // the others get the category id under "Category".
                                if (selected_category_translation_json == null) continue;
                                selected_category_translation_json.put("Category", selected_category_json.optInt("id"));
                                db.importJson(CategoryRecord2.class, selected_category_translation_json.toString());
                            }
                        }
                        try
                        {
                            // A subject with an "Ancillary" key is not imported further; the
                            // exception is caught at once, and the loop goes on with the next
                            // subject.
                            if (subject_json != null && subject_json.has("Ancillary"))
                            {
                                // Ancillary entries are not imported here; the payload is logged instead
                                throw new Exception("Please handle Ancillary TODO NO FINISH IMPLEMENTED");
                            }
                        }
                        catch (Exception e)
                        {
                            // Logs the whole response object, not just the subject, once for each
                            // subject that has "Ancillary".
                            AppUtils.logLargeMessage("Error", "ERROR  : " + j, true);
                        }
                    }
                }
                return null;
            }
            case 4:
            {
                String sync_subject_conf_categories_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_subject_conf_categories_result))
                {
                    JSONObject j = new JSONObject(sync_subject_conf_categories_result);
                    JSONArray subject_confs_items_json_array = j.optJSONArray("Subject");
                    // Kind 4: same delete-then-import shape for subject-configuration category
                    // items, keyed by ZSUBJECTCONF.
                    int subject_conf_id = j.optInt("id");
                    if (subject_conf_id > 0)
                    {
                        db.deleteBySku("delete from ZSUBJECTCONFCATEGORYITEM where ZSUBJECTCONF = " + subject_conf_id);
                    }
                    for (int ic = 0; subject_confs_items_json_array != null && ic < subject_confs_items_json_array.length(); ic++)
                    {
                        JSONObject subject_conf_item_json = subject_confs_items_json_array.optJSONObject(ic);
                        if (subject_conf_item_json != null)
                        {
                            // Non-object elements give null from optJSONObject and are skipped.
                            db.importJson(SubjectCategoryItem.class, subject_conf_item_json.toString());
                        }
                    }
                }
                return null;
            }
            case 5:
            {
                // Kind 5: price category configuration; the items in the "PriceCategory" array
                // replace those stored under the payload's id.
                String sync_price_categories_detailed_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_price_categories_detailed_result))
                {
                    JSONObject j = new JSONObject(sync_price_categories_detailed_result);
                    JSONArray PriceCategory_array = j.optJSONArray("PriceCategory");
                    int PriceCategoryConfId = j.optInt("id");
                    if (PriceCategoryConfId > 0)
                    {
                        // Like the other configuration kinds, clearing depends only on the id, so
                        // a valid id with an empty array leaves the configuration with no items.
                        db.deleteBySku("delete from ZPRICECATEGORYCONFITEM where ZPRICECATEGORYCONF=" + PriceCategoryConfId);
                    }
                    if (PriceCategory_array != null)
                    {
                        for (int ic = 0; ic < PriceCategory_array.length(); ic++)
                        {
                            String selected_PriceCategory_json = PriceCategory_array.optString(ic);
                            db.importJson(PriceCategory.class, selected_PriceCategory_json);
                        }
                    }
                }
                return null;
            }
            case 6:
            {
                // Kind 6: guide screen items, replaced per ZSCREENITEMCONF.
                String sync_guide_screen_confs_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_guide_screen_confs_result))
                {
                    JSONObject j = new JSONObject(sync_guide_screen_confs_result);
                    JSONArray ScreenItem_array = j.optJSONArray("ScreenItem");
                    int ScreenItemConf = j.optInt("id");
                    if (ScreenItemConf > 0)
                    {
                        db.deleteBySku("delete from ZGUIDESCREENITEM where ZSCREENITEMCONF=" + ScreenItemConf);
                    }
                    if (ScreenItem_array != null && ScreenItem_array.length() > 0)
                    {
                        for (int ic = 0; ic < ScreenItem_array.length(); ic++)
                        {
                            String selected_ScreenItem_json = ScreenItem_array.optString(ic);
                            db.importJson(ScreenItem.class, selected_ScreenItem_json);
                        }
                    }
                }
                return null;
            }
            case 7:
            {
                String sync_tag_result = (String) task.getResult();
                // Unlike the other kinds, any failure here, including a JSON parse error, is
                // swallowed, so the task does not fault on a bad tag response.
                try
                {
                    if (!AppUtils.isBlank(sync_tag_result))
                    {
                        JSONObject tags_j = new JSONObject(sync_tag_result);
                        JSONArray translation_array = tags_j.optJSONArray("Tag");
                        // Tag translations: the array, nested key "Translation" and parent name
                        // "Tag" go to the generic array import.
                        db.importJsonArray(translation_array, Translation.class, "Translation", "Tag");
                    }
                }
                catch (Exception e)
                {
                }
                return null;
            }
            case 8:
            {
                // Kind 8: tag configuration items, replaced per ZTAGCONF; non-object elements are
                // skipped.
                String sync_tag_confs_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_tag_confs_result))
                {
                    JSONObject j = new JSONObject(sync_tag_confs_result);
                    JSONArray tag_array = j.optJSONArray("Tag");
                    int tag_confid = j.optInt("id");
                    if (tag_confid > 0)
                    {
                        db.deleteBySku("delete from ZTAGCONFITEM where ZTAGCONF=" + tag_confid);
                    }
                    for (int ic = 0; tag_array != null && ic < tag_array.length(); ic++)
                    {
                        JSONObject tag_json = tag_array.optJSONObject(ic);
                        if (tag_json != null)
                        {
                            db.importJson(Tag2.class, tag_json.toString());
                        }
                    }
                }
                return null;
            }
            case 9:
            {
                // Kind 9 imports sort-key translations with no prior delete.
                String sync_sort_key_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_sort_key_result))
                {
                    JSONObject j = new JSONObject(sync_sort_key_result);
                    JSONArray translation_array = j.optJSONArray("SortKey");

                    db.importJsonArray(translation_array, Translation.class, "Translation", "SortKey");
                }
                return null;
            }
            case 10:
            {
                // Kind 10: sort-key configuration items, replaced per ZSORTKEYCONF.
                String sync_sort_keys_detailed_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_sort_keys_detailed_result))
                {
                    JSONObject j = new JSONObject(sync_sort_keys_detailed_result);
                    JSONArray SortKey_array = j.optJSONArray("SortKey");
                    int SortKeyConf = j.optInt("id");
                    if (SortKeyConf > 0)
                    {
                        db.deleteBySku("delete from ZSORTKEYCONFITEM where ZSORTKEYCONF=" + SortKeyConf);
                    }
                    if (SortKey_array != null && SortKey_array.length() > 0)
                    {
                        for (int ic = 0; ic < SortKey_array.length(); ic++)
                        {
                            String selected_SortKey_json = SortKey_array.optString(ic);
                            db.importJson(SortKeyItem.class, selected_SortKey_json);
                        }
                    }
                }
                return null;
            }
            case 11:
            {
                // Kind 11: source configuration items, replaced per ZSOURCECONF.
                String sync_source_confs_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_source_confs_result))
                {
                    JSONObject j = new JSONObject(sync_source_confs_result);
                    JSONArray Source_array = j.optJSONArray("Source");
                    int SourceConfId = j.optInt("id");
                    if (SourceConfId > 0)
                    {
                        db.deleteBySku("delete from ZSOURCECONFITEM where ZSOURCECONF=" + SourceConfId);
                    }
                    if (Source_array != null && Source_array.length() > 0)
                    {
                        for (int ic = 0; ic < Source_array.length(); ic++)
                        {
                            // Only JSON objects are imported; other element types are skipped.
                            JSONObject selected_Source_json_object = Source_array.optJSONObject(ic);
                            if (selected_Source_json_object != null)
                            {
                                db.importJson(SourceItem.class, selected_Source_json_object.toString());
                            }
                        }
                    }
                }
                return null;
            }
            case 12:
            {
                // Kind 12 imports period-type translations with no prior delete.
                String sync_period_type_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_period_type_result))
                {
                    JSONObject j = new JSONObject(sync_period_type_result);
                    db.importJsonArray(j.optJSONArray("PeriodType"), Translation.class, "Translation", "PeriodType");
                }
                return null;
            }
            case 13:
            {
                // Kind 13: period-type configuration items, replaced per ZPERIODTYPECONF.
                String sync_period_conf_items_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_period_conf_items_result))
                {
                    JSONObject j = new JSONObject(sync_period_conf_items_result);
                    JSONArray PeriodType_array = j.optJSONArray("PeriodType");

                    int PeriodTypeConfId = j.optInt("id");
                    if (PeriodTypeConfId > 0)
                    {
                        db.deleteBySku("delete from ZPERIODTYPECONFITEM where ZPERIODTYPECONF=" + PeriodTypeConfId);
                    }
                    for (int ic = 0; PeriodType_array != null && ic < PeriodType_array.length(); ic++)
                    {
                        JSONObject selected_PeriodType_json_object = PeriodType_array.optJSONObject(ic);
                        if (selected_PeriodType_json_object != null)
                        {
                            db.importJson(PeriodType.class, selected_PeriodType_json_object.toString());
                        }
                    }
                }
                return null;
            }
            case 14:
            {
                // Kind 14 runs the deactivation step whether or not the result is blank.
                String sync_pois_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_pois_result))
                {
                    String poi_sql = Poi.CREATE_INDEX_SQL;
                    String poi_json = sync_pois_result;
                    if (!AppUtils.isBlank(poi_json))
                    {
                        JSONObject j = new JSONObject(poi_json);
                        JSONArray pois = j.optJSONArray("Poi");

                        // finishTransaction runs on both sides of the update, which marks every
                        // trip-linked POI without a city (zcity null or below 1) inactive before
                        // the payload's POIs are stored.
                        db.finishTransaction();
                        db.deleteBySku( " update zpoi set zisactive=0  where zidmtrip>0 and  (zcity is null or zcity < 1) ");
                        db.finishTransaction();
                        // Each non-blank element is mapped with Jackson to a Poi and stored; a
                        // malformed element throws out of then() and ends the loop.
                        for (int j1 = 0; pois != null && j1 < pois.length(); j1++)
                        {

                            String poi = pois.optString(j1);

                            if (!AppUtils.isBlank(poi))
                            {
                                Poi aPoi = GuideStore.mapper.readValue(poi, Poi.class);
                                db.store(aPoi, -1);
                            }

                        }
                    }
                }
                else
                {
                    String poi_sql = Poi.CREATE_INDEX_SQL;

                    // With a blank result the same POIs are still marked inactive, and none are
                    // stored afterwards.
                    db.deleteBySku( " update zpoi set zisactive=0  where zidmtrip>0 and  (zcity is null or zcity < 1) ");

                    db.finishTransaction();
                }
                return null;
            }
            case 15:
            {

                // Kind 15 imports each "Currency" element as a string, without deleting stored
                // currencies first.
                String sync_currency_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_currency_result))
                {
                    JSONObject j = new JSONObject(sync_currency_result);
                    JSONArray currency_array = j.optJSONArray("Currency");
                    for (int j1 = 0; currency_array != null && j1 < currency_array.length(); j1++)
                    {
                        String currency_json_str = currency_array.optString(j1);
                        db.importJson(Currency2.class, currency_json_str);
                    }

                }
                return null;
            }
            case 16:
            {
                // Kind 16 imports article descriptions through the same array import that the city
                // import uses.
                String sync_article_descriptions_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_article_descriptions_result))
                {
                    JSONObject j = new JSONObject(sync_article_descriptions_result);
                    JSONArray article_desc_array = j.optJSONArray("Article");
                    db.importJsonArray(article_desc_array, ArticleDescription.class, "Description", "Article");
                }
                return null;
            }
            case 17:
            {
                // Kind 17 imports each "PoiRelation" element as is, with no prior delete.
                String poi_relations_json = (String) task.getResult();
                if (!AppUtils.isBlank(poi_relations_json))
                {
                    JSONObject j = new JSONObject(poi_relations_json);
                    JSONArray poi_relations = j.optJSONArray("PoiRelation");

                    if (poi_relations != null)
                    {
                        for (int ic = 0; ic < poi_relations.length(); ic++)
                        {
                            String poi_relation_json_str = poi_relations.optString(ic);
                            db.importJson(PoiRelation.class, poi_relation_json_str);

                        }
                    }

                }
                return null;
            }
            case 18:
            {

                // Kind 18: language configuration items, replaced per ZLANGUAGECONF.
                String sync_language_conf_items_result = (String) task.getResult();
                if (!AppUtils.isBlank(sync_language_conf_items_result))
                {
                    JSONObject j = new JSONObject(sync_language_conf_items_result);
                    JSONArray language_array = j.optJSONArray("Language");
                    int languageConfId = j.optInt("id");
                    if (languageConfId > 0)
                    {
                        db.deleteBySku("delete from ZLANGUAGECONFITEM where ZLANGUAGECONF=" + languageConfId);
                    }
                    if (language_array != null)
                    {
                        for (int ic = 0; ic < language_array.length(); ic++)
                        {
                            String selected_Language_json = language_array.optString(ic);
                            db.importJson(LanguageItem.class, selected_Language_json);

                        }
                    }
                }

                return null;
            }

            case 19:
            {
                try
                {
                    // Kind 19 stores a fixed SkuProduct with id 6 before the result is read, and
                    // swallows any failure, so this row is written even when the task faulted.
                    SkuProduct skuProduct = new SkuProduct();
                    skuProduct.productSku = "city_area";
                    skuProduct.id = 6;
                    skuProduct.name = "City area";
                    db.store(skuProduct, -1);
                }
                catch (Exception e)
                {
                }
                String sync_city_areas_result = (String) task.getResult();
                // isFaulted is checked only in this kind; the whole result string is imported as
                // one CityArea2.
                if (!task.isFaulted() && !AppUtils.isBlank(sync_city_areas_result))
                {
                    db.importJson(CityArea2.class, sync_city_areas_result);
                }
                return null;
            }
        }
        // Reached only for kinds outside 0 to 19, since every case returns: price category labels
        // from the "PriceCategory" array with nested key "PriceCategoryLabel".
        String sync_price_category_labels_result = (String) task.getResult();
        if (!AppUtils.isBlank(sync_price_category_labels_result))
        {
            JSONObject j = new JSONObject(sync_price_category_labels_result);
            db.importJsonArray(j.optJSONArray("PriceCategory"), PriceCategoryLabel.class, "PriceCategoryLabel", "PriceCategory");
        }
        return null;
    }
}
