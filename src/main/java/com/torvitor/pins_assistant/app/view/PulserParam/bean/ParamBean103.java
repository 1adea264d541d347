package com.torvitor.pins_assistant.app.view.PulserParam.bean;

import java.util.List;

/**
 * One electrode of a PulserDetails103: its target and its programs (stim_pulse).
 */
public class ParamBean103 {
    public ParamItem<String, Object> cure_area;
    public ParamItem<String, Object> imp_target;
    public ParamItem<List<ProgramParamBean>, Object> stim_pulse;

    /**
     * One program of an electrode.
     */
    public static class ProgramParamBean {
        public ParamItem<String, Object> name;
        public ParamItem<String, Object> polarity;
        public ParamItem<String, Object> amp;
        public ParamItem<String, Object> pw;
        public ParamItem<String, Object> freq;
        public ParamItem<String, Object> amp_range;
        public ParamItem<String, Object> pw_range;
        public ParamItem<String, Object> freq_range;
    }
}
