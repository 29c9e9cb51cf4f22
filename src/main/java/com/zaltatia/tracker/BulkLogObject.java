/*
 * One custom event of BulkLogMgr, known by its name alone.
 */
package com.zaltatia.tracker;

import org.json.JSONObject;

public class BulkLogObject {

    private String evtName;

    public BulkLogObject(String evtName) {
        this.evtName = evtName;
    }

    /**
     * Returns the event as a JSONObject, or null when it cannot be built.
     */
    public JSONObject generateLog() {
        try {
            return new JSONObject().put("evtName", evtName);
        } catch (Exception e) {
            return null;
        }
    }
}
