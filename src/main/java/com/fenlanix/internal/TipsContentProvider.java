/*
 * Read-only content provider over the encrypted tips database, serving the whole tips table, a
 * single row by numeric id, or tips joined with the tips_fts full-text table for search. A static
 * UriMatcher built from the configured authority maps URIs to those three cases; query builds the
 * matching SQL and runs it on the database from the TipsDatabaseHelper that onCreate creates.
 * getType and every write operation throw UnsupportedOperationException.
 */
package com.fenlanix.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public abstract class TipsContentProvider extends ContentProvider {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    public static final String authority = AppServices.getConfig().getAuthority();
    /**
     * Java runs static initialisers in textual order, so authority is set before these URIs and
     * the matcher block below; the config is read when the class loads.
     */
    public static final Uri tipsUri = Uri.parse("content://" + authority + "/tips");
    public static final Uri searchUri = Uri.parse("content://" + authority + "/search");

    // ------------------------------------------------------------- //
    // Static Data
    // ------------------------------------------------------------- //

    private static final UriMatcher uriMatcher;

    // ------------------------------------------------------------- //
    // Initializers and Destructors
    // ------------------------------------------------------------- //

    static {
        // NO_MATCH makes unregistered URIs match as -1, which query sends to its default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "tips", 0);
        // # matches only a numeric segment, so the id later put into the where clause is digits,
        // e.g. tips/42 gives _id=42.
        uriMatcher.addURI(authority, "tips/#", 1);
        uriMatcher.addURI(authority, "search", 2);
    }

    // ------------------------------------------------------------- //
    // Data Members
    // ------------------------------------------------------------- //

    private TipsDatabaseHelper dbHelper;

    // ------------------------------------------------------------- //
    // ContentProvider support
    // ------------------------------------------------------------- //

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider.");
    }


    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not supported by this provider.");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported by this provider.");
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database itself is opened later, in query.
        dbHelper = new TipsDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case 0:
                builder.setTables("tips");
                break;
            case 1:
                builder.setTables("tips");
                // appendWhere is combined with any caller selection using AND.
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case 2:
                builder.setTables("tips JOIN tips_fts ON tips._id=tips_fts.docid");
                // With no caller selection, the first selectionArgs element becomes the full-text
                // match term; if a selection is given it is used alone and no MATCH is added.
                if (TextUtils.isEmpty(selection)) {
                    builder.appendWhere("tips_fts MATCH ?");
                }
                break;
            default:
                // Unknown URIs fail here, before any database is opened.
                throw new UnsupportedOperationException("Unknown Uri: " + uri);
        }

        // Each query asks the helper for a readable database opened with the configured key.
        final SQLiteDatabase database = dbHelper.getDatabase();
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider.");
    }

}
