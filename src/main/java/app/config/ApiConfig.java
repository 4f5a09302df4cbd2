package app.config;

import java.util.Locale;

/**
 * Endpoint roots kept as static constants, assigned once when the class is first loaded.
 */
public abstract class ApiConfig {
	public static final String baseUrl;
	public static final String guidesPath;

	static {
		final Locale locale = ImageUrls.locale;
		baseUrl = "https://portal.example";
		guidesPath = "api1.guides.example/v1/guides";
	}
}
