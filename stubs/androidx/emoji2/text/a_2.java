// Stand-in for emoji2's renamed DefaultEmojiCompatConfig: a config over a system font provider answering LOAD_EMOJI_FONT, or null without one.
package androidx.emoji2.text;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

public final class a_2 {
    public static c_2.Config a(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new c_2.Config(new e_2.b_2(context, provider.authority));
            }
        }
        return null;
    }
}
