/*
 * Click listener that carries a flight fragment, an Ancillary and its text fields, and on click
 * queues a FlightStatusLinkTask with them on the render executor. The action code is stored, but
 * every value (0, 1 or any other) leads to the same task with the same arguments.
 */
package app.flight2;

import android.content.Context;
import android.view.View;

import app.executor2.BackgroundExecutor;
import app.trip.model3.Ancillary;

public final class ActionClickListener implements View.OnClickListener
{
    public final FlightBaseFragment fragment;

    public final Ancillary item;

    public final String title;

    public final String link;

    public final String description;

    public final String contact;

    public final String reference;

    public final int action;

    /**
     * Parameters arrive as title, description, link, reference, contact, while the task at click
     * time takes reference, title, contact, description, link. Callers must keep this
     * constructor's order.
     */
    public ActionClickListener(FlightBaseFragment flightBaseDialog, Ancillary ancillary, String title, String description, String link, String reference, String contact,final int action)
    {
        this.action = action;
        this.fragment = flightBaseDialog;
        this.item = ancillary;
        this.title = title;
        this.description = description;
        this.link = link;
        this.reference = reference;
        this.contact = contact;
    }

    @Override
    public void onClick(View view)
    {
        switch (action) {
            case 0:
                final FlightBaseFragment flightDialog1 = fragment;
                // The context is read when the click happens, not when the listener is built, so
                // it reflects the fragment's attachment at that moment.
                final Context context1 = flightDialog1.getContext();
                final Ancillary ancillary1 = item;
                BackgroundExecutor.runOnRender(new FlightStatusLinkTask(flightDialog1, context1, ancillary1, reference, title, contact, description, link));
                return;

            case 1:
                final FlightBaseFragment flightDialog2 = fragment;
                final Context context2 = flightDialog2.getContext();
                final Ancillary ancillary2 = item;
                BackgroundExecutor.runOnRender(new FlightStatusLinkTask(flightDialog2, context2, ancillary2, reference, title, contact, description, link));
                return;
            default:
                final FlightBaseFragment flightDialog3 = fragment;
                final Context context3 = flightDialog3.getContext();
                final Ancillary ancillary3 = item;
                BackgroundExecutor.runOnRender(new FlightStatusLinkTask(flightDialog3, context3, ancillary3, reference, title, contact, description, link));
                return;
        }

    }
}
