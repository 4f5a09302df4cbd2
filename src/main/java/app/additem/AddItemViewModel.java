/*
 * Builds the ordered option list that AddItemDialog shows, based on the current trip's settings.
 * loadValue reads the first trip header row and then appends an optional email-forwarding section
 * and an optional calendar-import section. It always appends the manual-adding section, plus
 * restaurant, meeting and activity entries when the trip enables extra types. Ids come from a
 * counter that starts at 1 and follows list order, so they are unique within one load but shift
 * when optional sections appear or disappear.
 */
package app.additem;

import android.app.Application;
import android.database.Cursor;

import com.alivetravel.app.R;

import app.poi2.TravelGroupInfo;
import app.poi2.Traveler;

import app.links.TripDetails;


import app.database.TravelDatabase;

import app.util5.AppUtils;
import app.util5.SessionStore;

import app.trip.TripQueries;

import app.viewmodel5.ReloadViewModelFactory;

import app.account.EmailAccount;

import java.time.LocalDateTime;
import java.util.ArrayList;

public class AddItemViewModel extends ReloadViewModelFactory
{
    public AddItemViewModel(final Application application)
    {
        super(application);
    }

    @Override
    public final Object loadValue(final Object inputs, final Application application)
    {
        final ArrayList<ItemOption> options = new ArrayList<>();

        final TravelDatabase database = TravelDatabase.getInstance(application);
        TripDetails trip;
        // Only the first row of the header query is used. A null cursor, an empty result or any
        // throwable while reading leaves trip null, and then only the manual header and its four
        // entries are produced.
        try(Cursor cursor = TripQueries.queryTripHeaders(database))
        {
            if(cursor != null && cursor.moveToFirst())
                trip = TripQueries.buildTripStatus(cursor);
            else
                trip = null;
        }
        catch(Throwable ignored)
        {
            trip = null;
        }

        // With both optional sections present, ids 1 to 4 go to them, the manual header gets 5 and
        // Train gets 9. With neither section, the header gets 1 and Train gets 5.
        int i = 1;
        if(trip != null && trip.emailForwardingEnabled)
        {
            final EmailAccount tg = TravelGroupInfo.loadActiveGroup(database);
            // A missing group gives an empty string, which the blank check below treats as absent.
            String email = tg == null ? "" : tg.email;

            final Traveler userData = SessionStore.getInstance(application).loadUserData(application);
            String userEmail = userData.nickname;

            // Both the group address and the user's nickname must be non-blank; otherwise the
            // whole forwarding section is left out, even when forwarding is enabled.
            if(!AppUtils.isBlank(email) && !AppUtils.isBlank(userEmail))
            {
                if(userEmail == null)
                    userEmail = null;

                // section header for 'Email forwarding'
                options.add(new ItemOption(i++, application.getString(R.string.Email_forwarding), "header_email_forwarding"));
                final ItemOption item = new ItemOption(i++, application.getString(R.string.Accommodation), "forward_email");
                item.forwardAddress = email;
                item.userEmail = userEmail;
                options.add(item);
            }
        }

        if(trip != null && trip.calendarImportEnabled)
        {
            final LocalDateTime end;
            LocalDateTime temp = null;
            // When trip dates exist, index 0 is the start and index 1 is pushed to end of day so
            // the range includes the last day; without dates both stay null.
            if(trip.dates != null)
            {
                temp = trip.dates[0];
                end = app.util3.AppUtils.endOfDay(trip.dates[1]);
            }
            else
                end = null;

            // section header for 'Calendar import'
            options.add(new ItemOption(i++, application.getString(R.string.Calendar_import), "header_calendar_import"));
            final ItemOption item = new ItemOption(i++, application.getString(R.string.Add_from_calendar), "add_from_calendar");
            // Replaces the symbol the constructor derived from the key.
            item.label = "'";
            item.startDate = temp;
            item.endDate = end;
            options.add(item);
        }

        // section header for 'Manual adding'
        options.add(new ItemOption(i++, application.getString(R.string.Manual_adding), "header_manual_adding"));
        options.add(new ItemOption(i++, application.getString(R.string.Accommodation), "accommodation"));
        options.add(new ItemOption(i++, application.getString(R.string.Flight), "Plane"));
        options.add(new ItemOption(i++, application.getString(R.string.Car_rental), "Car"));
        options.add(new ItemOption(i++, application.getString(R.string.Train), "Train"));

        if(trip != null && trip.extraTypesEnabled)
        {
            options.add(new ItemOption(i++, application.getString(R.string.Restaurant), "restaurant"));
            options.add(new ItemOption(i++, application.getString(R.string.Meeting), "meeting"));
            // The last entry takes the counter without incrementing, since nothing follows it.
            options.add(new ItemOption(i, application.getString(R.string.Activity), "activity"));
        }

        return options;
    }
}
