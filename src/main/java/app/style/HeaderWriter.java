package app.style;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.RequestBody;

import app.bridge.TaskHolder;
import app.detail.MapDetailViewModel;
import app.detail.MapDetailViewModelFactory;
import app.travel.util.TravelUtils;
import viewmodel.base.LiveDataViewModel;

/**
 * Shared class with several roles; {@code kind} is fixed at construction and tells them apart.
 * <ul>
 * <li>kind 8: HTTP request builder (ApiClient.newBaseRequest); headers, url, method and body are
 * collected and build() hands them over as an okhttp3 {@link Request}.</li>
 * <li>kind 7: contact form views (emailGroup, emailIcon, emailField, phoneIcon, phoneField).</li>
 * <li>kind 3: fab menu views (menu, addTitleView, editTitleView, editLayout, addLayout).</li>
 * <li>email login binding (forgotPwdBtn, passwordBinding, registerButton, waitingForgotPwdBtn,
 * waitingSignInBtn).</li>
 * <li>transport options row: the container view forwards clicks to the given listener.</li>
 * <li>activity-scoped observer registration, released by close, dispose or release.</li>
 * <li>holder, currentTrip and listener slots read by CameraSession and ChangeObserver.</li>
 * </ul>
 */
public final class HeaderWriter {
    public final int kind;

    // contact form (kind 7)
    public Object emailGroup;
    public Object emailIcon;
    public Object emailField;
    public Object phoneIcon;
    public Object phoneField;

    // fab menu (kind 3)
    public Object menu;
    public Object addTitleView;
    public Object editTitleView;
    public Object editLayout;
    public Object addLayout;

    // email login binding
    public Object forgotPwdBtn;
    public Object passwordBinding;
    public Object registerButton;
    public Object waitingForgotPwdBtn;
    public Object waitingSignInBtn;

    // slots read by CameraSession and ChangeObserver
    public Object holder;
    public Object currentTrip;
    public Object listener;

    // request builder (kind 8)
    private String url;
    private String method = "GET";
    private Object body;
    private final ArrayList<String> headers = new ArrayList<>();

    // transport options row
    private View container;
    private TaskHolder options;

    // observer registration
    private Observer observer;
    private FragmentActivity activity;
    private MapDetailViewModelFactory controller;

    public HeaderWriter(int kind) {
        this.kind = kind;
    }

    public HeaderWriter(int kind, boolean unused) {
        this.kind = kind;
    }

    public HeaderWriter(View rootView, Object forgotPwdBtn, Object passwordBinding, Object registerButton,
                        Object waitingForgotPwdBtn, Object waitingSignInBtn) {
        this.kind = 0;
        this.forgotPwdBtn = forgotPwdBtn;
        this.passwordBinding = passwordBinding;
        this.registerButton = registerButton;
        this.waitingForgotPwdBtn = waitingForgotPwdBtn;
        this.waitingSignInBtn = waitingSignInBtn;
    }

    /** Transport options row: a click on the container goes to listener. */
    public HeaderWriter(View container, View.OnClickListener listener) {
        this.kind = 0;
        this.container = container;
        container.setOnClickListener(listener);
    }

    /** Observes the activity's map detail (the trip's visits) until close, dispose or release. */
    public HeaderWriter(Observer observer, FragmentActivity activity) {
        this.kind = 0;
        this.observer = observer;
        this.activity = activity;
        controller = TravelUtils.getActivityViewModel(MapDetailViewModelFactory.class, activity);
        ((MapDetailViewModel) controller.getLiveData(true)).observe(activity, observer);
    }

    // ---- request builder ----

    /** Sets a header, replacing any earlier values of the same name. */
    public HeaderWriter header(String name, String value) {
        for (int i = headers.size() - 2; i >= 0; i -= 2) {
            if (headers.get(i).equalsIgnoreCase(name)) {
                headers.remove(i + 1);
                headers.remove(i);
            }
        }
        headers.add(name);
        headers.add(value);
        return this;
    }

    /** Adds a header; earlier values of the same name are kept. */
    public HeaderWriter add(String name, String value) {
        headers.add(name);
        headers.add(value);
        return this;
    }

    public HeaderWriter addHeader(String name, String value) {
        return add(name, value);
    }

    /** Called by Header.accept: the header is added. */
    public void writeHeader(String name, String value) {
        add(name, value);
    }

    public HeaderWriter url(String url) {
        this.url = url;
        return this;
    }

    public HeaderWriter setUrl(String url) {
        return url(url);
    }

    public HeaderWriter method(String method, Object body) {
        this.method = method;
        this.body = body;
        return this;
    }

    public HeaderWriter get() {
        return method("GET", null);
    }

    public Request build() {
        Request.Builder request = new Request.Builder().url(app.config.ApiConfig.route(url)).method(method, (RequestBody) body);
        for (int i = 0; i + 1 < headers.size(); i += 2) {
            request.addHeader(headers.get(i), headers.get(i + 1));
        }
        return request.build();
    }

    // ---- transport options row ----

    public void bindTransportOptions(TaskHolder options, boolean first, boolean second) {
        this.options = options;
    }

    /** Same as bindTransportOptions (the name TripEntryAdapter uses). */
    public void setRoute(TaskHolder options, boolean first, boolean second) {
        bindTransportOptions(options, first, second);
    }

    // ---- observer registration ----

    public void close() {
        LiveDataViewModel.observeBase(controller, observer);
        observer = null;
        activity = null;
    }

    public void dispose() {
        close();
    }

    public void release() {
        close();
    }
}
