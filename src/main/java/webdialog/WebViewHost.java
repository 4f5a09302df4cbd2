package webdialog;

/** A screen that hosts the landing web page and takes the user on to sign in once it closes. */
public interface WebViewHost {
}
