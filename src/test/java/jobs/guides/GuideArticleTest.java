package jobs.guides;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.GuideTreeArticleListActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.settings.info.GeneralInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.guide.GuideInfoPanelFragment;
import app.guide.articles.ArticleListDialog;
import app.dispatch.WebViewDialogFragment;
import app.locale.UserPrefs;
import jobs.AppHarness;

/** The guide home's article row opens the article's text in the app's language (Portuguese until one is chosen). */
@RunWith(RobolectricTestRunner.class)
public class GuideArticleTest {

    private static WebViewDialogFragment shown(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof WebViewDialogFragment && fragment.isResumed()) {
                return (WebViewDialogFragment) fragment;
            }
            WebViewDialogFragment child = shown(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The selected guide, in Portuguese (the app's language until one is chosen) and English, opened on its home. */
    private static GuideActivity guideHome(String... articleRows) throws Exception {
        AppHarness.fresh();
        FragmentActivity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZLANGUAGECONF = 3 WHERE ZIDMTRIP = ?", new String[]{"31"});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGE (ZIDMTRIP, ZCODE, ZUSERLANGUAGE) VALUES (1, ?, 1), (2, 'en', 0)", new String[]{"pt"});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGECONFITEM (ZIDMTRIP, ZLANGUAGECONF, ZLANGUAGE, ZDEFAULTLANGUAGE) VALUES (1, 3, 1, 0), (2, 3, 2, 1)", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZARTICLE (ZIDMTRIP, ZGUIDE) VALUES (500, ?), (501, 31)", new String[]{"31"});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZARTICLE, ZLANGUAGE, ZTEXTHTML, ZSUBJECT) VALUES (1, 500, 'pt', ?, 'Louvre'), (2, 500, 'en', ?, 'Louvre'), (3, 501, 'en', ?, 'Orsay')",
                new String[]{"<p>O Louvre abre as 9 h.</p>", "<p>The Louvre opens at 9.</p>", "<p>Orsay opens at 10.</p>"});
        // an article with a sub-article
        db.execSqlWithArgs("INSERT INTO ZARTICLE (ZIDMTRIP, ZGUIDE, ZSUPERARTICLE) VALUES (600, ?, 1), (601, 31, 600)", new String[]{"31"});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZARTICLE, ZLANGUAGE, ZTEXTHTML, ZSUBJECT) VALUES (4, 600, 'pt', ?, 'Paris'), (5, 601, 'pt', ?, 'Metro')",
                new String[]{"<p>Paris</p>", "<p>O metro abre as 5 h.</p>"});
        // article category 60, with two articles
        db.execSqlWithArgs("INSERT INTO ZARTICLECATEGORY (ZIDMTRIP, ZNAME, ZISACTIVE) VALUES (60, ?, 1)", new String[]{"Practical info"});
        db.execSqlWithArgs("INSERT INTO ZARTICLE (ZIDMTRIP, ZGUIDE, ZARTICLECATEGORY) VALUES (610, ?, 60), (611, 31, 60)", new String[]{"31"});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZARTICLE, ZLANGUAGE, ZTEXTHTML, ZSUBJECT) VALUES (6, 610, 'pt', ?, 'Money'), (7, 611, 'pt', ?, 'Transport cards')",
                new String[]{"<p>Euros.</p>", "<p>Viva Viagem.</p>"});
        for (int i = 0; i < articleRows.length; i += 2) {
            AppHarness.linkRow(db, 73 + i, articleRows[i], articleRows[i + 1]);
        }
        db.execSqlWithArgs("INSERT INTO ZANCILLARY (ZIDMTRIP, ZNAME, ZURL, ZISACTIVE, ZSYMBOL) VALUES (90, 'Scan a code', ?, 1, 'a')", new String[]{"mtrip://specific/qr_code_scanner"});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZANCILLARY, ZSECTION) VALUES (90, 5, 90, 90, 1)", new String[]{});
        GuideActivity.launchIfNotRunning(start);
        GuideActivity guide = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(guide.getWindow().getDecorView(), articleRows[0]) != null
                || AppHarness.find(guide.getWindow().getDecorView(), "Scan a code") != null, AppHarness.LOAD_MS));
        return guide;
    }

    @Test
    public void theArticleRowShowsTheArticleText() throws Exception {
        GuideActivity guide = guideHome("About the Louvre", "mtrip://article/500");
        AppHarness.tap(guide.getWindow().getDecorView(), "About the Louvre");

        assertTrue(AppHarness.waitFor(() -> shown(guide.getSupportFragmentManager()) != null, 10_000));
        Bundle args = shown(guide.getSupportFragmentManager()).getArguments();
        assertTrue(args.toString().contains("<p>O Louvre abre as 9 h.</p>"));
        assertTrue(args.toString().contains("About the Louvre"));
    }

    @Test
    public void anArticleWithoutTextInTheAppsLanguageIsNotOffered() throws Exception {
        GuideActivity guide = guideHome("About Orsay", "mtrip://article/501");
        assertNull(AppHarness.find(guide.getWindow().getDecorView(), "About Orsay"));
        assertNotNull(AppHarness.find(guide.getWindow().getDecorView(), "Scan a code"));
    }

    /** An article category's row lists the category's articles (it opened an empty list of places). */
    @Test
    public void anArticleCategoryRowListsItsArticles() throws Exception {
        GuideActivity guide = guideHome("Practical guide", "mtrip://article_category/60");
        AppHarness.tap(guide.getWindow().getDecorView(), "Practical guide");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), GuideInfoPanelFragment.class, "Money")
                && AppHarness.dialogShows(guide.getSupportFragmentManager(), GuideInfoPanelFragment.class, "Transport cards"), 10_000));
    }

    /** An article with sub-articles: its row lists them (the list read menu items where it shows article rows, and stayed empty). */
    @Test
    public void anArticleWithSubArticlesListsThem() throws Exception {
        GuideActivity guide = guideHome("Paris guide", "mtrip://article/600");
        AppHarness.tap(guide.getWindow().getDecorView(), "Paris guide");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), ArticleListDialog.class, "Metro"), 10_000));
    }

    /** Article tree: Back from a sub-article's level (id 1, under root 12) shows the root's articles again. */
    @Test
    public void backFromASubArticleShowsTheRootArticlesAgain() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        String language = UserPrefs.getLanguageCode(login);
        AppHarness.articleGuide(db, language);
        db.execSqlWithArgs("INSERT INTO ZARTICLE (ZIDMTRIP, ZGUIDE, ZARTICLECATEGORY, ZSUPERARTICLE, ZPOSITION) VALUES "
                + "(12, 31, 22, NULL, 1), (13, 31, 22, NULL, 2), (1, 31, NULL, 12, 1), (2, 31, NULL, 12, 2), (100, 31, NULL, 1, 1), (101, 31, NULL, 1, 2)", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZARTICLE, ZLANGUAGE, ZTEXTHTML, ZSUBJECT) VALUES (1, 12, ?1, '<p>Tips</p>', 'Practical Paris'), (6, 13, ?1, '<p>Visa on arrival</p>', 'Visas'), "
                + "(2, 1, ?1, '<p>Getting around</p>', 'Transport'), (3, 2, ?1, '<p>Euros</p>', 'Money'), (4, 100, ?1, '<p>Lines 1 to 14</p>', 'Metro'), "
                + "(5, 101, ?1, '<p>Night buses</p>', 'Bus')", new String[]{language});
        GeneralInfoActivity info = AppHarness.open(new Intent(login, GeneralInfoActivity.class).putExtra("facebook-session", "22"));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(info, "Practical Paris"), AppHarness.LOAD_MS));
        AppHarness.tap(info.getWindow().getDecorView(), "Practical Paris");
        assertTrue(AppHarness.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null, 10_000));
        GuideTreeArticleListActivity tree = AppHarness.next(info);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(tree, "Transport") && AppHarness.showsText(tree, "Money"), 10_000));
        View row = AppHarness.find(tree.listView, "Transport");
        int position = tree.listView.getPositionForView(row);
        tree.listView.performItemClick(row, position, tree.listView.getItemIdAtPosition(position));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(tree, "Metro") && AppHarness.showsText(tree, "Bus"), 10_000));

        tree.onBackPressed();

        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(tree, "Transport") && AppHarness.showsText(tree, "Money"), 10_000));
        assertFalse(tree.isFinishing());
    }
}
