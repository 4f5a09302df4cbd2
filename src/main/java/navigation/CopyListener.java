package navigation;

/** Told when a value has been copied to the clipboard, to confirm it to the user. */
public interface CopyListener {
    void showCopiedToast();
}
