package common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

/** Hands the launching intent's extras to each fragment the activity attaches, as its arguments. */
public final class IntentHandler implements FragmentOnAttachListener {
    public final Intent intent;

    public IntentHandler(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            fragment.setArguments(new Bundle(extras));
        } else {
            arguments.putAll(extras);
        }
    }
}
