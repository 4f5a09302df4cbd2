// Stand-in for the com.zentatec.ngx map SDK's SKAnimationSettings (d = no animation).
package com.zentatec.ngx.map;

public class SKAnimationSettings {
    public static final SKAnimationSettings d = new SKAnimationSettings();

    private SKAnimationSettings() {
    }
}
