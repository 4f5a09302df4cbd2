/*
 * Runs a text search over article menu items and sorts the outcome into one of five result types.
 * Items that have neither a description nor super articles are removed first, from the top-level
 * matches and from any sub items alike. A single match is unfolded: no sub items gives type 1 with
 * its description, one sub item gives type 2 for that sub item, and several give type 3 with the
 * list. Other cases give type 4 or type 5, where type 5 carries the filtered list of matches.
 */
package app.search5;

import android.app.Application;

import app.database.TravelDatabase;
import app.poi2.ArticleDescription;
import app.poi2.MenuItem2;
import app.poi2.SubMenuItem;
import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModelFactory;

import java.util.ArrayList;

public class SearchViewModel extends ReloadViewModelFactory {

    public SearchViewModel(Application application) {
        super(application);
    }

    @Override
    public final boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public final Object loadValue(Object value, Application application) {
        // The value must be a String, or the cast throws.
        String input = (String) value;
        LookupResult result = new LookupResult();
        TravelDatabase db =
                TravelDatabase.getInstance(application);
        ArrayList<Object> items = MenuItem2.queryArticleItems(input, false,
                true, db);
        // Filtering happens before the size check, so a query with several raw matches but one
        // survivor is handled as a single match.
        removeSavedItems(items, db);
        if (items.size() == 1) {
            MenuItem2 item = (MenuItem2) items.get(0);
            ArrayList<Object> subItems =
                    SubMenuItem.querySubItems(item.id + "", db);
            removeSavedItems(subItems, db);
            // If isReady reports false after the sub-item query, null is returned instead of a
            // result.
            if (!isReady())
                return null;
            if (AppUtils.isEmptyList(subItems)) {
                ArticleDescription desc =
                        ArticleDescription.findWithFallback(item.id,
                                db);
                // The label is the description's HTML text, or null when no description is found;
                // a found description also replaces the item title with its subject.
                String cTest =
                        desc != null ? desc.textHtml : null;
                if (desc != null)
                    item.title = desc.subject;
                result.type = 1;
                result.label = cTest;
                result.item = item;
            } else if (subItems.size() == 1) {
                item = (MenuItem2) subItems.get(0);
                ArticleDescription desc =
                        ArticleDescription.findWithFallback(item.id,
                                db);
                String cTest =
                        desc != null ? desc.textHtml : null;
                if (desc != null)
                    item.title = desc.subject;
                result.type = 2;
                result.label = cTest;
                result.item = item;
            } else if (subItems.size() > 0) {
                result.type = 3;
                result.items = subItems;
                result.item = item;
            } else if (item instanceof SubMenuItem) {
                ArticleDescription desc =
                        ArticleDescription.findWithFallback(item.id,
                                db);
                String cTest =
                        desc != null ? desc.textHtml : null;
                // Type 4 needs a description that has a subject; without one, the top-level list
                // is returned as type 5.
                if (desc != null && desc.subject != null) {
                    item.title = desc.subject;
                    result.type = 4;
                    result.label = cTest;
                    result.item = item;
                } else {
                    result.type = 5;
                    result.items = items;
                }
            } else {
                result.type = 5;
                result.items = items;
            }
        } else {
            result.type = 5;
            result.items = items;
        }
        return result;
    }

    /**
     * Every element must be a MenuItem2. Removals are collected first and applied after the loop,
     * because removing from the list while iterating it with for-each throws
     * ConcurrentModificationException.
     */
    public static void removeSavedItems(ArrayList<Object> list,
                                         TravelDatabase db) {
        MenuItem2 prg;
        ArrayList<MenuItem2> toRemove = new ArrayList<>();
        for (Object next : list) {
            prg = (MenuItem2) next;
            boolean hasDesc =
                    ArticleDescription.hasDescription(prg.id, db);
            boolean hasArticles =
                    MenuItem2.hasSuperArticles(prg.id + "", db);
            if (!hasDesc && !hasArticles)
                toRemove.add(prg);
        }
        if (!list.isEmpty())
            for (Object o : toRemove)
                list.remove(o);
    }
}
