package com.torvitor.pins_assistant.app.view.PulserParam.bean;

import java.util.List;

/**
 * Details of pulser models 1, 5 and 6: one electrode.
 */
public class PulserDetails101 {
    public ParamItem<String, Integer> model;
    public ParamItem<String, Integer> sn;
    public ParamItem<String, Integer> stim_onoff;
    public ParamItem<List<ParamDetailBean>, Object> stim_param;
    public ParamItem<Object, Integer> cycle;
    public ParamItem<Object, Integer> softstart;
    public ParamItem<Object, Integer> daycycle;
}
