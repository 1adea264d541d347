/*
 * A HashMap whose addParam puts an entry and returns the same map, so parameter building can be
 * chained.
 */
package com.torvitor.pins_assistant.app.im.ui;

import java.io.Serializable;
import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> implements Serializable {

    public ParamMap addParam(String key, Object obj) {
        put(key, obj);
        return this;
    }
}
