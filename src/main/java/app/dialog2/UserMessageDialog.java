/*
 * A full-screen dialog that shows an editable message under an optional title. showMessageDialog
 * removes any fragment under this class's tag, then passes the title, message and two ints as
 * arguments and shows the dialog under that same tag. onViewCreated reads the title and message
 * back, fills the views only when they are not blank, and wires the back button to a ClickRouter
 * and the send button to an ActionClickListener that gets the EditText.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.guide.ClickRouter;
import app.guide2.ActionClickListener;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.alivetravel.app.R;

public class UserMessageDialog extends CallbackDialog {
   public static void showMessageDialog(int facebookSession, String title, String message, int idPoi, FragmentManager fragmentMgr) {
      // Removes by the same tag that show uses below, so a dialog opened earlier by this method is
      // the one cleared.
      removeFragment(fragmentMgr, UserMessageDialog.class.toString());
      UserMessageDialog dialog = new UserMessageDialog();
      int style = STYLE_NORMAL;
      int theme = R.style.Theme_Mtrip_Dialog_FullScreen;
      dialog.setStyle(style, theme);

      Bundle args = new Bundle();
      args.putString("title_key", title);
      args.putString("previous_message_key", message);
      args.putInt("facebook-session", facebookSession);
      args.putInt("ID_POI_KEY", idPoi);
      dialog.setArguments(args);
      dialog.show(fragmentMgr, UserMessageDialog.class.toString());
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.get_user_message_activity, container, false);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      EditText messageET = view.findViewById(R.id.messageET);
      String message = TravelUtils.getStringCompat(getArguments(), "previous_message_key");
      String title = TravelUtils.getStringCompat(getArguments(), "title_key");

      // A blank title leaves the layout's own title text in place.
      if (!AppUtils.isBlank(title)) {
         TextView titleTV = view.findViewById(R.id.titleGuidePoiRateActivity);
         titleTV.setText(title);
      }
      // A blank message leaves the field empty for a new entry.
      if (!AppUtils.isBlank(message)) {
         messageET.setText(message);
      }
      view.findViewById(R.id.backBtn).setOnClickListener(new ClickRouter(this, 26));
      view.findViewById(R.id.sendBtn).setOnClickListener(new ActionClickListener(this, messageET, 12));
   }
}
