/*
 * Landing web dialog that connects an optional login button to ClickRouter. It logs the user out
 * through the activity when a negative-button click arrives with the Log_out_from_account id.
 */
package webdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.guide.ClickRouter;
import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

public class WebViewLandingDialog extends BaseWebDialog {

    @Override public final int getLayoutId() { return R.layout.web_view_landing_dialog; }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView btn = view.findViewById(R.id.goLoginBtn);
        // The layout may lack goLoginBtn, which is why the lookup is null-checked.
        if (btn != null) btn.setOnClickListener(new ClickRouter(this, 11));
    }

    @Override
    public final void onNegativeBtnClick(int id, String st, Object obj) {
        super.onNegativeBtnClick(id, st, obj);
        if (id == R.string.Log_out_from_account) ((BaseActivity) getActivity()).logout();
    }

}
