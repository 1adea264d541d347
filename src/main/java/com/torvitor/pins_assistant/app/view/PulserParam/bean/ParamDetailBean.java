package com.torvitor.pins_assistant.app.view.PulserParam.bean;

/**
 * The stimulation parameters of one electrode (or one mode of a single-channel pulser).
 */
public class ParamDetailBean {
    public ParamItem<String, Object> cure_area;
    public ParamItem<String, Object> imp_target;
    public ParamItem<String, Object> polarity;
    public ParamItem<String, Object> amp;
    public ParamItem<String, Object> pw;
    public ParamItem<String, Object> freq;
    public ParamItem<String, Object> amp_range;
    public ParamItem<String, Object> pw_range;
    public ParamItem<String, Object> freq_range;
    public ParamItem<String, Object> ontime;
    public ParamItem<String, Object> offtime;
    public ParamItem<String, Object> mag_ctrl;
    public ParamItem<String, Object> threshold;
}
