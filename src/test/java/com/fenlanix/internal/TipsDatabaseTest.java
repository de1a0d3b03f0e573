package com.fenlanix.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.fenlanix.lifetips.tcta.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tips database built from its asset, and the provider that serves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TipsDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void aBuildCutShortLeavesNoFile() {
        // The script cannot be read after the new database file has been opened.
        Context noScript = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertThrows(DatabaseException.class, () -> new TipsDatabaseHelper(noScript).getDatabase());
        assertArrayEquals(new String[0], context.getExternalFilesDir(null).list());
    }

    @Test
    public void tipsComeInTheAskedOrderAndOneByItsId() {
        assertEquals(List.of(10L, 7L, 12L, 4L, 1L, 13L, 14L, 9L, 2L, 8L, 5L, 3L, 11L, 6L, 15L),
                ids(resolver.query(TipsContentProvider.tipsUri, null, null, null, "title ASC ")));
        try (Cursor one = resolver.query(ContentUris.withAppendedId(TipsContentProvider.tipsUri, 5), null, null, null, null)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("Revive stale bread in the oven", one.getString(one.getColumnIndexOrThrow("title")));
        }
    }

    @Test
    public void unknownUrisAndWritesThrow() {
        Uri unknown = Uri.parse("content://" + TipsContentProvider.authority + "/tips/all");
        assertThrows(UnsupportedOperationException.class, () -> resolver.query(unknown, null, null, null, null));
        ContentValues values = new ContentValues();
        values.put("title", "New");
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(TipsContentProvider.tipsUri, values));
    }

    private static List<Long> ids(Cursor cursor) {
        List<Long> out = new ArrayList<>();
        try (Cursor rows = cursor) {
            while (rows.moveToNext()) {
                out.add(rows.getLong(rows.getColumnIndexOrThrow("_id")));
            }
        }
        return out;
    }
}
