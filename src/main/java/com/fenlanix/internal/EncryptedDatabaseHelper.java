/*
 * getReadableDatabase loads the SQLCipher libraries and builds the file from directory and name.
 * It creates the file when it is missing, opens it read-only with the key, and keeps the open
 * database for later calls until close. Creation runs under a class-wide lock: a .partial file is
 * opened, and the asset script plus the version run inside one transaction. The file is then
 * closed and renamed to the real name, and on any failure the partial file and its journal are
 * deleted. setDatabaseVersion must be called before the first creation, because the version is
 * written only then.
 */
package com.fenlanix.internal;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Opens an encrypted database file in a given directory. A missing file is first created from the
 * SQL script shipped in the assets: it is built under a temporary name and renamed into place
 * only when complete, so no half-written database is ever left under the real name.
 */
public class EncryptedDatabaseHelper {

    // ------------------------------------------------------------- //
    // Constants
    // ------------------------------------------------------------- //

    /** Asset holding the statements that create and fill the database. */
    private static final String SCRIPT_ASSET = "tips.sql";

    // ------------------------------------------------------------- //
    // Data Members
    // ------------------------------------------------------------- //

    private final Context context;
    private final String name;
    private final String directory;
    /**
     * The version defaults to 0 when setDatabaseVersion is never called, and it is used only when
     * a file is created.
     */
    private int databaseVersion;
    /**
     * Shared by all callers and guarded by this instance's lock in getReadableDatabase and close.
     */
    private SQLiteDatabase database;

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public EncryptedDatabaseHelper(Context context, String name, String directory) {
        this.context = context;
        this.name = name;
        this.directory = directory;
    }

    // ------------------------------------------------------------- //
    // Operations
    // ------------------------------------------------------------- //

    /**
     * The version recorded in a database this helper creates.
     */
    public final void setDatabaseVersion(int version) {
        this.databaseVersion = version;
    }

    /**
     * Opens the database with the given key, creating it first when its file is missing. The
     * database stays open until close.
     */
    public synchronized SQLiteDatabase getReadableDatabase(String key) {
        // A database that was closed elsewhere is reopened rather than returned closed.
        if (database == null || !database.isOpen()) {
            // loadLibs must run before any SQLCipher database is opened or created.
            SQLiteDatabase.loadLibs(context);
            final File file = new File(directory, name);
            // The same key both encrypts a newly created file and then opens it.
            createIfMissing(file, key);
            // The database is opened read-only, so writes through the returned object fail.
            database = SQLiteDatabase.openDatabase(file.getPath(), key, null, SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            // Clearing the field makes the next getReadableDatabase open the database again.
            database = null;
        }
    }

    // Helpers of different instances may create the same file at once; the class lock lets only
    // the first one build it.
    private void createIfMissing(File file, String key) {
        synchronized (EncryptedDatabaseHelper.class) {
            // The existence check sits inside the lock, so a helper that waited for the lock sees
            // the finished file and returns.
            if (file.exists()) {
                return;
            }
            final File dir = file.getParentFile();
            dir.mkdirs();
            // A file left by an interrupted earlier build is removed first.
            final File partial = new File(dir, name + ".partial");
            deleteWithJournal(partial);
            // done becomes true only after the rename succeeds, so every earlier exit deletes the
            // partial file in the finally block.
            boolean done = false;
            try {
                final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(partial, key, null);
                try {
                    // One transaction covers the whole script and the version, so a failing
                    // statement leaves nothing committed.
                    db.beginTransaction();
                    try {
                        runScript(db);
                        db.setVersion(databaseVersion);
                        db.setTransactionSuccessful();
                    } finally {
                        // endTransaction commits only if setTransactionSuccessful ran; an
                        // exception from the script skips that call, and the work is rolled back.
                        db.endTransaction();
                    }
                } finally {
                    // The database is closed before the rename, so the file is complete on disk
                    // when it takes the real name.
                    db.close();
                }
                // renameTo reports failure by returning false rather than throwing, so the failure
                // is turned into a DatabaseException here.
                done = partial.renameTo(file);
                if (!done) {
                    throw new DatabaseException("Cannot move the new database to " + file);
                }
            } catch (IOException e) {
                // Only IOException, raised while reading the script asset, is wrapped here.
                // Runtime exceptions from SQLCipher pass through unchanged, and the partial file
                // is still deleted.
                throw new DatabaseException("Cannot create the database " + file + ": " + e);
            } finally {
                if (!done) {
                    deleteWithJournal(partial);
                }
            }
        }
    }

    private static void deleteWithJournal(File file) {
        file.delete();
        // SQLite keeps its rollback journal beside the database under this suffix, so it is
        // deleted too. delete returns false for a missing file, and that result is ignored.
        new File(file.getPath() + "-journal").delete();
    }

    /**
     * Runs the script's statements one by one. A statement ends with a line ending in ';'; lines
     * starting with "--" outside a statement are comments.
     */
    private void runScript(SQLiteDatabase db) throws IOException {
        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(SCRIPT_ASSET), "UTF-8"));
        try {
            final StringBuilder statement = new StringBuilder();
            for (String line; (line = reader.readLine()) != null;) {
                // Blank lines and comment lines are skipped only between statements; inside a
                // statement they are kept as part of its text.
                if (statement.length() == 0 && (line.trim().length() == 0 || line.startsWith("--"))) {
                    continue;
                }
                statement.append(line).append('\n');
                // Worked example: the lines "CREATE TABLE t (" and "x INT);" build one statement
                // that is sent in a single execSQL, while a ';' in the middle of a line does not
                // end a statement.
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } finally {
            // Closing the reader also closes the asset stream beneath it, even when a statement
            // throws.
            reader.close();
        }
    }
}
