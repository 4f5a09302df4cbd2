/*
 * Holds the views of one message row in a RecyclerView. The root view is a WaitingButton whose
 * waiting task wraps this holder together with a dialog holder. The child text views and the
 * delete button are looked up once. The delete button starts hidden, and its clicks go to an
 * ActionClickListener built with this holder.
 */
package app.ui.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.agenda.ActionClickListener;
import app.message2.NotificationMessage;
import app.notification2.DialogHolder;
import app.ui.holder.TypedHolder;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

public final class MessageViewHolder extends RecyclerView.ViewHolder {

    public final TextView messageText;
    public final TextView dateText;
    public final TextView iconText;
    public final View deleteButton;
    public final TextView infoText;
    /**
     * Not set by the constructor; item and label stay null until they are assigned from outside.
     */
    public NotificationMessage item;
    public String label;

    public MessageViewHolder(View itemView, DialogHolder dialogHolder) {
        super(itemView);
        // The row layout's root must be a WaitingButton, or this cast throws ClassCastException.
        WaitingButton waitingButton = (WaitingButton) itemView;
        waitingButton.setHideOnSearch(false);
        waitingButton.setWaitingTask(new TypedHolder(this, dialogHolder));
        this.messageText = itemView.findViewById(R.id.msg_txt_tv);
        this.dateText = itemView.findViewById(R.id.dateMsg);
        this.iconText = itemView.findViewById(R.id.defaultIcon);
        this.deleteButton = itemView.findViewById(R.id.deleteBtn);
        this.infoText = itemView.findViewById(R.id.infoMsgTV);
        this.deleteButton.setOnClickListener(new ActionClickListener(this, 19));
        this.deleteButton.setVisibility(View.GONE);
    }
}
