/*
 * Named SQLiteException subtype, so handlers that catch SQLiteException also catch this one.
 */
package com.fenlanix.internal;

import android.database.sqlite.SQLiteException;

public final class DatabaseException extends SQLiteException {

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public DatabaseException() {
    }

    public DatabaseException(String message) {
        super(message);
    }

}
