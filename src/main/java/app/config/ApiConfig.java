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

	/**
	 * The URL with its scheme and host replaced by the setting "api.host" (a system property), which points
	 * every request at the server on this machine; the path and query stay.
	 */
	public static String route(String url) {
		return url == null ? null : url.replaceFirst("^[A-Za-z]+://[^/]+", System.getProperty("api.host", "http://127.0.0.1:8480"));
	}
}
