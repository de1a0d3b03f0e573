package com.fenlanix.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps server assets as flat files named tft-<key> in one directory, next to a version file.
 */
class AssetStore {
    private static File dir;
    private static final String TAG = AssetStore.class.getName();

    static String readVersion() throws IOException {
        return readFile(fileFor("version"));
    }

    static void setDirectory(final File dir) {
        AssetStore.dir = dir;
    }

    static void writeVersion(final String version) throws IOException {
        writeFile("version", version);
    }

    private static void writeFile(final String filename, final String data) throws IOException {
        FileWriter fileWriter = new FileWriter(fileFor(filename));
        try {
            fileWriter.write(data);
        } finally {
            fileWriter.close();
        }
    }

    /**
     * The version is written after all assets, so a failure part way through leaves the old
     * version recorded.
     */
    static void saveAssets(final String assetVersion, final JSONObject assets) throws IOException, JSONException {
        final Iterator<String> i = assets.keys();
        while (i.hasNext()) {
            String key = i.next();
            writeFile(key, assets.getString(key));
        }
        writeVersion(assetVersion);
    }

    private static File fileFor(final String filename) throws IOException {
        // Keys come from the server; the canonical parent check rejects any name with a path
        // separator, such as a/b, which would leave dir.
        File file = new File(dir, "tft-" + filename);
        // A null dir means the working directory, the same place new File(null, name) points to.
        final File base = (dir != null ? dir : new File("")).getCanonicalFile();
        if (!base.equals(file.getCanonicalFile().getParentFile())) {
            throw new IOException("Invalid asset name: " + filename);
        }
        // A missing file is created empty, so reading one yields an empty string instead of
        // FileNotFoundException.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    private static String readFile(final File file) throws IOException {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file.getAbsolutePath());
            bufferedReader = new BufferedReader(fileReader, 8192);
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Line breaks are dropped, so a multi-line file comes back joined into one line.
                sb.append(new String(line.getBytes(), "UTF-8"));
            }
            return sb.toString();
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }
}
