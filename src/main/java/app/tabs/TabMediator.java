package app.tabs;

/** Passes the events of a tab to the sink that posts them. */
public final class TabMediator {
    public final Object sink;

    public TabMediator(Object sink) {
        this.sink = sink;
    }
}
