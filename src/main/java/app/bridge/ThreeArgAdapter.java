/*
 * Holds three captured values behind five callback interfaces: a row reader that rebuilds stored
 * events from a cursor, a future resolver for surface processors, a critical section that stores
 * an event and schedules work, a media analytics event and a remote-config success listener. Each
 * method casts first, second and third to the types its target needs, so the values supplied must
 * match the interface the instance will be called through.
 */
package app.bridge;

import android.database.Cursor;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent;
import app.bridge.Query;

import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.EncodedPayload;

import com.google.android.datatransport.Encoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Which types first, second and third must hold depends on the interface method called. Kind only
 * chooses a branch inside attachCompleter and invoke.
 */
public final class ThreeArgAdapter implements CallbackToFutureAdapter.Resolver, ListenerSet.Event, OnSuccessListener, SynchronizationGuard.CriticalSection, Query.RowReader {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ThreeArgAdapter(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // app.bridge.Query.RowReader
    public Object read(Object value) {
        // value is the Cursor over stored event rows. first must be the Query used to fetch split
        // payloads, second the list that collects results, and third the TransportContext given to
        // every event.
        Cursor cursor = (Cursor) value;
        Query query = (Query) this.first;
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            // Column 7 tells whether the payload bytes sit in the row itself; any nonzero value
            // counts as inline.
            boolean payloadInline = cursor.getInt(7) != 0;
            EventInternal.Builder builder = new EventInternal.Builder();
            builder.metadata = new HashMap();
            String string = cursor.getString(1);
            // A missing transport name throws and ends the read, and events from earlier rows stay
            // in the list in second.
            if (string == null) {
                throw new NullPointerException("Null transportName");
            }
            builder.transportName = string;
            builder.eventMillis = cursor.getLong(2);
            builder.uptimeMillis = cursor.getLong(3);
            if (payloadInline) {
                String encodingName = cursor.getString(4);
                // A null encoding column falls back to Query.DEFAULT_ENCODING, and the same rule
                // applies in both payload branches.
                Encoding encoding = encodingName == null ? Query.DEFAULT_ENCODING : new Encoding(encodingName);
                byte[] blob = cursor.getBlob(5);
                builder.payload = new EncodedPayload(encoding, blob);
            } else {
                String encodingName = cursor.getString(4);
                Encoding encoding = encodingName == null ? Query.DEFAULT_ENCODING : new Encoding(encodingName);
                // A payload that is not inline is stored as chunks in event_payloads, ordered by
                // sequence_num, so joining them in cursor order keeps their stored sequence.
                Cursor payloadCursor = query.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                byte[] bytes;
                try {
                    ArrayList arrayList = new ArrayList();
                    int totalLength = 0;
                    // The first pass collects the chunks and sums their lengths, so the result
                    // array is allocated once at its final size.
                    while (payloadCursor.moveToNext()) {
                        byte[] blob = payloadCursor.getBlob(0);
                        arrayList.add(blob);
                        totalLength += blob.length;
                    }
                    bytes = new byte[totalLength];
                    int offset = 0;
                    // The second pass copies each chunk at a running offset: chunks of 3 and 2
                    // bytes fill a 5-byte array at offsets 0 and 3. With no chunk rows the payload
                    // is an empty array.
                    for (int i = 0; i < arrayList.size(); i++) {
                        byte[] chunk = (byte[]) arrayList.get(i);
                        System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                        offset += chunk.length;
                    }
                } finally {
                    // Closing in finally releases the payload cursor even if a read fails.
                    payloadCursor.close();
                }
                builder.payload = new EncodedPayload(encoding, bytes);
            }
            // Nullable columns 6 and 8 to 11 are set on the builder only when present; otherwise
            // those builder fields are left unset.
            if (!cursor.isNull(6)) {
                builder.code = Integer.valueOf(cursor.getInt(6));
            }
            if (!cursor.isNull(8)) {
                builder.productId = Integer.valueOf(cursor.getInt(8));
            }
            if (!cursor.isNull(9)) {
                builder.pseudonymousId = cursor.getString(9);
            }
            if (!cursor.isNull(10)) {
                builder.experimentIdsClear = cursor.getBlob(10);
            }
            if (!cursor.isNull(11)) {
                builder.experimentIdsEncrypted = cursor.getBlob(11);
            }
            // Each built event is wrapped with its row id and the context from third, then
            // appended to the list in second.
            EventInternal event = builder.build();
            ((ArrayList) this.second).add(new AutoValue_PersistedEvent(eventId, (TransportContext) this.third, event));
        }
        // Returns null because results reach the caller through the list in second, not through
        // the return value.
        return null;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // For both processors, second must be a DynamicRange and third a Map.
        Object processor = this.first;
        Map map = (Map) this.third;
        // Kind 0 goes to DefaultSurfaceProcessor and every other kind to DualSurfaceProcessor, so
        // first must be the matching processor.
        switch (kind) {
            case 0:
                return DefaultSurfaceProcessor.i((DefaultSurfaceProcessor) processor, (DynamicRange) this.second, map, completer);
            default:
                return DualSurfaceProcessor.i((DualSurfaceProcessor) processor, (DynamicRange) this.second, map, completer);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // first must be the scheduler, second the context and third the event to store.
        DefaultScheduler scheduler = (DefaultScheduler) this.first;
        TransportContext descriptor = (TransportContext) this.second;
        // The event is persisted before work is scheduled for the same context.
        scheduler.eventStore.persist(descriptor, (EventInternal) this.third);
        scheduler.workScheduler.schedule(descriptor, 1);
        return null;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        // first supplies the EventTime for both branches. Kind 2 needs LoadEventInfo and
        // MediaLoadData in second and third, and every other kind needs a Format and a
        // DecoderReuseEvaluation.
        Object eventTime = this.first;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        switch (kind) {
            case 2:
                DefaultAnalyticsCollector.Z((AnalyticsListener.EventTime) eventTime, (LoadEventInfo) this.second, (MediaLoadData) this.third, analyticsListener);
                break;
            default:
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) eventTime, (Format) this.second, (DecoderReuseEvaluation) this.third, analyticsListener);
                break;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        // The task's result arrives as the ConfigContainer and is passed along with the task held
        // in second.
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.first, (Task) this.second, (RolloutsStateSubscriber) this.third, (ConfigContainer) result);
    }
}
