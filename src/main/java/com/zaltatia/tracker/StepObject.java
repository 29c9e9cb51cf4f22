/*
 * One step event of BulkLogMgr, linked to the previous step with the same phase and step so that
 * its log carries how often that step has occurred.
 */
package com.zaltatia.tracker;

import org.json.JSONObject;

public class StepObject {

    private String phase;
    private String step;
    private String value;
    private String product;
    private String coupon;
    private String referral;
    private String methodPayment;
    private String currency;
    private String customParam_1;
    /**
     * 1 for the first step of its phase and step, else the previous one's plus one.
     */
    private int occurrence;

    public StepObject(String phase, String step, String value, String product, String coupon, String referral, StepObject stepLast, String methodPayment, String currency, String customParam_1) {
        this.phase = phase;
        this.step = step;
        this.value = value;
        this.product = product;
        this.coupon = coupon;
        this.referral = referral;
        this.methodPayment = methodPayment;
        this.currency = currency;
        this.customParam_1 = customParam_1;
        this.occurrence = stepLast == null ? 1 : stepLast.occurrence + 1;
    }

    /**
     * Returns the step as a JSONObject, or null when it cannot be built.
     */
    public JSONObject generateLog() {
        try {
            return new JSONObject().put("phase", phase).put("step", step).put("value", value)
                    .put("product", product).put("coupon", coupon).put("referral", referral)
                    .put("methodPayment", methodPayment).put("currency", currency)
                    .put("customParam_1", customParam_1).put("occurrence", occurrence);
        } catch (Exception e) {
            return null;
        }
    }
}
