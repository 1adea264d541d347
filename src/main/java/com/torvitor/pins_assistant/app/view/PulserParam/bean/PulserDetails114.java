package com.torvitor.pins_assistant.app.view.PulserParam.bean;

import java.util.List;

/**
 * Details of pulser models 15 and 30: normal mode and magnet mode.
 */
public class PulserDetails114 {
    public ParamItem<String, Integer> model;
    public ParamItem<String, Integer> sn;
    public ParamItem<String, Integer> stim_onoff;
    public ParamItem<List<ParamBean114>, Object> stim_param;
    public ParamItem<String, Integer> group_act;
    public ParamItem<Object, Integer> hr;
    public ParamItem<Object, Integer> magnet;
    public ParamItem<Object, Integer> fall;
    public ParamItem<Object, Integer> softstart;
    public ParamItem<Object, Integer> schedule;
    /** May be null. */
    public ParamItem<String, Integer> charge_pos;
}
