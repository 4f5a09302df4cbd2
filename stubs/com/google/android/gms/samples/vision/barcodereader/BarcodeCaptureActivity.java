// SKELETON
package com.google.android.gms.samples.vision.barcodereader;

import android.app.Activity;

public class BarcodeCaptureActivity extends Activity {
}
