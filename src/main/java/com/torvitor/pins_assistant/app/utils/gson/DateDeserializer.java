/*
 * Converts a JSON value to a Date by trying, in order, a millisecond epoch number, a "yyyy-MM-dd
 * HH:mm:ss" string and a "yyyy-MM-dd" string, and returns null when none of the three succeeds.
 */
package com.torvitor.pins_assistant.app.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // Numeric values are taken as milliseconds since the epoch; text that is not a number
            // throws here and falls through to the two patterns.
            return new Date(json.getAsLong());
        } catch (Exception e) {
            String str = json.getAsString();
            try {
                return formatter.parse(str);
            } catch (Exception e2) {
                try {
                    // Reached only when the full date-time pattern fails, so text with just a day
                    // part parses to midnight of that day in the default time zone.
                    return formatter2.parse(str);
                } catch (Exception e3) {
                    return null;
                }
            }
        }
    }
}
