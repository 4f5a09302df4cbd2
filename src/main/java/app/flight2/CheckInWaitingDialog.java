/*
 * Dialog that tells the user how many hours before departure online check-in opens. The hour count
 * comes from the "preCheckingTime" argument and fills the message text when the view is created.
 */
package app.flight2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;

import app.agenda.ActionClickListener;
import app.dialog2.CallbackDialog;

public class CheckInWaitingDialog extends CallbackDialog
{
    public int preCheckingTime = 24;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, or no such key, the default of 24 hours is kept.
        preCheckingTime = arguments != null ? arguments.getInt("preCheckingTime", 24) : 24;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.trip_flight_online_checking_waiting_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The back button gets an app.agenda.ActionClickListener with action 17. The message then
        // formats the hour count as a string, so 24 becomes "24".
        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this,17));
        ((TextView) view.findViewById(R.id.messageTV)).setText(getString(R.string.Flight_check_in_is_available_STRING_hours_before_departure,preCheckingTime+""));
    }
}
