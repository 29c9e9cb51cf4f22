/*
 * Checks the install report from app start. PlayStore serves referrer details to the client
 * created in MainActivity. The test expects the referrer saved to shared preferences and exactly
 * one install log at TrackingService, with no second report on a later start.
 */
package th.dm.card.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zaltatia.tracker.GSNInstallReferrer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.PlayStore;
import standin.TrackingService;
import standin.TrackingService.Request;

@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {

    @Before
    public void startStandIn() throws Exception {
        TrackingService.start();
        TrackingService.reset();
    }

    @Test
    public void installIsReportedOnceFromTheStart() throws Exception {
        // Click and install times are given in seconds and are expected back as their decimal
        // strings, with instant false expected as "0".
        PlayStore.answerReferrer("utm_source=a&utm_medium=b", 1700000000L, 1700000100L, false);
        Robolectric.setupActivity(MainActivity.class);
        // Runs the queued main-looper work in which the referrer answer is handled and reported.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=a&utm_medium=b", RuntimeEnvironment.getApplication()
                .getSharedPreferences(GSNInstallReferrer.GSN_TRACKER_PREF, Context.MODE_PRIVATE)
                .getString(GSNInstallReferrer.KEY_REFERRER, ""));
        Request request = TrackingService.await(1, 10000).get(0);
        assertTrue(request.query, request.query.contains("&LogName=install&"));
        JSONObject install = new JSONObject(request.param("ExtraData"));
        assertEquals("utm_source=a&utm_medium=b", install.getString("referrer"));
        assertEquals("1700000000", install.getString("clickTime"));
        assertEquals("1700000100", install.getString("installTime"));
        assertEquals("0", install.getString("instant"));

        // A second start must still yield the referrer and its parsed utm_medium, while the number
        // of install requests stays at one.
        MainActivity later = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(later.installReferrer.isGetReffererSuccess());
        assertEquals("utm_source=a&utm_medium=b", later.installReferrer.getReferrer());
        assertEquals("b", later.installReferrer.getKeyReferrerParam("utm_medium"));
        assertEquals(1, TrackingService.await(2, 1000).size());
    }
}
