/*
 * Sends user feedback by handing the note and user id to the HomeRepo instance from getInstance,
 * inside the inherited request helper.
 */
package com.torvitor.pins_assistant.vm.setting

import androidx.lifecycle.LiveData

import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.data.repo.HomeRepo

class SettingViewModel : BaseViewModel() {

    private val homeRepo = HomeRepo.getInstance()

    fun addFeedback(note: String, user_id: String): LiveData<Any> {
        return request {
            homeRepo.addFeedback(note, user_id)
        }
    }
}
