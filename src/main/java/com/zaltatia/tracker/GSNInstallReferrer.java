/*
 * Reads install attribution from the Play Install Referrer service and reports the install to
 * GSNTracker.install once. The constructor starts an asynchronous connection; only an OK response
 * leads to onInstallReferrerSuccess, which fills the fields and sets isSuccess. Until then the
 * fields stay null, and getReferrer returns null. The first referrer seen is saved in
 * SharedPreferences under KEY_REFERRER, and install is reported only when no non-empty value was
 * saved before, or when prefs are unavailable. getKeyReferrerParam parses the stored referrer as
 * an ampersand-separated query string.
 */
package com.zaltatia.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class GSNInstallReferrer {

    /**
     * Preference file name and keys. Only KEY_REFERRER is read or written in this class.
     */
    public static final String GSN_TRACKER_PREF = "gsn_tracker_sdk";
    public static final String KEY_REFERRER = "gsn_tracker_sdk_referrer";
    public static final String KEY_APP_INSTALL_TIME = "gsn_tracker_sdk_app_install_time";
    public static final String KEY_REFERRER_CLICK_TIME = "gsn_tracker_sdk_referrer_click_time";
    public static final String KEY_INSTANT_LAUNCHER = "gsn_tracker_sdk_instant_launcher";

    InstallReferrerClient referrerClient;
    String referrerURL;
    String appInstallTime;
    String refClickTime;
    int instantLauncher;
    /**
     * Set only after every detail getter has succeeded, so a failure part-way through leaves it
     * false.
     */
    boolean isSuccess = false;
    Context context;

    public GSNInstallReferrer(Context ctx) {
        try {
            this.context = ctx;
            this.isSuccess = false;
            referrerClient = InstallReferrerClient.newBuilder(ctx).build();
            // The callback arrives after the constructor returns, so callers must poll
            // isGetReffererSuccess before trusting the fields.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    Log.i("GSNTracker 3.9.6","GSNInstallReferrer::onInstallReferrerSetupFinished " + responseCode);
                    // Other response codes reach no case and are ignored; the two listed failures
                    // are only logged, with no retry.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            onInstallReferrerSuccess();
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::InstallReferrerResponse.SERVICE_UNAVAILABLE");
                            break;
                    }
                    referrerClient.endConnection();
                }
                @Override
                public void onInstallReferrerServiceDisconnected() {
                    Log.i("GSNTracker 3.9.6","GSNInstallReferrer::onInstallReferrerServiceDisconnected");
                }
            });
        } catch ( Exception e ) {
            e.printStackTrace();
            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::init error " + e.getMessage());
        }
    }

    public void onInstallReferrerSuccess() {
        Log.i("GSNTracker 3.9.6","GSNInstallReferrer::onInstallReferrerSuccess");
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();

            this.referrerURL = response.getInstallReferrer();
            // Second timestamps are turned into decimal strings, for example 42 becomes "42",
            // because install takes only strings.
            this.refClickTime = String.valueOf(response.getReferrerClickTimestampSeconds());
            this.appInstallTime = String.valueOf(response.getInstallBeginTimestampSeconds());
            // The boolean is turned into 1 or 0, and later passed on as "1" or "0".
            this.instantLauncher = (response.getGooglePlayInstantParam()) ? 1 : 0;
            this.isSuccess = true;

            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::referrerClickTime " + referrerURL);
            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::appInstallTime " + appInstallTime);
            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::referrerClickTime " + refClickTime);
            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::instantExperienceLaunched " + instantLauncher);

            boolean needInstall = false;

            SharedPreferences prefs = context.getSharedPreferences(GSN_TRACKER_PREF, Context.MODE_PRIVATE );
            if ( prefs != null ) {
                String savedReferrer = prefs.getString(KEY_REFERRER, "");
                // The empty default marks "never saved". After the first save, later launches find
                // a non-empty value and skip install.
                if ( savedReferrer.equalsIgnoreCase("") ) {
                    Log.i("GSNTracker 3.9.6","GSNInstallReferrer::SaveInstallReferrer : " +
                            context.getPackageName() + " : " + this.referrerURL);
                    prefs.edit().putString(KEY_REFERRER, referrerURL).apply();
                    needInstall = true;
                }
            } else {
                // With no prefs, install is reported without saving anything, so it can repeat on
                // later runs.
                needInstall = true;
            }

            if ( needInstall ) {
                GSNTracker.install(this.referrerURL,this.refClickTime, this.appInstallTime, String.valueOf(this.instantLauncher));
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::InstallReferrer error " + e.getMessage());
        }
    }

    public boolean isGetReffererSuccess() {
        return this.isSuccess;
    }

    public String getReferrer() {
        return this.referrerURL;
    }

    /**
     * Returns the value of the first pair whose key matches exactly, or "" otherwise. For
     * "utm_source=a&utm_medium=b" and the key "utm_medium" it returns "b". A pair like "k=" splits
     * to just ["k"], and reading s[1] throws; the inner catch skips that pair and the search goes
     * on. A null referrerURL is caught by the outer catch and gives "". Values are not
     * URL-decoded, and "k=a=b" yields "a".
     */
    public String getKeyReferrerParam(String Key) {
        String out = "";
        try {
            String[] spRef = this.referrerURL.split("&");

            for ( int i = 0; i < spRef.length; i++ ) {
                try {
                    String[] s = spRef[i].split("=");
                    if (s[0].equals(Key)) {
                        out = s[1];
                        break;
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            Log.i("GSNTracker 3.9.6","GSNInstallReferrer::getKeyReferrerParam " + Key + " error " + e.getMessage());
        }
        return out;
    }

    /**
     * keyword is treated as a regular expression by String.split. For example ("a_b_c", "_", 1)
     * gives "b". An out-of-range position, a null Value or an invalid pattern all give "".
     */
    public String getStringInSplit(String Value, String keyword, int position) {
        try {
            String[] s = Value.split(keyword);
            if (s.length > position) {
                return s[position];
            } else {
                return "";
            }
        } catch ( Exception e ) {
            return "";
        }
    }

}
