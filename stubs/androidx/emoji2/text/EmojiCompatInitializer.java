// Stand-in for emoji2's EmojiCompatInitializer: its background loader, which loads the default config on its own pool.
package androidx.emoji2.text;

import android.content.Context;
import app.dispatch3.DispatchTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EmojiCompatInitializer {
    public static final class b_2 implements c_2.MetadataRepoLoader {
        public final Context a;

        public b_2(Context context) {
            a = context.getApplicationContext();
        }

        @Override
        public void a(c_2.h callback) {
            ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
            pool.allowCoreThreadTimeOut(true);
            pool.execute(new DispatchTask(this, callback, pool, 0));
        }
    }
}
