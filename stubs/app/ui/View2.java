// Stand-in for the renamed view holder whose handler runs posted tasks.
package app.ui;

import android.os.Handler;

public class View2 {
    public final Handler handler;

    public View2(Handler handler) {
        this.handler = handler;
    }
}
