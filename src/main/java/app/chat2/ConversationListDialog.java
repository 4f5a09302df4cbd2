/*
 * Shows one chat conversation full screen and lets the user send messages, attach media and enter
 * an edit mode. showConversationDialog passes the group id, trip id and a hide flag as arguments.
 * onCreate reads them and builds threadId from the signed-in user and the group. onViewCreated
 * binds the views and the adapter and subscribes observer to the ChatViewModel's MediatorLiveData,
 * which merges a Firestore thread document with its time-ordered messages. It rebinds those two
 * sources only when the view model holds a different thread. onResume and onPause register and
 * unregister the broadcast receiver, and onDestroy detaches every observer and callback and nulls
 * the views so none outlive the dialog.
 */
package app.chat2;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.appcompat.widget.InputTextWatcher;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListScrollListener;

import com.alivetravel.app.R;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.velbevik.view.AppBroadcastReceiver;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import app.api.TravelApi;
import app.ui.bindings.ViewUpdateObserver;
import app.chat4.ChatMessageAdapter;
import app.util5.DeviceInfo;
import app.util5.EventReporter;
import app.util5.SessionStore;
import app.compat.ColorUtils;
import app.dialog2.ButtonClickListener;
import app.dialog2.CallbackDialog;
import app.dialog2.EmptyDialog;
import app.chat7.NamedChatGroup;
import launch.LaunchUtils;
import app.chat5.MessageListener;
import app.chat.ChatMessage;
import app.model.ResultHolder;
import app.network.NetworkStateCallback;
import androidx.activity.result.ActivityResultLauncher;
import app.task.TaskRunner;
import app.travel.util.TravelUtils;
import app.messages2.ViewUtils;
import util.AppUtils;
import chat.viewmodel.ChatViewModel;
import chat.viewmodel.ChatListFirestoreListener;
import chat.viewmodel.ChatStateObserver;

import io.grpc.okhttp.internal.f_2;

import java.util.Date;

public class ConversationListDialog extends EmptyDialog implements ButtonClickListener {

    /**
     * Message list. It stacks from the end and has no item animator; it is set in onViewCreated
     * and reset and nulled in onDestroy.
     */
    public StickyListHeadersRecyclerGridView recyclerView;

    /**
     * Read from the arguments in onCreate; a key that is absent leaves the value
     * TravelUtils.getIntArg yields.
     */
    public int groupId, travelId;
    /**
     * Built in onCreate from currentUserId and groupId. It is the Firestore path segment for the
     * thread and is compared with the view model's threadId to decide whether to rebind.
     */
    public String threadId;
    public NamedChatGroup namedGroup;
    /**
     * When true, buildMessage writes -1 as voyageID instead of travelId.
     */
    public boolean hideVoyageId;
    public int position;

    /**
     * Set in onViewCreated; after onDestroy its thread and sources are detached and the field is
     * null, so setEditMode must not run after that.
     */
    public ChatViewModel viewModel;
    /**
     * Subscribed to chatStateLiveData in onViewCreated with this fragment as lifecycle owner, and
     * removed explicitly in onDestroy.
     */
    public ViewUpdateObserver observer = new ViewUpdateObserver(this, 2);


    /**
     * Mirrors the last value passed to setEditMode; false until then.
     */
    public boolean editMode = false;
    public ChatMessageAdapter adapter;
    public View goToBottomParent, backButton, sendButton, addButton, waitingLayout, sendLayout;
    public TextView editButton, goToBottomButton;
    public EditText messageInput;
    public String pendingText;
    /**
     * Shared id of the signed-in user from SessionStore. It feeds threadId, the adapter and each
     * message's creatorID.
     */
    public int currentUserId;
    public Animation fadeInAnim, fadeOutAnim;
    public ChatHostHolder helper = new ChatHostHolder(this, 0);

    /**
     * Connectivity sampled once in onViewCreated, just before networkCallback is registered.
     */
    public boolean hasInternet;
    /**
     * Both are created in onViewCreated. onButtonClick starts resultLauncher for index 0 and
     * passes activityResultHelper to f_2.takePicture for index 1.
     */
    public f_2 activityResultHelper;
    public ActivityResultLauncher resultLauncher;

    /**
     * Registered as the default network callback in onViewCreated and unregistered in onDestroy
     * before the field is nulled.
     */
    public NetworkStateCallback networkCallback = new NetworkStateCallback(this, 2);
    /**
     * Registered with intentFilter in onResume and unregistered in onPause, so it only receives
     * while the dialog is resumed.
     */
    public AppBroadcastReceiver receiver = new AppBroadcastReceiver(this, 1);
    public IntentFilter intentFilter = new IntentFilter("ba2.com.alivetravel.app");

    public Handler handler = new Handler();
    public TaskRunner taskRunner = new TaskRunner(this, 20);


    public ConversationListDialog() {

    }

    /**
     * Needs goToBottomButton, so it only works between onViewCreated and onDestroy. Enabled uses a
     * color state list, so the pressed state changes color; disabled uses one fixed grey.
     */
    public static void updateGoToBottomColor(ConversationListDialog dialog, boolean enabled) {
        if (enabled) {
            dialog.goToBottomButton.setTextColor(ColorUtils.getColorStateList(dialog.getContext(), R.drawable._txt_icon_button_main_color));
        } else {
            dialog.goToBottomButton.setTextColor(ColorUtils.getColor(dialog.getContext(), R.color.lightGreyColor_pressed));
        }
    }

    /**
     * Runs once a new message list is committed: a list that asks for a refresh is shown from its last message, and
     * "Go to bottom" follows the list laid out.
     */
    public static void onLoad(ConversationListDialog dialog, ResultHolder result) {
        // Jumps to the last row. With an empty adapter the index passed is -1.
        if (result.hasMore) {
            dialog.recyclerView.setSelection(dialog.adapter.getItemCount() - 1);
        }
        ListScrollListener.followList(dialog.recyclerView, dialog.goToBottomParent, dialog.fadeInAnim, dialog.fadeOutAnim);
    }

    /**
     * Any fragment already shown under this class's tag is removed first, so at most one
     * conversation dialog is added. The first parameter is stored under "groupId". For example,
     * (5, false, 12, fm) gives groupId 5, travelId 12 and hideVoyageId false.
     */
    public static void showConversationDialog(int threadId, boolean hideTripId, int tripId, FragmentManager dataHolder) {
        CallbackDialog.removeFragment(dataHolder, ConversationListDialog.class.toString());
        ConversationListDialog dialog = new ConversationListDialog();
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putInt("groupId", threadId);
        args.putInt("travelId", tripId);
        args.putBoolean("hideVoyageId", hideTripId);
        dialog.setArguments(args);
        dialog.show(dataHolder, ConversationListDialog.class.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id must be read before buildGroupKey below, which combines it with groupId.
        currentUserId = SessionStore.getShareId(getContext());
        groupId = TravelUtils.getIntArg(getArguments(), "groupId");
        travelId = TravelUtils.getIntArg(getArguments(), "travelId");
        hideVoyageId = TravelUtils.getBooleanCompat(getArguments(), "hideVoyageId");
        threadId = TravelApi.buildGroupKey(currentUserId, groupId);
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        return inflater.inflate(R.layout.users_conversation_list_dialog, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onResume had no activity. That exception is swallowed here.
        try {
            Activity activity = getActivity();
            if (activity != null)
                activity.unregisterReceiver(receiver);

        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadId = null;
        namedGroup = null;
        // The recycler is reset before its adapter is released and both are nulled.
        app.util5.AppUtils.resetRecyclerView(recyclerView);
        recyclerView = null;
        app.util5.AppUtils.releaseLoader(adapter);
        adapter = null;
        receiver = null;
        intentFilter = null;
        goToBottomParent = goToBottomButton = null;
        pendingText =null;
        messageInput = null;
        // Detaches this dialog's observer and both Firestore sources from the shared live data.
        // The view model's threadId is cleared so the next view rebinds the sources.
        if (viewModel != null) {
            viewModel.chatStateLiveData.removeObserver(observer);
            viewModel.isLoading = false;
            viewModel.chatStateLiveData.removeSource(viewModel.chatList);
            viewModel.chatStateLiveData.removeSource(viewModel.chatRepository);
            viewModel.threadId = null;
            viewModel = null;
        }
        observer = null;
        sendButton = addButton = null;
        fadeInAnim = fadeOutAnim = null;
        helper =null;
        // Pairs with registerDefaultNetworkCallback in onViewCreated. It must run while
        // networkCallback is still set.
        AppUtils.getConnectivityManager(getContext()).unregisterNetworkCallback(networkCallback);
        networkCallback = null;
        taskRunner = null;
        handler = null;
        f_2.releaseLaunchers(activityResultHelper);
        activityResultHelper = null;
        TravelUtils.releaseLauncher(resultLauncher);
        resultLauncher = null;
        editButton = null;
        sendLayout = backButton = waitingLayout = null;
    }

    @Override
    public void onPositiveBtnClick(int dlgId, String data, Object dialbuttonListener) {
        // Only the dialog id is forwarded; data and the third argument are ignored.
        f_2.handlePositiveClick(dlgId, activityResultHelper, this);
    }

    @Override
    public void onButtonClick(int i) {
        // Index 0 starts the launcher registered in onViewCreated and index 1 takes a picture. Any
        // other index does nothing.
        if (i == 0) {
            LaunchUtils.launch(resultLauncher);
        } else if (i == 1) {
            f_2.takePicture(activityResultHelper, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // From Android 13 the export flag can be given, and RECEIVER_NOT_EXPORTED limits
            // delivery of this action to the app itself. Older releases use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else
                activity.registerReceiver(receiver, intentFilter);
        }
        // Clears all of the app's notifications while the conversation is in front; any failure is
        // ignored.
        try {
            Context context = getContext();
            NotificationManager notificationManager = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancelAll();
        } catch (Exception ignored) {

        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Samples connectivity first, then listens for changes until onDestroy.
        hasInternet = AppUtils.hasInternetConnection(getContext());
        AppUtils.getConnectivityManager(getContext()).registerDefaultNetworkCallback(networkCallback);
        ((TextView) view.findViewById(R.id.currentSendNameTV)).setText(R.string.app_icon_name);
        backButton = view.findViewById(R.id.backBtn);
        // Each control gets the same listener type with its own index: 0 back, 1 edit, 2 go to
        // bottom, 3 send, 4 add.
        backButton.setOnClickListener(new ConversationClickListener(this, 0));
        fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        editButton = view.findViewById(R.id.editBtn);
        editButton.setOnClickListener(new ConversationClickListener(this, 1));
        recyclerView = view.findViewById(R.id.recyclerViewList);
        ViewUtils.setupRecyclerView(recyclerView, false, 1, getContext());
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Anchors the items to the bottom, so a short conversation sits just above the input and
        // the newest message stays in view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new ListScrollListener(this, 1));
        goToBottomParent = view.findViewById(R.id.goToBottomParentFL);
        goToBottomParent.setOnClickListener(new ConversationClickListener(this, 2));
        waitingLayout = view.findViewById(R.id.waitingFL);
        goToBottomButton = view.findViewById(R.id.goToBottomBtn);
        messageInput = view.findViewById(R.id.userMessage);
        sendLayout = view.findViewById(R.id.sendLayout);
        sendButton = view.findViewById(R.id.sendBtn);
        // Send starts disabled; the input's text watcher is attached below.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new ConversationClickListener(this, 3));
        addButton = view.findViewById(R.id.addBtn);
        addButton.setOnClickListener(new ConversationClickListener(this, 4));
        messageInput.addTextChangedListener(new InputTextWatcher(this, 1));
        // Needs currentUserId and threadId, both set in onCreate.
        adapter = new ChatMessageAdapter(currentUserId, threadId, false, helper);
        recyclerView.setAdapter(adapter);
        ChatViewModel chatViewModel = TravelUtils.getViewModel(ChatViewModel.class, this);
        MediatorLiveData stateData = chatViewModel.chatStateLiveData;
        stateData.observe(this, observer);
        viewModel = chatViewModel;
        String currentThreadId = threadId;
        // Rebind the Firestore sources only when the thread has changed
        if (!app.util5.AppUtils.stringOrDefault(currentThreadId, "").equalsIgnoreCase(chatViewModel.threadId)) {
            // Loading is reset and the new thread is recorded before any source can deliver.
            chatViewModel.isLoading = false;
            chatViewModel.threadId = currentThreadId;
            DocumentReference reference = FirebaseFirestore.getInstance()
                    .document("apps/alive_travel_app/account_threads/" + currentThreadId);
            chatViewModel.chatList = new ChatListFirestoreListener(reference, 0);
            // Ascending createdAt puts the oldest message first, which fits the stack-from-end
            // layout.
            Query query = FirebaseFirestore.getInstance()
                    .collection("apps/alive_travel_app/account_threads/" + currentThreadId + "/messages")
                    .orderBy("createdAt", Query.Direction.ASCENDING);
            // The message listener gets the application's base context rather than this fragment's
            // context, which onDestroy releases.
            Context baseContext = chatViewModel.getApplication().getBaseContext();
            chatViewModel.chatRepository = new MessageListener(query, baseContext);
            // Each source gets its own ChatStateObserver; index 0 is the thread document and 1 is the
            // message list.
            stateData.addSource(chatViewModel.chatList, new ChatStateObserver(chatViewModel, 0));
            stateData.addSource(chatViewModel.chatRepository, new ChatStateObserver(chatViewModel, 1));
        }

        // Both helpers are registered here, in onViewCreated, and released in onDestroy.
        activityResultHelper = new f_2(new ConversationCallback(this, 1), this);
        resultLauncher = TravelUtils.registerLauncher(new ConversationCallback(this, 2), this);

        EventReporter.logActivityView(getContext(), "Chat-conversation");
    }

    /**
     * Fills only the metadata: a creation time of now, the user agent with a fixed version suffix,
     * the creator id as text and delivered false. With travelId 12 and hideVoyageId true, voyageID
     * is -1. The caller adds the content.
     */
    public final ChatMessage buildMessage() {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.createdAt = new Date();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(getContext());
        chatMessage.deviceInfo = deviceInfo.userAgent + " (2.0.2)";
        chatMessage.creatorID = currentUserId + "";
        chatMessage.delivered = false;
        chatMessage.voyageID = hideVoyageId ? -1 : travelId;
        return chatMessage;
    }

    /**
     * true shows the close icon, hides back and sets sendLayout to GONE (8). false restores the
     * edit icon and back and sets sendLayout to VISIBLE (0). isLoading is set to the mode before
     * the view model rebuilds its list.
     */
    public final void setEditMode(boolean z) {
        int i = 0;
        if (z) {
            editButton.setText(getString(R.string.close_icon));
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            editButton.setText(getString(R.string.edit_icon));
        }

        viewModel.isLoading = z;
        viewModel.buildChatList(false, z, true);
        editMode = z;
        View view = this.sendLayout;
        if (view != null) {
            if (z) {
                i = 8;
            }
            view.setVisibility(i);
        }
    }
}
