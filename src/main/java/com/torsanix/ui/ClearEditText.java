/*
 * Shows a clear icon as the right compound drawable of an edit text and empties the field when the
 * icon is tapped. Three paths decide whether the icon shows: the constructor starts it hidden, a
 * text watcher updates it as the text changes while focused, and onFocusChanged updates it when
 * focus moves. onTouchEvent only acts when the current right drawable is the very icon this view
 * owns. mEnableClear gates every show or hide, so switching clearing off must hide the icon before
 * the flag changes.
 */
package com.torsanix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.torsanix.widget.R;

/**
 * An edit text with a clear icon at its right end, shown while it has focus and holds text.
 * Tapping the icon empties the field. The icon comes from the cetClearIcon attribute, else the
 * framework's clear icon.
 */
public class ClearEditText extends EditText {

    /**
     * Placed in slot 2 (right) of the compound drawables. isClearIconShown compares by reference,
     * so this exact object must be what gets set.
     */
    private Drawable mClearDrawable;
    /**
     * Defaults to true and is then overwritten by the cetEnableClear attribute, which also
     * defaults to true.
     */
    private boolean mEnableClear = true;
    /**
     * Mirrors focus from onFocusChanged, so typing in an unfocused field, for example through
     * setText from code, does not show the icon.
     */
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle gives the view the standard edit text look when no style is
        // supplied.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the custom attributes. The typed array must be recycled before the constructor
        // goes on.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        mClearDrawable = a.getDrawable(R.styleable.ClearEditText_cetClearIcon);
        mEnableClear = a.getBoolean(R.styleable.ClearEditText_cetEnableClear, true);
        a.recycle();
        // Falls back to the framework clear icon when no cetClearIcon is given.
        if (mClearDrawable == null) {
            mClearDrawable = context.getResources()
                    .getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        }
        // Sizes the icon from the text size: 40px text gives 48px square bounds. Bounds must be
        // set here because setCompoundDrawables uses them as given and does not apply the
        // drawable's intrinsic size.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the icon only while focused with at least one character. Deleting the last
                // character hides it again.
                if (mHasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts hidden. Whatever right drawable existed before is replaced with null, as long as
        // clearing is enabled.
        setClearIconVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previous) {
        super.onFocusChanged(focused, direction, previous);
        mHasFocus = focused;
        // Hides the icon when focus is lost. On gaining focus, it shows the icon only if text is
        // already present.
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks only ACTION_UP, so earlier DOWN and MOVE events of the same tap still reach the
        // default handling.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown()) {
            // The hit zone runs from the inner edge of the drawable area to the inner edge of the
            // right padding. With width 500, total right padding 60 and plain right padding 8, x
            // from 440 to 492 clears the field.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // Emptying the text fires the watcher, which hides the icon while the view is
                // focused. Returning true keeps this UP event away from the default handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearIconShown() {
        // Index 2 is the right-hand slot in the left, top, right, bottom order. A different right
        // drawable set by other code does not count as the icon.
        return mEnableClear && getCompoundDrawables()[2] == mClearDrawable;
    }

    /** Shows or hides the clear icon; does nothing while clearing is switched off. */
    public void setClearIconVisible(boolean visible) {
        if (!mEnableClear) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null,
                drawables[3]);
    }

    /** Switches the clear icon off (and removes it) or back on. */
    public void setEnableClear(boolean enableClear) {
        // Hides the icon before clearing the flag, because setClearIconVisible returns early once
        // mEnableClear is false. Turning clearing back on does not show the icon until the next
        // text or focus change.
        if (!enableClear) {
            setClearIconVisible(false);
        }
        mEnableClear = enableClear;
    }
}
