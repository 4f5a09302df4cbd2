/*
 * Dialog fragment for a text document. It reads the path and file name from its arguments when
 * attached. Once the view exists, it keeps the description TextView in a field and hands the
 * fragment to a TargetUpdater tagged 15 on the IO executor.
 */
package app.talbevo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.executor2.BackgroundExecutor;

import app.journal2.TargetUpdater;

import app.location5.BaseDialogFragment;

public class TalbeVoTextFragment extends BaseDialogFragment {
    public String filePath;
    public String imageFileName;

    public TextView descriptionView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();

        // Without an arguments bundle both fields are empty strings. A missing key yields null.
        this.filePath = args != null ? args.getString("path") : "";
        this.imageFileName = args != null ? args.getString("imageFileName") : "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trip_document_text_fragment, container, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = view.findViewById(R.id.descriptionTV);

        // The task is started only after descriptionView is assigned, so the view already exists
        // when the fragment is handed over.
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 15));
    }
}
