package com.torvitor.pins_assistant.app.view.PulserParam.bean;

/**
 * One mode (normal or magnet) of pulser models 15 and 30.
 */
public class ParamBean114 {
    public ParamItem<String, Object> amp;
    public ParamItem<String, Object> pw;
    public ParamItem<String, Object> freq;
    public ParamItem<String, Object> amp_range;
    public ParamItem<String, Object> pw_range;
    public ParamItem<String, Object> freq_range;
    public ParamItem<String, Object> ontime;
    public ParamItem<String, Object> offtime;
    public ParamItem<String, Object> threshold;
}
