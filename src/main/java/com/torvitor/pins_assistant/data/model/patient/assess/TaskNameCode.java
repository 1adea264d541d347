/*
 * Annotation type used only as a constant holder: int task codes plus two lookup tables, one from
 * code to title and one from title to code. Each table is filled by an anonymous subclass's
 * instance initializer when the constants are first loaded. All 13 codes appear in both tables,
 * and the titles must match exactly for a round trip. For example, ASSESS_TITLE.get(207) gives the
 * OABSS title, and ASSESS_CODE.get of that title gives 207.
 */
package com.torvitor.pins_assistant.data.model.patient.assess;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Members of an annotation type are implicitly public static final, so these are constants.
 */
public @interface TaskNameCode {
    int PARKINSON_DIARY = 101;
    int EPILEPSY_DIARY = 102;
    int URINATION_DIARY = 103;
    int INQUIRY = 104;
    int EXERCISE_SYMPTOMS_SELF_RATING_FORM = 203;
    int DIARY_NON_EXERCISE_SYMPTOM_FORM = 204;
    int DEPRESSION_SELF_RATION_FORM = 205;
    int PARKINSON_DISEASE_LIFE_QUALITY = 206;
    int ASSESS_207 = 207;
    int ASSESS_208 = 208;
    int POSTOPERATIVE_SYMPTOM_IMPROVEMENT = 210;
    int VAS_PAIN_SCORE = 209;
    int ASSESS_201 = 201;
    //code -> 标题
    SparseArray<String> ASSESS_TITLE = new SparseArray<String>() {
        {
            this.put(PARKINSON_DIARY, "帕金森日记");
            this.put(EPILEPSY_DIARY,"癫痫日记");
            this.put(URINATION_DIARY,"排尿日记");

            this.put(EXERCISE_SYMPTOMS_SELF_RATING_FORM,"日常生活中运动症状自评表");
            this.put(DIARY_NON_EXERCISE_SYMPTOM_FORM,"日常生活非运动症状筛查表");
            this.put(DEPRESSION_SELF_RATION_FORM,"抑郁自评量表");
            this.put(PARKINSON_DISEASE_LIFE_QUALITY,"帕金森病生存质量调查问卷");

            this.put(INQUIRY,"图文问诊");

            this.put(ASSESS_207,"膀胱过度活动症评分（OABSS）问卷表");
            this.put(ASSESS_208,"膀胱过度活动症调查表（OAB-q）");
            this.put(POSTOPERATIVE_SYMPTOM_IMPROVEMENT,"术后两个月症状改善问卷");
            this.put(VAS_PAIN_SCORE,"VAS疼痛评分");
            this.put(ASSESS_201,"帕金森筛查问卷");
        }
    };
    //取name返回code
    HashMap<String, Integer> ASSESS_CODE = new HashMap(){
        {
            this.put("帕金森日记",PARKINSON_DIARY);
            this.put("癫痫日记",EPILEPSY_DIARY);
            this.put("排尿日记",URINATION_DIARY);
            this.put("图文问诊",INQUIRY);

            this.put("日常生活中运动症状自评表",EXERCISE_SYMPTOMS_SELF_RATING_FORM);
            this.put("日常生活非运动症状筛查表",DIARY_NON_EXERCISE_SYMPTOM_FORM);
            this.put("抑郁自评量表",DEPRESSION_SELF_RATION_FORM);
            this.put("帕金森病生存质量调查问卷",PARKINSON_DISEASE_LIFE_QUALITY);

            this.put("膀胱过度活动症评分（OABSS）问卷表",ASSESS_207);
            this.put("膀胱过度活动症调查表（OAB-q）",ASSESS_208);
            this.put("术后两个月症状改善问卷",POSTOPERATIVE_SYMPTOM_IMPROVEMENT);
            this.put("VAS疼痛评分",VAS_PAIN_SCORE);
            this.put("帕金森筛查问卷", ASSESS_201);
        }
    };

}
