/*
 * Static helpers read this app's own package info from the PackageManager and read a raw resource
 * into a String. Each one catches its checked exceptions and returns a fallback value instead of
 * throwing.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * General App-related utilities
 */
public final class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 means the package manager found no package under this app's own name.
            return -1;
        }
    }

    public static Highlighter createHighlighter(int value) {
        return new Highlighter(value);
    }

    public static String readRawResource(Context context, int resId) {
        InputStream stream = context.getResources().openRawResource(resId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        try {
            // Copies in 1024-byte chunks until read returns -1 at end of stream. An IOException
            // stops the copy, and whatever was read up to that point is still returned.
            for (int read; (read = stream.read(buffer)) != -1;) {
                out.write(buffer, 0, read);
            }
            out.close();
        } catch (IOException ignored) {
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {}
        }

        // The bytes are decoded with the platform default charset.
        return out.toString();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
