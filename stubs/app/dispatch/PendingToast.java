// Stand-in for the renamed holder of a toast shown later (null when there is none).
package app.dispatch;

import android.widget.Toast;

public class PendingToast {
    public Toast toast;
}
