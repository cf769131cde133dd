package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import com.veltavia.live.chat.MainActivity;
import com.veltavia.live.chat.MainApplication;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stands in for the Dart side: launches MainActivity under Robolectric and sends it the calls in a file
 * (-Dcalls=FILE), one a line as `channel method json-arguments`; ${cache} and ${files} stand for the app's folders.
 * Lines starting with `@` are host events: `@key KEYCODE`, `@intent {extras}` (a new launch intent),
 * `@broadcast ACTION {extras}`, `@apk ENTRY...` (the installed APK becomes a zip of those entries).
 * Prints every reply, every message or event the app sends to Dart, and every activity the app starts;
 * one that targets MainActivity reaches it as a new intent, as singleTop does on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Console.MainProcess.class)
public class Console {
    /** The host starts the app's process as `<package>:main`, as its manifest asks. */
    public static class MainProcess extends MainApplication {
        @Override
        public void onCreate() {
            ShadowApplication.setProcessName(getPackageName() + ":main");
            super.onCreate();
        }
    }

    public static void main(String[] args) {
        List<Failure> failures = new JUnitCore().run(Console.class).getFailures();
        for (Failure f : failures) System.out.println(f.getTrace());
        if (!failures.isEmpty()) throw new IllegalStateException("the console run failed");
    }

    private final Set<String> listening = new HashSet<>();
    private ActivityController<MainActivity> controller;
    private Object reply;
    private boolean replied;

    @Test
    public void run() throws Exception {
        DartExecutor.dart = (channel, message, r) -> {
            if (message instanceof MethodCall) {
                MethodCall c = (MethodCall) message;
                System.out.println("  <- " + channel + " " + c.method + " " + show(c.arguments));
                if (r != null) r.reply(Collections.singletonList(null));
            } else if (listening.contains(channel)) {
                System.out.println("  <- " + channel + " " + envelope(message, "event"));
            } else {
                System.out.println("  <- " + channel + " message " + show(message));
            }
        };
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
        settle(100);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "src/console/calls.txt")))) {
            line = line.trim().replace("${cache}", activity.getCacheDir().getPath()).replace("${files}", activity.getFilesDir().getPath());
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] p = line.split("\\s+", 3);
            Object args = p.length > 2 ? plain(new JSONTokener(p[2]).nextValue()) : null;
            if (p[0].equals("@key")) {
                int code = Integer.parseInt(p[1]);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            } else if (p[0].equals("@intent")) {
                controller.newIntent(extras(new Intent(Intent.ACTION_MAIN), plain(new JSONTokener(line.substring(7)).nextValue())));
            } else if (p[0].equals("@apk")) {
                File apk = File.createTempFile("app", ".apk");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    for (String entry : line.substring(5).trim().split("\\s+")) {
                        zip.putNextEntry(new ZipEntry(entry));
                        zip.closeEntry();
                    }
                }
                activity.getApplicationInfo().sourceDir = apk.getPath();
            } else if (p[0].equals("@broadcast")) {
                activity.sendBroadcast(extras(new Intent(p[1]), args));
            } else {
                if (p[1].equals("listen")) listening.add(p[0]);
                replied = false;
                messenger.handleMessageFromDart(p[0], new MethodCall(p[1], args), r -> {
                    reply = r;
                    replied = true;
                });
                for (int i = 0; i < 1000 && !replied; i++) settle(10);
                System.out.println(replied ? "  " + envelope(reply, "value") : "  (no reply)");
            }
            settle(100);
        }
        controller.pause().stop().destroy();
    }

    /** Lets posted, delayed and background work run: real time passes for threads, the app clock with it. */
    private void settle(int ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + describe(i));
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    controller.newIntent(i);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String envelope(Object e, String kind) {
        if (e == null) return kind.equals("value") ? "not implemented" : "end of stream";
        List<?> l = (List<?>) e;
        return l.size() == 1 ? kind + " " + show(l.get(0)) : "error " + l.get(0) + ": " + l.get(1);
    }

    private static Intent extras(Intent intent, Object map) {
        if (map instanceof Map) {
            for (Map.Entry<?, ?> x : ((Map<?, ?>) map).entrySet()) {
                Object v = x.getValue();
                if (v instanceof Integer) intent.putExtra((String) x.getKey(), (int) (Integer) v);
                else intent.putExtra((String) x.getKey(), String.valueOf(v));
            }
        }
        return intent;
    }

    @SuppressWarnings("deprecation")
    private static String describe(Intent i) {
        StringBuilder s = new StringBuilder("action=" + i.getAction());
        if (i.getData() != null) s.append(" data=").append(i.getData());
        if (i.getType() != null) s.append(" type=").append(i.getType());
        if (i.getComponent() != null) s.append(" component=").append(i.getComponent().flattenToShortString());
        s.append(" flags=0x").append(Integer.toHexString(i.getFlags()));
        Bundle b = i.getExtras();
        if (b != null) for (String k : b.keySet()) s.append(" extra ").append(k).append('=').append(show(b.get(k)));
        return s.toString();
    }

    /** JSON values as Flutter's standard codec hands them over: Map, List, Integer/Long, Double, String, Boolean, null. */
    private static Object plain(Object v) throws Exception {
        if (v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, plain(o.get(key)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(plain(a.get(i)));
            return l;
        }
        return v;
    }

    private static String show(Object v) {
        if (v instanceof byte[]) return "<" + ((byte[]) v).length + " bytes>";
        String s = new JSONArray().put(JSONObject.wrap(v)).toString();
        return s.substring(1, s.length() - 1);
    }
}
