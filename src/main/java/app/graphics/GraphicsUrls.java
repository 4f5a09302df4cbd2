package app.graphics;

import app.config.ImageUrls;
import app.util5.AppUtils;

public abstract class GraphicsUrls {
	// The download URL of a guide graphic, named by its file name (the last path segment counts).
	public static String buildGraphicsUrl(final String fileName) {
		if (AppUtils.isBlank(fileName)) {
			return null;
		}
		return "https://cdn.guides.example/graphics/" + ImageUrls.encodeUrlPath(fileName.substring(fileName.lastIndexOf('/') + 1));
	}
}
