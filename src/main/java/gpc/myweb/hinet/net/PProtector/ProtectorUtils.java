/*
 * Static helpers shared across the app. They cover AES string encryption with Base64 text, the
 * donation check, locale-aware asset text, alerts and styled toasts, restarting the main activity,
 * finding backup files, and a check on a stored verification code. The three cipher methods derive
 * the key and IV in the same way, so output from either encrypt method decrypts with decryptString
 * under the same key. Most helpers swallow their exceptions and signal failure through their
 * return value instead.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ProtectorUtils {
    /**
     * Charset used to turn plain text into bytes for the cipher and back again when decrypting.
     */
    static final String CHARSET = "UTF-8";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String KEY_STRING = "c{zs;'ijmbds^jhb";
    private static final String SIGNATURE_KEY_APK = "gpc.myweb.hinet.net.PProtectorDonationKey";

    /**
     * Returns the ciphertext as Base64 text followed by a newline, encoded to bytes in the
     * platform default charset, or null if any step fails.
     */
    public static byte[] encryptToBytes(final String source, final String key) {
        byte[] dataNew = null;
        try {
            // The AES key is the given key plus a fixed suffix, cut or zero-padded to 32 bytes;
            // its first 16 bytes serve as the IV.
            String key1 = key + KEY_STRING;
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            byte[] keyData = new byte[32];
            byte[] keyBytes = key1.getBytes(CHARSET);
            System.arraycopy(keyBytes, 0, keyData, 0, keyBytes.length > keyData.length ? keyData.length : keyBytes.length);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));
            Base64 base64Encoder = new Base64();
            dataNew = (base64Encoder.encodeToString(cipher.doFinal(source.getBytes(CHARSET))) + "\n").getBytes();
        } catch (Exception e) {
        }
        return dataNew;
    }

    /**
     * Uses the same derivation as encryptToBytes but returns the Base64 text with no trailing
     * newline. It prints the stack trace and returns null on failure.
     */
    public static String encryptToString(final String source, final String key) {
        String dataNew;
        try {
            String key1 = key + KEY_STRING;
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            byte[] keyData = new byte[32];
            byte[] keyBytes = key1.getBytes(CHARSET);
            System.arraycopy(keyBytes, 0, keyData, 0, keyBytes.length > keyData.length ? keyData.length : keyBytes.length);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));
            byte[] encrypted = cipher.doFinal(source.getBytes(CHARSET));
            dataNew = new Base64().encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            dataNew = null;
        }
        return dataNew;
    }

    /**
     * Reverses the two encrypt methods. It returns an empty string, not null, when the key is
     * wrong, the padding is bad or the input is not valid Base64.
     */
    public static String decryptString(final String source, final String key) {
        String dataNew = "";
        try {
            String key1 = key + KEY_STRING;
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            byte[] keyData = new byte[32];
            byte[] keyBytes = key1.getBytes(CHARSET);
            System.arraycopy(keyBytes, 0, keyData, 0, keyBytes.length > keyData.length ? keyData.length : keyBytes.length);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));
            Base64 base64Decoder = new Base64();
            // getBytesUnchecked raises an unchecked exception for an unsupported charset, which
            // the catch below also absorbs.
            dataNew = new String(cipher.doFinal(base64Decoder.decode(StringUtils.getBytesUnchecked(source, CHARSET))), CHARSET);
        } catch (Exception e) {
        }
        return dataNew;
    }

    /**
     * Returns 0 when the donation key package is missing or is not signed like this app. Otherwise
     * it returns 2 when the key's versionCode is exactly 5, and 1 for any other version.
     */
    public static int getDonationState(final Context c) {
        int result = 0;

        PackageInfo packageInfo;
        Signature[] sigs;
        byte[] sigBytes;

        try {
            // A missing package throws NameNotFoundException, which lands in the empty catch and
            // leaves the result at 0.
            packageInfo = c.getPackageManager().getPackageInfo(SIGNATURE_KEY_APK, PackageManager.GET_SIGNATURES);
            sigs = packageInfo.signatures;
            sigBytes = sigs[0].toByteArray();
            PackageInfo packageInfo2 = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs2;
            byte[] sigBytes2;

            sigs2 = packageInfo2.signatures;
            sigBytes2 = sigs2[0].toByteArray();
            // Only the first signature of each package is compared, byte for byte.
            if (!Arrays.equals(sigBytes, sigBytes2)) {
                return 0;
            }
            if (packageInfo.versionCode != 5) {
                result = 1;
            } else {
                result = 2;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds a donation dialog whose text comes from paid.txt, chosen by locale through
     * readAssetText, and which offers a market button, a web page button and cancel.
     */
    public static void showPaidDialog(final Context c) {
        String paid = readAssetText("paid.txt", "utf-8", c);
        LayoutInflater factory = LayoutInflater.from(c);
        View dialogView = factory.inflate(R.layout.webview, null);
        AlertDialog.Builder aboutDialog = new AlertDialog.Builder(c);
        aboutDialog.setView(dialogView);
        aboutDialog.setTitle(c.getString(R.string.buy_donation));
        TextView view = (TextView) dialogView.findViewById(R.id.myWebView1);
        view.setText(paid);
        aboutDialog.setCancelable(false);
        MarketClickListener marketClickListener = new MarketClickListener(c);
        aboutDialog.setPositiveButton("Market", marketClickListener);
        PaypalClickListener paypalClickListener = new PaypalClickListener(c);
        aboutDialog.setNeutralButton("Paypal", paypalClickListener);
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        aboutDialog.setNegativeButton(c.getString(R.string.cancel), null);
        aboutDialog.show();
    }

    /**
     * Bytes are turned into a String with the platform charset. The trailing newline from
     * encryptToBytes is whitespace, which the commons-codec decoder skips.
     */
    public static String decryptBytes(final byte[] dataBytes, final String key) {
        String dataNew = new String(dataBytes);
        return decryptString(dataNew, key);
    }

    /**
     * Relaunches the main activity on top of a cleared task and finishes the calling activity. If
     * asked, it then ends the whole process.
     */
    public static void restartProtector(final Activity context, final boolean closeDB, final boolean killProcess) {
        // Closing first lets code that has just replaced or deleted the database file reopen it
        // fresh.
        if (closeDB) {
            PProtectorActivity.closeDatabase();
        }
        Intent intent = new Intent();
        intent.setClass(context, PProtectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
        if (killProcess) {
            // The kill comes after startActivity, so the relaunch request has already been handed
            // to the system.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns the asset text with carriage returns removed, or null if the asset cannot be opened
     * or read.
     */
    public static String readAssetText(final String assetFileName, final String charsetName, final Context context) {
        String text = null;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream ins = assetManager.open(assetFileName);
            // The buffer is sized from available() and filled by a single read call.
            int len = ins.available();
            byte[] buffer = new byte[len];
            ins.read(buffer);
            ins.close();
            text = new String(buffer, charsetName);
            // Sections separated by "LOCALE": default, Chinese and optionally Russian text
            if (text.contains("LOCALE")) {
                String[] items = text.split("LOCALE");
                if (items.length == 2) {
                    Locale loc = Locale.getDefault();
                    // Locale.toString gives strings such as "zh_TW", so any Chinese locale selects
                    // the second section. Input like "A LOCALE B" returns " B" there and "A "
                    // elsewhere.
                    String cStr = loc.toString();
                    if (cStr.contains("zh")) {
                        text = items[1];
                    } else {
                        text = items[0];
                    }
                } else if (items.length == 3) {
                    Locale loc = Locale.getDefault();
                    String cStr = loc.toString();
                    if (cStr.contains("ru")) {
                        text = items[2];
                    } else if (cStr.contains("zh")) {
                        text = items[1];
                    } else {
                        text = items[0];
                    }
                }
            }
            text = text.replaceAll("\r", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Shows a non-cancelable alert with a single OK button. Any failure, such as a context that
     * cannot host a dialog, is ignored.
     */
    public static void showAlert(final Context context, final int rTitle, final String rMsg) {
        try {
            AlertDialog.Builder aboutDialog = new AlertDialog.Builder(context);
            aboutDialog.setTitle(rTitle);
            aboutDialog.setMessage(rMsg);
            aboutDialog.setCancelable(false);
            DismissClickListener dismissClickListener = new DismissClickListener();
            aboutDialog.setPositiveButton(context.getString(R.string.ok), dismissClickListener);
            aboutDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showToastRes(final Context c, final int resId, final boolean isLong) {
        showToast(c, c.getString(resId), isLong);
    }

    /**
     * The context must be an Activity, because the cast that reads the display height runs outside
     * the try block.
     */
    public static void showToast(final Context c, final String msg, final boolean isLong) {
        int dur = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        int height = ((Activity) c).getWindowManager().getDefaultDisplay().getHeight();
        try {
            Toast toast = Toast.makeText(c, msg, dur);
            // The toast sits near the middle of the screen: a display 800 pixels tall gives a y
            // offset of 368 from the top.
            toast.setGravity(Gravity.TOP, 0, height / 2 - 32);
            LayoutInflater factory = LayoutInflater.from(c);
            View toastView = factory.inflate(R.layout.show_toast, null);
            TextView textView = (TextView) toastView.findViewById(R.id.EditText01);
            textView.setText(msg);
            // The custom layout replaces the default toast view, so the message is set on its text
            // field instead.
            toast.setView(toastView);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * When external storage is not mounted, this falls back to the root, so callers then look
     * under "//ppbox".
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/";
    }

    /**
     * Collects backup files from the ppbox folder of the primary storage first, then from several
     * fixed external card paths. Missing folders make listFiles return null and are skipped. The
     * same file reached by two paths appears twice.
     */
    public static List listPpboxFiles() {
        List files = new ArrayList();
        File[] fs1 = new File("/mnt/sdcard/_external/ppbox").listFiles(new PpbFileFilter());
        File[] fs2 = new File("/mnt/sdcard/_ExternalSD/ppbox").listFiles(new PpbFileFilter());
        File[] fs3 = new File("/mnt/sdcard/external_sd/ppbox").listFiles(new PpbFileFilter());
        File[] fs22 = new File("/mnt/sdcard-ext/ppbox").listFiles(new PpbFileFilter());
        File[] fs4 = new File(getSdcardPath() + "/ppbox").listFiles(new PpbFileFilter());
        if (fs4 != null) {
            for (File f : fs4) {
                files.add(f);
            }
        }
        if (fs1 != null) {
            for (File f : fs1) {
                files.add(f);
            }
        }
        if (fs2 != null) {
            for (File f : fs2) {
                files.add(f);
            }
        }
        if (fs3 != null) {
            for (File f : fs3) {
                files.add(f);
            }
        }
        if (fs22 != null) {
            for (File f : fs22) {
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Reports true only when the stored "verify" value matches a value built from the number
     * returned by SmartDialTW.getCode.
     */
    public static boolean isVerified(final Context c) {
        boolean isset = false;
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        String verifyCode = sp.getString("verify", "0");
        String rand = SmartDialTW.getCode(verifyCode, "", c, 5);
        if (rand != null) {
            long ran = Long.valueOf(rand);
            // The hex and octal forms are joined: 100000 gives "186a0" plus "303240", which is
            // "186a0303240". A small number such as 8 gives "810" and fails the length test below.
            String rand1 = Long.toHexString(ran) + Long.toOctalString(ran);
            if (rand1.length() > 6) {
                if (rand1.equals(verifyCode)) {
                    isset = true;
                }
            }
        }
        return isset;
    }
}
