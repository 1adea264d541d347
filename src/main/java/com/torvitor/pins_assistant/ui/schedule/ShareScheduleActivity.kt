/*
 * Shows one week of a doctor's remote schedule slots and shares a link to that week through
 * WeChat. start() passes two JSON strings; build() parses them, sets up a seven-column day grid
 * and a slot list, and calls initList, which seeds seven day beans and hands them to loadData.
 * loadData fetches the week's slots asynchronously, assigns each slot to its day, preselects a day
 * and calls updateAdapter to show it; when called from the share button it continues to shareView,
 * possibly after a confirmation dialog. In parallel, downLoadImage fetches the doctor's avatar and
 * passes it through mImageListener into mFaceBitmap. shareView uses that bitmap, or a default
 * image if the download has not finished.
 */
package com.torvitor.pins_assistant.ui.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvitor.pins_assistant.app.utils.Base64Utils
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.config.Environment
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse
import com.torvitor.pins_assistant.app.utils.getDayOff
import com.torvitor.pins_assistant.app.utils.getScheduleStatus
import com.torvitor.pins_assistant.app.utils.getSparseSchedule
import com.torvitor.pins_assistant.app.utils.getTimeOfLong
import com.torvitor.pins_assistant.app.utils.showSchedule
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.app.view.ShareWeiXinWindow
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean
import com.torvitor.pins_assistant.data.model.doctor.ScheduleDetail
import com.torvitor.pins_assistant.data.model.doctor.ShareScheduleBean
import com.torvitor.pins_assistant.data.model.doctor.scheduleNumber
import com.torvitor.pins_assistant.wxapi.WXEntryActivity
import java.io.IOException
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_share_schedule.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Share the remote schedule.
 */
class ShareScheduleActivity: BaseNewActivity() {
    lateinit var mTimeAdapter: TimeAdapter
    lateinit var mScheduleAdapter: ScheduleAdapter
    lateinit var mShareWindow: ShareWeiXinWindow
    /**
     * Set in one of three places: initBitmapView when there is no avatar, mImageListener after a
     * download, or shareView as a fallback. It is lateinit, so shareView checks isInitialized
     * before using it.
     */
    lateinit var mFaceBitmap: Bitmap
    /**
     * Receives the decoded avatar, or null when the download or decoding failed; null is replaced
     * by the default drawable.
     */
    var mImageListener: ((Bitmap?) -> Unit)? = null

    /**
     * Parsed from the "doctor_detail" extra. It supplies doctor_real_id for the request, the
     * avatar URL, the name in the share title, and doctor_id for the share link.
     */
    var doctorListBean: DoctorListBean? = null

    var scheduleFirstSelect = false
    /**
     * Set to true when any slot in the latest response has usage_size below total_size. It decides
     * whether sharing needs a confirmation, and initList resets it before each load.
     */
    var scheduleRemain = false

    companion object {
        /**
         * Both arguments are JSON strings. build parses them only when shareScheduleBean's string
         * is non-empty.
         */
        fun start(context: Context, shareScheduleBean: String, doctorDetail: String) {
            val intent = Intent(context, ShareScheduleActivity::class.java)
            intent.putExtra("share_data", shareScheduleBean)
            intent.putExtra("doctor_detail", doctorDetail)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_schedule
    }

    /**
     * Holds the week's start_date and end_date. initList and shareView dereference it with !!, so
     * it must have been parsed from a non-empty "share_data" extra.
     */
    var shareScheduleBean: ShareScheduleBean? = null
    /**
     * Stays true until loadData preselects a day, so only the first qualifying slot in a load
     * selects its day.
     */
    var firstBuild = true

    /**
     * Holds exactly seven day beans, rebuilt by each initList call and shown by mTimeAdapter.
     */
    val mDataList: MutableList<ShareScheduleBean> = ArrayList<ShareScheduleBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun build() {
        title = "分享远程排班"
        // The extras are parsed only when "share_data" is present and non-empty; "doctor_detail"
        // is parsed in the same branch.
        if (intent.getStringExtra("share_data") != null && intent.getStringExtra("share_data")!!
                .isNotEmpty()) {
            shareScheduleBean =
                JsonTools.fromJson(intent.getStringExtra("share_data"), ShareScheduleBean::class.java)
            doctorListBean =
                JsonTools.fromJson(intent.getStringExtra("doctor_detail"), DoctorListBean::class.java)
        }

        mTimeAdapter = TimeAdapter()
        mScheduleAdapter = ScheduleAdapter()

        // Seven columns, so the seven day beans fill a single row.
        mTimeRv.layoutManager = GridLayoutManager(context, 7)
        mTimeRv.adapter = mTimeAdapter

        mScheduleRv.layoutManager = LinearLayoutManager(context)
        mScheduleRv.adapter = mScheduleAdapter

        initList(false)

        // Pull-to-refresh reloads without sharing. The share button also reloads first, so the
        // share decision uses the server's current slot usage.
        mRefresh.setOnRefreshListener { initList(false); }

        mToShare.setOnClickListener { initList(true); }

        // Assigned before initBitmapView starts the download, so the response always has a
        // receiver.
        mImageListener = { bitmap ->
            if (bitmap == null) {
                mFaceBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.icon_share_face_default)
            } else {
                mFaceBitmap = bitmap
            }
        }
        initBitmapView();
    }

    private fun initBitmapView() {
        // isNullOrEmpty is also true when doctorListBean itself is null, which uses the default
        // image.
        if (doctorListBean?.doctor_avatar.isNullOrEmpty()) {
            mFaceBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.icon_share_face_default)
        } else {
            downLoadImage(doctorListBean?.doctor_avatar!!)
        }
    }

    private fun initList(share: Boolean) {
        // Resets the per-load state so a refresh or share rebuilds the selection and the
        // remaining-capacity flag from scratch.
        firstBuild = true
        scheduleRemain = false
        mDataList.clear()

        // Each day bean is built from start_date plus offset i, with serve_time 0, select false
        // and an empty slot list. loadData fills in those three fields. Its fourth argument uses
        // the same getDayOff(…, 5) form that loadData compares with bean.day.
        for (i in 0 until 7) {
            mDataList.add(
                ShareScheduleBean(
                    shareScheduleBean!!.start_date,
                    shareScheduleBean!!.end_date,
                    getSparseSchedule()[i] as String,
                    getDayOff(shareScheduleBean!!.start_date, i, 5),
                    getTimeOfLong(shareScheduleBean!!.start_date, i, 5),
                    0L,
                    false,
                    ArrayList<ScheduleDetail>()
                )
            )
        }
        // loadData runs asynchronously, so the click listener below is registered before any
        // results arrive.
        loadData(shareScheduleBean!!, share);

        mTimeAdapter.addChildClickViewIds(R.id.mLayout)
        // Marks only the tapped position as selected and shows that day's slots. For example,
        // tapping position 2 sets data[2].select to true, calls updateAdapter(data[2]) and clears
        // every other flag.
        mTimeAdapter.setOnItemChildClickListener { _, _, position ->
            for (i in 0 until mTimeAdapter.data.size) {
                val bean = mTimeAdapter.data[i]
                if (i == position) {
                    bean.select = true
                    updateAdapter(bean)
                } else {
                    bean.select = false
                }
                mTimeAdapter.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateAdapter(bean: ShareScheduleBean) {
        // Builds the header from getDayOff(…, 0, 2) and getDayOff(…, 0, 1) in a "…月 …年" pattern,
        // the same form used in loadData.
        val date =
            "${getDayOff(bean.time_set_date, 0, 2)}月 ${getDayOff(bean.time_set_date, 0, 1)}年"
        mTimeTv.text = date
        // The checks run in order: expired first, then no slots, then slots present. A past day
        // that has slots still shows only the expired message.
        if (!showSchedule(bean.time_set_date, bean.serve_time)) {
            mContent.text = "已过期"
            mContent.visibility = View.VISIBLE
            mScheduleRv.visibility = View.GONE
        } else if (bean.scheduleList.isNullOrEmpty()) {
            mContent.text = "本日无排班"
            mContent.visibility = View.VISIBLE
            mScheduleRv.visibility = View.GONE
        } else {
            mScheduleRv.visibility = View.VISIBLE
            // Checks the single day. When scheduleNumber returns false, the "fully booked" text is
            // shown and the slot list stays visible below it.
            if (!scheduleNumber(listOf(bean) as MutableList<ShareScheduleBean>)) {
                mContent.text = "已约满"
                mContent.visibility = View.VISIBLE
            } else {
                mContent.visibility = View.GONE
            }
            mScheduleAdapter.setList(bean.scheduleList)
        }
    }




    @SuppressLint("SetTextI18n")
    private fun loadData(data: ShareScheduleBean, share: Boolean) {

        val params = newParam()
            .addParam("doctor_real_id", doctorListBean?.doctor_real_id)
            .addParam("start_date", data.start_date)
            .addParam("end_date", data.end_date)

        ant.runForWholeResponse(javaPinsDevApiService.getTimeSetByDay(params),
            object : com.torvitor.pins_assistant.app.network.networkNew.Callback<HttpResponse<List<ScheduleDetail>>>() {
                override fun onSuccess(response: HttpResponse<List<ScheduleDetail>>?) {
                    // When success is false, nothing is updated, including the adapter lists;
                    // onComplete still stops the refresh.
                    if (response!!.success!!) {
                        if (!response.data.isNullOrEmpty()) {
                            val list = response.data
                            // Every returned item is compared with every day bean. An item joins a
                            // day's scheduleList when getDayOff(item.time_set_date, 0, 5) equals
                            // bean.day.
                            for (bean in mDataList) {
                                bean.serve_time = response.server_time.time

                                for (item in list!!) {
                                    if (getDayOff(item.time_set_date, 0, 5) == bean.day) {
                                        bean.scheduleList.add(item)

                                        // Preselection only considers slots that showSchedule
                                        // accepts, and only while firstBuild is true. If
                                        // getScheduleStatus(list) is true, the first such slot
                                        // with spare capacity selects its day. Otherwise the first
                                        // such slot selects its day regardless of capacity.
                                        // Example: with Monday at 5/5 and Tuesday at 3/5, the true
                                        // branch selects Tuesday.
                                        if (showSchedule(item.time_set_date, bean.serve_time)) {

                                            if (firstBuild) {
                                                if (getScheduleStatus(list)) {
                                                    if (item.usage_size < item.total_size) {
                                                        bean.select = true
                                                        firstBuild = false
                                                        val date =
                                                            "${getDayOff(item.time_set_date, 0, 2)}月 ${getDayOff(
                                                                item.time_set_date,
                                                                0,
                                                                1
                                                            )}年"
                                                        mTimeTv.text = date
                                                    }
                                                } else {
                                                    bean.select = true
                                                    firstBuild = false
                                                    val date =
                                                        "${getDayOff(item.time_set_date, 0, 2)}月 ${getDayOff(
                                                            item.time_set_date,
                                                            0,
                                                            1
                                                        )}年"
                                                    mTimeTv.text = date
                                                }
                                            }
                                        }
                                    }

                                    // This check sits outside the day match, so any slot in the
                                    // response with spare capacity sets scheduleRemain.
                                    if (item.usage_size < item.total_size) {
                                        scheduleRemain = true
                                    }
                                }
                            }

                            // With spare capacity the share window opens directly. Otherwise the
                            // user confirms first, and cancelling closes the activity.
                            if(share) {
                                if (scheduleRemain) {
                                    shareView()
                                } else {
                                    val dialog = AlertDialog.showDialog(context as Activity,"本周排班已约满，确定继续分享吗？")
                                    dialog.setOnOkListener {
                                        shareView()
                                        true }
                                    dialog.setOkLabel("确定")
                                    dialog.setOnCancelListener { _: View -> finish() }
                                    dialog.showCancelButton(true);
                                }
                            }
                        } else {
                            // 本周无排班
                            if(share) {
                                // An empty week cannot be shared; acknowledging the dialog closes
                                // the activity.
                                val dialog = AlertDialog.showDialog(context as Activity,"本周无排班，无法继续分享。")
                                dialog.setOnOkListener {
                                    finish()
                                    true
                                }
                                dialog.setOkLabel("知道了")
                                dialog.showCancelButton(false)
                            } else {
                                // Without sharing, each day gets the server time and day 0 is
                                // selected, so updateAdapter shows its expired or no-schedule
                                // message.
                                for (bean in mDataList) {
                                    bean.serve_time = response.server_time.time
                                    if(!mDataList[0].select) mDataList[0].select = true
                                }
                            }
                        }
                        // setList runs after all select flags are final. updateAdapter is then
                        // called for each selected bean, and the last one wins the header and slot
                        // list.
                        mTimeAdapter.setList(mDataList)

                        for (item in mDataList) {
                            if (item.select) {
                                updateAdapter(item)
                            }
                        }
                    }
                }
                override fun onComplete() {
                    // Runs whatever the outcome, so the refresh indicator always stops.
                    mRefresh.finishRefresh()
                }
            })
    }

    private fun shareView() {
        // doctor_id and both dates are Base64-encoded, while doctor_real_id goes into the link
        // unencoded. The environment string chooses the path segment.
        val doctorId = Base64Utils.encode(doctorListBean?.doctor_id)
        val startDate = Base64Utils.encode(shareScheduleBean!!.start_date.toString())
        val endDate = Base64Utils.encode(shareScheduleBean!!.end_date.toString())
        val environmentType: String = if (RemoteSettingUtils.getEnvironment()
            == Environment.DevEnvironment) {
            "dev"
        } else if (RemoteSettingUtils.getEnvironment() == Environment.TestEnvironment) {
            "test"
        } else {
            "pro"
        }

        val url = "http://res.example/html/share_remote_schedule/"+
                environmentType + "/index.html#/?doctor_id=" + doctorId +
                "&doctor_real_id=" + doctorListBean?.doctor_real_id +
                "&start_date=" + startDate + "&end_date=" + endDate

        val sf = SimpleDateFormat("yyyy-MM-dd")
        // The description is the week's range formatted as yyyy-MM-dd; the fixed text is used only
        // when shareScheduleBean is null.
        var shareDesString = if (shareScheduleBean == null) "需要程控的患者可以开始预约" else "${sf.format(shareScheduleBean!!.start_date)} 至 ${
            sf.format(shareScheduleBean!!.end_date)
        }"
        // Covers a share started before the avatar download has called mImageListener.
        if (!::mFaceBitmap.isInitialized) {
            mFaceBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.icon_share_face_default)
        }
        // The first action shares to a chat session and the second to the timeline. Both close the
        // activity after handing off the share.
        val function: () -> Unit = {
            WXEntryActivity.shareToWeixinSession(context, doctorListBean?.doctor_name + "医生已开放远程程控号", shareDesString, url, mFaceBitmap)
            finish()
        }
        val function1: () -> Unit = {
            WXEntryActivity.shareToWeixinTimeline(context, doctorListBean?.doctor_name + "医生已开放远程程控号", shareDesString, url, mFaceBitmap)
            finish()
        }
        mShareWindow = ShareWeiXinWindow(context, function, function1)
        mShareWindow.show(mCl)
        // Resets the activity window's alpha to full opacity when the share window closes.
        mShareWindow.setOnDismissListener {
            if (context is Activity) {
                val wlAlpha = (context as Activity).window.attributes
                wlAlpha.alpha = 1f
                (context as Activity).window.attributes = wlAlpha
            }
        }
    }

    private fun initBitmap(url: String) :Bitmap {
        return UiUtils.returnBitMap(url)
    }

    fun downLoadImage(faceUrl: String) {
        // Retrofit enqueue runs the request asynchronously and delivers the callbacks on Android's
        // main thread. Each handled outcome below calls mImageListener once.
        apiService.downloadUpdateFile(faceUrl).enqueue(object : retrofit2.Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val inputStream = response.body()?.byteStream()
                    try {
                        if (inputStream != null) {
                            // decodeStream returns null for data it cannot decode, which the
                            // listener replaces with the default image.
                            val bitmap = BitmapFactory.decodeStream(inputStream)
                            mImageListener?.invoke(bitmap)
                        } else {
                            mImageListener?.invoke(null)
                        }
                    } catch (e: IOException) {
                        mImageListener?.invoke(null)
                        e.printStackTrace()
                    } finally {
                        // Closed in finally, so the stream is released whether decoding succeeded
                        // or threw.
                        inputStream?.close()
                    }
                } else {
                    mImageListener?.invoke(null)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mImageListener?.invoke(null)
            }
        })
    }
}
