/*
 * Builds the profile tab: it reads the login info stored under KEY_LOGIN_INFO to show avatar and
 * name, and wires rows to settings, referral history, the QR code screen, a phone dialer and a
 * feedback dialog. Feedback text is validated inside the dialog callback, then sent through
 * SettingViewModel.addFeedback, whose returned LiveData is observed only to show a thank-you
 * toast.
 */
package com.torvitor.pins_assistant.ui.home

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseFragment
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.loadImage
import com.torvitor.pins_assistant.app.utils.toast
import com.torvitor.pins_assistant.app.view.CommonBarLayout
import com.torvitor.pins_assistant.data.model.LoginBean
import com.torvitor.pins_assistant.ui.patient.QrcodeActivity
import com.torvitor.pins_assistant.ui.refer.ReferHistoryActivity
import com.torvitor.pins_assistant.ui.schedule.InputDialog
import com.torvitor.pins_assistant.vm.setting.SettingViewModel
import org.apache.commons.lang3.StringUtils

class MyInfoFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_info
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    val mViewModel by viewModels<SettingViewModel>()

    override fun initView() {
        // Parsed once per view creation; it is null-checked below, and when null the avatar and
        // name keep their layout defaults.
        val loginBean = JsonTools.fromJson(SpTools.getString("KEY_LOGIN_INFO"), LoginBean::class.java)

        requireView().findViewById<ImageView>(R.id.mSettingBar).setOnClickListener {
            startActivity(Intent(requireActivity(), SettingActivity::class.java))
        }
        if (loginBean != null) {
            loadImage(requireView().findViewById(R.id.mAssistantImg), loginBean.avatar, R.drawable.icon_default_doctor)
            requireView().findViewById<TextView>(R.id.mNameTv).text = loginBean.name
        }
        requireView().findViewById<CommonBarLayout>(R.id.mReferBar).setOnClickListener {
            startActivity(Intent(requireActivity(), ReferHistoryActivity::class.java))
        }
        requireView().findViewById<RelativeLayout>(R.id.mQrRv).setOnClickListener {
            startActivity(Intent(requireActivity(), QrcodeActivity::class.java))
        }
        requireView().findViewById<CommonBarLayout>(R.id.user_contact).setOnClickListener {
            //客服联系  打开三方应用拨打
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${"400-0000000"}"))
            // ACTION_DIAL only opens a dialer with the number filled in and places no call;
            // startActivity throws when no app handles it, which is caught to show a toast.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                toast("无法拨打电话")
            }
        }
        requireView().findViewById<CommonBarLayout>(R.id.user_feedback).setOnClickListener {
            InputDialog.showDialog(activity, "请填写反馈意见", object : InputDialog.OnOkListener {
                override fun callback(data: String): Boolean {
                    // Blank means empty or whitespace only, so "   " is rejected here.
                    if (StringUtils.isBlank(data)) {
                        toast("请填写反馈意见")
                        return false
                    } else if (data.length > 300) {
                        toast("字数过长，请不要超过300字")
                        return false
                    } else {
                        // The text is trimmed before sending.
                        val feedbackResult = mViewModel.addFeedback(data.trim(), mUserId)
                        // Observed with the fragment as owner, so the toast shows once per value
                        // the LiveData emits while the fragment is started.
                        feedbackResult .observe(this@MyInfoFragment){
                            toast("感谢您的反馈，我们将努力做到更好！")
                        }
                        // The callback returns true only after the request has started; both
                        // validation failures return false.
                        return true
                    }
                }
            }
            )

        }

    }
}
