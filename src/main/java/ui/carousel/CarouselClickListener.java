/*
 * Routes a click on a carousel arrow to its controller: variant 0 calls previous() and any other
 * variant calls next(). CarouselController creates one listener for each direction.
 */
package ui.carousel;

import android.view.View;

public final class CarouselClickListener implements View.OnClickListener {
    /**
     * Fixed at construction: 0 means previous, anything else means next.
     */
    public final int variant;
    public final CarouselController controller;

    public CarouselClickListener(CarouselController carouselController, int i) {
        this.variant = i;
        this.controller = carouselController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.controller.previous();
                return;
            default:
                this.controller.next();
                return;
        }
    }
}
