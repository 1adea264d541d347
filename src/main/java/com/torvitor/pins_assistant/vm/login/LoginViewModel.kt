/*
 * Exposes login as LiveData. It passes name, password and raw_password unchanged to the shared
 * LoginRepo instance, inside a request(true) block from BaseViewModel.
 */
package com.torvitor.pins_assistant.vm.login

import androidx.lifecycle.LiveData
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.data.model.LoginBean
import com.torvitor.pins_assistant.data.repo.LoginRepo

class LoginViewModel : BaseViewModel() {
    private val loginRepo = LoginRepo.getInstance()

    fun login(
        name: String,
        password: String,
        raw_password: String

    ): LiveData<LoginBean> {
        return request(true) {
            loginRepo.login(name, password, raw_password)
        }
    }
}
