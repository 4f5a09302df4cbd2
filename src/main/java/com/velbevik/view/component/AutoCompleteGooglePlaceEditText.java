/*
 * Compound text field that inflates a layout holding a TextInputLayout, an edit text, a separator
 * and a clear button, then adds that layout to itself. initViews reads styled attributes by index
 * from ThemeAttrIds.themeAttrs. It then wires an InputTextWatcher to the text and a
 * ClickDispatcher to the clear button. The hint lives on the TextInputLayout, and setText,
 * appendText and several setters skip their work when textField is null.
 */
package com.velbevik.view.component;

import app.defaults.ThemeAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import com.google.android.material.textfield.TextInputLayout;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.InputTextWatcher;

import com.alivetravel.app.R;

import app.util5.AppUtils;

public class AutoCompleteGooglePlaceEditText extends FrameLayout {
    /**
     * Starts INVISIBLE (4), so it keeps its layout space while hidden.
     */
    public View cleanButton;
    /**
     * Stored by setCleanBtnOnClickListener; the button's own clicks go to the ClickDispatcher set
     * in initViews.
     */
    public android.view.View.OnClickListener cleanButtonClickListener;
    public TextView textField;
    public TextInputLayout textInputLayout;

    public AutoCompleteGooglePlaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public AutoCompleteGooglePlaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // Inflated with no parent and added through addView at the end, so its root gets default
        // FrameLayout layout params.
        View vgPlace = View.inflate(context, R.layout.edit_field_frame_layout_auto_complete_google_place, null);
        this.textInputLayout = vgPlace.findViewById(R.id.textFieldTIL);
        this.textField = vgPlace.findViewById(R.id.textFieldET);
        // Layout preview only: a red background (-65536) and a minimum size in pixels make the
        // view visible in the editor.
        if (isInEditMode()) {
            appendText("edit_mode");
            setBackgroundColor(-65536);
            setMinimumHeight(60);
            setMinimumWidth(150);
        }
        if (attrs != null) {
            // Each index reads that position of themeAttrs. The defaults 0 and -1 mean keep the
            // text field's own setting, except for input type, which is always set.
            TypedArray array = context.obtainStyledAttributes(attrs, ThemeAttrIds.themeAttrs, 0, 0);
            this.textField.setInputType(array.getInt(9, 0));
            int gravity = array.getInt(3, 0);
            if (gravity != 0) {
                this.textField.setGravity(gravity);
            }
            int lines = array.getInt(6, -1);
            if (lines > -1) {
                this.textField.setLines(lines);
            }
            int minLines = array.getInt(7, -1);
            if (minLines > -1) {
                this.textField.setMinLines(minLines);
            }
            int imeOptions = array.getInt(10, 0);
            if (imeOptions != 0) {
                this.textField.setImeOptions(imeOptions);
            }
            // The separator is hidden (GONE) only when the attribute is present and false.
            if (!array.getBoolean(14, true)) {
                vgPlace.findViewById(R.id.separatorIV).setVisibility(8);
            }
            int textColor = array.getColor(2, -1);
            if (textColor != -1) {
                this.textField.setTextColor(textColor);
            }
            this.textInputLayout.setHint(array.getString(4));
            int maxLength = array.getInt(8, -1);
            TextView textView = this.textField;
            // Values below 1 add no filter; otherwise any existing filters are replaced by the
            // length limit.
            if (maxLength >= 1) {
                textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            this.textInputLayout.setErrorEnabled(array.getBoolean(13, false));
            // The TypedArray must not be read after recycle.
            array.recycle();
        }
        this.cleanButton = vgPlace.findViewById(R.id.cleanTextFieldITV);
        this.cleanButton.setVisibility(4);
        this.textField.addTextChangedListener(new InputTextWatcher(this, 14));
        this.cleanButton.setOnClickListener(new ui.ClickDispatcher(this, 0));
        addView(vgPlace);
    }

    public void setEditTextOnClickListener(android.view.View.OnClickListener onClickListener) {
        this.textField.setOnClickListener(onClickListener);
    }

    public void setText(String text) {
        if (this.textField != null) {
            // Clearing first means text that AppUtils.isBlank rejects leaves the field empty
            // rather than keeping the old text.
            this.textField.setText("");
            if (!AppUtils.isBlank(text)) {
                this.textField.setText(text);
            }
        }
    }

    public void setImeOptions(int imeOptions) {
        if (this.textField != null) {
            this.textField.setImeOptions(imeOptions);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        if (this.textField != null) {
            this.textField.setOnEditorActionListener(onEditorActionListener);
        }
    }

    public void setInputType(int inputType) {
        if (this.textField != null) {
            this.textField.setInputType(inputType);
        }
    }

    public void setHint(String hint) {
        // The floating label shows the hint; the field's own hint is cleared so only the label
        // shows it.
        this.textInputLayout.setHint(hint);
        this.textField.setHint("");
    }

    public void setError(String error) {
        this.textInputLayout.setError(error);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so only the field and the clear button change state.
        this.textField.setEnabled(enabled);
        this.cleanButton.setEnabled(enabled);
    }

    public void setCleanBtnOnClickListener(android.view.View.OnClickListener cleanButtonClickListener) {
        this.cleanButtonClickListener = cleanButtonClickListener;
    }

    public CharSequence getText() {
        return this.textField.getText();
    }

    public CharSequence getHint() {
        return this.textInputLayout.getHint();
    }

    /**
     * Same clear-then-fill steps as setText but uses append; initViews calls it for the edit-mode
     * placeholder.
     */
    public final void appendText(String text) {
        if (this.textField != null) {
            this.textField.setText("");
            if (!AppUtils.isBlank(text)) {
                this.textField.append(text);
            }
        }
    }
}
