/*
 * Holds the fixed answer choices for a patient questionnaire, with one list of Chinese options per
 * question. The order of each list sets the index of each answer. The lists are mutable ArrayLists
 * held in a singleton, so a change made through one reference is seen by every caller.
 */
package com.torvitor.pins_assistant.app.config

object QuestionDegree {

    /**
     * 问题程度答案
     */
    //问题程度---是否接受告知
    val question_therapy = arrayListOf(
        "很熟悉，认为总有一天会选择",
        "很熟悉，但短期不考虑",
        "了解一部分，想继续了解",
        "了解一部分，以后再说",
        "了解一点儿，我愿意继续了解",
        "了解一点儿，不要跟我说了",
        "完全不了解，也不想了解",
        "完全不了解，想先了解一些"
    )

    /**
     * 问题程度---是否接受手术
     */
    val question_understand = arrayListOf(
        "本人考虑手术，家属同意",
        "本人考虑手术，家属不同意",
        "本人不考虑手术，家属同意",
        "本人不考虑手术，家属不同意"
    )

    /**
     * 问题程度---单位性质
     */
    val question_work = arrayListOf(
        "上班",
        "病退",
        "退休"
    )

    /**
     * 问题程度---生活情况
     */
    val question_life = arrayListOf(
        "独居",
        "和爱人一起生活，子女未在身边",
        "和爱人、子女一起生活",
        "需要照顾隔辈人"
    )

    /**
     * 问题程度---医保
     */
    val question_medical_insurance = arrayListOf(
        "所在地区有器材费报销",
        "所在地区无器材费报销",
        "能转诊"
    )

    /**
     * 问题程度---品牌选择
     */
    val question_brand = arrayListOf(
        "只考虑恒远",
        "只考虑国产",
        "知道进口产品",
        "国产和进口都考虑"
    )
}
