/*
 * Tests BulkLogMgr through MainActivity against TrackingService. Events queued in a burst are
 * expected to arrive as one bulk_log request whose ExtraData is a JSON array. A manager that was
 * not yet initialised when events were added is expected to send nothing.
 */
package th.dm.card.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatia.tracker.BulkLogMgr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.TrackingService;
import standin.TrackingService.Request;

@RunWith(RobolectricTestRunner.class)
public class BulkLogTest {

    @Before
    public void startStandIn() throws Exception {
        TrackingService.start();
        TrackingService.reset();
    }

    @Test
    public void burstGoesOutAsOneArrayStepsFirst() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        BulkLogMgr.getInstance().addLog("pay", "start", "100", "gem", "ref1", "c1", "card", "THB", "x");
        BulkLogMgr.getInstance().addLog("pay", "start", "100", "gem", "ref1", "c1", "card", "THB", "x");
        BulkLogMgr.getInstance().addCustomLog("open_shop");
        // Runs main-looper work due within the next 200 ms, which the send of the queued events is
        // expected to need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Request request = TrackingService.await(1, 10000).get(0);
        assertTrue(request.query, request.query.contains("&LogName=bulk_log&"));
        JSONArray events = new JSONArray(request.param("ExtraData"));
        assertEquals(3, events.length());
        JSONObject first = events.getJSONObject(0);
        assertEquals("pay", first.getString("phase"));
        assertEquals("start", first.getString("step"));
        assertEquals("ref1", first.getString("referral"));
        assertEquals("c1", first.getString("coupon"));
        assertEquals("card", first.getString("methodPayment"));
        assertEquals(1, first.getInt("occurrence"));
        // The two identical steps share phase and step, so the second links to the first and
        // counts occurrence 2.
        assertEquals(2, events.getJSONObject(1).getInt("occurrence"));
        // Step events come first in the array even though open_shop was added between and after
        // nothing else, last.
        assertEquals("open_shop", events.getJSONObject(2).getString("evtName"));
        // Waiting a further second still finds only one request, so the burst went out once.
        assertEquals(1, TrackingService.await(2, 1000).size());
    }

    @Test
    public void nothingIsQueuedBeforeInitAndEmptyQueuesSendNothing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A new manager rather than the shared instance is used, so events added before its init
        // are expected to be dropped and scanLog finds nothing to send.
        BulkLogMgr bulk = new BulkLogMgr();
        bulk.addLog("pay", "start", "100", "gem", "ref1", "c1", "card", "THB", "x");
        bulk.addCustomLog("open_shop");
        bulk.init(activity);
        bulk.scanLog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Request> received = TrackingService.await(1, 1000);
        assertTrue(received.toString(), received.isEmpty());
    }
}
