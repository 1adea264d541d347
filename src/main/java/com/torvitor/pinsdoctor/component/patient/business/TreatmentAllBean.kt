/*
 * Groups one patient's medical record with its scale assessments, answer lists, images or videos,
 * visit records, preoperative screenings and operation records into one mutable value holder.
 */
package com.torvitor.pinsdoctor.component.patient.business

import com.torvitor.pins_assistant.data.model.ScreenMainData
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean
import com.torvitor.pins_assistant.data.model.patient.VisitPatient
import com.torvitor.pins_assistant.data.model.patient.assess.AssesAnswerList

data class TreatmentAllBean(
    var medical_record_response: VisitPatient,
    var from_external_scale: List<TreatmentAsses>,
    var from_oneself_scale: List<TreatmentAsses>,
    var asses_list: List<AssesAnswerList>,
    var image_data_list: List<PatientPicOrVideoBean>,
    var visit_record_list: List<TreatmentBean>,
    var preoperative_screening_list: List<ScreenMainData>,
    var operation_records: List<List<ScreenMainData>>,
)
