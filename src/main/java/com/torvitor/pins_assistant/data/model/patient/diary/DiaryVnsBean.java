/*
 * Groups three public lists of note, medicine and effect diary records; each list is null until
 * assigned.
 */
package com.torvitor.pins_assistant.data.model.patient.diary;

import java.util.List;

public class DiaryVnsBean {

    public List<DiaryVnsNoteBean> vns_note_list;
    public List<DiaryVnsMedicineBean> vns_medicine_list;
    public List<DiaryVnsEffectBean> vns_effect_list;



}
