/*
 * Drives the app's Android side under Robolectric as one JUnit test, with a script file playing
 * the Dart peer. run() installs a DartExecutor.dart hook that prints whatever the app sends to
 * Dart. It then builds MainActivity and reads the script line by line: channel lines become
 * MethodCalls passed to handleMessageFromDart, and @ lines go to host() to change device state.
 * settle() runs between steps so posted work runs, started activities are printed, and permission
 * requests are kept for a later @grant or @deny. plain() turns JSON arguments into codec-shaped
 * values, and show() and envelope() format what comes back.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.cloudwebrtc.webrtc.audio.AudioProcessingAdapter;
import com.cloudwebrtc.webrtc.audio.AudioProcessingController;
import com.veltavia.live.chat.MainActivity;
import com.veltavia.live.chat.MainApplication;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the Dart side: launches MainActivity under Robolectric and sends it the calls in a file
 * (-Dcalls=FILE), one a line as `channel method json-arguments`; ${cache} and ${files} stand for the app's folders.
 * JSON strings "file:PATH" and "bytes:TEXT" stand for bytes. Lines starting with `@` are host events (see host()):
 * `@key CODE`, `@intent {extras}`, `@broadcast ACTION {extras}`, `@apk ENTRY...`, `@package NAME`, `@grant PERM`,
 * `@deny PERM`, `@mode N`, `@callState N`, `@volume STREAM N`, `@output TYPE add|remove`, `@track SOURCE MS [VALUE]`,
 * `@media ID TITLE NAME MS`, `@frames`.
 * Prints every reply, every message or event the app sends to Dart, and every activity the app starts;
 * one that targets MainActivity reaches it as a new intent, as singleTop does on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Console.MainProcess.class, shadows = Console.SeekingExtractor.class)
public class Console {
    /** Robolectric's extractor can't seek; this one jumps in @track's 16-bit 48 kHz mono data (96 bytes a ms). */
    @Implements(MediaExtractor.class)
    public static class SeekingExtractor extends ShadowMediaExtractor {
        /**
         * Moves only track 0, and in bytes: 250 ms (250000 µs) gives 250000*96/1000 = 24000 bytes,
         * which is 12000 samples. The mode argument is not used.
         */
        @Implementation
        protected void seekTo(long timeUs, int mode) {
            ((int[]) ReflectionHelpers.getField(this, "trackSampleReadPositions"))[0] = (int) (timeUs * 96 / 1000);
        }
    }

    /** The host starts the app's process as `<package>:main`, as its manifest asks. */
    public static class MainProcess extends MainApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate(), so the name is already in place while the app's own
            // startup runs.
            ShadowApplication.setProcessName(getPackageName() + ":main");
            super.onCreate();
        }
    }

    /**
     * Runs the test without an outside runner: each failure's trace is printed, and the exit
     * status is 1 if any test failed, otherwise 0.
     */
    public static void main(String[] args) {
        List<Failure> failures = new JUnitCore().run(Console.class).getFailures();
        for (Failure f : failures) System.out.println(f.getTrace());
        System.exit(failures.isEmpty() ? 0 : 1); // Robolectric's looper threads would keep the JVM up.
    }

    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Channels that got a `listen` call; later messages on them are printed as stream events, not
     * as plain messages.
     */
    private final Set<String> listening = new HashSet<>();
    private ActivityController<MainActivity> controller;
    private Intent permissionRequest;
    private final Map<Integer, AudioDeviceInfo> outputs = new HashMap<>();
    private Tap capture, render;

    @Test
    public void run() throws Exception {
        // Every message the app sends to Dart lands here. A MethodCall is answered with a
        // one-element list holding null, the success shape envelope() also reads, so the app's
        // result callbacks run.
        DartExecutor.dart = (channel, message, r) -> {
            if (message instanceof MethodCall) {
                MethodCall c = (MethodCall) message;
                System.out.println("  <- " + channel + " " + c.method + " " + show(c.arguments));
                if (r != null) r.reply(Collections.singletonList(null));
            } else if (listening.contains(channel)) {
                // On a listened channel a one-element list is an event, a longer list an error,
                // and null the end of the stream.
                System.out.println("  <- " + channel + " " + envelope(message, "event"));
            } else {
                System.out.println("  <- " + channel + " message " + show(message));
            }
        };
        // setup() takes the activity through create, start, resume and visible, so the Flutter
        // engine exists before its executor is read.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
        // Lets startup work queued by the app and activity run before the first scripted line.
        settle(100);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "src/console/calls.txt")))) {
            // Placeholders are expanded on the whole line, so they also work in host events such
            // as `@track ${cache}/a.wav 500`.
            line = line.trim().replace("${cache}", activity.getCacheDir().getPath()).replace("${files}", activity.getFilesDir().getPath());
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // At most three parts, so spaces inside the JSON stay in p[2]; `ch listen` with no
            // JSON gives two parts and a null argument.
            String[] p = line.split("\\s+", 3);
            if (p[0].startsWith("@")) {
                host(p[0], line.substring(p[0].length()).trim(), activity);
            } else {
                // Recorded before the call, so events the app emits while handling listen already
                // print as events.
                if (p[1].equals("listen")) listening.add(p[0]);
                // Once state[1] is set, a late reply prints with its script line as a label,
                // because it can arrive during any later settle().
                boolean[] state = new boolean[2]; // replied, given up waiting
                String label = line;
                // nextValue reads only the first JSON value; any text after it is dropped.
                Object args = p.length > 2 ? plain(new JSONTokener(p[2]).nextValue()) : null;
                messenger.handleMessageFromDart(p[0], new MethodCall(p[1], args), r -> {
                    System.out.println((state[1] ? "  reply to " + label + ": " : "  ") + envelope(r, "value"));
                    state[0] = true;
                });
                // Up to 500 rounds of about 10 ms, roughly five seconds, ending as soon as a reply
                // arrives.
                for (int i = 0; i < 500 && !state[0]; i++) settle(10);
                if (!state[0]) System.out.println("  (no reply yet)");
                state[1] = true;
            }
            settle(100);
        }
        // Takes the activity through pause, stop and destroy so its teardown code runs before the
        // test ends.
        controller.pause().stop().destroy();
    }

    /** A host event: what Android, the device or the user would do to the running app. */
    private void host(String cmd, String rest, MainActivity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Whitespace split; the events that take JSON reparse rest instead, since JSON may contain
        // spaces.
        String[] a = rest.split("\\s+");
        switch (cmd) {
            case "@key":
                // A key press is a down followed by an up with the same code, both sent through
                // the activity's dispatch.
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    activity.dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(a[0])));
                }
                break;
            case "@intent":
                // Arrives through onNewIntent, as a relaunch of a singleTop activity would;
                // extras() keeps only Integer values as ints.
                controller.newIntent(extras(new Intent(Intent.ACTION_MAIN), plain(new JSONTokener(rest).nextValue())));
                break;
            case "@broadcast":
                // The JSON starts after the action; without it the intent carries no extras.
                activity.sendBroadcast(extras(new Intent(a[0]), a.length > 1 ? plain(new JSONTokener(rest.substring(a[0].length())).nextValue()) : null));
                break;
            case "@apk": {
                // Builds an archive holding only empty entries with the given names, then points
                // the app's sourceDir at it, so code that lists the app's own package sees exactly
                // these entries.
                File apk = File.createTempFile("app", ".apk");
                apk.deleteOnExit();
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    for (String entry : a) {
                        zip.putNextEntry(new ZipEntry(entry));
                        zip.closeEntry();
                    }
                }
                activity.getApplicationInfo().sourceDir = apk.getPath();
                break;
            }
            case "@package": {
                PackageInfo info = new PackageInfo();
                info.packageName = a[0];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = a[0];
                // The package manager then reports the named package as installed, with no details
                // beyond its name.
                shadowOf(app.getPackageManager()).installPackage(info);
                break;
            }
            case "@grant":
            case "@deny":
                if (cmd.equals("@grant")) shadowOf(app).grantPermissions(a[0]);
                else shadowOf(app).denyPermissions(a[0]);
                // Answers a pending request with the current state of every requested permission,
                // not only the one just changed: after `@grant A`, a request for A and B gets A
                // granted and B as it stood.
                if (permissionRequest != null) { // answered as Android does: the request activity's result
                    String[] names = permissionRequest.getStringArrayExtra(PERMISSION_NAMES);
                    int[] results = new int[names.length];
                    for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(names[i]);
                    Intent answer = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
                    // Delivered as the result of the request intent, then cleared so a later grant
                    // does not answer it twice.
                    shadowOf(activity).receiveResult(permissionRequest, Activity.RESULT_OK, answer);
                    permissionRequest = null;
                }
                break;
            case "@mode":
                audio.setMode(Integer.parseInt(a[0]));
                break;
            case "@callState":
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(Integer.parseInt(a[0]));
                break;
            case "@volume":
                audio.setStreamVolume(Integer.parseInt(a[0]), Integer.parseInt(a[1]), 0);
                break;
            case "@output": {
                int type = Integer.parseInt(a[0]);
                if (a[1].equals("add")) {
                    // The second argument, true, has the shadow notify registered device
                    // callbacks.
                    outputs.put(type, AudioDeviceInfoBuilder.newBuilder().setType(type).build());
                    shadowOf(audio).addOutputDevice(outputs.get(type), true);
                } else {
                    shadowOf(audio).removeOutputDevice(outputs.remove(type), true);
                }
                break;
            }
            case "@track":
                // Without VALUE, each sample holds its own time in ms.
                track(app, a[0], Integer.parseInt(a[1]), a.length > 2 ? Integer.valueOf(a[2]) : null);
                break;
            case "@media":
                // The provider is registered on the first @media only; rows is static, so later
                // rows appear in the same provider's queries.
                if (Media.rows.isEmpty()) Robolectric.setupContentProvider(Media.class, "media");
                // A title of - becomes null. Column order matches Media.query: id, title, display
                // name, duration.
                Media.rows.add(new Object[] {Long.parseLong(a[0]), a[1].equals("-") ? null : a[1], a[2], Long.parseLong(a[3])});
                // The content URI for each id opens to the UTF-8 text `track ID`, enough for code
                // that reads or copies the item.
                byte[] bytes = ("track " + a[0]).getBytes(StandardCharsets.UTF_8);
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                        Uri.parse("content://media/external/audio/media/" + a[0]), () -> new ByteArrayInputStream(bytes));
                break;
            case "@frames":
                // The taps go (again) behind the app's processors, which the app adds and drops as it plays.
                AudioProcessingController c = FlutterWebRTCPlugin.Companion.getSharedSingleton().getAudioProcessingController();
                // Old taps are removed first so each @frames reports only the new ones.
                if (capture != null) {
                    c.getCapturePostProcessing().removeProcessor(capture);
                    c.getRenderPreProcessing().removeProcessor(render);
                }
                c.getCapturePostProcessing().addProcessor(capture = new Tap());
                c.getRenderPreProcessing().addProcessor(render = new Tap());
                // Gives frames 50 ms to pass through; a tap that saw none still shows NaN.
                settle(50);
                System.out.println("  capture " + capture.last + " render " + render.last);
                break;
            default:
                throw new IllegalArgumentException("unknown host event " + cmd);
        }
    }

    /** A decodable track: MS ms of 16-bit mono 48 kHz samples, each VALUE or its own time in ms; a path also gets the WAV file. */
    private static void track(Context app, String source, int ms, Integer value) throws Exception {
        // 96 bytes a ms is 48 samples of 2 bytes each, little-endian as WAV data is; 3 ms gives
        // 288 bytes holding 144 samples.
        ByteBuffer pcm = ByteBuffer.allocate(ms * 96).order(ByteOrder.LITTLE_ENDIAN);
        // Without VALUE, sample i holds i/48: samples 0 to 47 hold 0 and 48 to 95 hold 1. The
        // short cast wraps above 32767.
        for (int i = 0; i < ms * 48; i++) pcm.putShort((short) (value != null ? value : i / 48));
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 48000, 1);
        // Duration in microseconds: 500 ms gives 500000.
        format.setLong(MediaFormat.KEY_DURATION, ms * 1000L);
        // A source starting with / is a file path; anything else is parsed as a URI and resolved
        // through the context.
        boolean path = source.startsWith("/");
        // The app has to open the same path or URI for the shadow extractor to find this track.
        ShadowMediaExtractor.addTrack(path ? DataSource.toDataSource(source) : DataSource.toDataSource(app, Uri.parse(source), null),
                format, pcm.array());
        // URIs get only the extractor track; paths also get a real file on disk.
        if (!path) return;
        // The standard 44-byte WAV header: RIFF size of 36 plus the data bytes, a 16-byte fmt
        // chunk, PCM format 1, one channel, 48000 Hz, 96000 bytes a second, 2-byte blocks, 16
        // bits. For 10 ms the data is 960 bytes and the RIFF size 996.
        ByteBuffer wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + pcm.capacity()).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(48000).putInt(96000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.capacity());
        // Writes the header and then the samples, replacing any existing file.
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(wav.array());
            out.write(pcm.array());
        }
    }

    /** The media store's audio rows that @media adds. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider and host() share it. It is never cleared, so rows accumulate
         * over the run.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every query returns all rows in insertion order; the URI, projection, selection and
            // sort arguments are not read.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "_display_name", "duration"});
            for (Object[] r : rows) c.addRow(r);
            return c;
        }

        @Override public String getType(Uri u) { return null; }

        /**
         * Writes change nothing: insert returns null, and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }

        @Override public int delete(Uri u, String s, String[] a) { return 0; }

        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Keeps the last sample of each audio frame after the app's processors. */
    static class Tap implements AudioProcessingAdapter.ExternalAudioFrameProcessing {
        /**
         * NaN until a frame arrives; volatile because process() may run on a different thread from
         * the one that prints the value.
         */
        volatile float last = Float.NaN;

        @Override public void initialize(int sampleRateHz, int numChannels) {}

        @Override public void reset(int newRate) {}

        @Override
        public void process(int bands, int frames, ByteBuffer buf) {
            // Setting the order changes buf itself; the float at index frames-1 is taken, so 480
            // frames read index 479.
            last = buf.order(ByteOrder.nativeOrder()).asFloatBuffer().get(frames - 1);
        }
    }

    /** Lets posted, delayed and background work run: real time passes for threads, the app clock with it. */
    private void settle(int ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each round idles the main looper for 5 ms of app clock and then sleeps 5 ms of real
        // time, so background threads and the clock advance together; 100 ms makes about 20
        // rounds.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            // Drains each activity started since the last round: every one is printed, a
            // permission request is kept for @grant or @deny, and one aimed at MainActivity is
            // delivered as a new intent.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + describe(i));
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) permissionRequest = i;
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    controller.newIntent(i);
                }
            }
        }
        // A final idle runs work due at the current clock without moving it forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String envelope(Object e, String kind) {
        // null means no handler answered a call, or a stream ended; a one-element list is a
        // success, and a longer list is an error carrying a code and a message.
        if (e == null) return kind.equals("value") ? "not implemented" : "end of stream";
        List<?> l = (List<?>) e;
        return l.size() == 1 ? kind + " " + show(l.get(0)) : "error " + l.get(0) + ": " + l.get(1);
    }

    /**
     * Non-map values, null included, leave the intent unchanged. Other value types become strings:
     * {"n":5,"b":true} puts int 5 and the String "true".
     */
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
        // Action always, then data, type and component only when set, flags in hex, and each
        // extra.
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
        // JSON null becomes Java null, and objects and arrays are converted recursively.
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
        // "file:${cache}/a.wav" sends that file's contents as a byte[].
        if (v instanceof String && ((String) v).startsWith("file:")) return Files.readAllBytes(Paths.get(((String) v).substring(5)));
        // "bytes:hi" becomes the two UTF-8 bytes of "hi".
        if (v instanceof String && ((String) v).startsWith("bytes:")) return ((String) v).substring(6).getBytes(StandardCharsets.UTF_8);
        return v;
    }

    private static String show(Object v) {
        // Byte arrays print as their length only.
        if (v instanceof byte[]) return "<" + ((byte[]) v).length + " bytes>";
        // Wrapping the value in a one-element array lets JSONArray render any value, even a bare
        // string or null; the brackets are then cut off, so a string prints with its quotes and
        // null prints as null.
        String s = new JSONArray().put(JSONObject.wrap(v)).toString();
        return s.substring(1, s.length() - 1);
    }
}
