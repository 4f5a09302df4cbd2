/*
 * Handles page changes for three kinds of pager, chosen by mode. Mode 0 is a routing map's route
 * banner and mode 1 a navigation screen's advice banner; any other mode is a guide subject pager
 * reached through a JournalTask. In both route modes, selecting a page marks the chosen advice on
 * the map and fits the view to it, and any page past the first records that the user changed the
 * route. For the subject pager, the current subject is highlighted, the page is saved to
 * preferences, and the POI list below is reset and reloaded.
 */
package app.route;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.routing.SKRouteAdvice;

import app.airport.GuideSubjectFragment;
import app.airport.SubjectPagerAdapter;
import app.guide7.CityBounds;
import app.locale.UserPrefs;
import app.pager.PageChangeListener;
import app.poi2.SubjectItem2;
import app.poi8.BasePoiListFragment;
import app.poi8.PoiFragmentCallbacks;
import app.routing.NavigationFragment;
import app.routing.RouteAdvicePagerAdapter;
import app.util5.AppUtils;

import journal.JournalTask;

import java.util.ArrayList;
import java.util.List;

public final class RouteListener implements PageChangeListener {
    public final int mode;
    public final Object target;

    public RouteListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    private void onRemove(int i) {
    }

    private void onScrollChange(float f, int i) {
    }

    private void onScrollEnd(float f, int i) {
    }

    private void onScrollStart(float f, int i) {
    }

    private void onStep(int i) {
    }

    @Override
    public final void onPageScrolled(float f, int i) {
        int i2 = this.mode;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // Route modes ignore scroll-state changes.
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default:
                ((GuideSubjectFragment) ((JournalTask) this.target).target).getClass();
                break;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        List<SKRouteAdvice> list;
        switch (this.mode) {
            case 0:
                RoutingMapFragment routingMapFragment = (RoutingMapFragment) this.target;
                // Selecting any page past the first sets the user-modified-route preference.
                if (i > 0) {
                    UserPrefs.getInstance(routingMapFragment.getContext()).putBoolean("KEY_ROUTE_MODIFY_BY_USER", true);
                }
                // The adapter is absent when the last route result had no advices; then nothing is
                // drawn.
                RoutePagerAdapter routePagerAdapter = (RoutePagerAdapter) routingMapFragment.directionBannerGallery.getAdapter();
                if (routePagerAdapter != null) {
                    list = routePagerAdapter.routes;
                    SKRouteAdvice sKRouteAdvice = list.get(i);
                    if (sKRouteAdvice != null) {
                        SKCoordinate sKCoordinate = sKRouteAdvice.h;
                        routingMapFragment.mapView.addAnnotation(AppUtils.createUserMarker(-2147483647, sKCoordinate.latitude, sKCoordinate.longitude, routingMapFragment.getContext()));
                        ArrayList arrayList = new ArrayList();
                        // Padding is the banner's measured height, with a floor of 80, plus 80.
                        // For example, a height of 200 gives 280 and an unmeasured banner (0)
                        // gives 160.
                        int iMax = Math.max(routingMapFragment.directionBannerGallery.getMeasuredHeight(), 80) + 80;
                        int i2 = i - 1;
                        // Page 0 frames the start point with the first advice. A later page frames
                        // its advice with the one before it, for example page 3 with page 2.
                        if (i == 0) {
                            arrayList.add(routingMapFragment.getStartPoint());
                            arrayList.add(sKCoordinate);
                            routingMapFragment.fitBoundingBox2(CityBounds.boundingBoxOf(arrayList), iMax, iMax);
                        } else if (i > 0 && i2 > -1) {
                            arrayList.add(sKCoordinate);
                            arrayList.add(list.get(i2).h);
                            routingMapFragment.fitBoundingBox2(CityBounds.boundingBoxOf(arrayList), iMax, iMax);
                        }
                    }
                }
                break;
            case 1:
                NavigationFragment navigationFragment = (NavigationFragment) this.target;
                if (i > 0) {
                    UserPrefs.getInstance(navigationFragment.getContext()).putBoolean("KEY_ROUTE_MODIFY_BY_USER", true);
                }
                RouteAdvicePagerAdapter routeAdvicePagerAdapter = (RouteAdvicePagerAdapter) navigationFragment.bannerGallery.getAdapter();
                if (routeAdvicePagerAdapter != null) {
                    list = routeAdvicePagerAdapter.advices;
                    SKRouteAdvice sKRouteAdvice2 = list.get(i);
                    if (sKRouteAdvice2 != null) {
                        SKCoordinate sKCoordinate2 = sKRouteAdvice2.h;
                        navigationFragment.mapView.addAnnotation(AppUtils.createUserMarker(-2147483647, sKCoordinate2.latitude, sKCoordinate2.longitude, navigationFragment.getContext()));
                        ArrayList arrayList2 = new ArrayList();
                        // Same framing as mode 0, except that no padding is passed: fitRouteBox
                        // receives only the bounding box.
                        int i3 = i - 1;
                        if (i == 0) {
                            arrayList2.add(navigationFragment.getStartCoordinate());
                            arrayList2.add(sKCoordinate2);
                            navigationFragment.fitRouteBox(CityBounds.boundingBoxOf(arrayList2));
                        } else if (i > 0) {
                            arrayList2.add(sKCoordinate2);
                            arrayList2.add(list.get(i3).h);
                            navigationFragment.fitRouteBox(CityBounds.boundingBoxOf(arrayList2));
                        }
                    }
                    break;
                }
                break;
            default:
                JournalTask journalTask = (JournalTask) this.target;
                GuideSubjectFragment guideSubjectFragment = (GuideSubjectFragment) journalTask.target;
                SubjectPagerAdapter subjectPagerAdapter = guideSubjectFragment.adapter;
                // The subject comes from the pager's current item, not from the selected index i.
                SubjectItem2 subjectItem = (SubjectItem2) AppUtils.getItemOrNull(guideSubjectFragment.viewPager.getCurrentItem(), subjectPagerAdapter.items);
                GuideSubjectFragment guideSubjectFragment2 = (GuideSubjectFragment) journalTask.target;
                if (subjectItem != null) {
                    GuideSubjectFragment.highlightSubject(guideSubjectFragment2, subjectItem.id);
                }
                // Stores the selected index i under a key built from the context.
                guideSubjectFragment2.preferences.putInt(i, GuideSubjectFragment.buildPositionKey(guideSubjectFragment2.getContext()));
                if (guideSubjectFragment2.getParentFragment() instanceof PoiFragmentCallbacks) {
                    ((PoiFragmentCallbacks) guideSubjectFragment2.getParentFragment()).onDismiss2();
                }
                BasePoiListFragment basePoiListFragment = guideSubjectFragment2.adapter.poiList;
                if (basePoiListFragment != null) {
                    // After the subject change the POI list is scrolled with row id -1 and its
                    // loader reloads.
                    basePoiListFragment.scrollToRowId(-1);
                    basePoiListFragment.loaderHelper.load();
                    break;
                }
                break;
        }
    }
}
