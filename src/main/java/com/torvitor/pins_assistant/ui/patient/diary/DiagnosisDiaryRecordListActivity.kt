/*
 * Shows a patient's diary records grouped under year headers, with the diary type taken from the
 * starting intent. build reads the extras and calls initData, which clears the grouping state and
 * sets the title; only the epilepsy type requests records, through getVNSData. Its callback groups
 * the returned records by year into dailyYearMap, turns each entry into a CommonDailyYearBean in
 * dailyYearList, and passes that list to showList, which binds DailyListAdapter. Tapping a child
 * row calls back into the activity through toDailyDetail.
 */
package com.torvitor.pins_assistant.ui.patient.diary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.data.model.patient.diary.CommonDailyItemBean
import com.torvitor.pins_assistant.data.model.patient.diary.CommonDailyYearBean
import com.torvitor.pins_assistant.data.model.patient.diary.VNSListData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class DiagnosisDiaryRecordListActivity : BaseNewActivity() {
    var mType: Int = type_parkins_pakinson
    var dailyYearList: MutableList<CommonDailyYearBean> = mutableListOf()

    /**
     * Keyed by the record's year string. A linked map keeps years in the order the response first
     * contains them, and that order becomes the group order on screen.
     */
    var dailyYearMap: LinkedHashMap<String, List<CommonDailyItemBean>> =
        linkedMapOf()

    var mAddEnable = false
    var patientId: String? = ""
    /**
     * While this is 0, showList skips the search for a matching day.
     */
    var scrollPositionTime: Long = 0//滚动到指定item的位置的时间
    override fun build() {
        // None of the starters in the companion puts this extra, so launches through them leave it
        // false.
        mAddEnable = intent.getBooleanExtra("DAILY_EDIT_ENABLE", false) //默认只能查看不能添加
        mType = intent.getIntExtra(DAILY_TYPE, type_parkins_pakinson)
        patientId = intent.getStringExtra(PATIENT_ID)
        initData()
    }

    fun initData() {
        // Clearing both collections first means a repeated call does not append groups on top of
        // the ones filled by a previous response.
        dailyYearList.clear()
        dailyYearMap.clear()
        when (mType) {
            type_parkins_pakinson -> {
                setTitle("帕金森日记")
            }
            type_parkins_epilepsy -> {
                getVNSData()
                setTitle("癫痫日记")
            }
            else -> {
                setTitle("排尿日记")
            }
        }
    }

    /**
     * Builds a new adapter on every call and binds it to rv_data. When scrollPositionTime is set,
     * the nested loops look for the first record on that calendar day.
     */
    private fun showList(list: List<CommonDailyYearBean>) {
        val adapter = DailyListAdapter(context, list)
        val gridLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_data).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_data).adapter = adapter
        if (scrollPositionTime != 0L) {
            var yearIndex = 0
            var dateIndex = 0
            // For each year, dateIndex ends below childList.size only when a match was found, and
            // that stops the outer loop. With no match anywhere, yearIndex ends at list.size.
            // Example: a match at the second record of the first year gives yearIndex 0 and
            // dateIndex 1.
            for (year in list.iterator()) {
                dateIndex = 0
                for (date in year.childList) {
                    val cdate = Date(date.event_date)
                    val today = Date(scrollPositionTime)
                        // Compares only year, month and day of month, so any time on the same day
                        // matches.
                        if ((cdate.year == today.year) && (cdate.month == today.month) && (cdate.date == today.date)) {
                            break
                        }
                    dateIndex++
                }

                if (dateIndex < year.childList.size) {
                    break
                }
                yearIndex++
            }
            adapter.notifyChildInserted(yearIndex, dateIndex)
        }
    }

    private fun getVNSData() {
        val p = ParamMap()
        // Reads PATIENT_ID straight from the intent rather than from the patientId field; build
        // fills that field from the same extra.
        p.put("user_id", intent.getStringExtra(PATIENT_ID))
        Ant.fly(context,
            apiService.allVnsList(p), object : Callback<List<VNSListData>>() {
                override fun onSuccess(data: List<VNSListData>?) {
                    // A null or empty response shows the empty view and adds nothing to the lists.
                    if (data.isNullOrEmpty()) {
                        showEmpty(0)
                    } else {
                        // The count passed on is the number of records, not the number of year
                        // groups.
                        showEmpty(data.size)
                        data.forEach {
                            val vnsTitle = getVnsTitle(it)
                            val dateFormatYear = it.date_format_year
                            val bean: CommonDailyItemBean =
                                CommonDailyItemBean(
                                    it.event_date_all,
                                    vnsTitle,
                                    it.effect_number,
                                    it.medicine_number,
                                )
                            // The first record of a year creates that year's list, and later
                            // records are appended to it. Example: records from years A, B, A give
                            // two entries, A first with two items and B with one.
                            if (!dailyYearMap.containsKey(dateFormatYear)) {
                                val items: MutableList<CommonDailyItemBean> = ArrayList()
                                items.add(bean)
                                dailyYearMap[dateFormatYear] = items
                            } else {
                                // The map's value type is List, so the value is cast back to the
                                // mutable list created above in order to append to it.
                                val items = dailyYearMap[dateFormatYear] as MutableList<CommonDailyItemBean>?
                                if (items != null) {
                                    items.add(bean)
                                    dailyYearMap[dateFormatYear] = items
                                }
                            }
                        }
                        // Runs after every record has been grouped, so it adds one
                        // CommonDailyYearBean per year key.
                        dailyYearMap.forEach { (key, list) ->
                            val bean =
                                CommonDailyYearBean(
                                    key,
                                    list,
                                )
                            dailyYearList.add(bean)
                        }
                        showList(dailyYearList)
                    }
                }
            },
        )
    }

    /**
     * Picks the row title by record type: 101 uses show_text_str, 102 uses the note, and 103
     * builds a medicine line from name and amount in mg. Any other type gives an empty title.
     */
    private fun getVnsTitle(it: VNSListData): String {
        var vnsTitle = ""
        if (it.type == 101) {
            vnsTitle = it.show_text_str
        } else if (it.type == 102) {
            vnsTitle = it.note
        } else if (it.type == 103) {
            vnsTitle = it.name + ",每次" + it.amount + "mg"
        }
        return vnsTitle
    }

    /**
     * A size of 0 swaps rv_data for the empty layout and labels it with the title text shown when
     * this runs. In both cases tv_num shows the size.
     */
    private fun showEmpty(size: Int) {
        if (size == 0) {
            UiUtils.show(findViewById<LinearLayout>(R.id.ll_empty))
            UiUtils.hide(findViewById<RecyclerView>(R.id.rv_data))
            findViewById<TextView>(R.id.tv_empty).text = "暂无" + titleView.text
        } else {
            UiUtils.hide(findViewById<LinearLayout>(R.id.ll_empty))
            UiUtils.show(findViewById<RecyclerView>(R.id.rv_data))
        }
        findViewById<TextView>(R.id.tv_num).text = "$size"
    }

    override fun getLayoutId(): Int = R.layout.activity_diagnosis_diary_record_list

    /**
     * Each group is a year with one header and no footer, and its children are that year's
     * records. The child binding reads the activity's mType and calls toDailyDetail, so the
     * context passed in must be a DiagnosisDiaryRecordListActivity or the cast there fails.
     */
    class DailyListAdapter(var context: Context?, private val mGroups: List<CommonDailyYearBean>) : GroupedRecyclerViewAdapter(context) {
        override fun getGroupCount(): Int {
            return mGroups.size
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return mGroups.get(groupPosition).childList.size
        }

        override fun hasFooter(groupPosition: Int): Boolean {
            return false
        }

        override fun hasHeader(groupPosition: Int): Boolean {
            return true
        }

        override fun getHeaderLayout(viewType: Int): Int {
            return R.layout.item_diary_record_list_title
        }

        override fun getFooterLayout(viewType: Int): Int {
            return 0
        }

        override fun getChildLayout(viewType: Int): Int {
            return R.layout.item_diary_record_list_child
        }

        override fun onBindHeaderViewHolder(
            holder: BaseViewHolder?,
            groupPosition: Int,
        ) {
            holder?.setText(R.id.tv_year, "${mGroups[groupPosition].year}年")
        }

        @SuppressLint("SimpleDateFormat")
        override fun onBindChildViewHolder(
            holder: BaseViewHolder?,
            groupPosition: Int,
            childPosition: Int,
        ) {
            val item = mGroups.get(groupPosition).childList.get(childPosition)
            val date = item.event_date
            // Formats the time, then splits on spaces: element 0 is the month-day part and element
            // 1 is the weekday from E. For example, a record at 14:30 on 5 March gives "3月5日",
            // then the weekday, then "14:30"; the time part is not shown.
            val date_arr = (SimpleDateFormat("M月d日 E HH:mm").format(Date(date)).toString()).split(" ")
            holder?.setText(R.id.tv_day, date_arr[0])
            holder?.setText(R.id.tv_week, date_arr[1])
            holder?.setText(R.id.tv_title, item.title)
            val activity = context as DiagnosisDiaryRecordListActivity
                // Only the epilepsy type shows the attack and medication counts; every other type
                // hides this block.
                if (activity.mType == type_parkins_epilepsy) {
                    holder?.setVisible(R.id.ly_record, View.VISIBLE)
                    holder?.setText(R.id.tv_attack_const, "发作记录：")
                    holder?.setText(R.id.tv_attack_count, "${item.effect_number}")
                    holder?.setText(R.id.tv_attack_unit, " 条")
                    holder?.setText(R.id.tv_take_medicine_const, "服药记录：")
                    holder?.setText(R.id.tv_take_medicine_count, "${item.medicine_number}")
                    holder?.setText(R.id.tv_take_medicine_unit, " 条")
                } else {
                    holder?.setVisible(R.id.ly_record, View.GONE)
                }
            holder?.itemView?.setOnClickListener {
                // The click captures this record's event time, so the detail screen opens on that
                // record's date.
                activity.toDailyDetail(Date(date))
            }
        }

        override fun onBindFooterViewHolder(
            holder: BaseViewHolder?,
            groupPosition: Int,
        ) {
        }
    }

    /**
     * Only the epilepsy type opens a screen, passing the date, true and patientId to
     * DiaryVnsDiaryActivity. The Parkinson branch is empty and the urinary type has no branch, so
     * taps do nothing for them.
     */
    private fun toDailyDetail(date: Date) {
        //日记
        when (mType) {
            type_parkins_pakinson -> {
            }
            type_parkins_epilepsy -> {
                DiaryVnsDiaryActivity.startActivity(context, date, true, patientId)
            }
        }
    }

    companion object {
        val type_parkins_pakinson = 1
        val type_parkins_epilepsy = 2//癫痫----对应迷走神经刺激
        val type_parkins_urinary = 3 // 排尿日记
        private const val DOCTOR_ID = "DOCTOR_ID"
        private const val PATIENT_ID = "PATIENT_ID"
        private const val DAILY_TYPE = "DAILY_TYPE" //跳转每日详情页指定显示的日记类型, 1:pd;2:vns
        private const val P_CURRENT_DATE = "P_CURRENT_DATE"
        private const val HEIGHT = "HEIGHT"
        private const val WIGHT = "WIGHT"


        /**
         * Each overload puts PATIENT_ID and DAILY_TYPE, which build reads. The doctor id, date,
         * height and weight extras are put in the intent, but build does not read them.
         */
        fun startActivity(context: Context, type: Int, patientId: String?,doctorId:String?) {
            val starter = Intent(context, DiagnosisDiaryRecordListActivity::class.java)
            starter.putExtra(PATIENT_ID, patientId)
            starter.putExtra(DOCTOR_ID, doctorId)
            starter.putExtra(DAILY_TYPE,type)
            context.startActivity(starter)
        }
        /**
         * The Date goes into the intent as a Serializable extra.
         */
        fun startActivity(context: Context, type: Int, patientId: String?,date: Date?) {
            val starter = Intent(context, DiagnosisDiaryRecordListActivity::class.java)
            starter.putExtra(PATIENT_ID, patientId)
            starter.putExtra(P_CURRENT_DATE, date)
            starter.putExtra(DAILY_TYPE,type)
            context.startActivity(starter)
        }
        fun startActivity(context: Context, type: Int, patientId: String?,height: String?,wight: String?) {
            val starter = Intent(context, DiagnosisDiaryRecordListActivity::class.java)
            starter.putExtra(PATIENT_ID, patientId)
            starter.putExtra(HEIGHT, height)
            starter.putExtra(WIGHT, wight)
            starter.putExtra(DAILY_TYPE,type)
            context.startActivity(starter)
        }
    }
}
