/*
 * Binds a text ChatEntry: after the base date handling, it sets the text, its colour and a
 * background from TripHelper.createRoundedBackground, then shows the delete button for muted,
 * deleted entries. The four corner flags passed to that helper follow unreadCount and the layout
 * direction. muted only picks the text colour and, negated, the helper's fifth argument, so unlike
 * the image bubble it does not flip the corner pattern.
 */
package chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.util3.AppUtils;

import app.trip.support.TripHelper;

import app.bridge.SwitchedTask;

import app.compat.ColorUtils;

import app.chat7.ChatEntry;

import app.chat2.ChatHostHolder;

import app.list.adapter.Identifiable;

public class TextMessageViewHolder extends ChatMessageViewHolder
{
    public final TextView textView;
    public final WaitingButton deleteButton;
    public final int selectedColor;
    public final int unselectedColor;

    public TextMessageViewHolder(View itemView, ChatHostHolder holder)
    {
        super(itemView);

        this.textView = itemView.findViewById(R.id.msg_txt_tv);
        this.deleteButton = itemView.findViewById(R.id.deleteWaitingBtn);

        // Layouts without a delete button are allowed, and the button is null-checked again on
        // every bind. The host may also be null, as UserNameMessageViewHolder passes.
        if (this.deleteButton != null)
        {
            this.deleteButton.setWaitingTask(new SwitchedTask(this, holder, false, 20));
        }

        selectedColor = ColorUtils.getColor(itemView.getContext(), R.color.topBarTextIconColor);
        unselectedColor = ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor);

    }

    @Override
    public void setItem(Identifiable identifiable)
    {
        ChatEntry thread = (ChatEntry) identifiable;
        bindMessage(thread);
    }

    @Override
    public void bindMessage(ChatEntry thread)
    {
        super.bindMessage(thread);

        boolean muted = thread.muted;

        // Set message text
        this.textView.setText(thread.text);
        // Muted entries get selectedColor; all others get unselectedColor.
        this.textView.setTextColor(muted ? selectedColor : unselectedColor);

        // Determine corner radius behavior
        // Background
        int corners = thread.unreadCount;
        boolean marked = ! muted;

        // Mode 1 passes all four flags true. Mode 4 clears the first flag in RTL and the second in
        // LTR, and mode 2 clears the third in RTL and the fourth in LTR. Any other value, such as
        // 0 or 3, clears two flags: the first and fourth in RTL, the second and third in LTR.
        if (corners == 1)
            this.textView.setBackground(TripHelper.createRoundedBackground(true, true, true, true, marked, this.textView.getContext()));

        else if (corners == 4)
        {
            Context context = this.textView.getContext();
            // Direction
            if (AppUtils.isRtl(context))
            {
                this.textView.setBackground(TripHelper.createRoundedBackground(false, true, true, true, marked, context));
            }
            else
            {
                this.textView.setBackground(TripHelper.createRoundedBackground(true, false, true, true, marked, context));
            }
        }

        else if (corners == 2)
        {
            Context context = this.textView.getContext();
            // Direction
            if (AppUtils.isRtl(context))
                this.textView.setBackground(TripHelper.createRoundedBackground(true, true, true, false, marked, context));

            else
                this.textView.setBackground(TripHelper.createRoundedBackground(true, true, false, true, marked, context));

        }
        else
        {
            Context context = this.textView.getContext();
            if (AppUtils.isRtl(context))
                this.textView.setBackground(TripHelper.createRoundedBackground(false, true, true, false, marked, context));
            else
                this.textView.setBackground(TripHelper.createRoundedBackground(true, false, false, true, marked, context));
        }

        // Delete button visibility
        if (this.deleteButton != null)
        {
            this.deleteButton.setVisibility(thread.muted && thread.deleted ? View.VISIBLE : View.GONE);
        }
    }
}
