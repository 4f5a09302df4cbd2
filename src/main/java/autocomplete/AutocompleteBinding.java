package autocomplete;

import android.content.Context;

import app.database.DatabaseConnection;
import app.database.TravelDatabaseHelper;

/**
 * One class serving several holders; the constructor used decides which. The context form is a
 * DAO's hold on the database connection. Kind 2 is the shared hand-over of a place being added
 * to the map screen. The (target, kind) form keeps the screen or view holder it works for.
 */
public final class AutocompleteBinding {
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
}
