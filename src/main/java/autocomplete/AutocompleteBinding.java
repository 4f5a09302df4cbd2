package autocomplete;

import android.content.Context;

import android.view.View;

import app.database.DatabaseConnection;
import app.database.DelegatingHandler;
import app.database.TravelDatabaseHelper;
import app.expense.edit.ExpenseEditFragment;
import com.velbevik.view.component.ImageViewWithCallBack;
import journal.ui.holder.PhotoEntryHolder;
import photo.PhotoViewHolder;
import com.velbevik.view.component.PositionImageView;
import ui.ImageLoadCallback;

/**
 * One class serving several holders; the constructor used decides which. The context form is a
 * DAO's hold on the database connection. Kind 2 is the shared hand-over of a place being added
 * to the map screen. The (target, kind) form keeps the screen or view holder it works for.
 */
public final class AutocompleteBinding implements ImageLoadCallback {
    /** The kind 2 hand-over, made on first use. */
    public static AutocompleteBinding instance;

    public final int kind;
    /** The database connection of the context form; null for the other forms. */
    public final Object connection;
    /** The screen or view holder this binding works for. */
    public final Object controller;
    public final Object fragment;
    /** Kind 2: the place waiting for the map screen, and the listener told about it. */
    public Object poi;
    public Object listener;

    public AutocompleteBinding(Context context) {
        this.kind = 0;
        this.connection = DatabaseConnection.getInstance(context);
        this.controller = null;
        this.fragment = null;
    }

    public AutocompleteBinding(int kind) {
        this.kind = kind;
        this.connection = null;
        this.controller = null;
        this.fragment = null;
    }

    public AutocompleteBinding(Object target, int kind) {
        this.kind = kind;
        this.connection = null;
        this.controller = target;
        this.fragment = target;
    }

    /** Deletes the matching rows of table; true when at least one row went. */
    public boolean delete(String table, String whereClause, String[] whereArgs) {
        try {
            TravelDatabaseHelper helper = ((DatabaseConnection) connection).helper;
            return helper.getWritableDatabase().delete(table, whereClause, whereArgs) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean runUpdate(String table, String whereClause, String[] whereArgs) {
        return delete(table, whereClause, whereArgs);
    }

    /**
     * An image arrived. Kind 5 hides the receipt hint, kind 8 stops drawing the symbol behind the
     * photo; kind 6 needs nothing.
     */
    @Override
    public void cancelLoad() {
        switch (kind) {
            case 5:
                ((ExpenseEditFragment) controller).fakeReceiptHintView.setVisibility(View.GONE);
                return;
            case 8:
                showSymbol(false);
                return;
            default:
                return;
        }
    }

    /** No image: the receipt hint, the photo's symbol or the entry's placeholder colour shows. */
    @Override
    public boolean isPending() {
        switch (kind) {
            case 5:
                ((ExpenseEditFragment) controller).fakeReceiptHintView.setVisibility(View.VISIBLE);
                break;
            case 6:
                onFailed();
                break;
            case 8:
                showSymbol(true);
                break;
        }
        return false;
    }

    /** Kind 6: the photo's address could not be fetched, so the entry shows its placeholder colour. */
    public void onFailed() {
        PhotoEntryHolder holder = (PhotoEntryHolder) controller;
        ImageViewWithCallBack view = (ImageViewWithCallBack) ((DelegatingHandler) holder.imageLoader.primary).target;
        view.setBackgroundColor(holder.placeholderColor);
    }

    private void showSymbol(boolean show) {
        PositionImageView view = (PositionImageView) ((PhotoViewHolder) controller).imageLoader.target;
        view.drawEnabled = show;
        view.invalidate();
    }
}
