package com.torvitor.pins_assistant.app.view.PulserParam.bean;

import java.util.List;

/**
 * Details of pulser models 4 and 11: normal mode and magnet mode.
 */
public class PulserDetails111 {
    public ParamItem<String, Integer> model;
    public ParamItem<String, Integer> sn;
    public ParamItem<String, Integer> stim_onoff;
    public ParamItem<List<ParamDetailBean>, Object> stim_param;
    public ParamItem<Object, Integer> softstart;
}
