// Stand-in for the vision sample's BarcodeCaptureActivity (a device camera can't be had): shows no preview and, when left, returns no code.
package com.google.android.gms.samples.vision.barcodereader;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class BarcodeCaptureActivity extends Activity {
    public static final String BarcodeObject = "Barcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("No camera");
        setContentView(view);
        setResult(RESULT_CANCELED);
    }
}
