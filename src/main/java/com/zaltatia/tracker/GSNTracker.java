/*
 * Parent of GSNTrackerServices: declares the signature, send and clear hooks that it overrides,
 * the fragments that filterString removes, and the static entries through which BulkLogMgr and
 * GSNInstallReferrer hand their data to the shared tracker's custom-log path.
 */
package com.zaltatia.tracker;

import android.util.Log;

import org.json.JSONObject;

public abstract class GSNTracker {

    /**
     * Fragments that must never reach the tracking server; filterString removes each of them.
     */
    protected static final String[] FILTER_STRING = {"<script>", "</script>", "javascript:", "\u0000"};

    /**
     * True while the test server (id 0) is chosen.
     */
    protected boolean _testSDK = false;

    /**
     * Sends one JSON array of bulk events as the extra data of a custom log.
     */
    public static void processBulkLog(String bulkLog) {
        GSNTrackerServices.logCustom("bulk_log", bulkLog);
    }

    /**
     * Reports the install attribution once, each value under its own name.
     */
    public static void install(String referrer, String clickTime, String installTime, String instant) {
        try {
            GSNTrackerServices.logCustom("install", new JSONObject().put("referrer", referrer)
                    .put("clickTime", clickTime).put("installTime", installTime).put("instant", instant).toString());
        } catch (Exception e) {
            Log.i("GSNTracker 3.9.6", "install error " + e.getMessage());
        }
    }

    protected abstract void clear();
    protected abstract void initSignature();
    protected abstract String generateSignature(String action, String paramString);
    protected abstract void initSignatureLog();
    protected abstract void initSignatureDirect();
    protected abstract void sendLogCustom(String logName, String extraData);
    protected abstract void sendLogDebug(String actionType, String url);
    protected abstract String generateActionTime();
    protected abstract void onResponseService(String action, String response);
}
