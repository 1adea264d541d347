/*
 * Shows one patient's detail record, fetched by the id passed in the intent. build attaches
 * adapters to three lists (medications, symptoms and record images), then loadData requests the
 * record. On a non-null result, loadData stores the record in patientDetail, fills the screen
 * through showInfo and enables the medication popup. Many server fields are JSON-encoded string
 * lists that are parsed with JsonTools and joined for display. Each section falls back to "未填写"
 * (not filled in) or "无" (none), depending on whether the value is null or merely empty. The popup
 * reads its list from patientDetail, so it works only after a successful load.
 */
package com.torvitor.pins_assistant.ui.patient

import android.content.Intent
import android.graphics.Color
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.data.model.patient.DiseaseBean
import com.torvitor.pins_assistant.data.model.patient.MedicineDetail
import com.torvitor.pins_assistant.data.model.patient.PatientUserDetailBean
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_patient_info_detail.*
import java.text.SimpleDateFormat
import java.util.Calendar

class PatientInfoDetailActivity : BaseNewActivity() {

    /**
     * Set only in loadData's onSuccess. showPop reads medication_info from it, so it must be
     * filled before the popup can open.
     */
    var patientDetail: PatientUserDetailBean? = null

    private lateinit var medicineAdapter: MedicineAdapter

    private lateinit var diseaseAdapter: DiseaseAdapter

    private var patientId: String? = null

    /**
     * A new instance is created on every showPop call; the confirm button dismisses whichever
     * instance is current.
     */
    var popupWindow: PopupWindow? = null

    private lateinit var popAdapter: PopAdapter

    /**
     * Holds the image urls shown in the grid. showInfo appends the parsed record_url entries here.
     */
    var imgList: ArrayList<String> = arrayListOf()

    /**
     * Caches urls by position. onBindViewHolder fills a slot from imgList the first time that
     * position is bound and reads from the cache on later binds, so a url that changes at an
     * already-bound position keeps showing the cached value.
     */
    var urlArray = SparseArray<String>()

    /**
     * Grid adapter over imgList. Each cell loads its image, and a tap opens PictureActivity with
     * the same url passed as the "path" extra.
     */
    private val imgAdapter = object : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            layoutInflater.inflate(R.layout.item_img_list, parent, false)
        )

        override fun getItemCount() = imgList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val iv_photo = holder.get(R.id.iv_photo) as ImageView
            // A null slot means this position has not been bound yet. For example, the first bind
            // of position 2 copies imgList[2] into slot 2, and every later bind of position 2
            // reuses that slot.
            if (urlArray[position] == null) {
                urlArray.put(position, imgList[position])
            }
            ImageUtils.display(iv_photo, urlArray[position])
            iv_photo.setOnClickListener {
                val intent = Intent(context, PictureActivity::class.java);
                intent.putExtra("path", urlArray[position]);
                context.startActivity(intent);
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_info_detail
    }

    /**
     * Layout managers and adapters are attached before loadData runs, because showInfo later
     * assigns adapter data and calls notifyDataSetChanged on these lists.
     */
    override fun build() {
        setTitle("患者资料")
        // Null when the extra is missing; the value is passed unchanged into the request.
        patientId = intent.getStringExtra("patient_id")

        medicineAdapter = MedicineAdapter()
        recycle_medicine.layoutManager = LinearLayoutManager(context)
        recycle_medicine.addItemDecoration(RecycleViewDivider(context, 0))
        recycle_medicine.adapter = medicineAdapter


        diseaseAdapter = DiseaseAdapter()
        recycle_disease.layoutManager = LinearLayoutManager(context)
        recycle_disease.addItemDecoration(RecycleViewDivider(context, 0))
        recycle_disease.adapter = diseaseAdapter

        // Lays the record images out three per row.
        recycler_img.layoutManager = GridLayoutManager(context, 3)
        recycle_disease.addItemDecoration(RecycleViewDivider(context, 0))
        recycler_img.adapter = imgAdapter

        loadData(patientId)
    }

    /**
     * Inflates a fresh full-screen popup each time it is called and fills it with the stored
     * medication list using PopAdapter.
     */
    private fun showPop() {
        var view = window.decorView
        var popView = LayoutInflater.from(context).inflate(R.layout.pop_medicine_info, null);
        var confirm: TextView = popView.findViewById(R.id.confirm);
        var recycle_pop: RecyclerView = popView.findViewById(R.id.recycle_pop);
        popAdapter = PopAdapter()
        recycle_pop.layoutManager = LinearLayoutManager(context)
        recycle_pop.addItemDecoration(RecycleViewDivider(context, 0))
        recycle_pop.adapter = popAdapter
        popupWindow = PopupWindow(popView);
        popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow!!.contentView = popView
        // With focus and outside touches both turned off, tapping outside the popup does not close
        // it; only the confirm button calls dismiss.
        popupWindow!!.isFocusable = false
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.isTouchable = true
        popupWindow!!.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Relies on loadData's onSuccess having stored the record. The click listener that calls
        // showPop is attached only in that callback.
        popAdapter.data = patientDetail?.medication_info!!;
        confirm.setOnClickListener {
            popupWindow!!.dismiss();
        }
    }

    private fun loadData(id: String?) {

        // Only onSuccess is overridden. A null body leaves the screen as it is and never attaches
        // the check-medicine click listener.
        ant.run(apiService.getPatientUserDetail(id), object : Callback<PatientUserDetailBean>() {
            override fun onSuccess(data: PatientUserDetailBean?) {
                if (data != null) {
                    patientDetail = data

                    showInfo(data);
                    // The listener is attached here, after patientDetail has been set, so that
                    // showPop always finds a record.
                    tv_check_medicine.setOnClickListener {
                        showPop();
                    }
                }
            }
        })

    }

    /**
     * Fills each section of the screen independently from one record. The common pattern is: a
     * null value shows "未填写", an empty value shows "无", and otherwise a JSON list is parsed and
     * joined with a separator. The image step comes last because it can return early.
     */
    private fun showInfo(data: PatientUserDetailBean) {
        if (data.patient_name.isNullOrEmpty()) {
            tv_patient_name.text = "未填写"
        } else {
            tv_patient_name.text = data.patient_name.toString()
        }

        if (data.patient_sex.isNullOrEmpty()) {
            tv_patient_sex.text = "未填写"
        } else {
            tv_patient_sex.text = data.patient_sex.toString()
        }

        if (data.patient_birthday == null) {
            tv_patient_age.text = "未填写"
        } else {
            val age = SysUtils.getAge(data.patient_birthday)
            // The age returned by SysUtils.getAge is shown followed by the " 岁" unit.
            tv_patient_age.text = age.toString() + " 岁"
        }

        if (data.patient_disease.isNullOrEmpty()) {
            tv_disease.text = "未填写"
        } else {
            var diseaseList: List<String>
            // Malformed disease JSON falls back to an empty list, which is then shown as "未填写",
            // the same as a missing value.
            try {
                diseaseList = JsonTools.fromJsonToList(data.patient_disease, String::class.java)
            } catch (e: Exception) {
                diseaseList = arrayListOf()
            }
            if (diseaseList.isNullOrEmpty()) {
                tv_disease.text = "未填写"
            } else {
                var diseaseStr = SysUtils.toString(diseaseList, "，")
                // disease_date is read as a year number, and the current year minus it is appended
                // as a duration. For example, a stored value 10 below the current year appends
                // "，10年". An empty disease_date appends nothing.
                val time = if (data.disease_date.isNullOrEmpty()) null else data.disease_date.toInt()
                time?.let {
                    val year = Calendar.getInstance().get(Calendar.YEAR)
                    diseaseStr = diseaseStr + "，" + (year - time) + "年"
                }
                tv_disease.text = diseaseStr.toString()
            }

        }

        var his: List<String>
        // A null operation_status shows "未填写" and 0 shows "无". Any other value shows the operation
        // year and names, but only when operation_name is non-empty; otherwise the text view keeps
        // its layout text.
        if (data.operation_status == null) {
            tv_operate_history.text = "未填写"
        } else if (data.operation_status == 0) {
            tv_operate_history.text = "无"
        } else {
            if (!data.operation_name.isNullOrEmpty()) {
                his = JsonTools.fromJsonToList(data.operation_name, String::class.java);
                val str = SysUtils.toString(his, ",");
                // Produces the operation year, a space, and then the operation names joined by
                // commas.
                tv_operate_history.text = data.operation_year + ' ' + str;
            }
        }

        // Null means the field was never filled. An empty string or an empty JSON array both
        // display as "无".
        if (data.other_disease_history == null) {
            tv_other_history.text = "未填写"
        } else if (data.other_disease_history.isNullOrEmpty()) {
            tv_other_history.text = "无"
        } else {
            his = JsonTools.fromJsonToList(data.other_disease_history, String::class.java);
            if (his.isEmpty()) {
                tv_other_history.text = "无"
            } else {
                val str = SysUtils.toString(his, ",");
                tv_other_history.text = str.toString();
            }
        }

        if (data.medication_history == null) {
            tv_medicine_history.text = "未填写"
        } else if (data.medication_history.isNullOrEmpty()) {
            tv_medicine_history.text = "无"
        } else {
            his = JsonTools.fromJsonToList(data.medication_history, String::class.java);
            if (his.isEmpty()) {
                tv_medicine_history.text = "无"
            } else {
                val str = SysUtils.toString(his, ",");
                tv_medicine_history.text = str.toString();
            }
        }

        // take_medication has three states: null or empty means not filled, "否" means no
        // medication, and any other value shows the medication list if it has entries. Each branch
        // sets all five views, so no view keeps a visibility left over from the layout.
        if (data.take_medication.isNullOrEmpty()) {
            //用药信息 tv提示未填写 隐藏其他
            tv_medicine_text.visibility = View.VISIBLE;
            recycle_medicine.visibility = View.GONE;
            tv_medicine_text.text = "未填写"
            tv_medicine_time.visibility = View.GONE
            tv_check_medicine.visibility = View.GONE
            icon_arrow.visibility = View.GONE
        } else if (data.take_medication == "否") {
            //用药信息 tv提示无 用药时间none  隐藏其他
            tv_medicine_text.text = "无"
            tv_medicine_time.visibility = View.GONE
            tv_medicine_text.visibility = View.VISIBLE;
            recycle_medicine.visibility = View.GONE;
            tv_check_medicine.visibility = View.GONE
            icon_arrow.visibility = View.GONE
        } else {
            if (data.medication_info.isEmpty()) {
                //用药信息 tv提示无 用药时间none  隐藏其他
                tv_medicine_text.text = "无"
                tv_medicine_time.visibility = View.GONE
                tv_medicine_text.visibility = View.VISIBLE;
                recycle_medicine.visibility = View.GONE;
                tv_check_medicine.visibility = View.GONE
                icon_arrow.visibility = View.GONE
            } else {
                //显示用药
                medicineAdapter.data = data.medication_info;
                // Reassigns the same adapter instance that build already attached.
                recycle_medicine.adapter = medicineAdapter;
                //用药信息 tv提示none 用药时间显示第一个的时间  显示其他
                val format = SimpleDateFormat("yyyy-MM-dd")
                tv_medicine_time.text = "保存时间： " + format.format(data.medication_info[0].createdate)
                tv_medicine_text.visibility = View.GONE;
                recycle_medicine.visibility = View.VISIBLE;
                tv_check_medicine.visibility = View.VISIBLE
                icon_arrow.visibility = View.VISIBLE
            }
        }


        // symptom_info is parsed into DiseaseBean rows. The date view is hidden in every branch.
        if (data.symptom_info == null) {
            tv_disease_text.text = "未填写"
            recycle_disease.visibility = View.GONE;
            tv_disease_text.visibility = View.VISIBLE;
            tv_disease_time.visibility = View.GONE
        } else {
            if (data.symptom_info.isNullOrEmpty()) {
                tv_disease_text.text = "无"
                recycle_disease.visibility = View.GONE;
                tv_disease_text.visibility = View.VISIBLE;
                tv_disease_time.visibility = View.GONE
            } else {
                tv_disease_time.visibility = View.GONE
                // An empty parsed array is treated the same as an empty string and displays "无".
                var diseaseList = JsonTools.fromJsonToList(data.symptom_info, DiseaseBean::class.java);
                if (diseaseList.isEmpty()) {
                    tv_disease_text.text = "无"
                    recycle_disease.visibility = View.GONE;
                    tv_disease_text.visibility = View.VISIBLE;
                } else {
                    diseaseAdapter.data = diseaseList;
                    recycle_disease.adapter = diseaseAdapter;

                    recycle_disease.visibility = View.VISIBLE;
                    tv_disease_text.visibility = View.GONE;
                }
            }
        }

        // Unlike the neighbouring sections, both null and empty disease_ext display "未填写".
        if (data.disease_ext == null) {
            tv_disease_note.text = "未填写"
        } else {
            if (data.disease_ext.isNullOrEmpty()) {
                tv_disease_note.text = "未填写"
            } else {
                tv_disease_note.text = data.disease_ext
            }
        }

        // The hospital and office are joined with " , " when the office is present. Record images
        // are handled only inside the non-empty-hospital branch, so when the hospital is null or
        // empty the grid keeps its initial state.
        if (data.clinic_hospital == null) {
            tv_inquiry.text = "未填写"
        } else if (data.clinic_hospital.isNullOrEmpty()) {
            tv_inquiry.text = "无"
        } else {
            if (data.clinic_office.isNullOrEmpty()) {
                tv_inquiry.text = data.clinic_hospital
            } else {
                tv_inquiry.text = data.clinic_hospital + " , " + data.clinic_office
            }

            if (data.record_url.isNullOrEmpty()) {
                recycler_img.visibility = View.GONE;
            } else {
                var imageList = JsonTools.fromJsonToList(data.record_url, String::class.java);
                // Returning here ends showInfo. Since this is its final step, no other section is
                // skipped; an empty list simply leaves the grid with no items.
                if (imageList.isEmpty()) return

                // Appends to whatever imgList already holds, then redraws the whole grid.
                imgList.addAll(imageList)
                imgAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Each row shows name, frequency and dosage plus two verdicts. Satisfaction comes from
     * dissatisfaction_reason and reactions from adverse_symptom. A field counts as negative only
     * when it parses to a non-empty JSON list.
     */
    class MedicineAdapter : BaseQuickAdapter<MedicineDetail, BaseViewHolder>(R.layout.item_medicine_info) {
        override fun convert(holder: BaseViewHolder, item: MedicineDetail) {
            val medicineName: TextView = holder.getView(R.id.medicine_name);
            val medicineFreq: TextView = holder.getView(R.id.medicine_freq);
            val medicineDosage: TextView = holder.getView(R.id.medicine_dosage);
            val disReason: TextView = holder.getView(R.id.dissatisfaction_reason);
            val adSymptom: TextView = holder.getView(R.id.adverse_symptom);

            medicineName.text = item.medicine_name.toString();
            medicineFreq.text = item.medicine_freq.toString();
            medicineDosage.text = item.medicine_dosage.toString();

            if (item.dissatisfaction_reason.isNullOrEmpty()) {
                //不满意原因自定义 为空则 显示满意 字体绿色
                disReason.text = "满意";
                disReason.setTextColor(Color.parseColor("#4CAF50"));
            } else {
                // For example, "[]" parses to an empty list and still shows "满意" in green, while a
                // one-element array shows "不满意" in a different color.
                var list = JsonTools.fromJsonToList(item.dissatisfaction_reason, String::class.java);
                if (list.isEmpty()) {
                    disReason.text = "满意";
                    disReason.setTextColor(Color.parseColor("#4CAF50"));
                } else {
                    disReason.text = "不满意"
                    disReason.setTextColor(Color.parseColor("#F44D41"));
                }
            }

            if (item.adverse_symptom.isNullOrEmpty()) {
                adSymptom.text = "无不良反应";
                adSymptom.setTextColor(Color.parseColor("#4CAF50"));
            } else {
                // Same rule as the satisfaction check: only a non-empty parsed list shows "有不良反应".
                var list = JsonTools.fromJsonToList(item.adverse_symptom, String::class.java);
                if (list.isEmpty()) {
                    adSymptom.text = "无不良反应";
                    adSymptom.setTextColor(Color.parseColor("#4CAF50"));
                } else {
                    adSymptom.text = "有不良反应"
                    adSymptom.setTextColor(Color.parseColor("#F44D41"));
                }
            }

        }

    }

    /**
     * Renders one symptom as text separated by double spaces, with the position as an optional
     * prefix. Position P, degree D and symptom S give "P  D  S"; without a position the result is
     * "D  S".
     */
    class DiseaseAdapter : BaseQuickAdapter<DiseaseBean, BaseViewHolder>(R.layout.item_disease_info) {
        override fun convert(holder: BaseViewHolder, item: DiseaseBean) {
            val diseaseTv: TextView = holder.getView(R.id.tv_disease_info);
            if (item.position.isNullOrEmpty()) {
                diseaseTv.text = item.degree.toString() + "  " + item.symptom.toString()
            } else {
                diseaseTv.text = item.position.toString() + "  " + item.degree.toString() + "  " + item.symptom.toString()
            }

        }

    }

    /**
     * Popup row for one medication. Frequency and dosage share a single line, and the actual
     * reasons and symptoms are listed joined by commas. The detail views are hidden when there is
     * nothing to list.
     */
    class PopAdapter : BaseQuickAdapter<MedicineDetail, BaseViewHolder>(R.layout.item_pop_medicine_info) {
        override fun convert(holder: BaseViewHolder, item: MedicineDetail) {
            val medicineName: TextView = holder.getView(R.id.medicine_name);
            val medicineFreq: TextView = holder.getView(R.id.medicine_freq);
            val disReason: TextView = holder.getView(R.id.dissatisfaction_reason);
            val adSymptom: TextView = holder.getView(R.id.adverse_symptom);

            val reasonText: TextView = holder.getView(R.id.reason_text);
            val symptomText: TextView = holder.getView(R.id.adverse_symptom_text);

            medicineName.text = item.medicine_name.toString();
            medicineFreq.text = item.medicine_freq.toString() + "   " + item.medicine_dosage.toString();

            if (item.dissatisfaction_reason.isNullOrEmpty()) {
                //不满意原因自定义 为空则 显示满意 字体绿色
                reasonText.text = "满意";
                reasonText.setTextColor(Color.parseColor("#4CAF50"));
                // The view is hidden explicitly because rows are recycled. A row that earlier
                // showed reasons would otherwise keep its detail view visible.
                disReason.visibility = View.GONE;
            } else {
                var list = JsonTools.fromJsonToList(item.dissatisfaction_reason, String::class.java);
                if (list.isEmpty()) {
                    reasonText.text = "满意";
                    reasonText.setTextColor(Color.parseColor("#4CAF50"));
                    disReason.visibility = View.GONE;
                } else {
                    reasonText.text = "不满意的原因"
                    reasonText.setTextColor(Color.parseColor("#F44D41"));
                    // Turned back on explicitly for the same recycling reason, since an earlier
                    // bind may have hidden it.
                    disReason.visibility = View.VISIBLE;
                    val reason = SysUtils.toString(list, ",")
                    disReason.text = reason.toString()
                }
            }

            if (item.adverse_symptom.isNullOrEmpty()) {
                symptomText.text = "无不良反应";
                symptomText.setTextColor(Color.parseColor("#4CAF50"));
                // Hidden for the same recycling reason as the dissatisfaction detail view above.
                adSymptom.visibility = View.GONE;
            } else {
                var list = JsonTools.fromJsonToList(item.adverse_symptom, String::class.java);
                if (list.isEmpty()) {
                    symptomText.text = "无不良反应";
                    symptomText.setTextColor(Color.parseColor("#4CAF50"));
                    adSymptom.visibility = View.GONE;
                } else {
                    symptomText.text = "有不良反应"
                    symptomText.setTextColor(Color.parseColor("#F44D41"));
                    adSymptom.visibility = View.VISIBLE;

                    // Lists every adverse symptom joined by commas under the "有不良反应" label.
                    val symptom = SysUtils.toString(list, ",")
                    adSymptom.text = symptom.toString()
                }
            }

        }

    }
}
