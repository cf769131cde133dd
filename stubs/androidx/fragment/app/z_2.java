// Stand-in for fragment's renamed transition helper: sets the visibility of each listed view.
package androidx.fragment.app;

import android.view.View;
import java.util.ArrayList;

public final class z_2 {
    public static void c(int visibility, ArrayList<?> views) {
        for (Object view : views) ((View) view).setVisibility(visibility);
    }
}
