package com.fenlanix.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NavUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects intents for a back stack, ancestors first, and launches them together.
 */
public final class TaskStackBuilder implements Iterable<Intent> {
    private static Impl IMPL;
    private final ArrayList<Intent> intents;
    private final Context context;

    interface Impl {
    }

    static final class Api11Impl implements Impl {
    }

    static final class BaseImpl implements Impl {
    }

    static {
        // Chosen once per process from the running API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new Api11Impl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    private TaskStackBuilder(final Context context) {
        intents = new ArrayList<Intent>();
        this.context = context;
    }

    private TaskStackBuilder addParentChain(final ComponentName componentName) {
        // Each ancestor is inserted at this fixed index, so it lands before the one found earlier:
        // child C with parent B and grandparent A yields [..., A, B].
        final int size = intents.size();
        try {
            for (Intent parentActivityIntent = NavUtils.getParentActivityIntent(context, componentName);
                    parentActivityIntent != null;
                    parentActivityIntent = NavUtils.getParentActivityIntent(context, parentActivityIntent.getComponent())) {
                intents.add(size, parentActivityIntent);
            }
            return this;
        } catch (PackageManager.NameNotFoundException ex) {
            // An unknown component name reaches callers as an unchecked exception.
            throw new IllegalArgumentException(ex);
        }
    }

    public static TaskStackBuilder create(final Context context) {
        return new TaskStackBuilder(context);
    }

    public final TaskStackBuilder addFromActivity(final Activity activity) {
        Intent parentActivityIntent = null;
        // The activity's own provider wins, and the NavUtils lookup is only the fallback.
        if (activity instanceof ParentIntentProvider) {
            parentActivityIntent = ((ParentIntentProvider) activity).getParentActivityIntent();
        }
        if (parentActivityIntent == null) {
            parentActivityIntent = NavUtils.getParentActivityIntent(activity);
        }
        if (parentActivityIntent != null) {
            ComponentName component = parentActivityIntent.getComponent();
            // An implicit parent intent is resolved to a component first, so that its chain can be
            // walked.
            addParentChain(component == null ? parentActivityIntent.resolveActivity(context.getPackageManager()) : component);
            // The direct parent goes last, after all of its ancestors.
            intents.add(parentActivityIntent);
        }
        return this;
    }

    public final void startActivities() {
        // Stays 1 when the platform launched the whole stack; 0 selects the single-activity
        // fallback below.
        int n = 1;
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        // Only a copy of the bottom intent gets the flags, so the stored intents are left
        // unchanged.
        final Intent[] array = intents.toArray(new Intent[intents.size()]);
        // new task, clear task, task on home
        array[0] = new Intent(array[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        final Context context = this.context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivities(array, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            context.startActivities(array);
        } else {
            n = 0;
        }
        if (n == 0) {
            // fall back to launching only the top activity in a new task
            Intent intent = new Intent(array[array.length - 1]);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public final Iterator<Intent> iterator() {
        return intents.iterator();
    }

    public interface ParentIntentProvider {
        Intent getParentActivityIntent();
    }
}
