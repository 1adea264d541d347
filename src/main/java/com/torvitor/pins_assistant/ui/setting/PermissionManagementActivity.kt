/*
 * Lists the app's runtime permissions, each with a status label, and opens the system app-details
 * page when a row is tapped; this screen itself requests nothing. onResume checks again so that
 * changes made in system settings show on return. When isAndroid13 is true, the storage row is
 * hidden and the separate album and audio rows are shown; otherwise the reverse. Each check ends
 * in showAgree or showRefuse, which restyle the label only if its id is in mViewList.
 */
package com.torvitor.pins_assistant.ui.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.utils.isAndroid13

class PermissionManagementActivity : BaseNewActivity() {
    /**
     * Ids of all status labels. showAgree and showRefuse only touch an id found here, so a new
     * row's label must be added to this list before it can update.
     */
    val mViewList = listOf(R.id.mAlbumAgreeTv,R.id.mAudioFileAgreeTv,R.id.mSaveAgreeTv,R.id.mPhoneAgreeTv,R.id.mLocationAgreeTv,R.id.mCameraAgreeTv,R.id.mVideoAgreeTv,R.id.mNotificationTv)
    override fun getLayoutId() = R.layout.activity_permission_management
    override fun build() {
        setTitle("系统权限管理")
        // Every row opens the same app-details page; none of them requests a permission directly.
        findViewById<ConstraintLayout>(R.id.mSaveCl).setOnClickListener {
            toAppInfo()
        }

        findViewById<ConstraintLayout>(R.id.mPhoneCl).setOnClickListener {
            toAppInfo()
        }

        findViewById<ConstraintLayout>(R.id.mLocationCl).setOnClickListener {
            toAppInfo()
        }

        findViewById<ConstraintLayout>(R.id.mCameraCl).setOnClickListener {
            toAppInfo()
        }

        findViewById<ConstraintLayout>(R.id.mVideoCl).setOnClickListener {
            toAppInfo()
        }

        findViewById<ConstraintLayout>(R.id.mAlbumCL).setOnClickListener {
            toAppInfo()
        }

        findViewById<ConstraintLayout>(R.id.mAudioFilesCL).setOnClickListener {
            toAppInfo()
        }

        findViewById<ConstraintLayout>(R.id.mNotificationCl).setOnClickListener {
            toAppInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Chooses the per-type media permissions or the older combined storage permissions. The
        // album and audio rows and their divider views are shown or hidden together.
        if (isAndroid13()){
            initAlbum()
            initWav()
            findViewById<ConstraintLayout>(R.id.mSaveCl).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.mAlbumCL).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.mAudioFilesCL).visibility = View.VISIBLE
            findViewById<View>(R.id.mAlbumView).visibility = View.VISIBLE
            findViewById<View>(R.id.mAudioFileView).visibility = View.VISIBLE
        }else{
            findViewById<ConstraintLayout>(R.id.mSaveCl).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.mAlbumCL).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.mAudioFilesCL).visibility = View.GONE
            findViewById<View>(R.id.mAlbumView).visibility = View.GONE
            findViewById<View>(R.id.mAudioFileView).visibility = View.GONE
            // initSave runs only in this branch, so the hidden storage label is not refreshed when
            // isAndroid13 is true.
            initSave()
        }
        // These checks run whatever the Android version.
        initPhone()
        initLocation()
        initCamera()
        initVideo()
        initNotification()
    }
    private fun initNotification(){
        // POST_NOTIFICATIONS is only checked when isAndroid13 is true; otherwise the app-level
        // notification switch decides the label.
        if (isAndroid13()){
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                showRefuse(R.id.mNotificationTv)
            }else{
                showAgree(R.id.mNotificationTv)
            }
        }else{
           if (areNotificationsEnabled()){
               showAgree(R.id.mNotificationTv)
           } else{
               showRefuse(R.id.mNotificationTv)
           }
        }

    }
    /**
     * Reads the app-level notification switch through NotificationManagerCompat.
     */
    private fun areNotificationsEnabled(): Boolean {
        val notification = NotificationManagerCompat.from(context);
        return  notification.areNotificationsEnabled()
    }
    private fun initWav(){
        // Audio files show as granted only when READ_MEDIA_AUDIO is granted.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_AUDIO
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            showRefuse(R.id.mAudioFileAgreeTv)
        }else{
            showAgree(R.id.mAudioFileAgreeTv)
        }
    }
    private fun initAlbum(){
        // Album shows as granted only when both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are
        // granted; if either is missing it shows 去打开.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            )
            != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_VIDEO,
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            showRefuse(R.id.mAlbumAgreeTv)
        }else{
            showAgree(R.id.mAlbumAgreeTv)
        }
    }
    private fun initVideo(){
        // The mVideoAgreeTv label depends on RECORD_AUDIO alone; CAMERA is checked separately for
        // its own row.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            showRefuse(R.id.mVideoAgreeTv)
        }else{
            showAgree(R.id.mVideoAgreeTv)
        }
    }
    private fun initCamera(){
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            showRefuse(R.id.mCameraAgreeTv)
        }else{
            showAgree(R.id.mCameraAgreeTv)
        }
    }
    private fun initLocation(){
        // Location shows as granted only when both coarse and fine location are granted, so
        // approximate-only access shows 去打开.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showRefuse(R.id.mLocationAgreeTv)
        }else{
            showAgree(R.id.mLocationAgreeTv)
        }
    }
    private fun initPhone(){
        // From API 29 (Q) READ_PHONE_NUMBERS is checked; earlier versions check READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_NUMBERS
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                showRefuse(R.id.mPhoneAgreeTv)
            }else{
                showAgree(R.id.mPhoneAgreeTv)
            }
        }else{
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                showRefuse(R.id.mPhoneAgreeTv)
            }else{
                showAgree(R.id.mPhoneAgreeTv)
            }
        }
    }
    private fun initSave(){
        // If either WRITE_EXTERNAL_STORAGE or READ_EXTERNAL_STORAGE is missing, the storage row
        // shows as refused.
        if (ActivityCompat.checkSelfPermission(
                this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        != PackageManager.PERMISSION_GRANTED
        || (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
                    != PackageManager.PERMISSION_GRANTED)
        ) {
            showRefuse(R.id.mSaveAgreeTv)
        }else{
            showAgree(R.id.mSaveAgreeTv)
        }
    }
    private fun toAppInfo(){
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }
    /**
     * Finds id in mViewList and restyles only that label as 已同意 in grey; an id not in the list
     * changes nothing.
     */
    private fun showAgree(id:Int){
        mViewList?.forEach {
            if (id == it){
                findViewById<TextView>(it).text = "已同意"
                findViewById<TextView>(it).setTextColor(Color.parseColor("#626466"))
            }
        }
    }
    /**
     * Same lookup as showAgree, but it sets 去打开 in blue as a prompt to enable the permission.
     */
    private fun showRefuse(id:Int){
        mViewList?.forEach {
            if (id == it){
                findViewById<TextView>(it).text = "去打开"
                findViewById<TextView>(it).setTextColor(Color.parseColor("#3072F6"))
            }
        }
    }
}
