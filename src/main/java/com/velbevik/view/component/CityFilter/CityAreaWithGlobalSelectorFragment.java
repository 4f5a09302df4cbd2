/*
 * Declares an empty subclass of FilterFragment that adds no behavior of its own.
 */
package com.velbevik.view.component.CityFilter;

import ui.fragment.FilterFragment;

public class CityAreaWithGlobalSelectorFragment extends FilterFragment {
}
