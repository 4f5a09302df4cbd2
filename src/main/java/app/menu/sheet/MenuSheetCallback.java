/*
 * Callback whose target and dispatching flag are reused by unrelated roles. isRtl scans characters
 * for the first strong direction and falls back to the flag. dispatch recycles a resource inline
 * unless it is already inside a recycle or is forced, in which case it posts the resource to the
 * main-thread Handler. The flag-builder methods collect flags into a SparseBooleanArray until
 * build seals it. The menu methods forward close and open events to the toolbar host's window
 * callback.
 */
package app.menu.sheet;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.ActionMenuView;

import app.core.BundleUtil;
import media.EventFlags;
import androidx.appcompat.view.menu.MenuBuilder;
import app.menu.core.MenuPresenterCallback;
import app.resource.RecyclableResource;
import app.resource.RecyclerCallback;
import app.text.DirectionAlgorithm;
import app.text.TextDirections;
import app.toolbar.ToolbarMenuHost;

/**
 * The meaning of target depends on the method used: a DirectionAlgorithm for isRtl, a Handler for
 * dispatch, a SparseBooleanArray for the flag builder, a ToolbarMenuHost for the menu callbacks
 * and a DelegatingHandler for MultiTypeDelegate's image callbacks. A mismatch throws
 * ClassCastException. The dispatching flag also changes meaning with each use.
 */
public final class MenuSheetCallback implements MenuPresenterCallback {

    /**
     * The flag plays several roles: the fallback answer in isRtl, a re-entry guard in dispatch and
     * onCloseMenu, and the already-built marker for the flag builder.
     */
    public boolean dispatching;
    public Object target;

    public MenuSheetCallback(Object target) {
        this.target = target;
    }

    /**
     * Code 3 creates a main-looper Handler for deferred recycling, and any other value creates an
     * empty flag array.
     */
    public MenuSheetCallback(int values) {
        switch (values) {
            case 3:
                this.target = new Handler(Looper.getMainLooper(), new RecyclerCallback(0));
                return;
            default:
                this.target = new SparseBooleanArray();
        }
    }

    public MenuSheetCallback(DirectionAlgorithm algorithm, boolean dispatching) {
        this(algorithm);
        this.dispatching = dispatching;
    }

    // Returns true when the first strong directional character in the range is right-to-left
    public boolean isRtl(CharSequence charSequence, int count) {
        boolean result;
        // A negative count or a count past the end throws. For example, length 3 with count 4
        // gives 3 - 4 < 0.
        if (charSequence == null || count < 0 || charSequence.length() - count < 0) {
            throw new IllegalArgumentException();
        } else if ((DirectionAlgorithm) this.target == null) {
            return isDispatching();
        } else {
            // State 2 means undecided, 0 right-to-left and 1 left-to-right. The loop stops at the
            // first character that decides. Plain and embedding/override left-to-right types (0,
            // 14, 15) give 1. Right-to-left, Arabic and their embedding/override types (1, 2, 16,
            // 17) give 0. All others leave it undecided.
            int state = 2;
            int index = 0;
            while (index < count && state == 2) {
                byte directionality = Character.getDirectionality(charSequence.charAt(index));
                MenuSheetCallback heuristic = TextDirections.defaultHeuristic;
                if (directionality != 0) {
                    if (directionality == 1 || directionality == 2) {
                        state = 0;
                    } else {
                        switch (directionality) {
                            case 14:
                            case 15:
                                state = 1;
                                break;
                            case 16:
                            case 17:
                                state = 0;
                                break;
                            default:
                                state = 2;
                                break;
                        }
                    }
                } else {
                    state = 1;
                }
                index++;
            }
            // State 0 gives true and state 1 gives false. A range with no strong character falls
            // back to the flag.
            if (state != 0) {
                if (state != 1) {
                    result = isDispatching();
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
            return result;
        }
    }

    /**
     * When neither busy nor forced, the resource is recycled inline with the flag raised. A
     * dispatch triggered from inside recycle() therefore sees the flag and is posted as message 1
     * instead of recursing.
     */
    public synchronized void dispatch(RecyclableResource resource, boolean forceNextFrame) {
        if (!this.dispatching && !forceNextFrame) {
            this.dispatching = true;
            resource.recycle();
            this.dispatching = false;
        } else {
            ((Handler) this.target).obtainMessage(1, resource).sendToTarget();
        }
    }

    public void add(int flag) {
        // Once build has raised the flag, any further add fails this state check.
        BundleUtil.checkState(!this.dispatching);
        ((SparseBooleanArray) this.target).append(flag, true);
    }

    public void addAll(EventFlags flagSet) {
        for (int i = 0; i < flagSet.flags.size(); i++) {
            add(flagSet.get(i));
        }
    }

    public void addValues(int... flags) {
        for (int flag : flags) {
            add(flag);
        }
    }

    /**
     * Seals the builder, so a second build or a later add fails the state check.
     */
    public EventFlags build() {
        BundleUtil.checkState(!this.dispatching);
        this.dispatching = true;
        return new EventFlags((SparseBooleanArray) this.target);
    }

    public boolean isDispatching() {
        return this.dispatching;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // The guard stops a close that is triggered while this close is still running from being
        // processed again.
        if (!this.dispatching) {
            this.dispatching = true;
            ToolbarMenuHost host = (ToolbarMenuHost) this.target;
            ActionMenuView actionMenuView = host.decorToolbar.toolbar.menuView;
            if (actionMenuView != null) {
                actionMenuView.dismissPopupMenus();
            }
            host.windowCallback.onPanelClosed(108, menu);
            this.dispatching = false;
        }
    }

    @Override
    public boolean onMenuOpened(MenuBuilder menu) {
        ((ToolbarMenuHost) this.target).windowCallback.onMenuOpened(108, menu);
        // Always reports the open as handled.
        return true;
    }

    /**
     * The target stays null, so isRtl returns the flag, which is false, without scanning.
     */
    public MenuSheetCallback() {}
}
