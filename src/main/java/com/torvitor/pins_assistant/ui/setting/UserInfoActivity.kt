/*
 * Shows the account and profile screen. It fills the avatar and name from the login info cached as
 * JSON under "KEY_LOGIN_INFO", and wires the toolbar back button. It opens the password editor for
 * a result and the account removal screen as a plain start. When the password editor returns
 * RESULT_OK for this screen's request code, onActivityResult shows a centered long toast.
 */
package com.torvitor.pins_assistant.ui.setting

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.utils.loadImage
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.data.model.LoginBean
import com.torvitor.pins_assistant.ui.home.EditPasswordActivity

/**
 * 账号与个人资料
 * @constructor Create empty User info activity
 */
class UserInfoActivity : BaseActivity() {
    /**
     * Request code passed to startActivityForResult for the password editor and checked again in
     * onActivityResult. Both sides must use this same value, which is 0.
     */
    private var REQUEST_CODE = 0
    override fun initView() {
        //获取缓存用户信息
        val loginBean = JsonTools.fromJson(SpTools.getString("KEY_LOGIN_INFO"), LoginBean::class.java)
        val mToolbarLayout = findViewById<View>(R.id.mToolbar)
        mToolbarLayout.findViewById<TextView>(R.id.mTitleTv).text = "账号与个人资料"
        mToolbarLayout.findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            onBackPressed()
        }
        // When the cached JSON cannot be turned into a LoginBean, fromJson gives null. The avatar
        // and name then keep whatever the layout shows.
        loginBean?.let {
            // icon_default_doctor is passed to loadImage as the fallback drawable for the avatar
            // URL.
            loadImage(findViewById(R.id.mAssistantImg),loginBean.avatar,R.drawable.icon_default_doctor)
            findViewById<TextView>(R.id.mNameTv).text = loginBean.name
        }

        findViewById<TextView>(R.id.edit_password).setOnClickListener {
            startActivityForResult(Intent(this, EditPasswordActivity::class.java),REQUEST_CODE)
        }
        findViewById<TextView>(R.id.mRemoveNumber).setOnClickListener {
            startActivity(Intent(this,LogoutAccountNumberActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_info
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from this request gives the toast. Backing out of the password editor,
        // or a cancel, shows nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            val successToast = Toast.makeText(mActivity,
                "密码修改成功",
                Toast.LENGTH_LONG);
            // Overrides the default toast position so the message appears in the middle of the
            // screen.
            successToast.setGravity(Gravity.CENTER, 0, 0)
            successToast.show()
        }
    }
}
