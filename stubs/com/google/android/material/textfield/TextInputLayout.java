// Stand-in for Material's TextInputLayout: its edit text and error text.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public EditText d;
    private CharSequence error;

    public TextInputLayout(Context context) {
        super(context);
    }

    /**
     * Stores only; the library also enables error display.
     */
    public void setError(CharSequence error) {
        this.error = error;
    }

    public CharSequence getError() {
        return error;
    }
}
