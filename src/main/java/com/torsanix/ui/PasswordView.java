/*
 * Shows a numeric code in six equal boxes spread across the view's width and holds the digits in
 * mPassword, which setPassword and onKeyDown both cap at six. A tap focuses the view and asks for
 * the soft keyboard. Because the view reports itself as a text editor with a numeric input
 * connection, the keyboard's digits, delete and enter keys arrive in onKeyDown. Digits added
 * through setPassword or typing pass through changed(), which redraws the view and notifies the
 * listener, and also reports completion once six digits are present. Deletions and clearInput
 * notify passwordChange directly instead.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * A row of boxes for a numeric code (6 digits by default), typed with the soft keyboard.
 * Digits are drawn as they are; the listener hears each change and the completed code.
 */
public class PasswordView extends View {

    /**
     * passwordChange is called on every edit, including deletions and clears. passwordComplete is
     * called only when setPassword or a typed digit leaves six digits. keyEnterPress is called on
     * the enter key at any length.
     */
    public interface PasswordListener {
        void passwordChange(String password);

        void passwordComplete(String password);

        void keyEnterPress(String password, boolean isPasswordComplete);
    }

    /**
     * Sets both the digit limit and the number of boxes drawn.
     */
    private static final int LENGTH = 6;

    private final StringBuilder mPassword = new StringBuilder();
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener mListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable in touch mode, so a tap can take focus and the keyboard can attach to this
        // view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        float density = getResources().getDisplayMetrics().density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        // The box outline is one dp wide, since density is the number of pixels per dp.
        mBoxPaint.setStrokeWidth(density);
        mBoxPaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(20 * density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openInput();
            }
        });
    }

    public void setPasswordListener(PasswordListener listener) {
        mListener = listener;
    }

    public String getPassword() {
        return mPassword.toString();
    }

    /** Shows the given digits (at most six, non-digits dropped). */
    public void setPassword(String password) {
        mPassword.setLength(0);
        if (password != null) {
            // Skips non-digits and stops at six; for example, "12-34 5678" becomes "123456".
            for (int i = 0; i < password.length() && mPassword.length() < LENGTH; i++) {
                if (Character.isDigit(password.charAt(i))) {
                    mPassword.append(password.charAt(i));
                }
            }
        }
        // Notifies even when the result is empty, and also reports completion when six digits were
        // given.
        changed();
    }

    public void clearInput() {
        // Bypasses changed(), so clearing never triggers passwordComplete.
        mPassword.setLength(0);
        invalidate();
        if (mListener != null) {
            mListener.passwordChange("");
        }
    }

    /** Focuses the view and opens the soft keyboard. */
    public void openInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard request is skipped in that case.
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void changed() {
        invalidate();
        if (mListener != null) {
            mListener.passwordChange(getPassword());
            if (mPassword.length() == LENGTH) {
                mListener.passwordComplete(getPassword());
            }
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method treat this plain View as an editor and request an
        // input connection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // Asks for a number keyboard with a Done action. The connection is created without
        // full-editor mode, so typed characters reach onKeyDown as key events.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete on an empty code is still consumed, so it does not fall through to other
            // handling.
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
                invalidate();
                if (mListener != null) {
                    mListener.passwordChange(getPassword());
                }
            }
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (mPassword.length() < LENGTH) {
                // Key codes 0 to 9 are consecutive; for example, KEYCODE_7 minus KEYCODE_0 is 7,
                // which gives '7'. A seventh digit is consumed and ignored.
                mPassword.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                changed();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mListener != null) {
                mListener.keyEnterPress(getPassword(), mPassword.length() == LENGTH);
            }
            return true;
        }
        // Other keys, such as back, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // One box width is the preferred height, so the boxes come out square; a 600px-wide view
        // asks for 100px, unless the height spec is exact or smaller.
        int box = width / LENGTH;
        setMeasuredDimension(width, resolveSize(box, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = getWidth() / (float) LENGTH;
        // Insetting by twice the stroke width keeps each outline inside its box and leaves a gap
        // between neighbouring boxes.
        float inset = mBoxPaint.getStrokeWidth() * 2;
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * box + inset, inset, (i + 1) * box - inset,
                    getHeight() - inset, mBoxPaint);
            if (i < mPassword.length()) {
                // Ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down until the glyph is centred vertically.
                float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(mPassword.charAt(i)), i * box + box / 2, y,
                        mTextPaint);
            }
        }
    }
}
