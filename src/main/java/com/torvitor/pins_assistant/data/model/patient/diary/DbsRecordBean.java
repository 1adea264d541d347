/*
 * Serializable diary record: an existence flag plus lists of medicine entries, eating entries,
 * on/off spans and symptom spans, the last two split into separate lists by suffix.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.io.Serializable;
import java.util.List;

public class DbsRecordBean implements Serializable {
    public boolean diary_is_exist;
    /**服药记录 */
    public List<DbsChartMedicine> medicine_list;
    public List<SubMidicine> medicine_eat_sub;

    /**
     * Chart entries hold 0 in their float times until each element's init runs, so call init
     * before reading start, end or time.
     */
    public List<DbsChartOnoff> onoff_list_zc;
    public List<DbsChartOnoff> onoff_list_fl;
    public List<DbsChartOnoff> onoff_list_jz;
    public List<DbsChartOnoff> onoff_list_yd;
    public List<EatingBean> eating_list;
    public List<DbsChartOnoff> onoff_list_ydch;
    public List<DbsChartSymptom> symptom_list_ydch;
    public List<DbsChartSymptom> symptom_list_yd;
    public List<DbsChartOnoff> onoff_list_btza;
    public List<DbsChartSymptom> symptom_list_btza;
    public List<DbsChartSymptom> symptom_list_jz;
    public List<DbsChartSymptom> symptom_list_fl;
    public List<DbsChartSymptom> symptom_list_zc;

}
