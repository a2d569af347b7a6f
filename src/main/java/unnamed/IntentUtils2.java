/*
 * Starts activities from decoded URIs or package names, routing starts through try/catch wrappers
 * that report success as a boolean instead of throwing. openDefaultPage tries one decoded URI
 * first and falls back to openPrefixedUri when that start fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

public class IntentUtils2 {
    public static void openDefaultPage(Context context){
        String s = StringDecoder.decode(new byte[] { },new byte[] { });
        // The false result from startIntentSafely is what triggers the fallback below.
        if(!startIntentSafely(context,new Intent(StringDecoder.decode(new byte[] { },new byte[] { }),Uri.parse(s)))){
            IntentUtils2.openPrefixedUri(context,StringDecoder.decode(new byte[] { },new byte[] { }));
        }
    }
    public static boolean openUri(Context context, String uriStr) {
        if (context == null || TextUtils.isEmpty(uriStr)) {
            return false;
        }

        Uri uri = Uri.parse(uriStr);

        if (uri == null) {
            return false;
        }

        Intent intent = new Intent(StringDecoder.decode(new byte[] { },new byte[] { }), uri);
        // NEW_TASK lets the start succeed from a non-Activity context such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startIntentSafely(context, intent);
    }

    public static boolean launchPackage(Context context,String pkg) {
        try {
            // Any exception from the lookup or the start is caught, and the method then returns
            // false.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            context.startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void initStrings() {
        String str = StringDecoder.decode(new byte[] { },new byte[] { });
    }
    /**
     * Catches any exception from startActivity, for example no activity able to handle the intent,
     * and returns false so callers can choose a fallback.
     */
    public static boolean startIntentSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    public static boolean openPrefixedUri(Context context, String value) {
        if (context == null || TextUtils.isEmpty(value)) {
            return false;
        }

        // The decoded prefix is prepended to the caller's value verbatim, so value must already be
        // in the form that prefix expects; a null context or empty value has already returned
        // false.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[] { },new byte[] { }) + value);
        Intent intent = new Intent(StringDecoder.decode(new byte[] { },new byte[] { }), uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startIntentSafely(context, intent);
    }

    /**
     * Same catch-and-return-false rule as startIntentSafely, for starts whose result comes back to
     * the activity under requestCode.
     */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void prepareStrings(){
        String str = StringDecoder.decode(new byte[] { },new byte[] { });
    }
    public static void formatReport(String imei, String imsi, boolean isroot, boolean gplay, boolean jvvn, boolean accessi, boolean wifi) {
        String str = StringDecoder.decode(new byte[] { },new byte[] { });
        try {
            String.format(
                str, URLEncoder.encode(imei, StringDecoder.decode(new byte[] { },new byte[] { })), imsi,isroot,gplay,jvvn,accessi,wifi
            );
        } catch (Exception e) {}
    }

}
