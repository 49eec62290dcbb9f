package com.telnenix.legal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.telnenix.legal.R;

/**
 * An edit text that shows a clear icon at its right end while it is focused and holds text, and
 * tapping the icon empties the field. It listens to its own focus and text changes to toggle the
 * icon.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * The right compound drawable from XML is used as the icon, or a default resource if none is
     * set.
     */
    private Drawable clearIcon;
    private boolean focused;
    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
        this.context = context;
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = getCompoundDrawables()[2]; //DrawableRight
        if(clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_edittext_clear_law);
        }
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its intrinsic
        // dimensions.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight()); //Set Boundaries.
        setClearIconVisible(false);
        // A listener set later by other code replaces this one, and the icon then no longer
        // follows focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.focused = hasFocus;
        if(hasFocus) {
            // Gaining focus shows the icon only if there is text, while losing focus always hides
            // it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Text changes update the icon only while the field is focused, so programmatic changes
        // made while unfocused leave it hidden.
        if(focused) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(getCompoundDrawables()[2] != null) {
                // The hit area is the band between the start of the total right padding and the
                // plain right padding, which is where the drawable sits. For example, width 600,
                // total right padding 80 and right padding 20 give x between 520 and 580.
                boolean tappedX = event.getX() > (getWidth() - getTotalPaddingRight()) &&
                        (event.getX() < (getWidth() - getPaddingRight()));
                if(tappedX) {
                    setText("");
                }
            }
        }
        // The event still goes to the superclass, so normal cursor and keyboard handling continues
        // after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * The left, top and bottom compound drawables are kept, and only the right slot is swapped.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable drawableRight = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                drawableRight,
                getCompoundDrawables()[3]);
    }
}
