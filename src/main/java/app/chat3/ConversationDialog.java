/*
 * Shows one chat thread as a full-screen dialog where the user reads messages and sends text or
 * images. onCreate reads the user id and the thread and trip ids. onViewCreated binds views to
 * ClickHandler instances, builds the adapter and, only when the thread changed, plugs three
 * Firestore-backed sources (users, thread document, messages) into the ChatViewModel's
 * MediatorLiveData that messagesObserver watches. onResume and onPause pair the broadcast receiver
 * registration. onDestroy detaches those sources, unregisters the network callback and launchers,
 * and drops view references.
 */
package app.chat3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListScrollListener;

import app.chat2.ChatHostHolder;
import app.chat4.ChatMessageAdapter;
import app.chat5.ChangeObserver;
import app.chat5.ChatViewModel;
import app.chat5.MessageListener;
import app.chat5.UserListener;
import app.chat7.NamedVoyageGroup;
import app.compat.ColorUtils;
import app.compat3.StringUtils;
import app.datepicker.TripUtils;
import app.dialog2.ButtonClickListener;
import app.dialog2.CallbackDialog;
import app.dialog2.EmptyDialog;
import app.messages2.ViewUtils;
import app.network.NetworkStateCallback;
import app.travel.util.TravelUtils;
import app.data.PagerState;
import app.anim.DotAnimator;
import app.ui.bindings.ViewUpdateObserver;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.util5.SessionStore;

import chat.viewmodel.ChatListFirestoreListener;

import com.alivetravel.app.R;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.AppBroadcastReceiver;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import io.grpc.okhttp.internal.f_2;

public class ConversationDialog extends EmptyDialog implements ButtonClickListener {
    public ChatMessageAdapter adapter;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public View goToBottomParent;
    public StickyListHeadersRecyclerGridView messageList;
    public NamedVoyageGroup threadModel;
    public ChatViewModel viewModel;
    public View sendLayout;
    public EditText messageInput;
    public View addButton;
    public View sendButton;
    /**
     * Numeric user id from SessionStore; it is passed to the adapter and written as the creator id
     * of sent messages.
     */
    public int userType;
    public String travelId;
    /**
     * Both ids come from the dialog arguments; a thread equal to travelId, ignoring case, is the
     * trip wall.
     */
    public String threadId;
    public View backButton;
    public View waitingLayout;
    public TextView currentSendName;
    public TextView goToBottomButton;
    public TextView editButton;
    public int selectedIndex;
    /**
     * True while the list is in edit mode; ClickHandler reads it to decide what the back and edit
     * buttons do.
     */
    public boolean editing;
    public String sendingStatus;
    public boolean isOnline;
    public IntentFilter intentFilter;
    public ViewUpdateObserver messagesObserver;
    public Handler handler;
    public AppBroadcastReceiver messageReceiver;
    public ChatHostHolder userSelectListener;
    public DotAnimator backPressedListener;
    public NetworkStateCallback networkCallback;
    /**
     * Built in onViewCreated around the type 1 ChatCallback, used for taking pictures and for
     * positive clicks, and released in onDestroy.
     */
    public f_2 confirmDialog;
    /**
     * Registered in onViewCreated with the type 2 ChatCallback as its result handler, and
     * unregistered in onDestroy.
     */
    public ActivityResultLauncher mediaPicker;

    /**
     * Listeners are created before any view exists, each bound to this dialog with its own type
     * code; messageReceiver is registered for intentFilter's action in onResume.
     */
    public ConversationDialog() {
        this.intentFilter = new IntentFilter("ba1.com.alivetravel.app");
        this.handler = new Handler();
        this.editing = false;
        this.messagesObserver = new ViewUpdateObserver(this, 5);
        this.messageReceiver = new AppBroadcastReceiver(this, 3);
        this.userSelectListener = new ChatHostHolder(this, 1);
        this.backPressedListener = new DotAnimator(this, 1);
        this.networkCallback = new NetworkStateCallback(this, 4);
    }

    /**
     * Sets the go-to-bottom text colour: the selector state list when visible is true, otherwise
     * the fixed pressed grey.
     */
    public static void update(ConversationDialog holder, boolean visible) {
        if (visible) {
            holder.goToBottomButton.setTextColor(
                    ColorUtils.getColorStateList(holder.getContext(), R.drawable._txt_icon_button_main_color));
        } else {
            holder.goToBottomButton.setTextColor(ColorUtils.getColor(holder.getContext(), R.color.lightGreyColor_pressed));
        }
    }

    /** Runs once a new message list is committed: a read-only list is shown from its last message, and "Go to bottom" follows the list laid out. */
    public static void onLoad(ConversationDialog holder, PagerState result) {
        if (result.hasMore) {
            holder.messageList.setSelection(holder.adapter.getItemCount() - 1);
        }
        // Ties the go-to-bottom control to the list, using the fade animations loaded in
        // onViewCreated.
        ListScrollListener.followList(holder.messageList, holder.goToBottomParent, holder.fadeInAnimation, holder.fadeOutAnimation);
    }

    /**
     * The tag passed to removeFragment is the same one the new dialog is shown under, so an
     * earlier instance shown through this method is the one it targets.
     */
    public static void showDialog(String threadId, String travelId, FragmentManager fragmentManager) {
        CallbackDialog.removeFragment(fragmentManager, ConversationDialog.class.toString());
        ConversationDialog dialog = new ConversationDialog();
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle arguments = new Bundle();
        arguments.putString("threadId", threadId);
        arguments.putString("travelId", travelId);
        // Arguments survive fragment recreation, which is why onCreate reads the ids from them.
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, ConversationDialog.class.toString());
    }

    @Override
    public final void onButtonClick(int option) {
        // Option 0 opens the media picker, option 1 goes through confirmDialog to take a picture,
        // and any other option does nothing.
        if (option == 0) {
            ViewUtils.launchPicker(this.mediaPicker);
        } else if (option == 1) {
            f_2.takePicture(this.confirmDialog, this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so they are set before onViewCreated needs them; travelId must be present
        // because onViewCreated calls equalsIgnoreCase on it, and showDialog puts both ids.
        this.userType = SessionStore.getShareId(this.getContext());
        this.threadId = TravelUtils.getStringCompat(this.getArguments(), "threadId");
        this.travelId = TravelUtils.getStringCompat(this.getArguments(), "travelId");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.users_conversation_list_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.threadId = null;
        this.threadModel = null;
        AppUtils.resetRecyclerView(this.messageList);
        this.messageList = null;
        AppUtils.releaseLoader(this.adapter);
        this.adapter = null;
        this.messageReceiver = null;
        this.intentFilter = null;
        this.goToBottomParent = null;
        this.goToBottomButton = null;
        this.sendingStatus = null;
        this.messageInput = null;
        // The view model can outlive this view, so its observer and its three sources are taken
        // off the MediatorLiveData here.
        ChatViewModel model = this.viewModel;
        if (model != null) {
            model.resultLiveData.removeObserver(this.messagesObserver);
            model = this.viewModel;
            model.refreshing = false;
            MediatorLiveData liveData = model.resultLiveData;
            liveData.removeSource(model.userSource);
            liveData.removeSource(model.voyageSource);
            liveData.removeSource(model.messageSource);
            // With voyageKey null, the next onViewCreated rebuilds the sources, because no string
            // equals null under equalsIgnoreCase.
            model.voyageKey = null;
            this.viewModel = null;
        }
        this.messagesObserver = null;
        this.travelId = null;
        this.currentSendName = null;
        this.sendButton = null;
        this.addButton = null;
        this.fadeInAnimation = null;
        this.fadeOutAnimation = null;
        this.userSelectListener = null;
        // Pairs with the default network callback registration in onViewCreated.
        util.AppUtils.getConnectivityManager(this.getContext()).unregisterNetworkCallback(this.networkCallback);
        this.networkCallback = null;
        this.backPressedListener = null;
        this.handler = null;
        // Releases what confirmDialog holds and the media picker, both set up in onViewCreated.
        f_2.releaseLaunchers(this.confirmDialog);
        this.confirmDialog = null;
        TravelUtils.unregisterLauncher(this.mediaPicker);
        this.mediaPicker = null;
        this.editButton = null;
        this.sendLayout = null;
        this.backButton = null;
        this.waitingLayout = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            Context activity = this.getActivity();
            // getActivity returns null once the dialog is detached, and then nothing is
            // unregistered.
            if (activity != null) {
                activity.unregisterReceiver(this.messageReceiver);
            }
        } catch (Exception e) {
            // the receiver may not be registered
        }
    }

    @Override
    public final void onPositiveBtnClick(int id, String tag, Object data) {
        f_2.handlePositiveClick(id, this.confirmDialog, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context activity = this.getActivity();
        if (activity != null) {
            // The registerReceiver overload that takes flags exists from API 33; earlier versions
            // use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(this.messageReceiver, this.intentFilter, 4);
            } else {
                activity.registerReceiver(this.messageReceiver, this.intentFilter);
            }
        }
        Context context = this.getContext();
        try {
            NotificationManager manager;
            if (context == null) {
                manager = null;
            } else {
                // "notification" is the NOTIFICATION_SERVICE name; opening the chat cancels every
                // notification the app has shown.
                manager = (NotificationManager) context.getSystemService("notification");
            }
            if (manager != null) {
                manager.cancelAll();
            }
        } catch (Exception e) {
            // clearing notifications is best effort
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Online state at start; networkCallback is registered for later changes and unregistered
        // in onDestroy.
        this.isOnline = util.AppUtils.hasInternetConnection(this.getContext());
        util.AppUtils.getConnectivityManager(this.getContext()).registerDefaultNetworkCallback(this.networkCallback);
        this.backButton = view.findViewById(R.id.backBtn);
        this.backButton.setOnClickListener(new ClickHandler(this, 0));
        this.fadeInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out);
        this.currentSendName = view.findViewById(R.id.currentSendNameTV);
        this.editButton = view.findViewById(R.id.editBtn);
        this.editButton.setOnClickListener(new ClickHandler(this, 1));
        this.messageList = view.findViewById(R.id.recyclerViewList);
        TripUtils.setupRecyclerView(this.messageList, false, 1, this.getContext());
        this.messageList.setHasFixedSize(false);
        this.getContext();
        // Vertical and not reversed; stacking from the end keeps a short conversation next to the
        // input, matching the oldest-first messages query.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        layoutManager.setStackFromEnd(true);
        this.messageList.setLayoutManager(layoutManager);
        // No item animator, so list updates are not animated.
        this.messageList.setItemAnimator(null);
        this.messageList.addOnScrollListener(new ListScrollListener(this, 2));
        this.goToBottomParent = view.findViewById(R.id.goToBottomParentFL);
        this.goToBottomParent.setOnClickListener(new ClickHandler(this, 2));
        this.waitingLayout = view.findViewById(R.id.waitingFL);
        this.goToBottomButton = view.findViewById(R.id.goToBottomBtn);
        this.messageInput = view.findViewById(R.id.userMessage);
        this.sendLayout = view.findViewById(R.id.sendLayout);
        this.sendButton = view.findViewById(R.id.sendBtn);
        // Starts disabled; a text watcher is attached to messageInput further down.
        this.sendButton.setEnabled(false);
        this.sendButton.setOnClickListener(new ClickHandler(this, 3));
        this.addButton = view.findViewById(R.id.addBtn);
        this.addButton.setOnClickListener(new ClickHandler(this, 4));
        this.messageInput.addTextChangedListener(new InputTextWatcher(this, 6));
        // Example: travelId "T9" and threadId "t9" give a wall thread.
        boolean isWall = this.travelId.equalsIgnoreCase(this.threadId);
        this.adapter = new ChatMessageAdapter(this.userType, this.threadId, isWall, this.userSelectListener);
        this.messageList.setAdapter(this.adapter);
        // The view model may still hold sources from an earlier view, which the check below reuses
        // when the thread is the same.
        ChatViewModel model = TravelUtils.getFragmentViewModel(ChatViewModel.class, this);
        MediatorLiveData liveData = model.resultLiveData;
        liveData.observe(this, this.messagesObserver);
        this.viewModel = model;
        String travel = this.travelId;
        String thread = this.threadId;
        // only rebuild the sources when the thread changed
        if (!AppUtils.stringOrDefault(thread, "").equalsIgnoreCase(model.voyageKey)) {
            // Example: voyageKey "abc" and thread "ABC" match, so the sources are kept; after
            // onDestroy voyageKey is null and they are rebuilt. A null thread is compared as "".
            model.refreshing = false;
            model.voyageKey = thread;
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            // Selects users with an entry for this thread: threads.<travel> for a wall, otherwise
            // threads.<travel>.<thread>. whereNotEqualTo null matches documents where that field
            // exists and is not null. Example: travel "a" and thread "b" give threads.a.b.
            Query usersQuery = FirebaseFirestore.getInstance().collection("apps/alive_travel_app/users")
                    .whereNotEqualTo(AppUtils.stringOrDefault(travel, "").equalsIgnoreCase(thread)
                            ? StringUtils.concat("threads.", travel)
                            : StringHelper.buildFour("threads.", travel, ".", thread), null);
            model.userSource = new UserListener(usersQuery);
            DocumentReference threadReference = firestore.document("apps/alive_travel_app/threads/" + thread);
            model.voyageSource = new ChatListFirestoreListener(threadReference, 1);
            // Messages oldest first by createdAt, the field that each sent ChatMessage sets.
            Query messagesQuery = FirebaseFirestore.getInstance()
                    .collection("apps/alive_travel_app/threads/" + thread + "/messages")
                    .orderBy("createdAt", Query.Direction.ASCENDING);
            Context baseContext = model.getApplication().getBaseContext();
            model.messageSource = new MessageListener(messagesQuery, baseContext);
            // Each source gets a ChangeObserver with its own index (0 users, 1 thread, 2
            // messages), and these feed resultLiveData.
            liveData.addSource(model.userSource, new ChangeObserver(model, 0));
            liveData.addSource(model.voyageSource, new ChangeObserver(model, 1));
            liveData.addSource(model.messageSource, new ChangeObserver(model, 2));
        }
        // Camera results reach the type 1 callback through confirmDialog, and picker results reach
        // the type 2 one.
        ChatCallback cameraCallback = new ChatCallback(this, 1);
        this.confirmDialog = new f_2(cameraCallback, this);
        this.mediaPicker = TravelUtils.registerContractLauncher2(new ChatCallback(this, 2), this);
        EventReporter.logActivityView(this.getContext(), "Chat-conversation");
    }

    /**
     * While editing, the edit button shows a close icon and back is hidden. The view model's
     * refreshing flag mirrors the mode, its items are rebuilt before editing is stored, and the
     * send layout is hidden so nothing can be sent.
     */
    public final void setEditMode(boolean edit) {
        if (edit) {
            this.editButton.setText(this.getString(R.string.close_icon));
            this.backButton.setVisibility(View.INVISIBLE);
        } else {
            this.backButton.setVisibility(View.VISIBLE);
            this.editButton.setText(this.getString(R.string.edit_icon));
        }
        ChatViewModel model = this.viewModel;
        model.refreshing = edit;
        model.buildItems(false, edit, true);
        this.editing = edit;
        View layout = this.sendLayout;
        if (layout != null) {
            layout.setVisibility(edit ? View.GONE : View.VISIBLE);
        }
    }
}
