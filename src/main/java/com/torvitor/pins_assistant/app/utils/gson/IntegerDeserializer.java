package com.torvitor.pins_assistant.app.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Lets an integer field accept numbers and numeric strings: 5, "5" and "5.8" give 5. Null, ""
 * and anything else give null (an int field then keeps 0) rather than failing the whole parse.
 */
public class IntegerDeserializer implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsInt();
        } catch (RuntimeException e) {
            try {
                return (int) json.getAsDouble();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }
}
