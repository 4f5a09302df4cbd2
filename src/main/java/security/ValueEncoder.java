package security;

/** The codec a preference store passes its protected keys and values through. */
public interface ValueEncoder {

    String encode(String value);

    String decode(String value);
}
