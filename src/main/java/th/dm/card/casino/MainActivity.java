/*
 * Starts the tracking SDK when the activity is created. It hands the shared tracker this context,
 * then the build's application id and version name, then sets up the bulk-log manager and creates
 * the install-referrer client.
 */
package th.dm.card.casino;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatia.tracker.BulkLogMgr;
import com.zaltatia.tracker.GSNInstallReferrer;
import com.zaltatia.tracker.GSNTrackerServices;

/**
 * The app's start: sets the tracking SDK going.
 */
public class MainActivity extends Activity {

    GSNInstallReferrer installReferrer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GSNTrackerServices.initTracker(this);
        GSNTrackerServices.setAppInfo(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME);
        BulkLogMgr.getInstance().init(this);
        installReferrer = new GSNInstallReferrer(this);
    }
}
