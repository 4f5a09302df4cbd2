/*
 * Holds one reservation section: its text fields, start and end times, and the raw JSON it came
 * from. buildItems turns that JSON into a list of TravellerItem entries and replaces items on each
 * call. equals and hashCode use sectionId alone, while areContentsTheSame compares every field,
 * times and items included.
 */
package list.model;

import android.content.Context;

import app.list.adapter.Identifiable;
import app.travellers.TravellerItem;
import app.util5.AppUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReservationSection implements Identifiable {

    public final int sectionId;
    public String name;
    public String contactEmail;
    public String roomType;
    public String roomCode;
    public String checkIn;
    public String checkOut;
    public String note;
    public String guestCount;
    public String childCount;
    public String reservationCode;
    public String guestName;
    public String rawJson;
    public LocalDateTime endTime;
    public LocalDateTime startTime;
    public ArrayList items;
    public boolean isSingle;


    public ReservationSection(final int id) {
        this.sectionId = id;
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        // other must be non-null, because getClass is called on it.
        if (ReservationSection.this.getClass() != other.getClass()) return false;

        ReservationSection that = (ReservationSection) other;
        // For the two times, null matches only null; otherwise isEqual compares the date-times.
        // items is compared with ArrayList equality, element by element.
        return isSingle == that.isSingle
                && sectionId == that.sectionId
                && Objects.equals(name, that.name)
                && Objects.equals(contactEmail, that.contactEmail)
                && Objects.equals(roomType, that.roomType)
                && Objects.equals(roomCode, that.roomCode)
                && Objects.equals(checkIn, that.checkIn)
                && Objects.equals(checkOut, that.checkOut)
                && Objects.equals(note, that.note)
                && Objects.equals(guestCount, that.guestCount)
                && Objects.equals(childCount, that.childCount)
                && Objects.equals(reservationCode, that.reservationCode)
                && Objects.equals(guestName, that.guestName)
                && Objects.equals(rawJson, that.rawJson)
                && (endTime == null ? that.endTime == null : that.endTime != null && endTime.isEqual(that.endTime))
                && (startTime == null ? that.startTime == null : that.startTime != null && startTime.isEqual(that.startTime))
                && Objects.equals(items, that.items);
    }


    public void buildItems(Context context) {

        ArrayList travellerItems = new ArrayList<>();

        JSONObject jsonObject = AppUtils.parseJsonOrEmpty(rawJson);

        // Only a section that is not single and whose JSON has a user_infos entry gets a main
        // traveller item.
        boolean isMain = jsonObject.has("user_infos") && !isSingle;

        boolean timeInfo = false;
        boolean reservationInfo = false;

        // For a main item, the section's own checkIn and roomCode set the two flags first.
        if (isMain) {
            timeInfo = !AppUtils.isBlank(checkIn);
            reservationInfo = !AppUtils.isBlank(roomCode);
        }

        JSONArray userInfos = jsonObject.optJSONArray("other_user_infos");
        // Otherwise the other travellers are scanned until both flags are set. One entry with a
        // non-blank type_of_room or reservation_code sets that flag for every item built below.
        // Example: blank checkIn and roomCode "A1" with type_of_room only on the second entry
        // gives both flags true after two iterations.
        if (!timeInfo || !reservationInfo) {
            for (int i = 0; userInfos != null && i < userInfos.length() && (!timeInfo || !reservationInfo); i++) {
                JSONObject jsonItem = userInfos.optJSONObject(i);
                if (!timeInfo) timeInfo = !AppUtils.isBlank(jsonItem.optString("type_of_room"));
                if (!reservationInfo)
                    reservationInfo = !AppUtils.isBlank(jsonItem.optString("reservation_code"));
            }
        }

        // Add main contact info to an item list
        int idx = 1;
        // Numbering starts at 1: a main item takes 1 and the others get 2, 3 and so on; without a
        // main item the others start at 1.
        if (isMain) {
            JSONObject userInfo = jsonObject.optJSONObject("user_infos");
            // checkIn is written under type_of_room and roomCode under reservation_code in the
            // parsed user_infos object the main item is built from. Any exception here is
            // swallowed, including the one from a missing user_infos object, so the item is still
            // added.
            try {
                if (!AppUtils.isBlank(checkIn)) userInfo.put("type_of_room", checkIn);
                if (!AppUtils.isBlank(roomCode))
                    userInfo.put("reservation_code", roomCode);
            } catch (Exception ignored) {
            }

            idx++;
            travellerItems.add(new TravellerItem(1, true, timeInfo, reservationInfo, userInfo, context));
        }

        // Add other contact info to an item list as well
        for (int i = 0; userInfos != null && i < userInfos.length(); i++) {
            final JSONObject otherInfoItem = userInfos.optJSONObject(i);
            travellerItems.add(new TravellerItem(idx++, false, timeInfo, reservationInfo, otherInfoItem, context));
        }

        // The new list replaces any earlier one instead of being appended to.
        this.items = travellerItems;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) return false;
        final ReservationSection that = (ReservationSection) other;
        return sectionId == that.sectionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sectionId);
    }

    @Override
    public int getId() {
        return sectionId;
    }
}
