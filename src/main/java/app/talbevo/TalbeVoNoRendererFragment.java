/*
 * Dialog fragment for a document that has no renderer. It shows the document title and wires two
 * waiting buttons: one starts an ActionHandler task tagged 17, and the other opens the document
 * with a system app. The file details and document id come from the arguments when attached.
 */
package app.talbevo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.handler.ActionHandler;

import app.bridge.OpenWithSystemAppTask;

import app.location5.BaseDialogFragment;

public class TalbeVoNoRendererFragment extends BaseDialogFragment {
    public String filePath;
    public String imageFileName;
    public String imageUrl;
    public String title;

    public int documentId;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();

        // With no arguments bundle the strings become empty. A missing key yields null, and
        // setText then shows no title.
        this.filePath = bundle != null ? bundle.getString("path") : "";
        this.imageFileName = bundle != null ? bundle.getString("imageFileName") : "";
        this.imageUrl = bundle != null ? bundle.getString("url") : "";
        this.title = bundle != null ? bundle.getString("title") : "";

        // documentId is -1 both when there is no bundle and when the key is absent.
        this.documentId = bundle != null ? bundle.getInt("documentId", -1) : -1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trip_document_no_renderer_fragment, container, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView docNameTv = view.findViewById(R.id.titleTv);

        docNameTv.setText(title);

        WaitingButton downloadBtn = view.findViewById(R.id.downloadValidationWaitingBtn);
        downloadBtn.setWaitingTask(new ActionHandler(this, 17));

        WaitingButton openWSBtn = view.findViewById(R.id.openWSAwaitingValidationBtn);
        View fetchLink = view.findViewById(R.id.openWithSystemAppBtn);
        // The task is given the separate openWithSystemAppBtn view and false, while the waiting
        // button it is attached to is openWSAwaitingValidationBtn.
        OpenWithSystemAppTask task = new OpenWithSystemAppTask(this, fetchLink, false);
        openWSBtn.setWaitingTask(task);
    }
}
