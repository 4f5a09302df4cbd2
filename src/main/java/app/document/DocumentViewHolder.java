/*
 * Holds one row of the document list. The constructor looks up eight required child views,
 * throwing if any is missing, and stores the kept ones in a z_2 binding. It also reads the share
 * id and attaches a LinkClickAction to the row root and DocumentTask instances to the download and
 * delete buttons, each given the parent dialog. setItem forwards to bindDocument, which refreshes
 * texts, loading state and visibility from a TalbeVo.
 */
package app.document;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.z_2;

import com.alivetravel.app.R;
import com.velbevik.view.component.CircleIconTextView;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.WaitingButton;

import app.holder.SingleViewHolder;
import app.guide2.LinkClickAction;
import app.list.adapter.Identifiable;
import app.messages2.ViewUtils;
import app.poi2.TalbeVo;
import app.recycler2.ItemViewHolder;
import app.util5.AppUtils;
import app.util5.SessionStore;

public final class DocumentViewHolder extends ItemViewHolder {
    /**
     * Filled once in the constructor and read by bindDocument.
     */
    public final z_2 bindings;
    /**
     * Share id read from SessionStore; bindDocument compares it with each document's creatorId.
     */
    public final int currentUserId;

    public DocumentViewHolder(DocumentListDialog parentFragment, View itemView) {
        super(itemView);
        // missingId is advanced before each lookup, so when the chain stops it holds the id of the
        // first view not found, which the throw below names.
        int missingId = R.id.deleteBtn;
        final View deleteView = ViewUtils.findChildViewById(itemView, R.id.deleteBtn);
        if (deleteView != null) {
            final CircleIconTextView deleteIcon = (CircleIconTextView) deleteView;
            final SingleViewHolder deleteWrapper = new SingleViewHolder(deleteIcon, 9);
            missingId = R.id.descriptionTV;
            final TextViewStyleBase descriptionView = (TextViewStyleBase) ViewUtils.findChildViewById(itemView, R.id.descriptionTV);
            if (descriptionView != null) {
                missingId = R.id.downloadBtn;
                // downloadBtn and mainLL are only checked for presence and are not kept.
                if ((IconTextView) ViewUtils.findChildViewById(itemView, R.id.downloadBtn) != null) {
                    missingId = R.id.mainLL;
                    if ((LinearLayout) ViewUtils.findChildViewById(itemView, R.id.mainLL) != null) {
                        missingId = R.id.nameTV;
                        final TextViewStyleBase nameView = (TextViewStyleBase) ViewUtils.findChildViewById(itemView, R.id.nameTV);
                        if (nameView != null) {
                            // The row root itself must be a WaitingButton; it is the first view
                            // handed to z_2 and gets the click task.
                            final WaitingButton rootButton = (WaitingButton) itemView;
                            missingId = R.id.openTV;
                            final TextViewStyleBase openView = (TextViewStyleBase) ViewUtils.findChildViewById(itemView, R.id.openTV);
                            if (openView != null) {
                                missingId = R.id.waitingDeleteBtn;
                                final WaitingButton deleteButton = (WaitingButton) ViewUtils.findChildViewById(itemView, R.id.waitingDeleteBtn);
                                if (deleteButton != null) {
                                    missingId = R.id.waitingDownloadBtn;
                                    final WaitingButton downloadButton = (WaitingButton) ViewUtils.findChildViewById(itemView, R.id.waitingDownloadBtn);
                                    if (downloadButton != null) {
                                        bindings = new z_2(rootButton, deleteWrapper, descriptionView, nameView, openView, deleteButton, downloadButton);
                                        final Context context = itemView.getContext();
                                        currentUserId = SessionStore.getShareId(context);
                                        rootButton.setWaitingTask(new LinkClickAction(this, context, parentFragment, 3));
                                        downloadButton.setWaitingTask(new DocumentTask(this, parentFragment, itemView, false, 6));
                                        // Automatic end of loading is turned off on the waiting
                                        // delete button before its task is attached.
                                        deleteButton.setAutoEndLoading(false);
                                        deleteButton.setWaitingTask(new DocumentTask(this, parentFragment, context, false,
                                                5));
                                        // Returning here is the only way out of the constructor
                                        // without the exception.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form used in the message.
        final String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void setItem(Identifiable item) {
        // Callers must pass a TalbeVo; other Identifiable types fail the cast.
        final TalbeVo doc = (TalbeVo) item;
        bindDocument(doc);
    }

    /**
     * Resets loading and enabled state before filling texts, then sets visibility. f is shown only
     * when currentUserId is positive and equals doc.creatorId, doc.id is positive and doc.local is
     * true. For example, user 7, creator 7, id 12 and local shows it, while id 0 hides it. e and g
     * are visible exactly when doc.local is false.
     */
    public void bindDocument(TalbeVo doc) {
        this.item = doc;
        ((WaitingButton) bindings.f).hideLoading();
        ((CircleIconTextView) ((SingleViewHolder) bindings.b).target).setEnabled(true);
        AppUtils.setTextOrHide((TextViewStyleBase) bindings.d, doc.fileName);
        AppUtils.setTextOrHide((TextViewStyleBase) bindings.c, doc.description);
        ((WaitingButton) bindings.f).setVisibility(currentUserId > 0 && doc.creatorId == currentUserId && doc.id > 0 && doc.local
                ? View.VISIBLE : View.GONE);
        ((TextViewStyleBase) bindings.e).setVisibility(doc.local ? View.GONE : View.VISIBLE);
        ((WaitingButton) bindings.g).setVisibility(doc.local ? View.GONE : View.VISIBLE);
    }
}
