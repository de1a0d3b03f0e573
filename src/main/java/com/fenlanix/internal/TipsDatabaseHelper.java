/*
 * Helper for the encrypted tips database: it places the configured database file in the app's
 * external files directory when one is available, otherwise under the app's private databases
 * folder, and opens it for reading with the configured key. The static exists and delete checks
 * resolve the same directory, so they refer to the file the helper opens.
 */
package com.fenlanix.internal;

import android.content.Context;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public final class TipsDatabaseHelper extends EncryptedDatabaseHelper {

    // ------------------------------------------------------------- //
    // Data Members
    // ------------------------------------------------------------- //

    private final String databaseKey = AppServices.getConfig().getDatabaseKey();

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public TipsDatabaseHelper(Context context) {
        super(context, AppServices.getConfig().getDatabaseName(), getDatabaseDirectory(context));
        // Schema version 1 is set once the base class is constructed.
        super.setDatabaseVersion(1);
    }

    // ------------------------------------------------------------- //
    // Operations
    // ------------------------------------------------------------- //

    private static String getDatabaseDirectory(Context context) {
        // Returns null when shared storage is unavailable, which selects the internal path.
        File external = context.getExternalFilesDir(null);
        if (external != null){
            return external.getAbsolutePath();
        } else {
            return context.getApplicationInfo().dataDir + "/databases";
        }
    }

    public static boolean databaseExists(Context context, String databaseName) {
        return new File(TipsDatabaseHelper.getDatabaseDirectory(context) + "/" + databaseName).exists();
    }

    public static boolean deleteDatabase(Context context, String databaseName) {
        final File database = new File(getDatabaseDirectory(context) + "/" + databaseName);
        // True when the file is already absent, so repeated calls succeed; false only if an
        // existing file could not be deleted.
        return !database.exists() || database.delete();
    }

    /**
     * This method is called by the content provider when creating a cursor.
     *
     * @return the readable database
     */
    public final SQLiteDatabase getDatabase() {
        return this.getReadableDatabase(databaseKey);
    }

}
