/*
 * Declares the Retrofit endpoints of the second server, covering remote control records, video
 * recording, app update checks and appointment time sets. Its static baseUrl chooses a root by the
 * same environment check as APIService.baseUrl, and NetEnv registers that root for this interface
 * and for KotlinPinsDevApiService. Every call is a POST whose result is parsed into the
 * HttpResponse wrapper around the named model.
 */
package com.torvitor.pins_assistant.data.network;

import com.torvitor.pins_assistant.app.config.Environment;
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.data.VideoData;
import com.torvitor.pins_assistant.data.VideoRecord;
import com.torvitor.pins_assistant.data.model.AppointmentMonthTimeSetBean;
import com.torvitor.pins_assistant.data.model.AppointmentTimeSetBean;
import com.torvitor.pins_assistant.data.model.UpdateInfo;
import com.torvitor.pins_assistant.data.model.doctor.ScheduleDetail;
import com.torvitor.pins_assistant.data.model.doctor.ShareScheduleBean;
import com.torvitor.pins_assistant.data.model.patient.RemotectrlMedicine;
import com.torvitor.pins_assistant.data.model.patient.RemotectrlRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface JavaPinsDevApiService {

    /**
     * Same dispatch as APIService.baseUrl, checking dev, then test, then production, but each root
     * points at the second server; an unmatched or null environment yields the empty string that
     * NetEnv.baseUrl logs.
     */
    static String baseUrl() {
        if (Environment.DevEnvironment.INSTANCE.equals(RemoteSettingUtils.getEnvironment())) {
            return "https://gateway-dev.example:10000/dev/pinsdev/" ;
        } else if (Environment.TestEnvironment.INSTANCE.equals(RemoteSettingUtils.getEnvironment())) {
            return "https://test-server.example:55555/pinstele/tele/" ;
        } else if (Environment.ProductionEnvironment.INSTANCE.equals(RemoteSettingUtils.getEnvironment())) {
            return "https://tele-gateway.example/app/" ;
        }
        return "" ;
    }


    /**
     * Patient and assistant record lists use separate paths but share the RemotectrlRecord model
     * and a params map body.
     */
    @POST("pins-soft-api/v1/remoteCtrlRecord/getRecordList")
    Observable<HttpResponse<List<RemotectrlRecord>>> getPatientRemoteCtrlRecord(@Body Map<String, Object> params);
    @POST("pins-soft-api/v1/remoteCtrlRecord/assistant/getRecordList")
    Observable<HttpResponse<List<RemotectrlRecord>>> getAssistantRemoteCtrlRecord(@Body Map<String, Object> params);
    /**
     * The trmtchiefId goes in the path with an empty body; a null value makes Retrofit throw
     * before anything is sent.
     */
    @POST("pins-soft-api/v1/remoteCtrlRecord/getMedicineHistory/{trmtchiefId}")
    Observable<HttpResponse<List<RemotectrlMedicine>>> getMedicineHistory(@Path("trmtchiefId") String trmtchiefId);
    /**
     * Of the video recording calls, only start and addFile return typed payloads, VideoData and
     * VideoRecord; stop and addDuration report status only.
     */
    @POST("pins-soft-api/v1/videoRecording/start")
    Observable<HttpResponse<VideoData>> startVideoRecording(@Body Map<String, Object> params);
    @POST("pins-soft-api/v1/videoRecording/stop")
    Observable<HttpResponse<Object>> stopVideoRecording(@Body Map<String, Object> params);
    @POST("pins-soft-api/v1/videoRecording/addDuration")
    Observable<HttpResponse<Object>> addDuring(@Body Map<String, Object> params);
    @POST("pins-soft-api/v1/videoRecording/addFile")
    Observable<HttpResponse<VideoRecord>> addRecordFile(@Body Map<String, Object> params);

    /**
     * The update check posts a params map and returns an UpdateInfo inside the wrapper.
     */
    @POST("pins-soft-api/v1/soft/get/update/info")
    Observable<HttpResponse<UpdateInfo>> getAppUpdateInfo(@Body Map<String, Object> params);


    /**
     * Time sets come back per doctor as AppointmentTimeSetBean lists, per day as ScheduleDetail,
     * per week as ShareScheduleBean and per month as AppointmentMonthTimeSetBean; getTimesetDetail
     * returns a single AppointmentTimeSetBean.
     */
    @POST("pins-soft-api/v1/appointmentTimeSet/doctor/getTimeSet")
    Observable<HttpResponse<List<AppointmentTimeSetBean>>> getAppointmentTimeSet(@Body Map<String, Object> params);

    @POST("pins-soft-api/v1/appointmentTimeSet/doctor/getTimeSetByDay")
    Observable<HttpResponse<List<ScheduleDetail>>> getTimeSetByDay(@Body Map<String, Object> params);

    @POST("pins-soft-api/v1/appointmentTimeSet/doctor/getTimeSetByWeek")
    Observable<HttpResponse<List<ShareScheduleBean>>> getTimeSetByWeek(@Body Map<String, Object> params);

    @POST("pins-soft-api/v1/appointmentTimeSet/getTimesetDetail")
    Observable<HttpResponse<AppointmentTimeSetBean>> getTimesetDetail(@Body Map<String, Object> params);

    /**
     * Adding and deleting time sets return only status, with the payload typed as Object.
     */
    @POST("pins-soft-api/v1/appointmentTimeSet/add")
    Observable<HttpResponse<Object>> addAppointmentTimeSet(@Body Map<String, Object> params);

    @POST("pins-soft-api/v1/appointmentTimeSet/deleteTimeSet")
    Observable<HttpResponse<Object>> deleteAppointmentTimeSet(@Body Map<String, Object> params);

    @POST("pins-soft-api/v1/appointmentTimeSet/getMonthTimeSet")
    Observable<HttpResponse<List<AppointmentMonthTimeSetBean>>> getAppointmentMonthTimeSet(@Body Map<String, Object> params);
}
