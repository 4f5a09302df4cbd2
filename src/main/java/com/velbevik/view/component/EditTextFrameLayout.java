package com.velbevik.view.component;

import android.content.Context;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.util5.AppUtils;

/**
 * Labelled edit field with a clean button. The clean button calls clearListener, then empties the
 * field and gives it the focus again.
 */
public class EditTextFrameLayout extends FrameLayout {
    public View cleanButton;
    public View.OnClickListener clearListener;
    public EditText editText;
    public TextInputLayout textInputLayout;

    public EditTextFrameLayout(Context context) {
        super(context);
        initViews(context);
    }

    public EditTextFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setLayoutHint(context, attrs);
    }

    public EditTextFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        setLayoutHint(context, attrs);
    }

    /** The label the layout gives the field (android:hint), if any. */
    private void setLayoutHint(Context context, AttributeSet attrs) {
        android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        String hint = array.getString(0);
        array.recycle();
        if (hint != null) {
            setHint(hint);
        }
    }

    public final void initViews(Context context) {
        View root = View.inflate(context, R.layout.edit_field_frame_layout, null);
        this.textInputLayout = root.findViewById(R.id.textFieldTIL);
        this.editText = root.findViewById(R.id.textFieldET);
        this.cleanButton = root.findViewById(R.id.cleanTextFieldITV);
        this.cleanButton.setOnClickListener(new ui.ClickDispatcher(this, 1));
        addView(root);
    }

    public EditText getEditText() {
        return this.editText;
    }

    public Editable getText() {
        return this.editText.getText();
    }

    public void setText(String text) {
        // Text that AppUtils.isBlank rejects leaves the field empty.
        this.editText.setText("");
        if (!AppUtils.isBlank(text)) {
            this.editText.setText(text);
        }
    }

    public void setValue(String text) {
        setText(text);
    }

    public void clearText() {
        this.editText.setText("");
    }

    public boolean hasText() {
        return !AppUtils.isBlank(getText().toString());
    }

    public boolean isTextEmpty() {
        return getText().length() == 0;
    }

    /** The field's own check: it holds some non-blank text. */
    public boolean isInputValid() {
        return hasText();
    }

    public void setHint(String hint) {
        this.textInputLayout.setHint(hint);
        // The hint lives on the layout, so the inner field's own hint is cleared.
        this.editText.setHint("");
    }

    public void setError(String error) {
        this.textInputLayout.setError(error);
    }

    public void setErrorEnabled(boolean enabled) {
        this.textInputLayout.setErrorEnabled(enabled);
    }

    public void setImeOptions(int imeOptions) {
        this.editText.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editText.setOnEditorActionListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        this.editText.addTextChangedListener(watcher);
    }

    public void setEditTextOnClickListener(View.OnClickListener listener) {
        this.editText.setOnClickListener(listener);
    }

    public void setCleanBtnOnClickListener(View.OnClickListener listener) {
        this.clearListener = listener;
    }

    @Override
    public boolean isEnabled() {
        return this.editText.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.editText.setEnabled(enabled);
        this.cleanButton.setEnabled(enabled);
    }
}
