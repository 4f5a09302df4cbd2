package app.holder;

/**
 * The views of an included top bar: back button, validate button and the waiting validate
 * button. The kind tells which screen's top bar it binds.
 */
public final class TopBarHolder {

    public static final TopBarHolder DEFAULT = new TopBarHolder(null, null, null, 0);

    public final Object backBtn;
    public final Object validateBtn;
    public final Object waitingValidationBtn;
    public final int kind;

    public TopBarHolder(Object backBtn, Object validateBtn, Object waitingValidationBtn, int kind) {
        this.backBtn = backBtn;
        this.validateBtn = validateBtn;
        this.waitingValidationBtn = waitingValidationBtn;
        this.kind = kind;
    }
}
