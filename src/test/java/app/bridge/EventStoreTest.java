/*
 * Robolectric tests for the SQLite event store behind Query. Events are written through
 * DefaultScheduler tasks wrapped in ThreeArgAdapter, read back in batches through TwoArgAdapter,
 * and removed by an Uploader task or a cleanup task. Every test shares one Query, built with
 * EventStoreConfig(3), whose 3 shows up as the largest batch size. Every test also shares one
 * WorkScheduler that records each context handed to it. close() releases the database after each
 * test.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import androidx.camera.core.streamsharing.TwoArgAdapter;
import app.adapter.MultiCallbackAdapter;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import kotlin.Pair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private final Query query = new Query(RuntimeEnvironment.getApplication(), new EventStoreConfig(3));
    private final WorkScheduler work = new WorkScheduler();
    /**
     * All test contexts share backend "cct" and extras {1, 2}; withPriority below makes variants
     * that differ only in priority.
     */
    private final TransportContext ctx = new TransportContext("cct", new byte[]{1, 2}, Priority.VERY_LOW);

    @After
    public void close() {
        query.close();
    }

    private static EventInternal event(String name, long millis, byte[] bytes, Map<String, String> metadata) {
        // Every test event gets code 7, uptime 20, pseudonymous id "p", encrypted experiment ids
        // {9}, and no product id or clear experiment ids, which the round-trip test checks one by
        // one.
        return new EventInternal(name, 7, new EncodedPayload(new Encoding("json"), bytes), millis, 20L, metadata, null, "p", null, new byte[]{9});
    }

    private void persist(TransportContext d, String name) {
        new ThreeArgAdapter(new DefaultScheduler(query, work), d, event(name, System.currentTimeMillis(), new byte[]{1}, Map.of()), 0).execute();
    }

    @SuppressWarnings("unchecked")
    private List<PersistedEvent> batch(TransportContext d) {
        // The unchecked cast is needed because read hands back an untyped result.
        return (List<PersistedEvent>) new TwoArgAdapter(0, query, d).read(query.getDatabase());
    }

    private List<String> names(List<PersistedEvent> events) {
        List<String> names = new ArrayList<>();
        for (PersistedEvent e : events) names.add(e.getEvent().getTransportName());
        return names;
    }

    @Test
    public void eventsRoundTripThenSuccessRemovesThem() {
        byte[] small = {1, 2, 3};
        byte[] big = new byte[200_000];
        // The fixed seed keeps the 200,000 random bytes identical on every run.
        new Random(1).nextBytes(big);
        long now = System.currentTimeMillis();
        new ThreeArgAdapter(new DefaultScheduler(query, work), ctx, event("a", now, small, Map.of("k", "v", "k2", "v2")), 0).execute();
        new ThreeArgAdapter(new DefaultScheduler(query, work), ctx, event("b", now, big, Map.of()), 0).execute();
        // Each stored event makes the scheduler record its context once, paired with 1.
        assertEquals(List.of(new Pair<>(ctx, 1), new Pair<>(ctx, 1)), work.getScheduled());

        List<PersistedEvent> batch = batch(ctx);
        assertEquals(List.of("a", "b"), names(batch));
        EventInternal a = batch.get(0).getEvent();
        // The batch hands back the same context instance that was passed in, not a rebuilt one.
        assertSame(ctx, batch.get(0).getContext());
        assertArrayEquals(small, a.getPayload().getBytes());
        assertEquals(new Encoding("json"), a.getPayload().getEncoding());
        assertEquals(Map.of("k", "v", "k2", "v2"), a.getMetadata());
        assertEquals(Integer.valueOf(7), a.getCode());
        assertEquals(now, a.getEventMillis());
        assertEquals(20L, a.getUptimeMillis());
        assertNull(a.getProductId());
        assertEquals("p", a.getPseudonymousId());
        assertNull(a.getExperimentIdsClear());
        assertArrayEquals(new byte[]{9}, a.getExperimentIdsEncrypted());
        EventInternal b = batch.get(1).getEvent();
        assertArrayEquals(big, b.getPayload().getBytes());
        assertEquals(Map.of(), b.getMetadata());

        // Uploading the batch deletes its events together with their rows in the payload and
        // metadata tables.
        new TwoArgAdapter(0, new Uploader(query), batch).execute();
        assertEquals(List.of(), batch(ctx));
        SQLiteDatabase db = query.getDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "event_payloads") + DatabaseUtils.queryNumEntries(db, "event_metadata"));
    }

    @Test
    public void batchTakesOwnPriorityFirstUpToTheLimit() {
        persist(ctx, "v1");
        persist(ctx.withPriority(Priority.DEFAULT), "d1");
        persist(ctx.withPriority(Priority.HIGHEST), "h1");
        persist(ctx, "v2");
        persist(ctx.withPriority(Priority.DEFAULT), "d2");
        // A batch starts with the events of the requested priority in insertion order, then fills
        // the rest of its 3 slots. Here that gives v1, v2 and then d1 for the lowest priority, and
        // h1 then d1 and d2 for the highest.
        assertEquals(List.of("v1", "v2", "d1"), names(batch(ctx)));
        assertEquals(List.of("h1", "d1", "d2"), names(batch(ctx.withPriority(Priority.HIGHEST))));
    }

    @Test
    public void nullNamesAbortTheirReads() {
        persist(ctx, "a");
        query.getDatabase().execSQL("UPDATE events SET transport_name = NULL");
        // A null column makes the read throw with a message naming that column, instead of
        // skipping the row.
        assertEquals("Null transportName", assertThrows(NullPointerException.class, () -> batch(ctx)).getMessage());
        query.getDatabase().execSQL("UPDATE transport_contexts SET backend_name = NULL");
        assertEquals("Null backendName", assertThrows(NullPointerException.class, query::loadActiveContexts).getMessage());
    }

    @Test
    public void storeTasksRescheduleContextsAndCleanUpOldEvents() {
        persist(ctx, "new");
        // This event is dated 0 ms under the highest-priority context, so the cleanup below has an
        // old event to remove.
        new ThreeArgAdapter(new DefaultScheduler(query, work), ctx.withPriority(Priority.HIGHEST), event("old", 0L, new byte[]{1}, Map.of()), 0).execute();
        work.getScheduled().clear();

        // Scheduling from the stored contexts returns null and schedules both contexts again, each
        // with backend "cct", extras {1, 2} and 1.
        assertNull(new MultiCallbackAdapter(new WorkInitializer(query, work), 0).execute());
        assertEquals(2, work.getScheduled().size());
        for (Pair<TransportContext, Integer> p : work.getScheduled()) {
            assertEquals("cct", p.getFirst().backendName);
            assertArrayEquals(new byte[]{1, 2}, p.getFirst().extras);
            assertEquals(Integer.valueOf(1), p.getSecond());
        }

        // Kind 26 removes the one old event and returns 1, leaving only "new" and a single active
        // context.
        assertEquals(1, new MultiCallbackAdapter(query, 26).execute());
        assertEquals(List.of("new"), names(batch(ctx)));
        assertEquals(1, query.loadActiveContexts().size());
    }
}
