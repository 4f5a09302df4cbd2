/*
 * Hosts JournalVideoFragment inside the default dialog layout. It copies the journal, entry, user
 * and media extras from the launching intent into the fragment's arguments, and back finishes.
 */
package com.velbevik.view.journal;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.journal.video.JournalVideoFragment;

public class JournalVideoActivity extends BaseActivity {
    public static final int NONE = 0;

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.default_dialog);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        final Fragment fragment = new JournalVideoFragment();
        Intent intent = getIntent();

        // A missing string extra is stored as null and a missing int extra as -1, so every key is
        // present for the fragment; with a null intent the bundle stays empty.
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putString("KY_JEIDLOCAL1", intent.getStringExtra("KY_JEIDLOCAL1"));
            bundle.putString("videoFileName", intent.getStringExtra("videoFileName"));
            bundle.putString("pictureName", intent.getStringExtra("pictureName"));
            bundle.putInt("journalIdShare", intent.getIntExtra("journalIdShare", -1));
            bundle.putInt("entryIdShare", intent.getIntExtra("entryIdShare", -1));
            bundle.putInt("user_id", intent.getIntExtra("user_id", -1));
        }

        fragment.setArguments(bundle);
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is not joined by a second copy; in that case the new fragment and bundle go
        // unused.
        if (fragmentManager.findFragmentById(R.id.default_container_fragment) == null) {
            fragmentTransaction.add(R.id.default_container_fragment, fragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final void backButton() {
        finish();
    }
}
