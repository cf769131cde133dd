/*
 * Holds two captured values, b and c, behind many callback interfaces, so one class covers small
 * closures in camera, media playback, Gson, Firebase, Flutter and event-storage code. Each
 * interface method casts b and c to the types its target expects and forwards them with the
 * callback's own arguments, so the method that gets called decides what b and c must hold. Only
 * the one-argument ListenerSet invoke reads kind. The largest method, read, loads stored events up
 * to a configured limit across priorities and attaches their metadata rows.
 */
package androidx.camera.core.streamsharing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent;
import app.bridge.Query;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;

import functions.ActivityEvent;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.EventInternal;

import com.google.android.datatransport.Priority;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.inapppurchase.InAppPurchaseCallbackApi;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public final class TwoArgAdapter implements AsyncFunction, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, Continuation, ObjectConstructor, SynchronizationGuard.CriticalSection, Query.RowReader, BasicMessageChannel.Reply, VideoPlayer.DisposeHandler {
    /**
     * Selects the analytics callback in invoke(Object); every other method here ignores it.
     */
    public final int kind;
    /**
     * Its required type depends on which interface method is called, and a mismatch shows up as a
     * ClassCastException at call time, not at construction.
     */
    public final Object b;
    public final Object c;

    public TwoArgAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.b = first;
        this.c = second;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public ListenableFuture apply(Object input) {
        // b must be a VirtualCameraControl and c a List; the Void input is passed through as is.
        return VirtualCameraControl.a((VirtualCameraControl) this.b, (List) this.c, (Void) input);
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Nothing is built until construct is called; b supplies the InstanceCreator and c the
        // Type.
        return ConstructorConstructor.g((InstanceCreator) this.b, (Type) this.c);
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        // Parameters come from b and a String from c; the renderer index, track group and format
        // support array are passed straight through.
        return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.b, (String) this.c, rendererIndex, trackGroup, formatSupport);
    }

    /**
     * Runs as a critical section: the events in c go to the recordSuccess method of the event
     * store of the Uploader in b, and null is returned because there is no result to give back.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        ((Uploader) this.b).eventStore.recordSuccess((Iterable) this.c);
        return null;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        // The listener is cast once up front; every branch forwards the EventTime from b and this
        // listener, and only the type expected in c changes with kind.
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        Object eventTime = this.b;
        switch (kind) {
            case 1:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) eventTime, (Player.Commands) this.c, analyticsListener);
                break;
            case 2:
                DefaultAnalyticsCollector.k((AnalyticsListener.EventTime) eventTime, (Exception) this.c, analyticsListener);
                break;
            case 4:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) eventTime, (Metadata) this.c, analyticsListener);
                break;
            case 5:
                DefaultAnalyticsCollector.u((AnalyticsListener.EventTime) eventTime, (Tracks) this.c, analyticsListener);
                break;
            case 6:
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) eventTime, (String) this.c, analyticsListener);
                break;
            case 7:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) eventTime, (List) this.c, analyticsListener);
                break;
            case 8:
                DefaultAnalyticsCollector.C((AnalyticsListener.EventTime) eventTime, (DecoderCounters) this.c, analyticsListener);
                break;
            case 9:
                DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) eventTime, (DeviceInfo) this.c, analyticsListener);
                break;
            case 10:
                DefaultAnalyticsCollector.p((AnalyticsListener.EventTime) eventTime, (AudioSink.AudioTrackConfig) this.c, analyticsListener);
                break;
            case 11:
                DefaultAnalyticsCollector.A((AnalyticsListener.EventTime) eventTime, (MediaMetadata) this.c, analyticsListener);
                break;
            // Kinds 0, 3 and anything above 11 reach this branch, which needs a CueGroup in c.
            default:
                DefaultAnalyticsCollector.k0((AnalyticsListener.EventTime) eventTime, (CueGroup) this.c, analyticsListener);
                break;
        }
    }

    @Override // io.flutter.plugins.videoplayer.VideoPlayer.DisposeHandler
    public void onDispose() {
        // b must be the BinaryMessenger and c a String; both go to the plugin's static helper when
        // the dispose callback fires.
        VideoPlayerPlugin.f((BinaryMessenger) this.b, (String) this.c);
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public void reply(Object message) {
        // The reply message is forwarded along with the ActivityEvent from b and the String from
        // c.
        InAppPurchaseCallbackApi.a((ActivityEvent) this.b, (String) this.c, message);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // The finished Task is forwarded with the handler in b and the Date in c, and what that
        // returns becomes the continuation's result.
        return ConfigFetchHandler.c((ConfigFetchHandler) this.b, (Date) this.c, task);
    }

    @Override // app.bridge.Query.RowReader
    public Object read(Object value) {
        // value is the open SQLiteDatabase; b must be the Query whose config gives the limit, and
        // c the TransportContext whose own priority is loaded first.
        SQLiteDatabase database = (SQLiteDatabase) value;
        Query query = (Query) this.b;
        EventStoreConfig config = query.config;
        int limit = config.getLimit();
        TransportContext descriptor = (TransportContext) this.c;
        // The first load may use the whole limit for the descriptor's own priority.
        ArrayList events = query.loadEvents(database, descriptor, limit);
        // Fill the remaining capacity with events of the other priorities
        for (Priority priority : Priority.values()) {
            if (priority != descriptor.priority) {
                // Capacity is recomputed after each load. With a limit of 10 and 7 events already
                // found, the next priority is asked for 3; if it returns all 3, remaining becomes
                // 0 and the loop stops before the later priorities.
                int remaining = config.getLimit() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(query.loadEvents(database, descriptor.withPriority(priority), remaining));
            }
        }
        // Maps each event id to the set of metadata entries read for it; the long id is autoboxed
        // to Long both on put and on get, so the keys match.
        HashMap metadataByEvent = new HashMap();
        // Builds a comma-separated id list: ids 4, 9 and 12 give event_id IN (4,9,12), with no
        // comma after the last id.
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        // A single query fetches the name and value pairs for all loaded events at once, not one
        // query per event.
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set entries = (Set) metadataByEvent.get(eventId);
                if (entries == null) {
                    entries = new HashSet();
                    metadataByEvent.put(eventId, entries);
                }
                entries.add(new Query.MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        // The ListIterator lets each event be replaced in place, so the order built by the
        // priority loop is kept.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent next = (PersistedEvent) listIterator.next();
            if (!metadataByEvent.containsKey(next.getId())) {
                continue;
            }
            // The event is rebuilt from a builder copy with every entry added, then wrapped again
            // with its original id and context.
            EventInternal.Builder builder = next.getEvent().toBuilder();
            for (Query.MetadataEntry entry : (Set<Query.MetadataEntry>) metadataByEvent.get(next.getId())) {
                builder.addMetadata(entry.name, entry.value);
            }
            long id = next.getId();
            TransportContext context = next.getContext();
            EventInternal event = builder.build();
            listIterator.set(new AutoValue_PersistedEvent(id, context, event));
        }
        return events;
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object listener, FlagSet flagSet) {
        // Called when listener iteration finishes: the collector in b, the player in c, the
        // listener and the FlagSet are forwarded.
        DefaultAnalyticsCollector.z((DefaultAnalyticsCollector) this.b, (Player) this.c, (AnalyticsListener) listener, flagSet);
    }
}
