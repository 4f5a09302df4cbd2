/*
 * Base class for map screens. onCreateValidate sets the content view from getLayoutId and then
 * calls initViews before initPresenter, so subclasses can rely on their views existing when the
 * presenter is set up. getSubtitle and getDescription build preference keys from getScreenClass
 * and the current category.
 */
package com.velbevik.view.map;

import android.os.Bundle;

import app.compat3.CategoryTabHelper;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.LabeledItem;

public abstract class BaseMapViewActivity extends BaseActivity implements LabeledItem {

  public abstract int getLayoutId();
  public abstract void initViews();
  public abstract void initPresenter();

  /** The screen whose name keys the stored subject and POI; the concrete activity itself. */
  public Class getScreenClass() {
    return getClass();
  }

  @Override
  public void onCreateValidate(Bundle savedInstanceState) {
    super.onCreateValidate(savedInstanceState);

    setContentView(getLayoutId());

    initViews();
    initPresenter();
  }

  @Override
  public String getSubtitle() {
    String name = getScreenClass().getName();
    // getInstance is called before the static category is read. For a screen class X and category
    // C the subtitle key is "KY_CURRENT_SUBJECT_X_C".
    CategoryTabHelper.getInstance(getApplicationContext());
    return "KY_CURRENT_SUBJECT_" + name + "_" + CategoryTabHelper.category;
  }

  @Override
  public String getDescription() {
    String name = getScreenClass().getName();
    CategoryTabHelper.getInstance(getApplicationContext());
    // Example: the same X and C give "id_poi_key_of_br_X_C".
    return "id_poi_key_of_br_" + name + "_" + CategoryTabHelper.category;
  }
}
