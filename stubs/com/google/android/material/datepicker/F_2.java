// Stand-in for Material's renamed UtcDates: today's date at UTC midnight.
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

public final class F_2 {
    public static Calendar f() {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }
}
