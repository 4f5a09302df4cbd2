package app.compat3;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnimationSettings;

import java.util.ArrayList;

import app.map8.MapAnnotationLoader;
import app.poi2.MapAnnotation;

/**
 * Work queued on a map's event queue once its annotations are loaded. Kind 10 takes the
 * annotations the loader flagged (visible) off the map and adds the others.
 */
public final class LoadedDataTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public LoadedDataTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            SKMapSurfaceViewIMap mapView = ((MapAnnotationLoader) target).mapView;
            ArrayList added = new ArrayList();
            for (Object annotation : (ArrayList) value) {
                if (annotation instanceof MapAnnotation && ((MapAnnotation) annotation).visible) {
                    mapView.deleteAnnotation(((MapAnnotation) annotation).b);
                } else {
                    added.add(annotation);
                }
            }
            mapView.addAnnotations(added, SKAnimationSettings.d, true);
        }
    }
}
