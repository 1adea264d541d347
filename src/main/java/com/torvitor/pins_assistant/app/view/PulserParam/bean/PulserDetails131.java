package com.torvitor.pins_assistant.app.view.PulserParam.bean;

import java.util.List;

/**
 * Details of pulser models 9, 10 and 16: one electrode, with program groups.
 */
public class PulserDetails131 {
    public ParamItem<String, Integer> model;
    public ParamItem<String, Integer> sn;
    public ParamItem<String, Integer> stim_onoff;
    public ParamItem<List<ParamDetailBean>, Object> stim_param;
    public ParamItem<String, Integer> group_act;
    public ParamItem<Object, Integer> cycle;
    public ParamItem<Object, Integer> softstart;
    public ParamItem<Object, Integer> daycycle;
}
