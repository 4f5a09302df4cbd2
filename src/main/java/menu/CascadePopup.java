package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A popup that opens submenus beside each other; hover actions are posted on its handler. */
public final class CascadePopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<CascadeInfo> showingMenus = new ArrayList<>();
}
