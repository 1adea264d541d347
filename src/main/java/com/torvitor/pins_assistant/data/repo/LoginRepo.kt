/*
 * Keeps one LoginRepo for the process and forwards login credentials to the network login service,
 * returning its wrapped response; callers get it from getInstance and call login from a coroutine.
 */
package com.torvitor.pins_assistant.data.repo

import com.torvitor.pins_assistant.app.network.HttpResponse
import com.torvitor.pins_assistant.app.network.loginService
import com.torvitor.pins_assistant.data.model.LoginBean
import com.torvitor.pins_assistant.data.network.LoginService

class LoginRepo private constructor(private val loginService: LoginService) {
  companion object {
    @Volatile
    private var instance: LoginRepo? = null
      /**
       * Double-checked locking: the volatile read skips the lock once the instance exists, and the
       * second read inside the lock stops two threads from each building one.
       */
      fun getInstance(): LoginRepo {
          var t = instance
          if (t == null) {
              synchronized(this) {
                  t = instance
                  if (t == null) {
                      t = LoginRepo(loginService)
                      instance = t
                  }

              }

          }
          return t!!
      }
     }

    /**
     * Sends the three values as fields named username, password and raw_password.
     */
    suspend fun login(name:String,password:String,raw_password:String): HttpResponse<LoginBean> {
        return loginService.login(mapOf("username" to name,"password" to password,"raw_password" to raw_password))
    }


}
