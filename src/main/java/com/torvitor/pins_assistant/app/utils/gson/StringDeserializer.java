/*
 * Deserializes any JSON element into a String: primitives give their plain text, and elements that
 * getAsString rejects, such as objects, give their JSON text instead.
 */
package com.torvitor.pins_assistant.app.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StringDeserializer implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {
        try {
            return json.getAsString();
        } catch (RuntimeException exception) {
            return json.toString();
        }
    }
}
