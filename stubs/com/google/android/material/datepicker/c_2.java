// Stand-in for Material's renamed DateFormatTextWatcher: its layout, date format and invalid-date hook.
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;
import java.text.DateFormat;

public class c_2 {
    public final TextInputLayout a;
    public final DateFormat c;

    public c_2(TextInputLayout layout, DateFormat format) {
        a = layout;
        c = format;
    }

    public void a() {}
}
