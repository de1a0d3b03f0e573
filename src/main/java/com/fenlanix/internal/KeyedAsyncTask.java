/*
 * An AsyncTask whose background step returns null. When it finishes, it deletes its own entry from
 * the SparseArray passed in, finding the entry by a reverse lookup of this instance.
 */
package com.fenlanix.internal;

import android.os.AsyncTask;
import android.util.SparseArray;

public final class KeyedAsyncTask extends AsyncTask {

    private ViewAdapter adapter;
    private final SparseArray<KeyedAsyncTask> tasks;

    public KeyedAsyncTask(ViewAdapter adapter, SparseArray<KeyedAsyncTask> tasks) {
        this.adapter = adapter;
        this.tasks = tasks;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // The task is expected to be stored in tasks under some key before it finishes;
        // indexOfValue finds it by reference.
        int index = tasks.indexOfValue(this);
        int key = tasks.keyAt(index);
        tasks.remove(key);
        super.onPostExecute(o);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
