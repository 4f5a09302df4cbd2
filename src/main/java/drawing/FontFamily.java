package drawing;

/** Font families a map style may name for its labels; MTRIP_MAP_POLICE is the app's own map font. */
public enum FontFamily {
    DEFAULT,
    DEFAULT_BOLD,
    MONOSPACE,
    SANS_SERIF,
    SERIF,
    MTRIP_MAP_POLICE
}
