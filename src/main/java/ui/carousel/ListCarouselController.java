/*
 * Steps through an ArrayList of items, keeping currentIndex, currentItem and both arrow states in
 * step. setItems sets the list and position. next and previous move one place and call the
 * subclass's show/hide hooks. Each step enables an arrow only when an item exists on that side.
 * While disabled is true, every entry point turns both arrows off and skips stepping. The two-view
 * constructor sets disabled before binding, so its setItems(null, 0) call only turns both arrows
 * off. The no-argument constructor leaves disabled false and binds no views.
 */
package ui.carousel;

import android.view.View;

import java.util.ArrayList;

public abstract class ListCarouselController extends CarouselController {
    public boolean disabled;
    public ArrayList items;

    public ListCarouselController(View previousView, View nextView) {
        // Must be set before setItems is called below, so that the call only turns both arrows
        // off.
        this.disabled = true;
        bindViews(previousView, nextView);
        setItems(null, 0);
    }

    public ListCarouselController() {
    }

    @Override
    public final void next() {
        boolean fallback = false;
        if (this.disabled) {
            hideCurrentItem();
            setNextButtonEnabled(this.nextView, false);
            setPreviousButtonEnabled(this.previousView, false);
            return;
        }
        ArrayList items = this.items;
        if (items == null) {
            return;
        }
        // Example with 3 items at index 1: index 2 is valid and becomes current, nextIndex 3 is
        // not below 3, so next is turned off and previous on. At index 2 a further next changes
        // nothing.
        int index = this.currentIndex + 1;
        int size = items.size();
        if (index > -1 && index < size) {
            this.currentItem = this.items.get(index);
            this.currentIndex = index;
            showCurrentItem();
            int nextIndex = this.currentIndex + 1;
            setNextButtonEnabled(this.nextView, nextIndex <= -1 || nextIndex >= size ? fallback : true);
            setPreviousButtonEnabled(this.previousView, true);
        }
    }

    @Override
    public final void previous() {
        boolean fallback = false;
        if (this.disabled) {
            showCurrentItem();
            setNextButtonEnabled(this.nextView, false);
            setPreviousButtonEnabled(this.previousView, false);
            return;
        }
        ArrayList items = this.items;
        if (items == null) {
            return;
        }
        // At index 0, index becomes -1, so nothing changes and the arrows keep their state.
        int index = this.currentIndex - 1;
        int size = items.size();
        if (index > -1 && index < size) {
            this.currentItem = this.items.get(index);
            this.currentIndex = index;
            hideCurrentItem();
            int previousIndex = this.currentIndex - 1;
            setPreviousButtonEnabled(this.previousView, previousIndex > -1 && previousIndex < size ? true : fallback);
            setNextButtonEnabled(this.nextView, true);
        }
    }

    public void setItems(ArrayList list, int index) {
        boolean hasPrevious = true;
        if (this.disabled) {
            setNextButtonEnabled(this.nextView, false);
            setPreviousButtonEnabled(this.previousView, false);
            return;
        }
        // A null or empty list keeps the earlier items, position and arrow states.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.items = list;
        int size = list.size();
        // An index out of range falls back to 0. For example, a list of size 3 with index 5 gives
        // current 0, next on (1 < 3) and previous off (-1).
        if (index <= -1 || index >= size) {
            this.currentIndex = 0;
        } else {
            this.currentIndex = index;
        }
        this.currentItem = list.get(this.currentIndex);
        int current = this.currentIndex;
        int next = current + 1;
        int previous = current - 1;
        setNextButtonEnabled(this.nextView, next > -1 && next < size);
        View view = this.previousView;
        if (previous <= -1 || previous >= size) {
            hasPrevious = false;
        }
        setPreviousButtonEnabled(view, hasPrevious);
    }

    /**
     * Goes through setItems, so the same range fallback and arrow updates apply. With no items it
     * does nothing.
     */
    public void setCurrentIndex(int index) {
        ArrayList items = this.items;
        if (items != null && items.size() > 0) {
            setItems(this.items, index);
        }
    }
}
