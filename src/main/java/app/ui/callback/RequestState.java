package app.ui.callback;

/** What a journal request's response is saved under: its key, and the database it goes into (extra). */
public final class RequestState {
    public Object key;
    public Object extra;
}
