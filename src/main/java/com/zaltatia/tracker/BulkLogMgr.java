/*
 * Collects step and custom tracking events in memory and sends them together as one JSON array
 * string to GSNTracker.processBulkLog, roughly 200 ms after the first event of a burst. init must
 * run first: it stores the activity, sets isInit, and on the UI thread builds the Handler and the
 * Runnable that clears isDelay and calls scanLog. addLog and addCustomLog do nothing before init;
 * afterwards each queues an event and calls delayLog, which schedules at most one pending flush.
 * addLog also links each StepObject to the previous one with the same phase and step.
 */
package com.zaltatia.tracker;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BulkLogMgr {

    /**
     * The queues are synchronized wrappers, so each single add, get or clear is atomic; scanLog
     * holds a queue's lock over its whole loop and clear.
     */
    private List<StepObject> logQueues = Collections.synchronizedList(new ArrayList<StepObject>());
    private List<BulkLogObject> logCustomQueues = Collections.synchronizedList(new ArrayList<BulkLogObject>());
    /**
     * Holds the latest StepObject per "phase_step" key and is never cleared, so a step is linked
     * to its predecessor even across flushes.
     */
    private HashMap<String, StepObject> stepLasts = new HashMap<>();

    private Handler _handlerLog;
    private Runnable _runableLog;
    private Activity _act;
    /**
     * True from the moment a flush is scheduled until the Runnable starts; it stops delayLog from
     * stacking extra postDelayed calls.
     */
    private boolean isDelay = false;
    private boolean isInit = false;

    // Singleton
    private static BulkLogMgr _inst;
    /**
     * Lazy singleton without locking; the constructor is public, so separate instances can also be
     * created.
     */
    public static BulkLogMgr getInstance(){
        if ( _inst == null ) {
            _inst = new BulkLogMgr();
        }
        return _inst;
    }
    public BulkLogMgr(){
        isInit = false;
    }

    public void init(final Activity Act) {
        try {
            _act = Act;
            isDelay = false;
            isInit = true;
            // The Handler is built inside runOnUiThread so it binds to the main looper; until this
            // Runnable has run, delayLog finds _handlerLog null and posts nothing.
            Act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _runableLog = new Runnable() {
                        @Override
                        public void run() {
                            isDelay = false;
                            scanLog();
                        }
                    };
                    _handlerLog = new Handler();
                }
            });
        } catch ( Exception e ) {
            Log.i("GSNTracker 3.9.6", "BulkLog init error " + e.getMessage());
        }
    }

    /**
     * Only the first call of a burst posts the flush. For events at 0, 50 and 150 ms, the first
     * call posts, and all three go out together in one array at about 200 ms.
     */
    public void delayLog() {
        try {
            if ( !isDelay ) {
                isDelay = true;
                _act.runOnUiThread(new Runnable() {
                    public void run() {
                        if ( _handlerLog != null && _runableLog != null ) {
                            _handlerLog.postDelayed(_runableLog, 200);
                        }
                    }
                });
            }
        } catch ( Exception e ) {
            Log.i("GSNTracker 3.9.6", "delayLog error " + e.getMessage());
        }
    }

    public void addLog(String phase, String step, String value, String product, String referral, String coupon, String methodPayment, String currency, String customParam_1) {
        if ( !isInit ) return;
        delayLog();
        String keyLast = this.generateStepGroupKey(phase, step);
        StepObject stepLast = null;
        if ( this.stepLasts.containsKey(keyLast) ) {
            stepLast = this.stepLasts.get(keyLast);
        }

        StepObject stepObject = new StepObject(phase, step, value, product, coupon, referral, stepLast, methodPayment, currency, customParam_1);
        logQueues.add(stepObject);
        this.stepLasts.put(keyLast, stepObject);
        // generateLog is called here only to build the log line; scanLog calls it again when
        // sending.
        Log.i("GSNTracker 3.9.6", "BulkLog " + keyLast + " : " + stepObject.generateLog().toString());
    }

    public void addCustomLog(String evtName) {
        if ( !isInit ) return;
        delayLog();
        BulkLogObject lCustom = new BulkLogObject(evtName);
        this.logCustomQueues.add(lCustom);
        Log.i("GSNTracker 3.9.6", "BulkLog custom : " + lCustom.generateLog().toString());
    }

    public void scanLog() {
        if ( !isInit ) return;
        try {
            JSONArray arrLog = new JSONArray();

            // Step events come before custom events in the array, and a null result from
            // generateLog is skipped.
            synchronized ( this.logQueues ) {
                for ( int i = 0; i < this.logQueues.size(); i++ ) {
                    StepObject s = this.logQueues.get(i);
                    JSONObject tmp = s.generateLog();
                    if ( tmp != null ) {
                        arrLog.put(tmp);
                    }
                }

                this.logQueues.clear();
            }

            // bulk process custom
            synchronized ( this.logCustomQueues ) {
                for ( int i = 0; i < this.logCustomQueues.size(); i++ ) {
                    BulkLogObject s = this.logCustomQueues.get(i);
                    JSONObject tmp = s.generateLog();
                    if ( tmp != null ) {
                        arrLog.put(tmp);
                    }
                }
                this.logCustomQueues.clear();
            }

            // Nothing is sent when both queues are empty or every generateLog returned null.
            if ( arrLog.length() > 0 ) {
                GSNTracker.processBulkLog(arrLog.toString());
            }

        } catch ( Exception e ) {
            // On any exception both queues are dropped, so those events are never resent.
            this.logQueues.clear();
            this.logCustomQueues.clear();
            Log.i("GSNTracker 3.9.6", "scan bulk log error " + e.getMessage());
        }
    }

    /**
     * Builds the key for stepLasts, for example ("pay", "start") gives "pay_start".
     */
    private String generateStepGroupKey(final String Phase, final String Event) {
        return Phase + "_" + Event;
    }

}
