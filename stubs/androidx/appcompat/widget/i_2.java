// Stand-in for appcompat's renamed edit text that receives committed content.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

public class i_2 extends EditText {
    public i_2(Context context) {
        super(context);
    }
}
