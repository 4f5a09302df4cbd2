package ui;

import android.view.View;

/**
   * Receives the clicks forwarded by the FAB menu.
   */
 public	interface FabActionListener {
        /**
         * Receives either the main button view or the sub item view that was tapped.
         */
        void onAction(View view);
    }
