package app.guide.articles;

import app.guide.ListDataLoader;
import app.guide.ResultCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.WebViewDialogFragment;

import app.article.list.ArticleItem;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.guide.activity.GuideActivityAdapter;

import app.poi2.ArticleDescription;
import articles.ArticleTree;
import app.poi2.MenuItem2;

import java.util.ArrayList;
import java.util.LinkedList;

import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import app.database.TravelDatabase;

import app.util5.AnalyticsLogger;
import utils.AppUtils;

import app.location5.Activatable;
import app.location5.BaseDialogFragment;

/**
 * Article tree list. pendingIds records the ids to step back through when back is pressed.
 */
public class ArticleListFragment extends BaseDialogFragment implements Activatable {
	public ListDataLoader loader;


	/**
	 * Raw list used as a stack. navigateBack takes from the end and casts each entry to Integer,
	 * so only Integer ids may be added.
	 */
	public final LinkedList pendingIds = new LinkedList();

	public ArticleListFragment() {
		this.loader = new ListDataLoader(this, 1);
	}


	// ///////////////////////////////////////////////////////////////////////
	// Activatable

	@Override
	public final boolean handleBackPressed() {
		// Returning false reports that back was not handled here, so the caller can close or go
		// back itself.
		if( pendingIds.isEmpty() ) {
			return false;
		}

		// get the thing to activate
		int activateCategoryId = (Integer) pendingIds.removeLast();

		int articleId = activateCategoryId;
		// A parent id above 0 means the popped id has a parent, and the parent's list is shown.
		// Otherwise the popped id itself is loaded.
		int parentId = ArticleTree.getSuperArticleId(articleId, getSettingsHelper());
        if( parentId > 0 ) {
			ArrayList<ArticleItem> items = ArticleTree.getArticles(StringHelper.prependInt(parentId, ""), true, getSettingsHelper());

			// remove items that have no content or sub articles
			removeKnownItems(items);

			// if list is empty then we cannot go in there
			if( AppUtils.isEmptyList(items) ) {
				// The popped id is already gone from pendingIds, so a parent with no usable
				// children is skipped for good.
				return false;
			}

			// activate the parent
			loader.dispatch( "" + parentId );
		} else {
			// activating the id
			loader.dispatch( "" + activateCategoryId );
		}

		return true;
	}


	// ///////////////////////////////////////////////////////////////////////
	// Fragment

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate( R.layout.guide_tree_article_list_fragment, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// creating the list adapter
		GuideActivityAdapter adapter = new GuideActivityAdapter( new ResultCallback(this, 1), 1 );

		// initialize the loading of the data
		RecyclerView recyclerView = (RecyclerView) view.findViewById( R.id.recyclerViewList );
		loader.attach(adapter, recyclerView, getViewLifecycleOwner());
		// The first list comes from the facebook-session-2 argument, passed as a decimal string.
		loader.dispatch("" + TravelUtils.getIntCompat(getArguments(), "facebook-session-2"));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// The loader is released once and then nulled, so a second onDestroy does nothing.
		if (loader != null) {
			loader.release();
			loader = null;
		}
	}


	// ///////////////////////////////////////////////////////////////////////
	// Helpers

	public final void removeKnownItems(ArrayList<ArticleItem> items) {
		// removing unknown items
		ArrayList<ArticleItem> toRemove = new ArrayList<>();
		TravelDatabase database = TravelDatabase.getInstance( getContext() );
		// An item is dropped only if it has neither a description nor sub articles. Either one
		// keeps it in the list.
		for( ArticleItem item : items ) {
			//~ If the id has sub articles then it is not an end node
			//~ and should be included in the list
			if( !ArticleDescription.hasDescription(item.id, database) && !MenuItem2.hasSuperArticles("" + item.id, database) ) {
				// add to the list of items to remove
				toRemove.add( item );
			}
		}

		// Removal is done in a second pass because removing from items while iterating over it
		// throws ConcurrentModificationException.
		for( ArticleItem item : toRemove ) {
			items.remove( item );
		}
	}

	public final void openItem(ArticleItem item) {
		// getting the description
		ArticleDescription description = ArticleDescription.findWithFallback(item.id, getSettingsHelper());
		// With no description the page opens with null content and the item title as its heading.
		String contentString = description == null ? null : description.textHtml;
		String headingString = description == null ? item.title : description.subject;

		// tracking
		AnalyticsLogger.logItemView(getContext(), item.id, headingString);

		// showing the page in the full screen dialog
		WebViewDialogFragment.showDialogWithHeader(headingString, contentString, "file://" + AppContextHelper.getInstance(getContext()).getContentPath(), false, true,
				getChildFragmentManager());
	}
}
