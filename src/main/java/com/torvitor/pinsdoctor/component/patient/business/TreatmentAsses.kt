package com.torvitor.pinsdoctor.component.patient.business

/**
 * A scale attached to a case record. The app only carries these lists and reads none of their
 * fields.
 */
class TreatmentAsses
