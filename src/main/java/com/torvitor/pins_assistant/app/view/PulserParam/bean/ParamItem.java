package com.torvitor.pins_assistant.app.view.PulserParam.bean;

/**
 * One pulser parameter: its label (name), the text shown for it (parser) and the device's raw
 * value (origin). parser is a String for single values, or a list for grouped ones.
 */
public class ParamItem<P, O> {
    public String name;
    public P parser;
    public O origin;
}
