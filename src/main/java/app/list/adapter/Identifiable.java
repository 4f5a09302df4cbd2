package app.list.adapter;

/**
 * getId supplies adapter item ids; adapters use -1 for empty slots.
 */
public interface Identifiable {
    boolean areContentsTheSame(Object obj);

    int getId();
}
