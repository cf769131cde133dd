// Stand-in for Material's renamed dropdown end-icon delegate: its text view, end-icon checked state and popup dirty flag.
package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

public class l_2 {
    public final AutoCompleteTextView h;
    public boolean m;
    public boolean endIconChecked;

    public l_2(AutoCompleteTextView view) {
        h = view;
    }

    public void t(boolean checked) {
        endIconChecked = checked;
    }
}
