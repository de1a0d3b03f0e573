package com.fenlanix.internal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Converts task queue entries to and from JSON for FileBackedTaskQueue.
 */
public final class JsonConverter<T> implements FileBackedTaskQueue.Converter<T> {

    private final JsonConverter2 gson;
    private final Class<T> type;

    public JsonConverter(JsonConverter2 gson, Class<T> type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public final T fromBytes(byte[] input) {
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(input));
        JsonTokenReader jsonReader = new JsonTokenReader(reader);
        Object value = gson.read(jsonReader, type);
        JsonConverter2.checkFullyConsumed(value, jsonReader);
        return PrimitiveTypes.wrap(type).cast(value);
    }

    @Override
    public final void writeTo(T instance, OutputStream out) throws IOException {
        Writer destination = new OutputStreamWriter(out);
        // A null instance has no class to pass, so it is written as a JSON null value.
        if (instance != null) {
            // The runtime class is passed rather than type, so a subclass instance is written with
            // its own class.
            gson.writeObject(instance, instance.getClass(), destination);
        } else {
            gson.writeElement(JsonNullValue.INSTANCE, destination);
        }
        // Closing the writer flushes buffered characters and also closes out.
        destination.close();
    }
}
