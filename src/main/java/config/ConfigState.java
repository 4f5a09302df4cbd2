package config;

/** The configuration state shared by the whole process: the index of the configuration in effect. */
public final class ConfigState {
    public static int current;

    private ConfigState() {
    }
}
