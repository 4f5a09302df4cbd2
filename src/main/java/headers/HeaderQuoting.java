package headers;

public final class HeaderQuoting {
    private HeaderQuoting() {}

    public static StringBuilder appendQuoted(String value, StringBuilder target) {
        target.append('"');
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\n':
                    target.append("%0A");
                    break;
                case '\r':
                    target.append("%0D");
                    break;
                case '"':
                    target.append("%22");
                    break;
                default:
                    target.append(c);
                    break;
            }
        }
        target.append('"');
        return target;
    }
}
