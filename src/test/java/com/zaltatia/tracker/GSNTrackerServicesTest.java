/*
 * Tests GSNTrackerServices against TrackingService, a local HTTPS server that records each
 * request. Before each test it starts that server, clears what it holds and reinitialises the
 * tracker with the Robolectric application. The tests cover server choice by id, the request
 * signature, and string filtering and encoding.
 */
package com.zaltatia.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import standin.TrackingService;
import standin.TrackingService.Request;

@RunWith(RobolectricTestRunner.class)
public class GSNTrackerServicesTest {

    @Before
    public void startStandIn() throws Exception {
        TrackingService.start();
        TrackingService.reset();
        GSNTrackerServices.initTracker(RuntimeEnvironment.getApplication());
    }

    @Test
    public void changeLocalURLPicksTheServerAndKeepsItForAnUnknownId() throws Exception {
        // Id 3 selects in.tracker.example, and the unknown id 9 is expected to leave that choice
        // as it is, so both logs reach the same host.
        GSNTrackerServices.changeLocalURL(3);
        GSNTrackerServices.logCustom("first", "1");
        GSNTrackerServices.changeLocalURL(9);
        GSNTrackerServices.logCustom("second", "2");

        List<Request> received = TrackingService.await(2, 10000);
        assertEquals(2, received.size());
        for (Request request : received) {
            assertEquals("in.tracker.example", request.host);
        }
    }

    @Test
    public void signatureCoversPartnerAppIdTheLastSixDigitsOfTimeAndType() throws Exception {
        GSNTrackerServices.setPartnerID("P1");
        GSNTrackerServices.setAppInfo("Casino Thái & Co", "1.5 beta");
        GSNTrackerServices.logCustom("level_up", "x");

        Request request = TrackingService.await(1, 10000).get(0);
        assertEquals("Casino Thái & Co", request.param("appname"));
        assertEquals("1.5 beta", request.param("appVersion"));
        String time = request.param("actiontime");
        // The expected sig is the MD5, as 32 lowercase hex digits, of the UTF-8 bytes of partner
        // id, app name, uniqueid, the last six characters of actiontime and CUSTOM_LOG. The
        // non-ASCII app name tests the UTF-8 step.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("P1Casino Thái & Co" + request.param("uniqueid")
                + time.substring(time.length() - 6) + "CUSTOM_LOG").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), request.param("sig"));
    }

    @Test
    public void formatStringFiltersFragmentsEvenWhenRemovalJoinsThemThenEncodes() {
        assertEquals("", GSNTrackerServices.formatString(null));
        assertNull(GSNTrackerServices.filterString(null));
        assertEquals("a+b%26c", GSNTrackerServices.formatString("a b&c"));
        // Removing <script> from "a<scr<script>ipt>b" leaves "a<script>b", which contains it
        // again, so the expected "ab" needs removal to continue until none remains.
        assertEquals("ab", GSNTrackerServices.filterString("a<scr<script>ipt>b"));
        // Quotes, $, &, +, /, = and a newline are not among the filtered fragments, so this text
        // must pass through unchanged.
        String passes = "{\"k\":'$ &+/=\n'}";
        assertEquals(passes, GSNTrackerServices.filterString(passes));
    }
}
