/*
 * Shows a doctor's profile and the price or closed state of three services, and links to a phone
 * dialer, the patient list and the history screen. initView reads the doctor id from the intent
 * and sets the click handlers. initData uses that id to request the doctor info from the view
 * model, then observes the result, storing it in doctorBean and filling the views. initView must
 * run before initData, or the request goes out with an empty id. Every click handler reads
 * doctorBean, which stays null until the first result arrives, so taps before then show a toast or
 * do nothing.
 */
package com.torvitor.pins_assistant.ui.doctor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.google.android.material.imageview.ShapeableImageView
import com.jaeger.library.StatusBarUtil
import com.lihang.ShadowLayout
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.MoneyFormat
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetailBean
import com.torvitor.pins_assistant.ui.patient.MyPatientListActivity
import com.torvitor.pins_assistant.ui.treatment.ReformHistoryTabActivity
import com.torvitor.pins_assistant.vm.doctor.DoctorViewModel

class DoctorDetailActivity : BaseActivity() {

    /**
     * Lazily created view model scoped to this activity.
     */
    private val mViewModel by viewModels<DoctorViewModel>()
    /**
     * Stays empty when the intent has no "doctor_id"; the empty value is then passed unchanged to
     * the request and to both linked screens.
     */
    private var doctorId: String = ""
    /**
     * Null until the observer in initData delivers a result; each emission replaces it.
     */
    var doctorBean: DoctorDetailBean? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_doctor_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageView(this, null)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        doctorId = intent.getStringExtra("doctor_id") ?: ""
        findViewById<ImageView>(R.id.mLeftIv).setOnClickListener {
            onBackPressed()
        }

        findViewById<RelativeLayout>(R.id.mCallDoctorRv).setOnClickListener {

            // A null bean also makes this true, so an early tap shows the toast, and passing this
            // check guarantees the non-null assertion below holds.
            if (doctorBean?.doctor_tel.isNullOrEmpty()){
                UiUtils.showToast(mActivity, "暂无医生电话")
                return@setOnClickListener
            }

            //获取医生电话号码
            val data = Uri.parse("tel:${doctorBean!!.doctor_tel}")
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            val intent = Intent(Intent.ACTION_DIAL, data)

            // startActivity throws when no app can handle the dial intent; the catch turns that
            // into a toast instead of a crash.
            try {
                mActivity.startActivity(intent)
            } catch (e: java.lang.Exception) {
                UiUtils.showToast(mActivity, "无法拨打电话")
            }
        }

        findViewById<ShadowLayout>(R.id.mToListSl).setOnClickListener {
            // Falls back to 0 when the bean or its pinsmed_id is null.
            val doctorExternal = doctorBean?.pinsmed_id ?: 0
            // The list opens only once a name is known; with a null bean or name the tap does
            // nothing.
            doctorBean?.name?.let {
                MyPatientListActivity.startActivity(
                    mActivity,
                    doctorId,
                    doctorExternal,
                    it
                )
            }
        }

        findViewById<ShadowLayout>(R.id.mToReform).setOnClickListener {
            // Forwards doctorId under the same "doctor_id" key this screen reads.
            startActivity(Intent(mActivity,ReformHistoryTabActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString("doctor_id", doctorId)
                putExtras(bundle)
            })
        }

    }

    override fun initData() {

        // Each emission rewrites every view below, so a later update fully replaces what is shown.
        mViewModel.getDoctorInfo(doctorId, "").observe(this) {
            doctorBean = it
            //医生头像
            ImageUtils.display(findViewById<ShapeableImageView>(R.id.mDoctorFaceImg), it.face_url)
            //医生姓名
            findViewById<TextView>(R.id.mDoctorNameTv).text = it.name
            //医院
            findViewById<TextView>(R.id.mHospitalTv).text = it.hospital_name
            //科室
            findViewById<TextView>(R.id.mOfficeTv).text = it.office
            //职务
            findViewById<TextView>(R.id.mPositionTv).text = it.position ?: "无"
            //简介
            findViewById<TextView>(R.id.mSkillTv).text = it.skill ?: "无"

            //图文
            if (it.inquiry_open != null && it.inquiry_open != 0) {
                //打开
                //现价
                if (it.inquiry_display_discount == 1) {
                    // A service counts as open when its flag is non-null and non-zero. A display
                    // flag of exactly 1 then shows the discount price, and any other value,
                    // including null, shows the regular price. For example, open 1 with display 0
                    // shows inquiry_price, while open 0 or null shows 未开通.
                    findViewById<TextView>(R.id.mInquiryPriceTv).text =
                        "¥" + MoneyFormat.getMoneyFormatNewSymbol(it.inquiry_discount_price)

                } else {
                    findViewById<TextView>(R.id.mInquiryPriceTv).text =
                        "¥" + MoneyFormat.getMoneyFormatNewSymbol(it.inquiry_price)

                }
            } else {
                //关闭
                findViewById<TextView>(R.id.mInquiryPriceTv).text = "未开通"
            }

            //视频开关
            if (it.video_open != null && it.video_open != 0) {
                //打开
                //现价
                if (it.video_display_discount == 1) {
                    // Uses the same open and discount rule as the inquiry price, applied to the
                    // video fields.
                    findViewById<TextView>(R.id.mVideoPriceTv).text =
                        "¥" + MoneyFormat.getMoneyFormatNewSymbol(it.video_discount_price)
                } else {
                    findViewById<TextView>(R.id.mVideoPriceTv).text =
                        "¥" + MoneyFormat.getMoneyFormatNewSymbol(it.video_price)
                }
            } else {
                //关闭
                findViewById<TextView>(R.id.mVideoPriceTv).text = "未开通"
            }

            if (it.remotectrl_open != null && it.remotectrl_open != 0) {
                //打开
                //现价
                if (it.remotectrl_display_discount == 1) {
                    // Uses the same rule again for remote control.
                    findViewById<TextView>(R.id.mRemotePriceTv).text =
                        "¥" + MoneyFormat.getMoneyFormatNewSymbol(it.remotectrl_discount_price)
                } else {
                    findViewById<TextView>(R.id.mRemotePriceTv).text =
                        "¥" + MoneyFormat.getMoneyFormatNewSymbol(it.remotectrl_price)
                }
            } else {
                //关闭
                findViewById<TextView>(R.id.mRemotePriceTv).text = "未开通"
            }

            // A null or empty number shows 无, the same case in which the call button shows its
            // toast.
            findViewById<TextView>(R.id.mPhoneNumberTv).text = if (it.doctor_tel.isNullOrEmpty()) "无" else it.doctor_tel
        }
    }
}
