package map;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import app.travel.util.AppContextHelper;

/** Records which guide's map is cached on the device, in the product file. */
public final class MapCache {

    /** Writes the guide's sku and the time to the product file; without overwrite an existing record stays. */
    public static void cacheMap(Context context, String sku, boolean overwrite) {
        File productFile = new File(AppContextHelper.get(context).productFile);
        if (productFile.exists() && !overwrite) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(productFile)) {
            JSONObject product = new JSONObject();
            product.put("sku", sku);
            product.put("cached_at", System.currentTimeMillis() / 1000L);
            out.write(product.toString().getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }
}
