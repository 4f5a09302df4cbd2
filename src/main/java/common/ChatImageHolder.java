package common;

/**
 * A chat row showing an image; binding holds the row's views (a ChatItemBinding).
 */
public class ChatImageHolder {
    public final Object binding;

    public ChatImageHolder(Object binding) {
        this.binding = binding;
    }
}
