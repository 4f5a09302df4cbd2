package toolbar;

/** A screen that receives the results of the dialogs and screens it opens. */
public interface ResultListener {
}
