/*
 * Reads a named file from the app's assets, adding ".properties" or ".json" to the name. Each
 * method first checks CommonUtil.isFileExists and skips reading if the file is reported absent. An
 * IOException is printed and swallowed, so callers receive null for properties or an empty or
 * partial string for JSON rather than an exception.
 */
package com.selvenor.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertieTool {


    public static Properties getProperties(Context activity, String filename) {
        // Stays null when the file is absent or loading throws, so callers must check for null.
        Properties p = null;
        try {
            if (CommonUtil.isFileExists(activity, filename + ".properties")) {
                // only hand out the properties once they loaded completely
                Properties loaded = new Properties();
                // Try-with-resources closes the asset stream whether or not load succeeds.
                try (InputStream is = activity.getAssets().open(filename + ".properties")) {
                    loaded.load(is);
                }
                p = loaded;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }

    public static String getJson(Context activity, String filename) {
        StringBuilder sb = new StringBuilder();
        try {
            if (CommonUtil.isFileExists(activity, filename + ".json")) {
                InputStream is = activity.getAssets().open(filename + ".json");
                // Closing the reader also closes the wrapped asset stream; InputStreamReader
                // without a charset uses the platform default.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line terminators, so "{\n\"a\":1\n}" is returned as
                        // "{\"a\":1}".
                        sb.append(line);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If reading fails midway, the lines appended before the failure are still returned.
        return sb.toString();
    }

}
