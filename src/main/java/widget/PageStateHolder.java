package widget;

/** Told when the pager's page or scroll state changes, to bring its pages' state up to date. */
public interface PageStateHolder {
    void update(boolean dataSetChanged);
}
