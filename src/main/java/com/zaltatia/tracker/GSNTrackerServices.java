/*
 * Reports app events from an Android device to a remote tracking service through one shared static
 * instance. initTracker must run first: it builds the instance, collects device and network
 * details once into URL-encoded fields, and picks a server set through changeLocalURL. The static
 * setters then fill partner and app data into that same instance. logCustom builds a GET query
 * from those fields plus an MD5 signature and sends it on a background task, whose reply goes to
 * onResponseService. logClientCustom instead posts a form body carrying an HMAC-SHA256 code to a
 * fixed endpoint.
 */
package com.zaltatia.tracker;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Extends GSNTracker and overrides its signature, send and clear hooks; filterString reads
 * FILTER_STRING from that parent.
 */
public class GSNTrackerServices extends GSNTracker{

    /**
     * Base URLs for the three request kinds; each ends with '?' so callers append key=value pairs
     * straight after it.
     */
    protected String urlRequest;
    protected String urlLog;
    protected String urlDirect;

    protected String partnerId;

    /**
     * Set by initApp and used there for the content resolver, system services and package name;
     * clear resets it to null.
     */
    protected Context _context;

    protected String appName;
    protected String appOS;
    protected String appVersion;
    protected String uniqueId;
    /**
     * Millisecond timestamp string of the current send; generateActionTime signs only its last six
     * characters.
     */
    protected String actionTime;
    protected String actionType;
    protected String packageName;

    /**
     * Holds the hex digest written by the last initSignature* call; sendLogCustom reads it right
     * after calling initSignatureDirect.
     */
    protected String signature;// md5
    /**
     * Single shared instance behind every static method; until initTracker runs it is null, so the
     * static setters throw inside their try blocks and only log.
     */
    private static GSNTrackerServices _inst;

    protected String AAIDorIDFV = "";
    protected String osVersion;
    protected String deviceModel;
    protected String networkOperator;
    protected String networkName;
    /**
     * Captured once in initApp, so every later log from this instance reports the same session
     * start.
     */
    protected String sessionStartTime;
    protected String deviceIP;
    protected String deviceInfo;

    /**
     * Calls clear so the default URLs and empty strings exist before initApp or any setter runs;
     * this keeps generateActionTime from seeing a null actionTime.
     */
    public GSNTrackerServices(){
        clear();
    }

    /**
     * Replaces any previous instance, so values given to setPartnerID or setAppInfo before this
     * call are lost and must be set again afterwards.
     */
    public static void initTracker(Context context){
        try {
            Log.i("GSNTracker 3.9.6", "GSNTracker 3.9.6");
            _inst = new GSNTrackerServices();
            _inst.initApp(context);
            // Runs after initApp so that server 1's URLs overwrite the defaults from clear; if
            // initApp throws, this call is skipped and urlDirect stays unset.
            changeLocalURL(1);
        }catch (Exception e){
            Log.i("GSNTracker 3.9.6", "initTrackerServices error " + e.getMessage());
        }
    }


    /**
     * Selects one of five fixed URL sets by id, as the block below lists; an id outside 0 to 4
     * leaves the current URLs as they are.
     */
    public static void changeLocalURL(int serverId){
        /*
         * 0: server Test
         * 1: server vn
         * 2: server sea
         * 3: server in
         * 4: server br
         */
        try{
            // True only for id 0; it is assigned before the switch, so it changes even when the id
            // matches no case.
            _inst._testSDK = serverId == 0;
            switch (serverId){
                case 0:
                    _inst.urlRequest = "https://203.0.113.28/TrackClickInstall/log_directclient.php?";
                    _inst.urlLog = "https://203.0.113.28/TrackClickInstall/log_direct_debug.php?";
                    _inst.urlDirect = "https://203.0.113.28/TrackClickInstall/log_directstep.php?";
                    break;
                case 1:
                    _inst.urlRequest = "https://vn.tracker.example/TrackClickInstall/log_directclient.php?";
                    _inst.urlLog = "https://vn.tracker.example/TrackClickInstall/log_direct_debug.php?";
                    _inst.urlDirect = "https://vn.tracker.example/TrackClickInstall/log_directstep.php?";
                    break;
                case 2:
                    _inst.urlRequest = "https://sea.tracker.example/TrackClickInstall/log_directclient.php?";
                    _inst.urlLog = "https://sea.tracker.example/TrackClickInstall/log_direct_debug.php?";
                    _inst.urlDirect = "https://sea.tracker.example/TrackClickInstall/log_directstep.php?";
                    break;
                case 3:
                    _inst.urlRequest = "https://in.tracker.example/TrackClickInstall/log_directclient.php?";
                    _inst.urlLog = "https://in.tracker.example/TrackClickInstall/log_direct_debug.php?";
                    _inst.urlDirect = "https://in.tracker.example/TrackClickInstall/log_directstep.php?";
                    break;
                case 4:
                    _inst.urlRequest = "https://br.tracker.example/TrackClickInstall/log_directclient.php?";
                    _inst.urlLog = "https://br.tracker.example/TrackClickInstall/log_direct_debug.php?";
                    _inst.urlDirect = "https://br.tracker.example/TrackClickInstall/log_directstep.php?";
                    break;
            }
            Log.i("GSNTracker 3.9.6", "changeLocalURL " + serverId + " : " + _inst.urlRequest);
        }catch (Exception e){
            Log.i("GSNTracker 3.9.6", "changeLocalURL Error");
        }

    }

    /**
     * Works only after initTracker; the value enters the MD5 signature as is and sendLogCustom's
     * URL through formatString.
     */
    public static void setPartnerID(String partnerId){
        try{
            _inst.partnerId = partnerId;
        }catch (Exception e){
            Log.i("GSNTracker 3.9.6", "setPartnerId Error");
        }
    }

    /**
     * appOS is always set to "Android" here; like setPartnerID, this only takes effect once
     * initTracker has created the instance.
     */
    public static void setAppInfo(String appName, String appVersion){
        try {
            _inst.appName = appName;
            _inst.appVersion = appVersion;
            _inst.appOS = "Android";
        }catch (Exception e){
            Log.i("GSNTracker 3.9.6", "setAppInfo Error");
        }
    }

    /**
     * Delegates to sendLogCustom on the shared instance; with no instance the NullPointerException
     * is caught and logged.
     */
    public static void logCustom(String logName, String extraData){
        try{
            _inst.sendLogCustom(logName, extraData);
        }catch (Exception e){
            Log.e("GSNTracker 3.9.6", "logCustom " + e.getMessage());
        }
    }

    /**
     * Joins a fixed "Android" tag, packageName, uniqueId and the four arguments with '$'; e.g.
     * adid "a", gAR "b", gEV "c", getGEV "d" gives "Android$<pkg>$<id>$a$b$c$d". A null argument
     * appears as the text "null", and packageName and uniqueId are already URL-encoded by initApp.
     */
    protected String buildParam(String adid, String gAR, String gEV, String getGEV){
        String[] arrs = {"Android",packageName, uniqueId, adid, gAR, gEV, getGEV};
        String param = arrs[0];
        for (int i = 1; i < arrs.length; i++){
            param = param + "$" + arrs[i];
        }
        return param;
    }

    /**
     * Computes HMAC-SHA256 over the platform-default bytes of source with a fixed key and returns
     * it Base64 encoded; the DEFAULT flag appends a line break. Any failure yields an empty
     * string.
     */
    protected String hmacSha256(String source){
        try{
            String secretKey = "HMAC_SECRET_PLACEHOLDER";
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(secretKey.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] rawHmac = sha256_HMAC.doFinal(source.getBytes());
            return Base64.encodeToString(rawHmac, Base64.DEFAULT);
        }catch (Exception e){
        }
        return "";
    }

    public static void logClientCustom(android.content.Context context, String gameName, String adid, String gAR, String gEV, String getGEV){
        if(_inst == null) initTracker(context);
        String param = _inst.buildParam(adid, gAR, gEV, getGEV);
        // The code covers gameName followed directly by the unencoded param, while the body below
        // carries both URL-encoded.
        String mac = _inst.hmacSha256(gameName + param);
        // Form-style body for the POST; sessionKey is always sent empty, and the mac is
        // URL-encoded so its Base64 '+', '/', '=' and line break survive form decoding.
        String content = "action=" + formatString(gameName) + "&param=" + formatString(param) + "&sessionKey=&mac=" + formatString(mac);
        Log.e("GSNTracker 3.9.6", "logClientCustom url :" + "https://portal.tracker.example/api/log/logclient2");
        Log.e("GSNTracker 3.9.6", "logClientCustom name :" + gameName);
        Log.e("GSNTracker 3.9.6", "logClientCustom param :" + param);
        Log.e("GSNTracker 3.9.6", "logClientCustom mac :" + mac);
        // Posts to a fixed endpoint that changeLocalURL does not affect; the task runs the request
        // off the calling thread and only logs the reply.
        final TrackerPostServices2 servicesPost = new TrackerPostServices2();
        servicesPost.execute("https://portal.tracker.example/api/log/logclient2", content);
    }

    /**
     * Resets to defaults; urlDirect, the device fields and sessionStartTime are not touched here,
     * so urlDirect gets a value only from changeLocalURL.
     */
    @Override
    protected void clear(){
        this._context = null;
        urlRequest = "https://default.tracker.example/TrackClickInstall/log_directclient.php?";
        urlLog = "https://default.tracker.example/TrackClickInstall/log_direct_debug.php?";
        partnerId = "GSN";
        appName = "";
        appOS = "";
        appVersion = "";
        uniqueId = "";
        actionTime = "";
        actionType = "";

        deviceInfo = "";
        signature = "";
    }

    /**
     * Collects device identity once per initTracker; each guarded lookup falls back to a marker
     * such as "uniqueId_error" so that one failure does not stop the rest.
     */
    protected void initApp(Context context) {
        _context = context;

        sessionStartTime = String.valueOf(System.currentTimeMillis());

        String uniqueid;
        String IPstring;
        String devicemodel;
        String osVersion;
        String networkOperator;
        String networkOperatorName;

        //** android ID
        try {
            uniqueid = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            uniqueid = "uniqueId_error";
        }

        //** model
        try {
            devicemodel = Build.MANUFACTURER + "_" + Build.MODEL;
        } catch (Exception e) {
            devicemodel = "model_error";
        }
        try {
            WifiManager manager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();

            int ipInfo = info.getIpAddress();
            IPstring = (ipInfo & 0xFF) + "." + ((ipInfo >> 8) & 0xFF) + "." + ((ipInfo >> 16) & 0xFF) + "." + ((ipInfo >> 24) & 0xFF);
        } catch (Exception e) {
            IPstring = "ip_error";
            Log.e("GSNTracker", "Network Error " + e.getMessage());
        }

        //** os version
        osVersion = Build.VERSION.RELEASE;

        //** network operator
        TelephonyManager telManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        // No try block guards the telephony lookups, so an exception here propagates to
        // initTracker's catch and none of the fields below get assigned.
        networkOperator = telManager.getNetworkOperator();
        networkOperatorName = telManager.getNetworkOperatorName();

        // Builds a JSON-shaped object by concatenation; the MAC entry is always empty.
        String deviceInfo = "{\"IP\":\"" + IPstring + "\",";
        deviceInfo += "\"DeviceModel\":\"" + devicemodel + "\",";
        deviceInfo += "\"DeviceID\":\"" + uniqueid + "\",";
        deviceInfo += "\"MAC\":\"\",";
        deviceInfo += "\"OSVersion\":\"" + osVersion + "\"";
        deviceInfo += "}";

        // Every stored device field passes through formatString, so later code appends them to
        // URLs without encoding them again.
        this.networkOperator = formatString(networkOperator);
        this.networkName = formatString(networkOperatorName);
        this.osVersion = formatString(osVersion);
        this.deviceModel = formatString(devicemodel);
        this.uniqueId = formatString(uniqueid);
        this.packageName = formatString(_context.getPackageName());
        this.deviceIP = formatString(IPstring);
        this.deviceInfo = formatString(deviceInfo);
    }

    /**
     * MD5 over partnerId, appName, uniqueId, the last six characters of actionTime and actionType,
     * stored in signature as 32 lowercase hex characters; on failure signature becomes
     * "md5_error_encrypt".
     */
    @Override
    protected void initSignature() {
        String signaturecode = partnerId + appName + uniqueId + generateActionTime() + actionType;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = signaturecode.getBytes();
            digest.update(bytes, 0, bytes.length);
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and the loop pads to two
                // digits; e.g. byte 0x0A gives "a", padded to "0a".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            signature = hexString.toString();
        } catch (Exception e) {
            signature = "md5_error_encrypt";
            Log.i("GSNTracker 3.9.6", "String-MD5 encrypt error");
        }
    }
    /**
     * Same digest as initSignature but over action and paramString in place of partnerId and
     * appName, and returned instead of stored; the finally block returns either the hex string or
     * the error marker.
     */
    @Override
    protected String generateSignature(String action, String paramString){
        String str = action + paramString + uniqueId + generateActionTime() + actionType;
        String res = "";
        try {
            MessageDigest md5digest = MessageDigest.getInstance("MD5");
            byte[] bytes = str.getBytes();
            md5digest.update(bytes, 0, bytes.length);
            byte[] messageDigest = md5digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            res = hexString.toString();
        } catch (Exception e) {
            res = "md5_error_encrypt";
            Log.i("GSNTracker 3.9.6", "String-MD5 encrypt error");
        }finally {
            return res;
        }
    }

    /**
     * Signs appName, uniqueId, the trimmed actionTime and actionType without partnerId, writing to
     * the same signature field as the other variants.
     */
    @Override
    protected void initSignatureLog() {
        String strToEncrypt = appName + uniqueId + generateActionTime() + actionType;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = strToEncrypt.getBytes();
            digest.update(bytes, 0, bytes.length);
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            signature = hexString.toString();
        } catch (Exception e) {
            signature = "md5_error_encrypt";
            Log.i("GSNTracker 3.9.6", "String-MD5 encrypt error");
        }
    }

    /**
     * Uses the same inputs as initSignature; sendLogCustom calls it after setting actionTime and
     * actionType, since both feed the digest.
     */
    @Override
    protected void initSignatureDirect(){
        String signaturecode = partnerId + appName + uniqueId + generateActionTime() + actionType;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = signaturecode.getBytes();
            digest.update(bytes, 0, bytes.length);
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            signature = hexString.toString();
        } catch (Exception e) {
            signature = "md5_error_encrypt";
            Log.i("GSNTracker 3.9.6", "String-MD5 encrypt error");
        }
    }

    /**
     * Builds a GET query against urlDirect. The order matters: actionTime and actionType must be
     * set before initSignatureDirect reads them, and the signature must exist before it is
     * appended as sig.
     */
    @Override
    protected void sendLogCustom(String logName, String extraData){
        try{
            actionTime = String.valueOf(System.currentTimeMillis());
            actionType = "CUSTOM_LOG";
            initSignatureDirect();
            String url = urlDirect + "partnerid=" + formatString(partnerId);
            url += "&appname=" + formatString(appName);
            url += "&appOS=" + formatString(appOS);
            url += "&appVersion=" + formatString(appVersion);
            url += "&uniqueid=" + uniqueId;
            url += "&actiontype=" + actionType;
            url += "&actiontime=" + actionTime;
            url += "&SDKVersion=3.9.6";

            url += "&IP=" + deviceIP;
            url += "&OSVersion=" + osVersion;
            url += "&DeviceModel=" + deviceModel;
            url += "&NetworkOperator=" + networkOperator;
            url += "&NetworkName=" + networkName;
            url += "&AAIDorIDFV=" + AAIDorIDFV;
            url += "&PackageName=" + packageName;
            url += "&SessionStartTime=" + sessionStartTime;
            // The partner and app values and the caller's two values are encoded here; the device
            // fields were already encoded in initApp.
            url += "&LogName=" + formatString(logName);
            url += "&ExtraData=" + formatString(extraData);
            url += "&sig=" + signature;
            sendLogDebug(actionType, url);
        }catch (Exception e){
            Log.e("GSNTracker 3.9.6", "sendLogScreenView Exception " + e.getMessage());
        }
    }

    /**
     * Starts a new thread that only hands the URL to a TrackerServices task, whose doInBackground
     * performs the request; actionType later labels the reply in onResponseService.
     */
    @Override
    protected void sendLogDebug(final String actionType, final String url) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        TrackerServices trackerService = new TrackerServices();
                        trackerService.execute(url, actionType);
                    }catch (Exception e){
                        Log.i("GSNTracker 3.9.6", "sendLogDebug Thread Exception " + e.getMessage());
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            Log.i("GSNTracker 3.9.6", "sendLogDebug Exception " + e.getMessage());
        }
    }

    /**
     * Returns the last six characters of actionTime; e.g. "1234567890123" gives "890123". A value
     * of six characters or fewer, including "", is returned whole.
     */
    @Override
    protected String generateActionTime(){   String trimActionTime;
        if(actionTime.length() > 6)
            trimActionTime = actionTime.substring(actionTime.length() - 6, actionTime.length());
        else
            trimActionTime = actionTime;
        return trimActionTime;
    }

    // removes every FILTER_STRING entry before encoding
    protected static String filterString(String inValues){
        // Null passes straight through. Replacement repeats until no occurrence is left, because
        // removing an entry can join its neighbours into a new one; e.g. with entry "ab", "aabb"
        // becomes "ab" and then "". Any exception returns the input unchanged.
        if(inValues == null) return inValues;
        //filter string
        try {
            String tempValues = inValues;
            for (String filterEntry : FILTER_STRING) {
                while (tempValues.indexOf(filterEntry) > -1) {
                    tempValues = tempValues.replace(filterEntry, "");
                }
            }
            inValues = tempValues;
        }catch (Exception e){
            Log.i("GSNTracker 3.9.6", "FilterString error !");
        }
        //done filter string
        return inValues;
    }
    /**
     * Maps null to "", strips FILTER_STRING entries, then URL-encodes as UTF-8; e.g. "a b&c"
     * becomes "a+b%26c" when no entry matches. A failing step adds a marker prefix to the text
     * instead of throwing.
     */
    protected static String formatString(String inValues){
        String outValues;
        if(inValues == null)
            outValues = "";
        else
            outValues = inValues;
        //filter string
        try{
            outValues = filterString(outValues);
        }catch (Exception e){
            outValues = "filter_" + outValues;
        }

        //encoding
        try {
            outValues = URLEncoder.encode(outValues, "utf-8");
        } catch (Exception e) {
            outValues = "exception_" + outValues;
        }
        return outValues;
    }

    /**
     * Only logs the action label and body; callers get no other notice of the reply.
     */
    @Override
    protected void onResponseService(String action, String response){
        Log.i("GSNTracker 3.9.6", "onResponseService with action " + action + " : " + response);
    }
    //POST

    private static class TrackerPostServices2 extends AsyncTask<String, Void, String> {
        private String actionType = "";

        /**
         * Reads the URL from strings[0] and the body from strings[1], leaving either empty when
         * absent. The body is sent as UTF-8, response lines are joined without separators, and any
         * failure returns "".
         */
        @Override
        protected String doInBackground(String... strings) {
            String _result = "";
            String _target = "";
            try{_target = strings[0];}catch (Exception e){}
            String param = "";
            byte[] postData = new byte[0];
            try{
                param = strings[1];
                postData = param.getBytes(Charset.forName("UTF-8"));
            }catch (Exception e){}

            Log.i("GSNTracker 3.9.6", "TrackerPostService URL : " + _target + "?" + param);
            try {
                URL url = new URL(_target);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.connect();

                OutputStream out = con.getOutputStream();
                out.write(postData);

                // Reading the input stream completes the exchange and turns an HTTP error status
                // into an exception, which the catch below handles.
                InputStream inputStream = con.getInputStream();

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                StringBuilder textBuilder = new StringBuilder();
                String data;
                while ((data = bufferedReader.readLine()) != null) {
                    textBuilder.append(data);
                }
                bufferedReader.close();
                inputStreamReader.close();
                _result = textBuilder.toString();
                return _result;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return _result;
        }

        @Override
        protected void onPostExecute(String _result) {
            super.onPostExecute(_result);

            Log.d("TrackerPostService", "_result " + _result );
        }
    }

    //GET
    private class TrackerServices extends AsyncTask<String, Void, String> {
        /**
         * Filled from strings[1] in doInBackground and read in onPostExecute to label the reply.
         */
        private String actionType = "";

        /**
         * Sends a GET to strings[0] and returns the joined response lines, or "" on any failure,
         * including a missing URL.
         */
        @Override
        protected String doInBackground(String... strings) {
            String _result = "";
            String _target = "";
            try{_target = strings[0];}catch (Exception e){}
            try{actionType = strings[1];}catch (Exception e){actionType = "";}

            Log.i("GSNTracker 3.9.6", "TrackerService URL : " + _target);
            try {
                URL url = new URL(_target);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                con.setRequestMethod("GET");
                con.connect();
                InputStream inputStream = con.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                StringBuilder textBuilder = new StringBuilder();
                String data;
                while ((data = bufferedReader.readLine()) != null) {
                    textBuilder.append(data);
                }
                bufferedReader.close();
                inputStreamReader.close();
                _result = textBuilder.toString();
                return _result;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return _result;
        }

        @Override
        protected void onPostExecute(String _result) {
            super.onPostExecute(_result);
            // Reports to the shared _inst rather than the enclosing instance; the two are the same
            // object when the task came from sendLogDebug on _inst.
            _inst.onResponseService(actionType, _result);
        }
    }
}
