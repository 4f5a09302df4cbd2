/*
 * Shows a dialog for creating a document from the URI passed in the "uriUrl" argument. onCreate
 * stores that URI in fileUri before the view exists. onViewCreated then looks up the name field
 * and buttons. It attaches a text watcher and a DocumentTask to the create button and a click
 * dispatcher to cancel, then starts a background task through BackgroundExecutor.runOnIo.
 * onDestroy drops both references.
 */
package app.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.InputTextWatcher;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.dialog2.BaseDialog;
import app.travel.util.TravelUtils;
import app.ui2.ClickDispatcher;
import app.guide.TaskDispatcher;
import app.executor2.BackgroundExecutor;

public class CreateDocumentDialog extends BaseDialog {

    public EditTextFrameLayout fileNameView;

    public String fileUri;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle b = getArguments();
        // Read in onCreate so fileUri is already set when onViewCreated hands this dialog to its
        // tasks.
        fileUri = TravelUtils.getStringCompat(b, "uriUrl");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.document_create_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        fileNameView = null;
        fileUri = null;
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        fileNameView = v.findViewById(R.id.fileNameTV);
        final WaitingButton createBtn = v.findViewById(R.id.createWaitingBtn);
        // The watcher is given the create button, so edits in the name field can act on it.
        fileNameView.addTextChangedListener(new InputTextWatcher(createBtn, 8));
        final View close = v.findViewById(R.id.cancelBtn);
        close.setOnClickListener(new ClickDispatcher(this, 18));
        final View createView = v.findViewById(R.id.createDocumentTV);
        createBtn.setEnabled(false);
        createBtn.setWaitingTask(new DocumentTask(this, createView, createBtn, false, 4));
        BackgroundExecutor.runOnIo(new TaskDispatcher(this, 26));
    }
}
