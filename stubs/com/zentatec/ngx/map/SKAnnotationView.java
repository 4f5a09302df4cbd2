// Stand-in for the com.zentatec.ngx map SDK's SKAnnotationView (a = the view drawn, b = an image path).
package com.zentatec.ngx.map;

import android.view.View;

public class SKAnnotationView {
    public View a;
    public String b;

    public SKAnnotationView(int id) {
    }
}
