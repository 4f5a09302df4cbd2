/*
 * Builds CDN image addresses: airline logos by code, and images by numeric id followed by a path.
 * The path is percent-encoded byte by byte from its UTF-8 form, and if encoding throws, imageUrl
 * falls back to the raw path.
 */
package app.config;

import com.velbevik.dao.model.container.travel.StringHelper;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.util5.AppUtils;

public abstract class ImageUrls {
	public static final Locale locale = Locale.US;
	public static String airlineLogoUrl(final String code) {
		return "https://cdn.guides.example/assets/images/manage/airline-logos-small/" + code + ".png";
	}

	public static String imageUrl(final int id, final String path) {
		final StringBuilder result = StringHelper.newBuilderWithInt(id, "https://cdn.guides.example/img/", "/original/");
		String encoded = path;
		try {
			encoded = encodeUrlPath(path);
		} catch (Exception ignore) {
		}
		return result.append(encoded).toString();
	}

	// Percent-encodes every byte outside the printable ASCII range and the URL-unsafe characters.
	public static String encodeUrlPath(final String in) {
		if (AppUtils.isBlank(in)) {
			return "";
		}
		final byte[] bytes = in.getBytes(StandardCharsets.UTF_8);
		final StringBuilder out = new StringBuilder(bytes.length);
		for (byte b : bytes) {
			int i = b;
			// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example é, UTF-8
			// bytes C3 A9, comes out as %C3%A9.
			if (i < 0) {
				i += 256;
			}
			if (i <= 32 || i >= 127 || i == 34 || i == 37 || i == 60 || i == 62 || i == 32 || i == 91 || i == 92 || i == 93 || i == 94 || i == 96 || i == 123 || i == 124 || i == 125) {
				out.append(String.format("%%%02X", i));
			} else {
				out.append((char) i);
			}
		}
		return out.toString();
	}
}
