package app.message2;

import app.locale.UserPrefs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alivetravel.app.R;
import com.google.firebase.firestore.ServerTimestamp;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.util4.DateComparator;
import app.util5.AppUtils;
import com.velbevik.dao.model.container.travel.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.compat.ColorUtils;

import org.json.JSONObject;

/***
 * Represent the notifications on the new message center
 */
public class NotificationMessage implements app.list.adapter.Identifiable {
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_DEFAULT = "default";
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_TRAIN = "train";
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_FLIGHT = "flight";
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_TRAVEL = "voyage";
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_FLIGHT_ONLINE_CHECKIN = "flight_online_checkin";
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_CONTEXTUAL_NOTIFICATION = "contextual_notification";
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_AGENT_CHAT = "agent_chat";
    public final static String MESSAGE_CENTER_MESSAGE_TYPE_RISK_ALERT = "risk_alert";
    /**
     * One comparator shared by all instances and used only by compare.
     */
    public final static DateComparator dateComparator = new DateComparator();
    /**
     * Firestore sets this to the server time when the document is written with the field null.
     */
    @ServerTimestamp
    public Date createdAt;
    public String Body;
    public String nid;
    public Map<String, Object> Data;
    public String type;
    /**
     * Public flag mapped from the document. It is separate from the private isDeleted field;
     * isDeleted() and setDeleted() read and write only that private field.
     */
    public boolean deleted;
    public boolean read;
    private String documentSnapshotId;
    private boolean isDeleted;
    /**
     * Returned by getId for the list adapter and set only through setId. The full constructor does
     * not take it, so clone() produces copies whose id is 0.
     */
    private int id;
    private String poiName;

    /**
     * Do not us, used by firestore; as a matter of fact think about it as private
     */
    public NotificationMessage() {
    }

    public NotificationMessage(String type, String body, String nid, boolean deleted, boolean read, Map<String, Object> data, Date createdAt, String documentSnapshotId, String poiName, boolean isDeleted) {
        this.type = type;
        Body = body;
        this.nid = nid;
        this.deleted = deleted;
        this.read = read;
        Data = data;
        this.createdAt = createdAt;
        this.documentSnapshotId = documentSnapshotId;
        this.poiName = poiName;
        this.isDeleted = isDeleted;
    }

    /**
     * A null list gives an empty list rather than null. A null element inside the list throws
     * NullPointerException when it is cloned.
     */
    public static ArrayList<NotificationMessage> clone(final List<NotificationMessage> notificationMessages) {
        if (notificationMessages == null) {
            return new ArrayList<>();
        }
        final ArrayList<NotificationMessage> clones = new ArrayList<>(notificationMessages.size());
        for (final NotificationMessage item : notificationMessages) {
            clones.add(item.clone());
        }
        return clones;
    }

    /**
     * Maps a level to a colour: 1 gives green, 2 and 3 give orange, and 4 or more give red. Zero
     * and negative levels, including the -1 that getRiskAlertLevel returns for non-risk messages,
     * give mainColor.
     */
    public static int getRiskAlertTextColor(final int level, final Context context) {
        if (level > 0) {
            if (level == 1) {
                return ColorUtils.getColor(context, R.color.risk_alert_green);
            } else if (level <= 3) {
                return ColorUtils.getColor(context, R.color.risk_alert_orange);
            } else {
                return ColorUtils.getColor(context, R.color.risk_alert_red);
            }
        } else {
            return ColorUtils.getColor(context, R.color.mainColor);
        }
    }

    /**
     * Text color matching the risk level of this message.
     */
    public int getRiskAlertTextColor(final Context context) {
        return getRiskAlertTextColor(getRiskAlertLevel(), context);
    }

    /**
     * The copy is shallow: the Data map and the createdAt Date are the same objects as in the
     * original, so changing them through one message also changes the other.
     */
    @NonNull
    @Override
    public NotificationMessage clone() {
        return new NotificationMessage(type, Body, nid, deleted, read, Data, createdAt, documentSnapshotId, poiName, isDeleted);
    }

    /**
     * Only three categories are translated. Any other category is upper-cased as given, for
     * example "transport" becomes "TRANSPORT". Switching on a null category throws
     * NullPointerException.
     */
    public static String getAdviceCategoryTranslation(final String category, final Context context) {
        switch (category) {
            case "security":
                return context.getString(R.string.security).toUpperCase();
            case "environment":
                return context.getString(R.string.environment).toUpperCase();
            case "health":
                return context.getString(R.string.health).toUpperCase();
            default:
                return category.toUpperCase();
        }
    }

    /**
     * Returns -1 when Data is null, when risk_alert does not parse as true, or when risk_level
     * cannot be read as an int.
     */
    private int getRiskAlertLevel() {
        int riskLevel = -1;
        if (Data != null && AppUtils.parseBooleanValue(Data.get("risk_alert"))) {
            riskLevel = AppUtils.toIntOr(-1, Data.get("risk_level"));
        }
        return riskLevel;
    }

    /**
     * Compares all fields except id, so two items with the same content still match even if they
     * sit at different list positions.
     */
    @Override
    public boolean areContentsTheSame(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        NotificationMessage that = (NotificationMessage) o;
        return deleted == that.deleted &&
                read == that.read &&
                isDeleted == that.isDeleted &&
                Objects.equals(type, that.type) &&
                Objects.equals(Body, that.Body) &&
                Objects.equals(nid, that.nid) &&
                Objects.equals(Data, that.Data) &&
                Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(documentSnapshotId, that.documentSnapshotId) &&
                Objects.equals(poiName, that.poiName);
    }

    /**
     * Matches documentSnapshotId ignoring case, unlike equals, which is case-sensitive and also
     * compares nid. It throws NullPointerException if this id or the item is null.
     */
    public boolean areItemsTheSame(NotificationMessage item) {
        return documentSnapshotId.equalsIgnoreCase(item.documentSnapshotId);
    }

    /**
     * @param the the other message
     * @return 0 for the same item, otherwise orders by creation date, newest first;
     * a missing date sorts first.
     */
    public int compare(NotificationMessage the) {
        // A null other message sorts before this one.
        if (the == null) {
            return 1;
        } else if (areItemsTheSame(the)) {
            return 0;
        } else if (createdAt == null && the.createdAt == null) {
            return 0;
        } else if (the.createdAt == null) {
            return 1;
        } else if (createdAt == null) {
            return -1;
        }
        // The arguments are passed other first, which reverses DateComparator's own order.
        return dateComparator.compare(the.createdAt, createdAt);
    }


    /**
     * Uses the same two fields as hashCode. It has no identity shortcut, but an instance still
     * equals itself because both fields compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        NotificationMessage that = (NotificationMessage) o;
        return Objects.equals(nid, that.nid) && Objects.equals(documentSnapshotId, that.documentSnapshotId);
    }

    /**
     * The first matching case decides the label. Risk alerts get their upper-cased advice
     * category, poi links get the cached poiName, and other links get their host. A missing Data
     * map, a blank host or any parsing error gives "".
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @NonNull
    public String getAdditionalText(final Context context) {
        if (Data == null) {
            return "";
        }

        if (AppUtils.parseBooleanValue(Data.get("risk_alert"))) {
            return getAdviceCategoryTranslation(AppUtils.toStringOrEmpty(Data.get("advice_category")), context);
        }

        String additionalText = AppUtils.toStringOrEmpty(Data.get("url"));
        try {
            // This 12-character prefix matches the substring(12) cut used in setPoiName.
            if (additionalText.startsWith("mtrip://poi/")) {
                //The poi name is filled in separately by setPoiName.
                return AppUtils.stringOrDefault(poiName, "");
            } else {
                additionalText = Uri.parse(additionalText).getHost();
                if (!AppUtils.isBlank(additionalText)) {
                    return additionalText;
                }
            }
        } catch (Exception e) {
            //Gracefully ignored
        }
        return "";
    }

    public String getDataUrl() {
        if (Data == null) {
            return "";
        }
        return AppUtils.toStringOrEmpty(Data.get("url"));
    }

    public String getDocumentSnapshotId() {
        return documentSnapshotId;
    }

    /**
     * Get the UI icon font glyph relative to notification type.
     */

    public String getIcon() {
        // A null or blank type, and any type not listed, falls back to the "r" glyph. Flight and
        // online check-in share one glyph, and default, contextual and travel messages share
        // another.
        if (!AppUtils.isBlank(type)) {
            switch (type) {
                case MESSAGE_CENTER_MESSAGE_TYPE_FLIGHT:
                case MESSAGE_CENTER_MESSAGE_TYPE_FLIGHT_ONLINE_CHECKIN:
                    return "Ā";
                case MESSAGE_CENTER_MESSAGE_TYPE_TRAIN:
                    return "Ǎ";
                case MESSAGE_CENTER_MESSAGE_TYPE_DEFAULT:
                case MESSAGE_CENTER_MESSAGE_TYPE_CONTEXTUAL_NOTIFICATION:
                case MESSAGE_CENTER_MESSAGE_TYPE_TRAVEL:
                    return "‹";
                case MESSAGE_CENTER_MESSAGE_TYPE_AGENT_CHAT:
                    return "Ĺ";
                case MESSAGE_CENTER_MESSAGE_TYPE_RISK_ALERT:
                    return "Ğ";
            }
        }
        return "r";
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Each call builds a new JSONObject from the Data map. It returns null rather than an empty
     * object when there is no Data.
     */
    public JSONObject getJSONData() {
        if (Data == null) {
            return null;
        }
        return new JSONObject(Data);
    }

    public JSONObject getJSONNotificationData() {
        final JSONObject data = getJSONData();
        if (data == null) {
            return null;
        }
        // optJSONObject returns null when notification_data is missing or is not a JSON object.
        return data.optJSONObject("notification_data");
    }

    public String getThreadId() {
        if (Data == null) {
            return "";
        }
        // An empty string, not null, means there is no thread.
        return AppUtils.toStringOrEmpty(Data.get("threadID"));
    }

    public int getTransportId() {
        if (Data == null) {
            return -1;
        }
        // -1 means there is no usable transport id: Data is missing, or transport_id cannot be
        // read as an int.
        return AppUtils.toIntOr(-1, Data.get("transport_id"));
    }

    public int getTravelId() {
        if (Data == null) {
            return -1;
        }
        // The travel id is stored under the key "voyage_id". -1 means it is missing or not
        // readable as an int.
        return AppUtils.toIntOr(-1, Data.get("voyage_id"));
    }

    @Override
    public int hashCode() {
        return Objects.hash(nid, documentSnapshotId);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setDocumentSnapshotId(String documentSnapshotId) {
        this.documentSnapshotId = documentSnapshotId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoiName(BaseDao baseDao) {
        String dataUrl = getDataUrl();
        if (dataUrl.startsWith("mtrip://poi/")) {
            // This naive parsing is okay because we accept only the mtrip://poi/ scheme
            final int poiId = AppUtils.parseIntOr(-1, dataUrl.substring(12));

            String poiName = "";
            try (
                    Cursor cursor = baseDao.queryColumns("ZPOI",
                            // Join with translations table
                            " left join zguide ON zguide.zisselected=1 " + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", UserPrefs.getLanguageCode(baseDao.context)
                            ),
                            new String[]{
                                    PoiQueryColumns.poiNameColumn()
                            },
                            StringHelper.concatIntWith(poiId, "ZPOI.zidmtrip=", " AND ZPOI.ZISACTIVE=1 "),
                            null,
                            null)
            ) {
                // A null cursor is treated the same as a query that found no row, leaving the name
                // empty.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        poiName = AppUtils.stringOrDefault(cursor.getString(0), "");
                    }
                }
            } catch (Throwable ignore) {
                //Gracefully ignored
            }
            // Assigned after the try, so a failed or empty lookup replaces any earlier name with
            // "".
            this.poiName = poiName;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "NotificationMessage{" +
                "type='" + type + '\'' +
                ", Body='" + Body + '\'' +
                ", nid='" + nid + '\'' +
                ", deleted=" + deleted +
                ", read=" + read +
                ", Data=" + Data +
                ", createdAt=" + createdAt +
                ", documentSnapshotId='" + documentSnapshotId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", isDeleted=" + isDeleted +
                '}';
    }

    /**
     * The read flag and snapshot id are copied at call time, so a later setRead on either object
     * does not affect the other. A metadata value that is not a String fails the cast inside the
     * AlsalorData constructor, and the catch below also turns that into null.
     */
    public AlsalorData toAlsalorData() {
        try {
            // Any failure gives null. That covers Data being null, "metadata" being missing or not
            // a Map, and the AlsalorData constructor failing on null metadata.
            Map<String, String> metadata = (Map) Data.get("metadata");
            return new AlsalorData(metadata, getDocumentSnapshotId(), this.read);
        } catch (Exception ignored) {
        }
        return null;
    }
}
