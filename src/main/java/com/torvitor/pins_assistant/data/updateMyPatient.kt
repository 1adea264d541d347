package com.torvitor.pins_assistant.data

/**
 * EventBus event: the patient with this user id left the doctor's list, so list screens drop it.
 */
data class updateMyPatient(val userId: String?)
