package com.torvitor.pins_assistant.app.view.PulserParam.bean;

import java.util.List;

/**
 * Details of pulser models 26 and 27: a list of programs.
 */
public class PulserDetails122 {
    public ParamItem<String, Integer> model;
    public ParamItem<String, Integer> sn;
    public ParamItem<String, Integer> stim_onoff;
    public ParamItem<List<ParamBean122>, Object> stim_param;
    public ParamItem<String, Integer> group_act;
    public ParamItem<Object, Integer> cycle;
    public ParamItem<Object, Integer> softstart;
    public ParamItem<Object, Integer> vfs;
    /** May be null. */
    public ParamItem<String, Integer> adaptive;
    public ParamItem<Object, Integer> schedule;
}
