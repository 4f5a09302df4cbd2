// Stand-in for the com.zentatec.ngx map SDK's SKMapViewStyle: a style file in a folder.
package com.zentatec.ngx.map;

public class SKMapViewStyle {
    public enum SKMapStyleDetail { FULL, LIGHT }

    public enum SKDisplayDensity { LOW, MEDIUM, HIGH, XHIGH, XXHIGH }

    private final String resourcesPath;
    private final String styleFileName;

    public SKMapViewStyle(String resourcesPath, String styleFileName) {
        this.resourcesPath = resourcesPath;
        this.styleFileName = styleFileName;
    }

    public String getResourcesPath() {
        return resourcesPath;
    }

    public String getStyleFileName() {
        return styleFileName;
    }
}
