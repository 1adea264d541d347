package com.torvitor.pins_assistant.app.view.PulserParam.bean;

/**
 * One program of pulser models 26 and 27.
 */
public class ParamBean122 {
    public ParamItem<String, Object> name;
    public ParamItem<String, Object> polarity;
    public ParamItem<String, Object> amp;
    public ParamItem<String, Object> pw;
    public ParamItem<String, Object> freq;
    public ParamItem<String, Object> amp_range;
    public ParamItem<String, Object> pw_range;
    public ParamItem<String, Object> freq_range;
}
