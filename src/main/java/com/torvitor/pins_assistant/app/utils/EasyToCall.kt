/*
 * Top-level helpers for toasts, dp conversion, badge drawables, HTML text, list dividers, image
 * loading, schedule date arithmetic, logout and media-permission checks. Most are stateless and
 * several build on dpToPx or take a Calendar field as status. Persistent state sits behind SpTools
 * under the keys DEVICE_ID and CHANGE_IMAGE_SELECT, plus the fixed weekday label table.
 */
package com.torvitor.pins_assistant.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.SparseArray
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.ali.PushServiceSetting
import com.torvitor.pins_assistant.app.drawable.BadgeDrawable
import com.torvitor.pins_assistant.data.model.doctor.ScheduleDetail
import com.torvitor.pins_assistant.ui.login.LoginActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlin.math.roundToInt

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Without the JvmName both functions would compile to toast(Context, String) and clash on the JVM.
 */
@JvmName("toastTo")
fun toast(context: Context, message: String) = context.toast(message)

fun Fragment.toast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Uses the system display density and rounds to nearest, so 15 at density 2.75 gives 41.25,
 * returned as 41.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

/**
 * The non-null assertions throw if either drawable resolves to null.
 */
fun Resources.getBadgeDrawable(
    drawableId: Int,
    bounds: Rect = Rect(0, 0, 24.dpToPx(), 24.dpToPx())
): BadgeDrawable =
    BadgeDrawable(
        ResourcesCompat.getDrawable(this, drawableId, null)!!,
        ResourcesCompat.getDrawable(this, R.drawable.shape_red_point, null)!!
    ).apply {
        setBounds(bounds)
    }

fun String.fromHtml(): Spanned =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    else
        Html.fromHtml(this)

fun RecyclerView.buildBase(horizontalMargin: Int = 15) {
    layoutManager = LinearLayoutManager(this.context)
    addItemDecoration(
        HorizontalDividerItemDecoration.Builder(this.context)
            .margin(horizontalMargin.dpToPx())
            .color(Color.parseColor("#E8E8E8"))
            .size(1).build()
    )
}

/**
 * A null or empty url sets the placeholder without starting Glide; otherwise the placeholder also
 * shows while loading and on failure.
 */
fun ImageView.loadImage(url: String?, placeholder: Int = R.drawable.icon_default_doctor) {
    if (url.isNullOrEmpty()) {
        setImageResource(placeholder)
        return
    }
    Glide.with(this.context)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .into(this)
}

@JvmName("loadImageInto")
fun loadImage(imageView: ImageView, url: String?, placeholder: Int) = imageView.loadImage(url, placeholder)

/**
 * Reuses the stored id or makes a random UUID, writing it back each call so it stays stable.
 */
fun getDeviceId(): String {
    var deviceId = SpTools.getString("DEVICE_ID")
    if (deviceId == null) {
        deviceId = UUID.randomUUID().toString()
    }
    SpTools.saveProp("DEVICE_ID", deviceId)
    return deviceId
}

/**
 * With formSetting true the context must be an Activity because of the cast. NEW_TASK with
 * CLEAR_TASK removes the existing task's activities, so back cannot return to logged-in screens.
 */
fun logout(context: Context, resetPushId: Boolean, formSetting: Boolean) {
    PushServiceSetting.unbindAccount(resetPushId)
    if(formSetting){
        SysUtils.userExitTag(context as Activity)
    }
    NIMClient.getService(AuthService::class.java).logout()
    SensorsDataAPI.sharedInstance().logout()
    val intent = Intent(context, LoginActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    context.startActivity(intent)
}

/**
 * status is a Calendar field such as the DateOffType constants. MONTH is zero-based, so a December
 * date with off 1 rolls to January and returns 1.
 */
fun getDayOff(date: Long, off: Int, status: Int): Int {
    val d = Date(date)
    val c = Calendar.getInstance()
    c.time = d
    if (off != 0) {
        c.add(status, off)
    }
    return if (status == Calendar.MONTH) c[status] + 1 else c[status]
}

//是否显示该日期的排班
fun showSchedule(date: Long, nowDate: Long): Boolean {
    // Hides only dates over a day old: date yesterday 10:00 and now today 09:00 gives next day
    // after now, so it shows.
    var showTime = true
    if (date < nowDate) {
        val d = Date(date)
        val c = Calendar.getInstance()
        c.time = d
        c.add(Calendar.DATE, 1)
        val nextDay = c.time
        if (nextDay.time <= nowDate) {
            showTime = false
        }
    }
    return showTime
}

/**
 * Same shift as getDayOff but returns epoch millis; off -7 with Calendar.DATE gives the instant
 * one week earlier.
 */
fun getTimeOfLong(date: Long, off: Int, status: Int): Long {
    val d = Date(date)
    val c = Calendar.getInstance()
    c.time = d
    if (off != 0) {
        c.add(status, off)
    }
    return c.time.time
}


/**
 * Labels Monday through Sunday at indices 0 to 6; every getSparseSchedule caller gets this same
 * instance.
 */
private val sparseSchedule = SparseArray<String>().apply {
    put(0, "一")
    put(1, "二")
    put(2, "三")
    put(3, "四")
    put(4, "五")
    put(5, "六")
    put(6, "日")
}

fun getSparseSchedule(): SparseArray<String> = sparseSchedule

/**
 * True if any detail has usage_size below total_size; an empty list returns false.
 */
fun getScheduleStatus(mLis: List<ScheduleDetail>): Boolean {
    var status = false
    for (i in mLis) {
        if (i.usage_size < i.total_size) {
            status = true
        }
    }
    return status
}

fun isAndroid12(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}

fun isAndroid13(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}

fun isAndroid14(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}

/**
 * Returns media permissions to request, empty below API 34 or when full image and video access is
 * granted.
 */
fun ChangeSelectImagePermission(activity: FragmentActivity):List<String>{
    if(!isAndroid14()){
        return mutableListOf()
    }
    if(ActivityCompat.checkSelfPermission(activity,android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(activity,android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED){
        return mutableListOf()
    }
    // Only partial user-selected access is granted here; the flag is cleared before returning all
    // three, so each setting triggers one re-request.
    if(ActivityCompat.checkSelfPermission(activity,android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED){
        if(SpTools.getBoolean("CHANGE_IMAGE_SELECT",false)){
            SpTools.saveProp("CHANGE_IMAGE_SELECT",false)
            return mutableListOf(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_MEDIA_VIDEO)
        }
        return mutableListOf()
    }
    return mutableListOf(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_MEDIA_VIDEO)

}

//问卷类型转换
fun getAssesModule(module: Int):Int{
    // Five module codes are remapped; any other value, including the target codes themselves, is
    // returned unchanged.
    when(module){
        227 ->{
            return 201
        }
        228 ->{
            return 205
        }
        229 ->{
            return 207
        }
        230 ->{
            return 208
        }
        231 ->{
            return 209
        }
    }
    return module
}
