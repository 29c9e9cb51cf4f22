/*
 * Starts MainActivity under Robolectric and inspects the HTTPS requests that TrackingService
 * records. The first test checks the app and device details and the server used when none is
 * chosen. The second checks a custom log sent as GET and a client log sent as POST, and that the
 * GET's answer is handled on the main thread.
 */
package th.dm.card.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zaltatia.tracker.GSNTrackerServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;

import standin.TrackingService;
import standin.TrackingService.Request;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startStandIn() throws Exception {
        TrackingService.start();
        TrackingService.reset();
    }

    @Test
    public void startCollectsDeviceDetailsAndChoosesServerVn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity activity = controller.setup().get();
        assertEquals("th.dm.card.casino", activity.getPackageName());

        GSNTrackerServices.logCustom("open", "x");
        Request request = TrackingService.await(1, 10000).get(0);
        // With no changeLocalURL call in this test, the custom log is expected at
        // vn.tracker.example.
        assertEquals("vn.tracker.example", request.host);
        assertTrue(request.query, request.query.contains("&appname=th.dm.card.casino&appOS=Android&appVersion=1.5.108&"));
        assertTrue(request.query, request.query.contains("&PackageName=th.dm.card.casino&"));
        assertTrue(request.query, request.query.contains("&DeviceModel=" + android.os.Build.MANUFACTURER));
        assertTrue(request.query, request.query.contains("&IP=192.168.1.20&"));
        // AAIDorIDFV is expected to be present with an empty value.
        assertTrue(request.query, request.query.contains("&AAIDorIDFV=&"));
    }

    @Test
    public void customAndClientLogsReachTheTrackingService() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Id 2 is expected to select sea.tracker.example for the direct-step log.
        GSNTrackerServices.changeLocalURL(2);
        GSNTrackerServices.setPartnerID("P1");
        GSNTrackerServices.setAppInfo("Casino", "1.5.108");
        GSNTrackerServices.logCustom("level_up", "{\"lv\":3}");
        GSNTrackerServices.logClientCustom(activity, "casino", "ad1", "r1", "e1", "g1");

        List<Request> received = TrackingService.await(2, 10000);
        assertEquals(2, received.size());
        // The two requests may arrive in either order, so they are told apart by method.
        Request get = received.get(0).method.equals("GET") ? received.get(0) : received.get(1);
        Request post = received.get(0) == get ? received.get(1) : received.get(0);

        assertEquals("sea.tracker.example", get.host);
        assertEquals("/TrackClickInstall/log_directstep.php", get.path);
        assertTrue(get.query, get.query.startsWith("partnerid=P1&appname=Casino&"));
        // ExtraData arrives URL-encoded, so {"lv":3} becomes %7B%22lv%22%3A3%7D.
        assertTrue(get.query, get.query.contains("&LogName=level_up&ExtraData=%7B%22lv%22%3A3%7D&"));
        assertTrue(get.query, get.query.matches(".*&sig=[0-9a-f]{32}"));

        assertEquals("POST", post.method);
        assertEquals("portal.tracker.example", post.host);
        assertEquals("/api/log/logclient2", post.path);
        // The client log's param joins the OS, the package name and the given values with $, which
        // is encoded as %24.
        assertTrue(post.body, post.body.startsWith("action=casino&param=Android%24th.dm.card.casino%24"));
        assertTrue(post.body, post.body.contains("%24ad1%24r1%24e1%24g1&sessionKey=&mac="));
        // Something must follow "&mac=", so the mac value is expected to be non-empty.
        assertTrue(post.body, post.body.length() > post.body.indexOf("&mac=") + 5);

        // The stand-in's answer to the GET reaches onResponseService on the main thread.
        String answer = "onResponseService with action CUSTOM_LOG : " + get;
        // Polls up to 100 times, 50 ms apart, running main-looper work each time until the log
        // line for the GET's answer appears. The answer body is the request's own record.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("GSNTracker 3.9.6").stream().noneMatch(l -> l.msg.equals(answer)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("GSNTracker 3.9.6").stream().anyMatch(l -> l.msg.equals(answer)));
    }
}
