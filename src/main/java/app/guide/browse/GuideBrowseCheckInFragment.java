/*
 * Lists points of interest for one subject, with a header that opens map check-in and a footer
 * labelled Done that goes back. The base fragment supplies the state read here: subjectId,
 * searchQuery, currentLocation and guide. queryPois passes that state to LocationRepository, and
 * createAdapter builds the list adapter with this fragment as its listener. Open-list and
 * add-place requests show dialogs in the child fragment manager, and a text result launches
 * GuideRalmeNiaActivity.
 */
package app.guide.browse;

import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.checkin.DravoLiaCheckInListActivity;
import com.velbevik.view.journal.GuideRalmeNiaActivity;

import app.browse.DravoLiaBaseFragment;
import app.database.TravelDatabase;
import app.journal.note.JournalEditNoteDialog;
import app.journal5.TextResultListener;
import poi.LocationRepository;
import app.poi2.SubjectItem;
import app.subject.SubjectPickerDialog;
import app.util5.FontLoader;
import geo.GeoPoint;
import itinerary.model.PoiSourceScreen;
import app.locale.UserPrefs;

public class GuideBrowseCheckInFragment extends DravoLiaBaseFragment implements TextResultListener {

	@Override
	public final String getClassTag() {
		return DravoLiaCheckInListActivity.class.getName();
	}

	@Override
	public final void onTextResult(String tripName, boolean override) {
		GuideRalmeNiaActivity.launch(getActivity());
	}

	@Override
	public final Cursor queryPois() {
		int subjectId = this.subjectId;
		String query = this.searchQuery;
		Location currentLocation = this.currentLocation;
		TravelDatabase database = getDatabase();
		// The location is wrapped as a GeoPoint only when one is known; without a fix, null is
		// passed in its place.
		return LocationRepository.queryPoisInSubject(subjectId, query, currentLocation != null ? new GeoPoint(currentLocation) : null, database);
	}

	@Override
	public final app.browser.DravoLiaAdapter createAdapter() {
		return new app.browser.DravoLiaAdapter(subjectId, guide, currentLocation,
				shouldShowDistance, false, isGuideType, 1, getHelper(), this);
	}

	@Override
	public final void readArguments() {
		// The base parsing runs first so that guide is already set before its sort button is
		// turned off; a null guide is left alone.
		super.readArguments();
		SubjectItem item = this.guide;
		if (item != null) {
			item.showSortBtn = false;
		}
	}

	@Override
	public final void initGuideType() {
		super.initGuideType();
		// This is set after the base call, so GUIDE replaces whatever subjectType the base
		// assigned.
		subjectType = PoiSourceScreen.GUIDE;
	}

	@Override
	public final void onBindHeader(View header) {
		header.setVisibility(View.VISIBLE);
		// Action 0 makes a header tap open the map check-in screen.
		header.setOnClickListener(new BrowseClickListener(this, 0));
	}

	@Override
	public final void onBindFooter(View footer) {
		// Styling and the Done label apply only when the footer is a TextView, but any footer is
		// still shown and wired to action 1, which goes back.
		if (footer instanceof TextView) {
			TextView textView = (TextView) footer;
			textView.setTextAppearance(R.style.CalloutTopBar);
			textView.setTypeface(FontLoader.loadThemeTypeface(R.style.CalloutTopBar, textView.getContext().getApplicationContext()));
			textView.setText(getString(R.string.Done));
		}
		footer.setVisibility(View.VISIBLE);
		footer.setOnClickListener(new BrowseClickListener(this, 1));
	}

	@Override
	public final void openPoiList(int count, String startPoi, String endPoi, int poiTypeTint, int seasonAction, int sameBarColorSpace, boolean animate) {
		FragmentManager fm = getChildFragmentManager();
		// Of the list arguments, only count reaches the dialog.
		JournalEditNoteDialog.showDialog(count, null, fm);
	}

	@Override
	public final boolean handleBackPressed() {
		// State is saved and the last selection cleared before the search check, so both happen
		// even when the press only closes search.
		saveState(false);
		preferences.removeKey(getSelectionKey());
		isPaused = true;

		if (isSearchOpen) {
			hideSearch(true);
			return true;
		}
		return false;
	}

	@Override
	public final void openAddPlace() {
		int subjectId = this.subjectId;
		FragmentManager fm = getChildFragmentManager();
		SubjectPickerDialog.showSafely(subjectId, getActivity(), fm);
	}

	@Override
	public final boolean isGuideType() {
		return false;
	}
}
