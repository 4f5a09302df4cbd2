/*
 * A single adapter serves two lists, and the constructor used fixes the mode in viewType. Mode 0
 * shows tour-and-activity cards from AttractionEntity items, turning placeholder items into a
 * "more" row. Mode 1 shows notification-center messages from NotificationMessage items. Each
 * override switches on that mode. In mode 1, binding reads the two Object formatter fields as
 * DateTimeFormatters, and the viewArg dialog's editing flag decides whether delete buttons show.
 * Unread messages are marked read as they are bound.
 */
package app.listing.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.ClickRouter;

import app.flight.EmptyViewHolder;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.poi.card.PoiCardHolder;

import app.bridge.PoiActionListener;

import app.data.entity.AttractionEntity;

import app.list.adapter.BaseListAdapter;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import app.travel.util.TravelUtils;

import app.notification2.DialogHolder;


import app.ui.message.MessageViewHolder;
import app.ui.message.TypefaceSpan;

import app.trip.support.TripHelper;

import app.message2.NotificationMessage;

import utils.AppUtils;
import app.util5.EventReporter;
import app.util5.FontLoader;

import app.guide13.GeofenceToggle;

public final class ItemListAdapter extends BaseListAdapter {
	/**
	 * Typed as Object because the modes use it differently: mode 0 casts it to PoiActionListener
	 * when building card holders, and mode 1 casts it to DateTimeFormatter for times of today and
	 * yesterday.
	 */
	public Object timeFormatter;
	/**
	 * Mode 0's constructor stores the GeofenceToggle here, while mode 1 casts it to
	 * DateTimeFormatter for older message dates.
	 */
	public Object dateFormatter;
	// 0: tour and activity rows, 1: notification messages
	public final int viewType;

	public ItemListAdapter(GeofenceToggle context) {
		super(context);
		viewType = 0;
		this.dateFormatter = context;
		return;
	}

	/**
	 * This argument goes only to the base class; neither formatter field is set by this
	 * constructor.
	 */
	public ItemListAdapter(Object date_formatter) {
		super(date_formatter);
		viewType = 1;
		return;
	}

	@Override
	public int getItemViewType(int position) {
		switch(viewType) {
			case 0:
				Object obj_var;
				obj_var = getItem(position);
				// Placeholder attractions get row type 10, which createViewHolder and
				// onBindViewHolder treat as the "more" row; other items keep the base type.
				return ((AttractionEntity)obj_var).placeholder ? 10 : super.getItemViewType(position);
			default:
				return super.getItemViewType(position);
		}
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object arg) {
		switch(this.viewType) {
			case 0:
				GeofenceToggle toggle = (GeofenceToggle)arg;
				RecyclerView.ViewHolder viewHolder;
				// Here viewType is the row type parameter, which shadows the mode field that the
				// switch above reads as this.viewType.
				if(viewType==10) {
					viewHolder = new EmptyViewHolder(TravelUtils.inflateView(parent, R.layout.guide_tour_and_activities_more_item_row));
					// The "more" row's click is routed through ClickRouter with code 15.
					viewHolder.itemView.setOnClickListener(new ClickRouter(this, 15));
				}
				else {
					viewHolder = new PoiCardHolder((PoiActionListener)timeFormatter, TravelUtils.inflateView(parent, R.layout.guide_tour_and_activities_row), toggle);
				}
				return viewHolder;
			default:
				// The message holder gets arg cast to DialogHolder, the same object whose editing
				// flag onBindViewHolder reads through viewArg.
				return new MessageViewHolder(TravelUtils.inflateView(parent, R.layout.notification_center_message_row), (DialogHolder)arg);
		}
	}

	@Override
	public void clearItems() {
		switch(viewType) {
			case 1:
				// Mode 1 clears by submitting a null list and also drops both formatter
				// references; mode 0 falls back to the base clearItems.
				submitList((List)null, (Runnable)null);
				this.dateFormatter = null;
				this.timeFormatter = null;
				return;
			default:
				super.clearItems();
				return;
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		switch(this.viewType) {
			case 0:
				// Placeholder rows (type 10) carry no data, so only card rows are bound.
				if(getItemViewType(pos) != 10)
					((PoiCardHolder)holder).bindItem((AttractionEntity)getItem(pos));
				return;
			default:
				MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
				NotificationMessage message = (NotificationMessage)getItem(pos);

				DateTimeFormatter timeFormat, dateFormatter;
				Date date;
				Context context;
				Typeface typeface;
				SpannableString spannableString;
				String string, formatted, date_string;
				int length, length2;
				int id;
				LocalDate localdate, today;
				boolean bool;

				// id holds a View visibility value: 0 (visible) while the dialog is in editing
				// mode, otherwise 8 (gone). It is applied to the delete button further down.
				if(((DialogHolder)this.viewArg).dialog.editing == true)
					id = 0;
				else
					id = 8;

				timeFormat = (DateTimeFormatter)this.timeFormatter;
				dateFormatter = (DateTimeFormatter)this.dateFormatter;
				// This single space separates the day label from the time and the additional text
				// from the website icon.
				date_string = " ";

				if(message != null) {
					messageViewHolder.item = message;
					messageViewHolder.label = message.getDocumentSnapshotId();
					context = messageViewHolder.messageText.getContext();
					messageViewHolder.messageText.setText(message.Body);
					messageViewHolder.iconText.setText(message.getIcon());

					messageViewHolder.iconText.setTextColor(message.getRiskAlertTextColor(context));

					string = message.getAdditionalText(context);

					if(AppUtils.isBlank(string)) {
						messageViewHolder.infoText.setVisibility(8);
					} else {
						if(AppUtils.isValidHttpUrl(message.getDataUrl())) {
							formatted = StringHelper.newBuilderPair(string, date_string)
								.append(context.getString(R.string.webSiteIcon))
								.toString();
							// The span runs from the end of the additional text to the end of the
							// combined string, so only the appended part gets the app typeface.
							length = string.length();
							length2 = formatted.length();

							typeface = FontLoader.getAppTypeface(context);

							spannableString = new SpannableString(formatted);

							try {
								spannableString.setSpan(
									new TypefaceSpan(typeface), length, length2, 0x22);
							} catch (Exception e) {
								// If setting the span fails, the error is reported with the text
								// and both bounds, and the spannable is still shown without that
								// span.
								EventReporter.reportNonFatal(
									e.getMessage() + ":" + formatted + "s:" + length + "e:" + length2);
							}

							messageViewHolder.infoText
								.setText(spannableString, TextView.BufferType.NORMAL);
						} else {
							messageViewHolder.infoText
								.setText(string, TextView.BufferType.NORMAL);
						}

						messageViewHolder.infoText.setVisibility(0);

					}

					// The message date is compared with the device's current local date to choose
					// between "Today", "Yesterday" or a full date.
					localdate = TripHelper.toZonedDateTime(message.createdAt).toLocalDate();
					today = LocalDate.now();

					if(localdate.isEqual(today) == true) {
						// The whole string is lowercased, including the day label and the
						// formatted time.
						messageViewHolder.dateText.setText(new StringBuilder()
								.append(context.getString(R.string.Today))
								.append(date_string)
								.append(timeFormat.format(
									TripHelper.toZonedDateTime(message.createdAt)))
								.toString()
								.toLowerCase());
					}
					else if(TripHelper.isYesterday(message.createdAt) == true) {
						messageViewHolder.dateText.setText(new StringBuilder()
								.append(context.getString(R.string.Yesterday))
								.append(date_string)
								.append(timeFormat.format(
									TripHelper.toZonedDateTime(message.createdAt)))
								.toString()
								.toLowerCase());
					}
					else {
						date = message.createdAt;
						// Only this full-date branch checks createdAt for null; in that case the
						// date text is left empty.
						if(date != null)
							messageViewHolder.dateText.setText(dateFormatter.format(
								ZonedDateTime.ofInstant(date.toInstant(),
									ZoneId.systemDefault())));
						else
							messageViewHolder.dateText.setText("");
					}

					// This applies the visibility chosen from the editing flag at the top of the
					// method.
					messageViewHolder.deleteButton.setVisibility(id);

					bool = message.read;
					if(!bool) {
						// util.AppUtils is a different class from the imported utils.AppUtils;
						// binding an unread message marks it read by its snapshot id.
						util.AppUtils.markNotificationRead(message.getDocumentSnapshotId());
					}
				}
		}
	}
}
