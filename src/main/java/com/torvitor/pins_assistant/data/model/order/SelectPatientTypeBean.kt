/*
 * Holds eight separate nullable flags for picking patient types; nothing in the class links them
 * or makes them exclusive.
 */
package com.torvitor.pins_assistant.data.model.order

/**
 * Each flag is a mutable var, so null (not set) stays distinct from false.
 */
data class SelectPatientTypeBean(
    /**
     * 接触性
     */
    var contact: Boolean?,
    /**
     * 非接触性
     */
    var noContact: Boolean?,
    /**
     * 一级
     */
    var degree1: Boolean?,
    /**
     * 二级
     */
    var degree2: Boolean?,
    /**
     * 三级
     */
    var degree3: Boolean?,
    /**
     * 四级
     */
    var degree4: Boolean?,
    /**
     * 有创
     */
    var operation: Boolean?,
    var VNS_Operation: Boolean?,
)
