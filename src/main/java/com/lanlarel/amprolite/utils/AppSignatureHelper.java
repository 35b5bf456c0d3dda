/*
 * Reads the app's signing certificates from the package manager and turns each into a short hash
 * string, logging each one. Any failure is logged and yields whatever hashes were collected before
 * it, possibly none.
 */
package com.lanlarel.amprolite.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SMS Retriever hash of this app, one per signing certificate: the first 11 base64 characters
 * of SHA-256 over "packageName signature". The OTP SMS must end with it.
 */
public class AppSignatureHelper extends ContextWrapper {

    private static final String TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                // toCharsString gives the certificate as hex text, so the hashed input is the
                // package name, a space, then that text.
                String hash = hash(packageName, signature.toCharsString());
                Log.d(TAG, "Hash " + hash);
                appCodes.add(hash);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
        // Nine digest bytes are 72 bits, which base64 encodes in exactly 12 characters with no
        // padding; keeping the first 11 leaves 66 bits.
        byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
        return Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    }
}
