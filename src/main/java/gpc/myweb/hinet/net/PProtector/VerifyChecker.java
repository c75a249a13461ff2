/*
 * Fetches a verification response over HTTP and turns it into a code that is stored under the
 * "verify" preference. Depending on the response, the process may be ended. fetchPage only runs
 * when some network reports itself connected, and it reads the whole body into a string.
 * checkVerifyCode parses that string into one of several cases, writes the code when the case
 * calls for it, and kills the process when both the response and the caller's flag demand it. A
 * static busy flag makes overlapping calls return "0" at once.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class VerifyChecker {
    /**
     * Set while checkVerifyCode is running. A call made during that time returns "0" without
     * fetching anything.
     */
    private static boolean busy = false;

    /**
     * Returns the response body, or null when no network is connected or any request or read step
     * throws.
     */
    private static String fetchPage(final Context c, final String address, final String charset) {
        String result = null;
        int total = 0;
        boolean hasNetwork = false;
        NetworkInfo[] infos = null;
        ConnectivityManager connectivity = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            infos = connectivity.getAllNetworkInfo();
        }
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].isConnected()) {
                    hasNetwork = true;
                }
            }
        }
        if (!hasNetwork) {
            return null;
        }
        try {
            ConnectivityManager cm2 = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm2 != null) {
                // Use the system proxy when not on WIFI
                if (cm2.getActiveNetworkInfo() == null || cm2.getActiveNetworkInfo().getTypeName() == null || !cm2.getActiveNetworkInfo().getTypeName().equals("WIFI")) {
                    String proxyHost = Proxy.getDefaultHost();
                    int port = Proxy.getDefaultPort();
                    if (proxyHost != null && port != -1) {
                        // These are JVM-wide system properties, so the proxy also stays in effect
                        // for later connections in the process.
                        System.setProperty("http.proxyHost", proxyHost);
                        System.setProperty("http.proxyPort", Integer.toString(port));
                    }
                }
            }
            String tmpUrl = address;
            URL url = new URL(tmpUrl);
            HttpURLConnection client = (HttpURLConnection) url.openConnection();
            client.setRequestMethod("GET");
            client.setDoOutput(true);
            client.setDoInput(true);
            client.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
            // The charset only appears in the request header. The body is decoded below with the
            // platform default charset.
            String ACCEPT_HEADER = "text/html; charset=" + charset;
            client.setRequestProperty("Content-type", ACCEPT_HEADER);
            client.setRequestProperty("Accept-Language", "zh-tw");
            // Both connecting and reading time out after 5000 milliseconds.
            int timeoutMillis = 5000;
            client.setConnectTimeout(timeoutMillis);
            client.setReadTimeout(5000);
            client.connect();
            InputStream ins = client.getInputStream();
            if (ins != null) {
                byte[] buffer = new byte[1024];
                byte[] tmpBuf = new byte[0];
                // Each chunk grows a new array by the number of bytes read. A 1500-byte body
                // arrives as reads of 1024 and 476, then read returns -1 and the string is built.
                while (true) {
                    int count = ins.read(buffer);
                    byte[] dataNew = tmpBuf;
                    if (count > 0) {
                        total += count;
                        dataNew = new byte[total];
                        System.arraycopy(tmpBuf, 0, dataNew, 0, tmpBuf.length);
                        System.arraycopy(buffer, 0, dataNew, tmpBuf.length, count);
                    }
                    if (count <= 0) {
                        return new String(dataNew);
                    }
                    tmpBuf = dataNew;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the parsed code, or "0" when busy, when nothing was fetched, or when a kill is
     * called for. The kill argument decides whether a "Z" response or a header without this device
     * actually ends the process.
     */
    public static String checkVerifyCode(final Context c, boolean kill) {
        boolean needWrite = true;
        boolean needKill = false;
        String code = "0";
        if (busy) {
            return code;
        }
        busy = true;
        final String api = SmartDialTW.getString2(13);
        String result = fetchPage(c, api, "BIG5");
        try {
            final TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            // The device ID is what the response is searched for. A failure to read it is caught
            // below, and "0" is returned.
            String imeiStr = tm.getDeviceId();
            // A null result means no network or a failed request. The stored value is left alone
            // in that case.
            if (result == null) {
                needWrite = false;
                code = "0";
                needKill = false;
            } else {
                if (result.indexOf("I am a header") >= 0) {
                    if (result.indexOf(imeiStr) >= 0) {
                        String line = result.substring(result.indexOf(imeiStr));
                        int idx = line.indexOf(",");
                        line = line.replace("<br>", "\r\n");
                        // The code sits between the first comma and the character before the first
                        // newline. "ID,abc<br>" becomes "ID,abc\r\n", and the code is "abc".
                        code = line.substring(idx + 1, line.indexOf("\n") - 1);
                        needKill = false;
                    } else {
                        needKill = true;
                    }
                } else if (result.startsWith("X")) {
                    needKill = true;
                    kill = true;
                } else if (result.startsWith("Z")) {
                    needKill = true;
                } else if (result.startsWith("Y")) {
                    code = result.substring(1);
                    needKill = false;
                } else {
                    needKill = false;
                    needWrite = false;
                }
                if (needKill && kill) {
                    // When a kill is going to happen, "0" is written first, so the stored
                    // verification value is cleared before the process ends.
                    code = "0";
                }
            }
            if (needWrite) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
                SharedPreferences.Editor writer = sp.edit();
                writer.putString("verify", code);
                writer.commit();
            }
            if (needKill && kill) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any caught exception as well, so the flag is reset whenever the process
        // survives.
        busy = false;
        return code;
    }
}
