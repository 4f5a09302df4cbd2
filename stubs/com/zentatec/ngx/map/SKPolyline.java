// Stand-in for the com.zentatec.ngx map SDK's SKPolyline (a = its identifier, b = its coordinates, e = outline size).
package com.zentatec.ngx.map;

import java.util.ArrayList;
import java.util.List;

public class SKPolyline {
    public int a;
    public List b = new ArrayList();
    public int e;
    float[] color = {0f, 0f, 0f, 1f};
    float[] outlineColor = {0f, 0f, 0f, 1f};

    public void setColor(float[] color) {
        this.color = color;
    }

    public void setOutlineColor(float[] outlineColor) {
        this.outlineColor = outlineColor;
    }
}
