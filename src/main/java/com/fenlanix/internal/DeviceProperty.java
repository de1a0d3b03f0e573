/*
 * Subclasses give a key at construction and compute its value. fill writes the key and value into
 * the JSON, calling getValue anew on every fill.
 */
package com.fenlanix.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One device field of a request body: its key and a value read when the body is filled.
 */
abstract class DeviceProperty {

	private final String key;

	DeviceProperty(final String key) {
		this.key = key;
	}

	protected abstract String getValue();

	final void fill(final JSONObject json) throws JSONException {
		// A null value removes the key from the JSONObject instead of storing null.
		json.put(key, getValue());
	}
}
