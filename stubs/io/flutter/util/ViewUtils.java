// Stand-in for Flutter's ViewUtils: the view visitor and its has-view-of-type test.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    public interface ViewVisitor { boolean run(View view); }

    public static boolean b(Class<?>[] viewTypes, View view) {
        for (Class<?> t : viewTypes) if (t.isInstance(view)) return true;
        return false;
    }
}
