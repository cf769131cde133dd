// Stand-in for emoji2's EmojiCompatInitializer: its background loader, holding the context it loads with.
package androidx.emoji2.text;

import android.content.Context;

public class EmojiCompatInitializer {
    public static final class b_2 {
        public Context a;
    }
}
