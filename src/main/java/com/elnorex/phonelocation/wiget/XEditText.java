/*
 * An AppCompatEditText whose three constructors only forward to the superclass, plus
 * getTrimmedString for reading the text without leading or trailing whitespace.
 */
package com.elnorex.phonelocation.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that hands out its text without surrounding blanks.
 */
public class XEditText extends AppCompatEditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null Editable gives an empty string, so callers need no null check; a field of blanks also
     * gives an empty string.
     */
    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
