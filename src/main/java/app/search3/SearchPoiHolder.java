/*
 * Carries the search fragment into the GuideActivityAdapter built in onViewCreated.
 */
package app.search3;

public final class SearchPoiHolder {
    public final SearchPoiFragment fragment;

    public SearchPoiHolder(SearchPoiFragment searchPoiFragment) {
        this.fragment = searchPoiFragment;
    }
}
