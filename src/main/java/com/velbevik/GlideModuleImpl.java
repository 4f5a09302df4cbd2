package com.velbevik;

import app.helpers.AppUtils;

/**
 * The app's own Glide module; AppUtils.isBaseModule is false only for it.
 */
public final class GlideModuleImpl extends AppUtils {
}
