// Stand-in for Material's SideSheetBehavior: its state, drag helper and state settling tracker.
package com.google.android.material.sidesheet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.OverScroller;
import app.dispatch.TaggedRunnable;

public class SideSheetBehavior<V extends View> {
    public DragHelper i;
    public int h_2;

    public void s(int state) {
        h_2 = state;
    }

    // Stands in for ViewDragHelper: settling goes on while its scroller runs.
    public static class DragHelper {
        public final OverScroller a;

        public DragHelper(Context context) {
            a = new OverScroller(context);
        }

        public boolean f() {
            return a.computeScrollOffset() && !a.isFinished();
        }
    }

    public final class b_2 {
        public final SideSheetBehavior<V> this$0 = SideSheetBehavior.this;
        public int a;
        public boolean b;
        private final Runnable settle = new TaggedRunnable(this, 1);

        public void a(int targetState) {
            a = targetState;
            if (!b) {
                // Posts through a main-looper Handler, unlike the library's settling tracker,
                // which posts on the sheet view's animation step.
                new Handler(Looper.getMainLooper()).post(settle);
                b = true;
            }
        }
    }
}
