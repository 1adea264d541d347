/*
 * Requests Android runtime permissions in named groups through PermissionX and reports to a
 * caller-supplied listener whether every permission in the group was granted. A string key chooses
 * the permission list, a display label and a rationale text; the rationale is shown before the
 * system prompt, and permissions that can only be granted in system settings get a dialog pointing
 * there. While the flow runs, checkTips narrows the label to the groups that are still denied. The
 * same instance needs setListener called before the request finishes, or the result is dropped.
 */
package torvitor.pins_assistant.app.utils

import android.Manifest
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

class PermissionUtils {
    /**
     * The keys are mutable per-instance fields exposed to Java as plain fields. checkPermission
     * and checkTips compare them by content, so a caller passing the same literal text reaches the
     * same branch.
     */
    @JvmField
    var PHONE = "PHONE"
    @JvmField
    var STORAGE = "STORAGE"
    @JvmField
    var CAMERA = "CAMERA"
    @JvmField
    var LOCATION = "LOCATION"
    @JvmField
    var AUDIO_STORAGE = "AUDIO_STORAGE"
    @JvmField
    var PHONE_STORAGE = "PHONE_STORAGE"
    @JvmField
    var CAMERA_STORAGE = "CAMERA_STORAGE"
    @JvmField
    var LOCATION_STORAGE = "LOCATION_STORAGE"
    @JvmField
    var AUDIO_CAMERA_STORAGE = "AUDIO_CAMERA_STORAGE"
    @JvmField
    var AUDIO_CAMERA_STORAGE_AI = "AUDIO_CAMERA_STORAGE_AI"
    @JvmField
    var AUDIO_LOCATION_CAMERA_STORAGE = "AUDIO_LOCATION_CAMERA_STORAGE"
    /**
     * If setListener was never called, reading this throws UninitializedPropertyAccessException,
     * which the catch in the request callback swallows.
     */
    lateinit var mListen: ((Boolean) -> Unit)

    fun setListener(listener: ((Boolean) -> Unit)) {
        mListen = listener
    }

    /**
     * Runs asynchronously: it returns at once, and the outcome reaches mListen only after
     * PermissionX finishes its dialogs and the system prompt.
     */
    fun checkPermission(activity: FragmentActivity, permissionKey: String) {
        // If the key matches no branch, the list stays empty and both texts stay empty; checkTips
        // later turns the empty label into the generic one.
        val permissions = mutableListOf<String>()
        var rationale = ""
        var resName = ""
        if (permissionKey == PHONE) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
            resName = "电话"
            rationale = "我们将请求使用“电话（设备通话状态及移动网络信息）”权限，用于您一键登录，以及使用音视频通话问诊。请放心，即使获得此权限，我们也无法监听您的任何通话信息与内容。"
        } else if (permissionKey == STORAGE) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            resName = "存储"
            rationale = "我们将请求使用“存储”权限，用于读取图片、视频、数据文件。"
        } else if (permissionKey == CAMERA) {
            permissions.add(Manifest.permission.CAMERA)
            resName = "相机"
            rationale = "我们将请求使用“相机”权限，用于视频接诊、拍摄照片和视频、扫描二维码等。"
        } else if (permissionKey == LOCATION) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            resName = "定位"
            rationale = "我们将请求使用“定位”权限，用于远程设备与App进行通讯。"
        } else if (permissionKey == PHONE_STORAGE) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_PHONE_STATE)
            resName = "存储和电话"
            // The wording depends on whether the host package id equals the hard-coded one, so the
            // same key can show two texts across builds.
            rationale = if (TextUtils.equals("com.torvitor.pinslife", activity.packageName)) {
                "我们将请求使用部分权限，用于缓存图片、视频、数据文件；问诊时进行音视频通话（即使获得通话权限，我们也无法监听您的任何通话信息与内容）。"
            } else {
                "我们将请求使用部分权限，用于存储图片、视频、数据文件；在线接诊时进行音视频通话（即使获得通话权限，我们也无法监听您的任何通话信息与内容）。"
            }
        } else if (permissionKey == CAMERA_STORAGE) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.CAMERA)
            resName = "存储和相机"
            rationale = "我们将请求使用部分权限，用于读取图片、视频、数据文件；视频问诊、拍摄照片和视频、扫描二维码等。"
        } else if (permissionKey == AUDIO_STORAGE) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            resName = "存储和麦克风"
            rationale = "我们将请求使用部分权限，用于录制音频；存储数据文件。"
        } else if (permissionKey == LOCATION_STORAGE) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            resName = "存储和定位"
            rationale = "我们将请求使用部分权限，用于存储数据文件；远程设备与App通讯。"
        } else if (permissionKey == AUDIO_CAMERA_STORAGE) {
            permissions.add(Manifest.permission.CAMERA)
            permissions.add(Manifest.permission.RECORD_AUDIO)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            // The three-group keys use the generic label, and checkTips has no branch for them, so
            // their label is never narrowed.
            resName = "以下"
            rationale = "我们将请求使用部分权限，用于音视频通话；存储图片、视频、数据文件。"
        } else if (permissionKey == AUDIO_CAMERA_STORAGE_AI) {
            permissions.add(Manifest.permission.CAMERA)
            permissions.add(Manifest.permission.RECORD_AUDIO)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            resName = "以下"
            rationale = "我们将请求使用部分权限，用于存储图片、视频、数据文件；录制视频及音频用于智能评估。"
        } else if (permissionKey == AUDIO_LOCATION_CAMERA_STORAGE) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.CAMERA)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(Manifest.permission.RECORD_AUDIO)
            resName = "以下"
            rationale = "我们将请求使用部分权限，用于存储数据文件；远程设备与App通讯；远程程控音视频通话。"
        }
        // explainReasonBeforeRequest makes PermissionX call the explain callback before the system
        // prompt with beforeRequest set to true. resName is reassigned inside the callbacks, so
        // the settings dialog sees the narrowed label.
        PermissionX.init(activity)
            .permissions(*permissions.toTypedArray())
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                resName = checkTips(resName, permissionKey, deniedList)
                // The reason dialog appears only on the pre-request pass. After a denial the
                // callback returns without a dialog, and that pass ends without a second
                // explanation.
                if (beforeRequest) {
                    scope.showRequestReasonDialog(deniedList, rationale, "确定", "取消")
                }
            }
            .onForwardToSettings { scope, deniedList ->
                resName = checkTips(resName, permissionKey, deniedList)
                // Reached for permissions the user can no longer be prompted for; the message
                // embeds the current resName, so it names only the groups still denied.
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "嘉医有品请求使用${resName}权限，以保证功能可以继续被使用。请您前往“设置-隐私-系统权限管理”进行授权。",
                    "前往设置",
                    "取消"
                )
            }
            .request { allGranted, _, _ ->
                try {
                    // allGranted is true only when every permission in the list was granted; any
                    // exception from the listener is silently discarded.
                    mListen.invoke(allGranted)
                } catch (e: Exception) {
                }
            }
    }

    // Picks the permission name shown to the user from what is still denied.
    fun checkTips(
        tips: String,
        permissionKey: String,
        deniedList: List<String>
    ): String {
        // Starts from the label passed in; for keys other than the four handled below, that label
        // is returned as is, unless it is empty.
        var resName1 = tips
        if (TextUtils.equals(permissionKey, PHONE_STORAGE)) {
            // Three is the full count added for this key, meaning nothing was granted yet. For
            // example, a denied list of the two storage permissions plus phone state gives the
            // combined label.
            if (deniedList.size == 3) {
                resName1 = "存储和电话"
            } else {
                // Only the first denied entry decides. For example, [READ_PHONE_STATE] gives the
                // phone label, while [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE] gives the
                // storage label.
                resName1 =
                    if (TextUtils.equals(deniedList[0], Manifest.permission.READ_PHONE_STATE)) {
                        "电话"
                    } else {
                        "存储"
                    }

            }
        }

        if (TextUtils.equals(permissionKey, CAMERA_STORAGE)) {
            // As with PHONE_STORAGE, three means both storage permissions and the camera are all
            // denied.
            if (deniedList.size == 3) {
                resName1 = "存储和相机"
            } else {
                resName1 =
                    if (TextUtils.equals(
                            deniedList[0],
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) || TextUtils.equals(
                            deniedList[0],
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        "存储"
                    } else {
                        "相机"
                    }
            }
        }

        if (TextUtils.equals(permissionKey, LOCATION_STORAGE)) {
            // Four, because this key adds both location permissions as well as both storage
            // permissions. With [ACCESS_FINE_LOCATION] alone, the first entry is not storage, so
            // the location label is chosen.
            if (deniedList.size == 4) {
                resName1 = "存储和定位"
            } else {
                resName1 =
                    if (TextUtils.equals(
                            deniedList[0],
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) || TextUtils.equals(
                            deniedList[0],
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        "存储"
                    } else {
                        "定位"
                    }
            }
        }

        if (TextUtils.equals(permissionKey, AUDIO_STORAGE)) {
            // Three means audio and both storage permissions are denied. With [RECORD_AUDIO], the
            // microphone label results.
            if (deniedList.size == 3) {
                resName1 = "存储和麦克风"
            } else {
                resName1 =
                    if (TextUtils.equals(
                            deniedList[0],
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) || TextUtils.equals(
                            deniedList[0],
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        "存储"
                    } else {
                        "麦克风"
                    }
            }
        }
        // Catches a key that matched no branch in checkPermission, whose label started empty, and
        // gives it the same generic label the three-group keys use.
        if (TextUtils.isEmpty(resName1)) resName1 = "以下"
        return resName1
    }

}
