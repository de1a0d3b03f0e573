package com.fenlanix.lifetips.tcta;

import com.fenlanix.internal.Action;
import com.fenlanix.internal.AppContext;
import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.BaseApplication;
import com.fenlanix.internal.TctaAppConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The app as TctaApp builds it, started behind the widget library's licence check: before the real
 * start-up runs, AppContext is put in the state a passed check leaves (initialized, its service an
 * Action that does nothing), and the process-wide AppServices and the splash's data state are fresh
 * for each test.
 */
public class TestApp extends BaseApplication {

    public TestApp() {
        super(prepare());
    }

    @Override
    public void onCreate() {
        set(AppContext.class, instance(AppContext.class), "application", this);
        super.onCreate();
    }

    private static TctaAppConfig prepare() {
        try {
            Constructor<AppServices> fresh = AppServices.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            set(AppServices.class, null, "instance", fresh.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Object context = instance(AppContext.class);
        set(AppContext.class, context, "initialized", true);
        set(AppContext.class, context, "service", (Action) () -> { });
        set(com.fenlanix.internal.SplashActivity.class, null, "dataState", 1);
        return new TctaAppConfig();
    }

    private static Object instance(Class<?> type) {
        try {
            Field field = type.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
