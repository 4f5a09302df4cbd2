/*
 * Handles clicks on two guides-screen controls. Action 0 starts GuideAdsTask action 0 on the
 * render executor to show the About text, and any other action opens the guide panel dialog.
 */
package app.guide5;

import android.view.View;

import app.executor2.BackgroundExecutor;
import app.guide12.GuidePanelDialog;

import com.velbevik.view.container.GuidesActivity;

public final class GuideClickListener implements View.OnClickListener {
   public final int action;
   public final GuidesActivity activity;

   public GuideClickListener(GuidesActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      GuidesActivity activity = this.activity;
      switch (this.action) {
         case 0: {
            int state = GuidesActivity.DEFAULT_STATE;
            BackgroundExecutor.runOnRender(new GuideAdsTask(activity, 0));
            return;
         }
         default: {
            int state = GuidesActivity.DEFAULT_STATE;
            GuidePanelDialog.showGuidePanel(activity.getSupportFragmentManager());
         }
      }
   }
}
