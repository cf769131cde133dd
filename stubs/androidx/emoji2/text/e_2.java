// Stand-in for emoji2's renamed FontRequestEmojiCompatConfig: its loader asks the font provider for the emoji font on the executor it was given.
package androidx.emoji2.text;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import java.util.concurrent.Executor;

public final class e_2 {
    public static final class b_2 implements c_2.MetadataRepoLoader {
        public final Object d = new Object();
        public Executor f;
        private final Context context;
        private final String authority;

        public b_2(Context context, String authority) {
            this.context = context;
            this.authority = authority;
        }

        @Override
        public void a(c_2.h callback) {
            Executor executor;
            synchronized (d) {
                executor = f;
            }
            // A null executor throws here; emoji2 instead makes its own background one.
            executor.execute(() -> {
                Uri uri = new Uri.Builder().scheme("content").authority(authority).build();
                try (Cursor cursor = context.getContentResolver().query(uri, null, "query = ?",
                        new String[]{"emojicompat-emoji-font"}, null)) {
                    int code = cursor != null && cursor.moveToFirst()
                            ? cursor.getInt(cursor.getColumnIndexOrThrow("result_code")) : 1;
                    if (code != 0) throw new RuntimeException("fetchFonts failed (" + code + ")");
                    // Emoji2 loads the font and hands its metadata on; this stub loads none.
                    callback.b();
                } catch (Throwable t) {
                    callback.a(t);
                }
            });
        }
    }
}
