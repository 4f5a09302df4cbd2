/*
 * Holds two app-wide constants: an opaque RGB colour built from 250, 240, 230 and the AWS
 * eu-west-2 region.
 */
package app.defaults;

import android.graphics.Color;

import com.amazonaws.regions.Regions;

public abstract class AppDefaults {

    public static final int linenColor = Color.rgb(250, 240, 230);

    public static final Regions region = Regions.fromName("eu-west-2");
}
