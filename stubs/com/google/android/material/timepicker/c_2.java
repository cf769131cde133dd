// Stand-in for Material's renamed time picker piece: its renamed update step (plain).
package com.google.android.material.timepicker;

public class c_2 {
    public void f() {}
}
