/*
 * Checks whether the installed app matches an expected signing digest, is built debuggable, or
 * runs on an emulator. Creating a checker posts a SecurityCheckTask to a Handler, so the checks
 * run later on the creating thread's looper and can exit the process there. Class names, property
 * names, the hash algorithm and the expected digest all come from string resources.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.util.Base64;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;

public class SecurityChecker {
    //context
    private Context context;

    //Constructor
    public SecurityChecker(Context context) {
        this.context = context;
        // The check is posted from the constructor, so a checker must be created on a thread with
        // a Looper, which new Handler() requires.
        scheduleIntegrityCheck(context);
    }

    //reads a system property through reflection
    private String getSystemProperty(String propName, Context context) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String line;
        // Looks up a class and a one-String method, both named in resources, and invokes the
        // method with the property name; any reflection failure propagates to the caller.
        Class<?> c = Class.forName(context.getString(R.string.android_os_SystemProperties));
        Method get = c.getMethod(context.getString(R.string.get), String.class);
        line = (String) get.invoke(c, propName);
        return line;
    }

    /* PRIVATE METHODS *************************************************************************/
    private void scheduleIntegrityCheck(Context context) {
        new Handler().post(new SecurityCheckTask(this, context));
    }
    /******************************************************************************* PRIVATE METHODS */


    /* PUBLIC METHODS **************************************************************************/
    //returns 0 if the app signature matches the expected one, 1 otherwise
    public int checkSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Each signature is hashed with the algorithm named in resources and Base64-encoded
            // without line breaks; a match with the stored value on any one signature returns 0.
            for (Signature signature : packageInfo.signatures) {
                byte[] signatureBytes = signature.toByteArray();

                MessageDigest messageDigest = MessageDigest.getInstance(context.getString(R.string.SHA));
                    messageDigest.update(signature.toByteArray());
                final String currentSignature = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP).trim();
                if (currentSignature.equals(context.getString(R.string.curSig))) {
                    return 0;
                }
            }
        } catch (Exception exception) {
            }
            // Both a missing match and any exception thrown above end here with 1.
            return 1;
    }

    public boolean isEmulator(Context context) {
        try {
            // Check for the stock emulator
            String hardware = getSystemProperty(context.getString(R.string.ro_hardware), context);
            boolean goldfish = hardware.contains(context.getString(R.string.goldfish));

            String product = getSystemProperty(context.getString(R.string.ro_product_model), context);
            boolean sdk = product.equals(context.getString(R.string.sdk));
            return goldfish
                   || sdk;

        } catch (Exception exception) {
            // Ignore exceptions
        }
        return false;
    }

    public boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, where a nonzero result means a
        // debuggable build.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    /**************************************************************************** PUBLIC METHODS */
}
