// A stand-in for SQLCipher's net.sqlcipher.database.SQLiteQueryBuilder, because SQLCipher's native libraries cannot
// load on the JVM under Robolectric (see SQLiteDatabase here). It hands on to android.database.sqlite.SQLiteQueryBuilder
// over the android database the SQLiteDatabase stand-in wraps.
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public void appendWhere(CharSequence inWhere) {
        builder.appendWhere(inWhere);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder) {
        return builder.query(db.database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
