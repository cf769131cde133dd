// Stand-in for appcompat's Toolbar: the expanded action-view presenter and the renamed overflow step (plain).
package androidx.appcompat.widget;

import android.view.MenuItem;

public class Toolbar {
    public ExpandedActionViewMenuPresenter S;

    public void m() {}

    public static class ExpandedActionViewMenuPresenter {
        public MenuItem b;
    }
}
