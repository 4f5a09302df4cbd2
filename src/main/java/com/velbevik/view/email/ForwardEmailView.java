/*
 * Shows a forward-email panel: the view inflates its layout into itself on construction, stays
 * hidden until a caller makes it visible (except in the layout editor), and passes click listeners
 * to its email and copy text views rather than to itself.
 */
package com.velbevik.view.email;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

public class ForwardEmailView extends FrameLayout{

    public TextView emailView;
    public TextView userEmailView;
    public TextView copyEmailView;

    /**
     * Both constructors call this, so the child views exist before setOnClickListener can be used.
     */
    public final void initViews(){
        setVisibility(GONE);
        // Inflated without a parent and added afterwards, so the root gets FrameLayout's default
        // layout params.
        View rootView = View.inflate(getContext(), R.layout.forward_email_holder,null);
        emailView = rootView.findViewById(R.id.emailTV);
        copyEmailView = rootView.findViewById(R.id.copyEmailTV);
        TextView forwardInsTv = rootView.findViewById(R.id.forwardInsTv);
        String ret;
        Context context = getContext();
        // Formatted with an empty string, so the instruction text carries no address.
        ret = context.getString(R.string.Forward_your_confirmation_email_to_STRING,"");
        forwardInsTv.setText(ret);
        userEmailView = rootView.findViewById(R.id.userEmailTV);
        addView(rootView);
        // Keeps the panel visible in the layout editor preview while it starts hidden at runtime.
        if (isInEditMode()) {
            setVisibility(VISIBLE);
        }
    }
    public ForwardEmailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    public ForwardEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    /**
     * The frame itself never receives the listener; both child text views share it, and passing
     * null clears both.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        emailView.setOnClickListener(onClickListener);
        copyEmailView.setOnClickListener(onClickListener);
    }
}
