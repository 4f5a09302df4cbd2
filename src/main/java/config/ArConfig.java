package config;

import util.CountryInfo;

/** The AR view's settings, shared by the whole process: the country chosen for it. */
public final class ArConfig {
    public static final ArConfig INSTANCE = new ArConfig();

    public CountryInfo country;

    private ArConfig() {
    }
}
