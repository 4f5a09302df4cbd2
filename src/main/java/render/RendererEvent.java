package render;

/** One event a renderer reports: its kind and what it carries. */
public final class RendererEvent {
    public final int type;
    public final Object data;

    public RendererEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
