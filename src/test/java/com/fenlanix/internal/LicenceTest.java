/*
 * Checks the library's licence gate three ways: initializing AppContext with a null key, drawing a
 * widget while the context's service holds the error action, and a request whose check the licence
 * server refuses. AppContext's private state is read and written by reflection, through field and
 * through context, which reaches the INSTANCE singleton. The first test snapshots every field
 * named in STATE and restores them in finally, so later tests in the process see the context
 * unchanged.
 */
package com.fenlanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.bralavo.server.LicenceServer;
import com.bralavo.widget.color.ColorBox;
import com.fenlanix.lifetips.tcta.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The widget library's licence check: no key passes, and an unlicensed library raises its own
 * error where its widgets draw and where Guard's refused check lands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LicenceTest {
    /**
     * The AppContext fields saved and restored around the initialize test; a field initialize sets
     * that is missing here would leak into later tests.
     */
    private static final String[] STATE = {"initialized", "initializing", "application", "service", "requestFactory"};

    @Test
    @Config(application = Application.class)
    public void initializeWithoutAKeyFailsWithTheLibraryError() throws Exception {
        Object[] saved = new Object[STATE.length];
        for (int i = 0; i < STATE.length; i++)
            saved[i] = field(STATE[i]).get(context());
        // Cleared so that the call below runs initialization again.
        field("initialized").set(context(), false);
        try {
            // The null third argument is the absent key.
            AppContext.initialize(RuntimeEnvironment.getApplication(), new RequestFactory(), null);
            fail("initialized without a key");
        } catch (IllegalStateException e) {
            // Raised where no verified key is found, and passed on with the same message.
            assertEquals(ActionFactory.ERROR_MESSAGE, e.getMessage());
            assertEquals(ActionFactory.ERROR_MESSAGE, e.getCause().getMessage());
        } finally {
            for (int i = 0; i < STATE.length; i++)
                field(STATE[i]).set(context(), saved[i]);
        }
    }

    @Test
    public void aWidgetDrawnWhileUnlicensedRaisesTheLibraryError() throws Exception {
        field("service").set(context(), ActionFactory.ERROR_ACTION);
        ColorBox box = new ColorBox(RuntimeEnvironment.getApplication());
        // Laid out at 20 by 20 so the widget has a size when drawn; the bitmap below has the same
        // size.
        box.layout(0, 0, 20, 20);
        try {
            // The library raises an IllegalAccessError, which is an Error and not an Exception, so
            // it is caught by that type.
            box.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
            fail("drawn unlicensed");
        } catch (IllegalAccessError e) {
            assertEquals(ActionFactory.ERROR_MESSAGE, e.getMessage());
        }
    }

    @Test
    public void guardRefusedByTheLicenceServerRaisesOnTheMainLooper() throws Exception {
        // Granted at install on a device; the host grants them here, before Guard reads them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Started with Guard's two key constants; the guard.server property points Guard at this
        // server for this test only.
        LicenceServer server = new LicenceServer(Guard.SUCCESS_KEY, Guard.RESULT_KEY);
        System.setProperty("guard.server", server.getUrl());
        try {
            // The request carries the error action at once; the refusal arrives later and is
            // raised through the main looper.
            assertEquals(ActionFactory.ERROR_ACTION, new RequestFactory().createRequest().action());
            // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time
            // so that the posted error throws here.
            for (int i = 0; i < 200; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            fail("the refusal never raised");
        } catch (IllegalAccessError e) {
            assertEquals(ActionFactory.ERROR_MESSAGE, e.getMessage());
            // At least one request reached the server, so the error came from its refusal.
            assertTrue(server.getRequestCount() > 0);
        } finally {
            // Runs whether the error was raised or not, so no later test reaches this server.
            System.clearProperty("guard.server");
            server.stop();
        }
    }

    private static Object context() throws ReflectiveOperationException {
        // INSTANCE is static, so get takes null.
        return field("INSTANCE").get(null);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = AppContext.class.getDeclaredField(name);
        // The fields are private to AppContext.
        field.setAccessible(true);
        return field;
    }
}
