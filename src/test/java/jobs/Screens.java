package jobs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user sees: the windows shown (the activity's and its dialogs', in the order they opened) drawn into a PNG
 * as the screen shows them (the test runs with Robolectric's native graphics, e.g. at 411x891 dp).
 */
public final class Screens {
    private Screens() {
    }

    /** The root views of the windows shown, the first opened first. */
    public static List<View> windows() {
        List<View> views = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field roots = global.getDeclaredField("mRoots");
            roots.setAccessible(true);
            for (Object root : (List<?>) roots.get(instance)) {
                Method view = root.getClass().getMethod("getView");
                View shown = (View) view.invoke(root);
                if (shown != null && shown.getVisibility() == View.VISIBLE && shown.getWidth() > 0) {
                    views.add(shown);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return views;
    }

    /** Saves the windows shown, each at its place on the screen, to the PNG file. */
    public static void picture(File file) {
        List<View> windows = windows();
        View first = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            if (window != first) {
                canvas.drawColor(0x66000000);
            }
            canvas.save();
            canvas.translate(at[0] == 0 && window.getWidth() < first.getWidth() ? (first.getWidth() - window.getWidth()) / 2f : at[0],
                    at[1] == 0 && window.getHeight() < first.getHeight() ? (first.getHeight() - window.getHeight()) / 2f : at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
