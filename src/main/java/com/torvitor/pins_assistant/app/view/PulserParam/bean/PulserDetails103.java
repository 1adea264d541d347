package com.torvitor.pins_assistant.app.view.PulserParam.bean;

import java.util.List;

/**
 * Details of pulser models 12-14, 17-23, 28, 29, 32 and 33: electrodes with several programs each.
 */
public class PulserDetails103 {
    public ParamItem<String, Integer> model;
    public ParamItem<String, Integer> sn;
    public ParamItem<String, Integer> stim_onoff;
    public ParamItem<List<ParamBean103>, Object> stim_param;
    public ParamItem<String, Integer> group_act;
    public ParamItem<Object, Integer> cycle;
    public ParamItem<Object, Integer> softstart;
    public ParamItem<Object, Integer> vfs;
    public ParamItem<Object, Integer> schedule;
}
