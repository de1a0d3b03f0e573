package com.fenlanix.internal;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.squareup.tape.FileObjectQueue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Converts task queue entries to and from JSON for FileObjectQueue.
 */
public final class JsonConverter<T> implements FileObjectQueue.Converter<T> {

    private final Gson gson;
    private final Class<T> type;

    public JsonConverter(Gson gson, Class<T> type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public final T from(byte[] input) {
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(input));
        // Gson reads the whole input, checks that nothing follows the value and casts it to type.
        return gson.fromJson(reader, type);
    }

    @Override
    public final void toStream(T instance, OutputStream out) throws IOException {
        Writer destination = new OutputStreamWriter(out);
        // A null instance has no class to pass, so it is written as a JSON null value.
        if (instance != null) {
            // The runtime class is passed rather than type, so a subclass instance is written with
            // its own class.
            gson.toJson(instance, instance.getClass(), destination);
        } else {
            gson.toJson(JsonNull.INSTANCE, destination);
        }
        // Closing the writer flushes buffered characters and also closes out.
        destination.close();
    }
}
