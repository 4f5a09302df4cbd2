package app.image;

import app.util5.AppUtils;

/** An image to load: its file name, its download URL and the folder it is kept in. */
public final class ImageRef {
	public String path;
	public String name;
	public String folder;

	public static boolean isValid(ImageRef image) {
		return image != null && !AppUtils.isBlank(image.path);
	}
}
