/*
 * Shows a form prefilled from the PatientDetail extra for name, sex, birthday, ID type and number,
 * phone, diseases and onset year. It validates the form and submits it with
 * createNewParkinsondbPatient. Each picker keeps its choice in a PickerHelper, whose index is read
 * both to draw the label and to build the request. build must run first: it binds every view field
 * and fills the form before any listener exists. When the extra is missing, the screen finishes
 * before listeners are set.
 */
package com.torvitor.pins_assistant.ui.patient

import android.app.DatePickerDialog
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.OnePickerDialog
import com.torvitor.pins_assistant.data.model.PatientDetail
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Creates a case record for the patient in "createTreatment" under the doctor in "doctor_id" and
 * links the two; CreateTreatmentCallback then opens the patient's hub.
 */
class CreateNewTreatmentActivity : BaseNewActivity() {

    /**
     * The options of one picker and the chosen index (-1 while none is chosen).
     */
    class PickerHelper(val titles: List<String>) {
        /**
         * With -1, selected() returns an empty string and pick() skips restoring a position.
         */
        var index = -1

        /**
         * Any index outside titles, such as -1 from indexOf on an unknown value, yields an empty
         * string instead of throwing.
         */
        fun selected(): String = if (index in titles.indices) titles[index] else ""
    }

    var mDetail: PatientDetail? = null
    var doctorId: String = ""
    /**
     * The year list is built when the activity object is created, so it is fixed from that moment.
     */
    val diseaseYearHelper = PickerHelper(recentYears())
    val idCardTypeHelper = PickerHelper(ID_CARD_TYPES)

    private var birthday: Long? = null
    /**
     * Locale.CHINA keeps the day text in the same fixed form whatever the device language. It
     * formats in the default time zone, the same one the date picker's Calendar uses.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    private lateinit var etName: EditText
    private lateinit var rbMale: RadioButton
    private lateinit var rbFemale: RadioButton
    private lateinit var tvBirthday: TextView
    private lateinit var tvIdType: TextView
    private lateinit var etIdNumber: EditText
    private lateinit var etTel: EditText
    private lateinit var etDisease: EditText
    private lateinit var tvDiseaseYear: TextView

    companion object {
        @JvmField
        val ID_CARD_TYPES = listOf("身份证", "护照", "港澳居民来往内地通行证", "台湾居民来往大陆通行证", "军官证", "其他")

        /** This year and the 80 before it, newest first. */
        @JvmStatic
        fun recentYears(): List<String> {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // 0..80 is inclusive and gives 81 entries. If the current year is Y, index 0 is Y and
            // index 80 is Y minus 80.
            return (0..80).map { (year - it).toString() }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_create_new_treatment

    override fun build() {
        // as? turns a missing or wrongly typed extra into null, which the check below handles by
        // finishing.
        mDetail = intent.getSerializableExtra("createTreatment") as? PatientDetail
        doctorId = intent.getStringExtra("doctor_id") ?: ""
        setTitle("创建病历")

        etName = findViewById(R.id.et_name)
        rbMale = findViewById(R.id.rb_male)
        rbFemale = findViewById(R.id.rb_female)
        tvBirthday = findViewById(R.id.tv_birthday)
        tvIdType = findViewById(R.id.tv_id_type)
        etIdNumber = findViewById(R.id.et_id_number)
        etTel = findViewById(R.id.et_tel)
        etDisease = findViewById(R.id.et_disease)
        tvDiseaseYear = findViewById(R.id.tv_disease_year)

        val detail = mDetail
        if (detail == null) {
            showToast("缺少患者信息")
            finish()
            return
        }
        fill(detail)

        tvBirthday.setOnClickListener { pickBirthday() }
        tvIdType.setOnClickListener { pick(idCardTypeHelper, tvIdType) }
        tvDiseaseYear.setOnClickListener { pick(diseaseYearHelper, tvDiseaseYear) }
        findViewById<TextView>(R.id.btn_submit).setOnClickListener { submit() }
    }

    private fun fill(detail: PatientDetail) {
        etName.setText(detail.name ?: "")
        // Any other value, null included, leaves both radio buttons unchecked, and submit then
        // sends an empty sex unless one is chosen.
        when (detail.patient_sex) {
            "男" -> rbMale.isChecked = true
            "女" -> rbFemale.isChecked = true
        }
        // Without a birthday both the field and the label stay empty, and no user_birthday is sent
        // unless one is picked.
        detail.patient_birthday?.let {
            birthday = it
            tvBirthday.text = dayFormat.format(it)
        }
        // indexOf gives -1 for a null or unlisted type, so the label is empty. Only index 0, the
        // first ID_CARD_TYPES entry, turns on the ID number check in submit.
        idCardTypeHelper.index = idCardTypeHelper.titles.indexOf(detail.patient_idtype)
        tvIdType.text = idCardTypeHelper.selected()
        etIdNumber.setText(detail.patient_idcardnum ?: "")
        // The patient's own phone is preferred, then the account phone.
        etTel.setText(detail.patient_tel ?: detail.user_telephone ?: "")
        etDisease.setText(diseaseText(detail.patient_disease))
    }

    /** Diseases are stored as a JSON list of names; they are edited as one "、"-separated line. */
    private fun diseaseText(disease: String?): String {
        if (disease.isNullOrEmpty()) return ""
        // If JsonTools throws a RuntimeException or returns null, the stored text is shown as it
        // is. Example: ["A","B"] becomes "A、B".
        val list = try {
            JsonTools.fromJsonToList(disease, String::class.java)
        } catch (e: RuntimeException) {
            null
        }
        return list?.joinToString("、") ?: disease
    }

    private fun diseaseJson(text: String): String {
        // Splits on an ASCII comma, a full-width comma or 、, then trims and drops empty pieces.
        // Example: "A， B、、C" gives ["A","B","C"].
        val list = text.split(Regex("[,，、]")).map { it.trim() }.filter { it.isNotEmpty() }
        // An empty or all-separator entry sends an empty string rather than an empty JSON list.
        return if (list.isEmpty()) "" else JsonTools.toJson(list)
    }

    private fun pick(helper: PickerHelper, target: TextView) {
        UiUtils.hideInputMethod(context, etName)
        val dialog = OnePickerDialog(context, helper.titles.toTypedArray()) { _, position ->
            helper.index = position
            target.text = helper.selected()
        }
        dialog.show()
        // The previous choice is restored only after show(). With index -1 the picker stays at its
        // default position.
        if (helper.index >= 0) dialog.setPostion(helper.index)
    }

    private fun pickBirthday() {
        UiUtils.hideInputMethod(context, etName)
        val c = Calendar.getInstance()
        // The picker opens on the current birthday, or on today when none is set.
        birthday?.let { c.timeInMillis = it }
        val dialog = DatePickerDialog(context, { _, year, month, day ->
            val picked = Calendar.getInstance()
            // clear() zeroes the time fields, so the stored value is local midnight of the picked
            // day instead of carrying the current clock time.
            picked.clear()
            picked.set(year, month, day)
            birthday = picked.timeInMillis
            tvBirthday.text = dayFormat.format(picked.time)
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        // Dates after now cannot be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    private fun submit() {
        // build has already finished the screen when mDetail is null, so this return only covers
        // that case.
        val detail = mDetail ?: return
        val name = etName.text.toString().trim()
        val tel = etTel.text.toString().trim()
        val idNumber = etIdNumber.text.toString().trim()
        if (name.isEmpty()) {
            showToast("请输入患者姓名")
            return
        }
        // An empty phone is allowed; otherwise it must be 11 digits starting with 1. Example:
        // 13800000000 passes, and the 10-digit 1380000000 fails.
        if (tel.isNotEmpty() && !tel.matches(Regex("1\\d{10}"))) {
            showToast("请输入正确的手机号码")
            return
        }
        // Applied only when the first ID type is chosen and a number is entered. It accepts 15
        // digits, or 17 digits followed by a digit, X or x.
        if (idCardTypeHelper.index == 0 && idNumber.isNotEmpty()
            && !idNumber.matches(Regex("\\d{15}|\\d{17}[\\dXx]"))) {
            showToast("请输入正确的身份证号码")
            return
        }
        val sex = when {
            rbMale.isChecked -> "男"
            rbFemale.isChecked -> "女"
            else -> ""
        }
        // patient_id carries the account's user_id and pinsmed_id carries user_real_id.
        // assistant_id falls back to an empty string when userId is null.
        val p = newParam()
            .addParam("doctor_id", doctorId)
            .addParam("assistant_id", userId ?: "")
            .addParam("patient_id", detail.user_id ?: "")
            .addParam("pinsmed_id", detail.user_real_id)
            .addParam("user_name", name)
            .addParam("user_sex", sex)
            .addParam("user_idtype", idCardTypeHelper.selected())
            .addParam("user_idcardnum", idNumber)
            .addParam("user_tel", tel)
            .addParam("user_disease", diseaseJson(etDisease.text.toString()))
        // Optional values are added only when set, so the request leaves them out instead of
        // sending empty values.
        birthday?.let { p.addParam("user_birthday", it) }
        // Every title comes from recentYears and is made only of digits, so toInt succeeds for any
        // chosen index.
        if (diseaseYearHelper.index >= 0) p.addParam("disease_date", diseaseYearHelper.selected().toInt())
        ant.run(apiService.createNewParkinsondbPatient(p), CreateTreatmentCallback(this))
    }
}
