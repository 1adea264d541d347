/*
 * Declares the Retrofit endpoints of the main app server. Each method turns one HTTP call into an
 * RxJava Observable, or for the download a Retrofit Call, and the Retrofit converter parses the
 * body into the named model, mostly inside the HttpResponse wrapper. The static baseUrl picks the
 * server root from the environment RemoteSettingUtils reports. NetEnv registers that root for this
 * interface and several other service interfaces, so the relative paths below are resolved against
 * it. Nearly all calls are POSTs carrying either a String-to-Object map as the body or one value
 * in the path; the @Url methods and the two absolute getTeleReport paths ignore the root.
 */
package com.torvitor.pins_assistant.data.network;

import com.torvitor.pins_assistant.app.config.Environment;
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.data.MyPatientData;
import com.torvitor.pins_assistant.data.model.CheckInquiryBean;
import com.torvitor.pins_assistant.data.model.CommonWordBean;
import com.torvitor.pins_assistant.data.model.MyNewPatient;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.RemoteTimeListBean;
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail;
import com.torvitor.pins_assistant.data.model.patient.CreateBean;
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean;
import com.torvitor.pins_assistant.data.model.patient.PatientDetailData;
import com.torvitor.pins_assistant.data.model.patient.PatientPksdbInfo;
import com.torvitor.pins_assistant.data.model.patient.PatientUserDetailBean;
import com.torvitor.pins_assistant.data.model.patient.ReformHistoryBean;
import com.torvitor.pins_assistant.data.model.patient.SalePatientBean;
import com.torvitor.pins_assistant.data.model.patient.TeleReportBean;
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean;
import com.torvitor.pins_assistant.data.model.patient.UserInfoCheckBean;
import com.torvitor.pins_assistant.data.model.patient.VisitPatient;
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerListBean;
import com.torvitor.pins_assistant.data.model.patient.assess.AssesAnswerDetail;
import com.torvitor.pins_assistant.data.model.patient.assess.AssesAnswerList;
import com.torvitor.pins_assistant.data.model.patient.assess.AssesCountBean;
import com.torvitor.pins_assistant.data.model.patient.assess.QuestionBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DbsRecordBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryListBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiarySnmBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsBean;
import com.torvitor.pins_assistant.data.model.patient.diary.SignBean;
import com.torvitor.pins_assistant.data.model.patient.diary.VNSListData;
import com.torvitor.pins_assistant.data.model.patient.pivture.PictureBean;
import com.torvitor.pinsdoctor.component.patient.business.TreatmentAllBean;
import com.torvitor.pinslife.component.person.business.AddressNewBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface APIService {

    /**
     * Tests the current environment against the dev, test and production singletons in that order,
     * calling RemoteSettingUtils.getEnvironment afresh for each test, and returns the matching
     * root. Each root ends in a slash, which Retrofit needs so that a relative path such as
     * "api3/v1/user/logout" is appended to the root instead of replacing its last segment. Any
     * other environment, null included since equals on a singleton is false for null, falls
     * through to the empty string.
     */
    static String baseUrl() {
        if (Environment.DevEnvironment.INSTANCE.equals(RemoteSettingUtils.getEnvironment())) {
            return "https://gateway-dev.example:10000/dev/joinpins/" ;
        } else if (Environment.TestEnvironment.INSTANCE.equals(RemoteSettingUtils.getEnvironment())) {
            return "https://test-server.example:51009/jyyp/jpapp/" ;
        } else if (Environment.ProductionEnvironment.INSTANCE.equals(RemoteSettingUtils.getEnvironment())) {
            return "https://gateway-prod.example/app/" ;
        }
        // NetEnv.baseUrl treats an empty root as a failed lookup and logs it.
        return "" ;
    }

    @GET
    Call<ResponseBody> downloadUpdateFile(@Url String fileUrl);

    /**
     * The VNS and SNM diary calls each return one bean, while the DBS call below returns a list.
     */
    @POST("api3/v1/diary/getVnsDiaryList")
    Observable<HttpResponse<DiaryVnsBean>> getVnsDiaryList(@Body Map<String, Object> params);

    @POST("api3/v1/diary/getSnmDiaryList")
    Observable<HttpResponse<DiarySnmBean>> getSnmDiaryList(@Body Map<String, Object> params);

    /**
     * Posts to the DBS diary path and parses the result as a list of DiaryListBean entries.
     */
    @POST("api3/v1/diary/getDbsDiaryList")
    Observable<HttpResponse<List<DiaryListBean>>> getDiaryList(@Body Map<String, Object> params);

    /**
     * 上传解析需要的数据
     */
    @POST("https://tele-gateway.example/api/parser/getTeleReport")
    Observable<TeleReportBean> getTeleReport(@Body Map<String, Object> params);

    /**
     * 上传解析需要的数据
     */
    @POST("http://192.168.1.108:12307/getTeleReport")
    Observable<TeleReportBean> getTeleReportTest(@Body Map<String, Object> params);

    /**
     * Returns VNSListData entries as a list; which entries are selected depends only on the params
     * map.
     */
    @POST("api3/v1/diary/allVnsList")
    Observable<HttpResponse<List<VNSListData>>> allVnsList(@Body Map<String, Object> params);

    /**
     * Uses the api2 prefix instead of api3 but still resolves against the same root.
     */
    @POST("api2/diary/getDbsChartData")
    Observable<HttpResponse<DbsRecordBean>> getDbsChartData(@Body Map<String, Object> params);

    /**
     * Logout and device sign both leave the payload typed as Object, so callers rely on the
     * wrapper's fields rather than a typed result.
     */
    @POST("api3/v1/user/logout")
    Observable<HttpResponse<Object>> userExitTag(@Body Map<String, Object> params);
    @POST("api3/v1/common/device/sign")
    Observable<HttpResponse<Object>> userSignTag(@Body Map<String, Object> params);

    @POST("api3/v1/doctor/setDoctorDetail")
    Observable<HttpResponse<Object>> setDoctorDetail(@Body Map<String, Object> params);

    /**
     * Retrofit URL-encodes doctorId into the path; a null value makes Retrofit throw
     * IllegalArgumentException while building the request, so nothing is sent.
     */
    @POST("api3/v1/doctor/getDetail/{doctorId}")
    Observable<HttpResponse<DoctorDetail>> getDoctorInfo(@Path("doctorId") String doctorId);

    @POST("api3/v1/doctor/reset/password")
    Observable<HttpResponse<Object>> resetPassword(@Body Map<String, Object> params);

    /**
     * The same getUserDetail path is declared again further down as getUserDetail with
     * PatientDetail, so one response can be read through either model.
     */
    @POST("api3/v1/patient/getUserDetail/{patientId}")
    Observable<HttpResponse<PatientUserDetailBean>> getPatientUserDetail(@Path("patientId") String patientId);

    /**
     * The add, update, archive and delete treatment calls share one pattern: a params map in, an
     * untyped payload out.
     */
    @POST("api3/v1/doctor/addParkinsondbTrmt")
    Observable<HttpResponse<Object>> addParkinsondbTrmt(@Body Map<String, Object> params);

    @POST("api3/v1/doctor/updateParkinsondbTrmt")
    Observable<HttpResponse<Object>> updateParkinsondbTrmt(@Body Map<String, Object> params);

    @POST("api3/v1/doctor/archivedParkinsondbTrmt")
    Observable<HttpResponse<Object>> archivedParkinsondbTrmt(@Body Map<String, Object> params);

    @POST("api3/v1/doctor/deleteParkinsondbTrmt")
    Observable<HttpResponse<Object>> deleteParkinsondbTrmt(@Body Map<String, Object> params);

    /**
     * The Integer is written into the path through its toString, so module 201 requests
     * ".../getQuestionList/201"; null throws as for any path parameter.
     */
    @POST("api3/v1/question/getQuestionList/{module}")
    Observable<HttpResponse<List<QuestionBean>>> getDiagnosisQuestionList(@Path("module") Integer module);

    /**
     * Filtering by patient information and listing medical records both yield VisitPatient lists,
     * so both results share one model.
     */
    @POST("api3/v1/caseHistory/filterByPatientInfo")
    Observable<HttpResponse<List<VisitPatient>>> findDetailPatient(@Body Map<String, Object> params);

    @POST("api3/v1/caseHistory/medicalRecord/list")
    Observable<HttpResponse<List<VisitPatient>>> findVisitPatient(@Body Map<String, Object> params);

    @POST("api3/v1/caseHistory/myPatient/list")
    Observable<HttpResponse<List<MyPatientData>>> getMyPatientList(@Body Map<String, Object> params);

    @POST("api3/v1/caseHistory/myPatientDetail")
    Observable<HttpResponse<PatientDetailData>> getPatientDetailData(@Body Map<String, Object> params);

    /**
     * Returns a CreateBean, whereas createWithoutRelate below returns the created VisitPatient
     * itself.
     */
    @POST("api3/v1/caseHistory/createAndRelate")
    Observable<HttpResponse<CreateBean>> createNewParkinsondbPatient(@Body Map<String, Object> params);

    @POST("api3/v1/caseHistory/createWithoutRelate")
    Observable<HttpResponse<VisitPatient>> createParkinsondbPatientNew(@Body Map<String, Object> params);

    /**
     * Posts to caseHistory/delete; deleteDatebaseId further down posts to the separate
     * caseHistory/deleteDatebaseId path.
     */
    @POST("api3/v1/caseHistory/delete")
    Observable<HttpResponse<Object>> removeDatebaseId(@Body Map<String, Object> params);

    @POST("api3/v1/scsServicePack/returnVisit/record")
    Observable<HttpResponse<Object>> returnVisit(@Body Map<String, Object> params);

    /**
     * The disease list arrives as plain strings, with no model around each entry.
     */
    @POST("api3/v1/scsServicePack/userDisease/list")
    Observable<HttpResponse<List<String>>> getDiseaseList(@Body Map<String, Object> params);

    @POST("api3/v1/treatment/getListByDoctor")
    Observable<HttpResponse<List<TreatmentBean>>> getTrmtListByDoctor(@Body Map<String, Object> params);

    @POST("api3/v1/scale/getAnswerDetailByDoctor")
    Observable<HttpResponse<AssesAnswerDetail>> getAnswerDetail(@Body Map<String, Object> params);

    @POST("api3/v1/scale/getAnswerList")
    Observable<HttpResponse<List<AssesAnswerList>>> getAnswerList(@Body Map<String, Object> params);

    /**
     * Same endpoint as getAnswerList, parsed into the bean the record list and detail screens read.
     */
    @POST("api3/v1/scale/getAnswerList")
    Observable<HttpResponse<List<AnswerListBean>>> getAnswerListBean(@Body Map<String, Object> params);

    /**
     * Returns counts as a list of AssesCountBean, while getRecordSize further down returns them as
     * a map keyed by module code.
     */
    @POST("api3/v1/scale/getPatientRecordSize")
    Observable<HttpResponse<List<AssesCountBean>>> getPatientRecordSize(@Body Map<String, Object> params);

    /**
     * Only the patientId is sent, in the path, and Retrofit posts an empty body.
     */
    @POST("api3/v1/picture/getPatientPicture/{patientId}")
    Observable<HttpResponse<List<PictureBean>>> getPatientPicture(@Path("patientId") String patientId);

    @POST("api3/v1/caseHistory/electronic/case/info")
    Observable<HttpResponse<TreatmentAllBean>> getAllTreatmentDetail(@Body Map<String, Object> params);

    /**
     * Same path as getPatientUserDetail above, parsed into PatientDetail, the model getPatientInfo
     * also returns.
     */
    @POST("api3/v1/patient/getUserDetail/{patientId}")
    Observable<HttpResponse<PatientDetail>> getUserDetail(@Path("patientId") String patientId);

    @POST("api3/v1/assistant/getFollowerDetail")
    Observable<HttpResponse<MyNewPatient>> getFocusPatientDetail(@Body Map<String, Object> params);

    /**
     * Province, city and area lists all parse into AddressNewBean; which region a list covers is
     * set by the params map.
     */
    @POST("api3/v1/address/province/list")
    Observable<HttpResponse<List<AddressNewBean>>> getProvinceList(@Body Map<String, Object> params);

    @POST("api3/v1/address/city/list")
    Observable<HttpResponse<List<AddressNewBean>>> getCityList(@Body Map<String, Object> params);

    @POST("api3/v1/address/area/list")
    Observable<HttpResponse<List<AddressNewBean>>> getAreaList(@Body Map<String, Object> params);

    /**
     * Parsed straight into UserInfoCheckBean without the HttpResponse wrapper. The caller supplies
     * the full URL and the Authorization value, and Retrofit leaves the header out when token is
     * null.
     */
    @GET
    Observable<UserInfoCheckBean> getUserDrugInfo(@Header("Authorization") String token, @Url String url);

    @POST("api3/v1/doctor/common-word/list")
    Observable<HttpResponse<List<CommonWordBean>>> getCommonWordList(@Body Map<String, Object> params);

    /**
     * The common word id goes in the path, while adding a word takes a params map instead.
     */
    @POST("api3/v1/doctor/common-word/del/{id}")
    Observable<HttpResponse<Object>> delCommonWord(@Path("id") Integer id);

    @POST("api3/v1/doctor/common-word/add")
    Observable<HttpResponse<Object>> addCommonWord(@Body Map<String, Object> params);

    @POST("api3/v1/appointment/timeSet/doctor/getTimeSetPatientList")
    Observable<HttpResponse<List<RemoteTimeListBean>>> getTimeSetPatientList(@Body Map<String, Object> params);

    @POST("api3/v1/appointment/assistant/setReply")
    Observable<HttpResponse<Object>> assistantRemoteSetReply(@Body Map<String, Object> params);

    /**
     * Only the inquiry id is sent, in the path, whereas the appointment reply above takes a full
     * params map.
     */
    @POST("api3/v1/inquiry/assistant/setReply/{inquiryId}")
    Observable<HttpResponse<Object>> assistantSetReply(@Path("inquiryId") Integer inquiryId);

    @POST("api3/v1/inquiry/doctor/checkInquiry")
    Observable<HttpResponse<CheckInquiryBean>> checkInquiry(@Body Map<String, Object> params);

    @POST("api3/v1/common/feedback/add")
    Observable<HttpResponse<Object>> addFeedback(@Body Map<String, Object> params);

    @POST("api3/v1/inquiry/videoCall/push")
    Observable<HttpResponse<Object>> pushVideoCall(@Body Map<String, Object> params);

    @POST("api3/v1/account/doctor-delete")
    Observable<HttpResponse<Object>> accountPatientDelete(@Body Map<String, Object> params);

    /**
     * The outpatient copy records sent from and to the doctor share ReformHistoryBean, and only
     * the path tells them apart.
     */
    @POST("api3/v1/doctor/outpatientCopy/record/getFromList")
    Observable<HttpResponse<List<ReformHistoryBean>>> getFromList(@Body Map<String, Object> params);

    @POST("api3/v1/doctor/outpatientCopy/record/getToList")
    Observable<HttpResponse<List<ReformHistoryBean>>> getToList(@Body Map<String, Object> params);

    /**
     * Followers and outpatients both come back as MyNewPatient lists, the model
     * getFocusPatientDetail also returns.
     */
    @POST("api3/v1/doctor/getFollowerList")
    Observable<HttpResponse<List<MyNewPatient>>> getFollowerList(@Body Map<String, Object> params);

    @POST("api3/v1/doctor/getOutPatientList")
    Observable<HttpResponse<List<MyNewPatient>>> getOutPatientList(@Body Map<String, Object> params);

    @POST("api3/v1/patient/getPatientInfo")
    Observable<HttpResponse<PatientDetail>> getPatientInfo(@Body Map<String, Object> params);

    @POST("api3/v1/patient/getUserTreatmentInfo")
    Observable<HttpResponse<PatientPksdbInfo>> getUserTreatmentInfo(@Body Map<String, Object> params);

    @POST("api3/v1/patientSale/getSalePatientInfo")
    Observable<HttpResponse<SalePatientBean>> getSalePatientInfo(@Body Map<String, Object> params);

    @POST("api3/v1/patientSale/getSalePatientList")
    Observable<HttpResponse<List<OnPassageBean>>> getSalePatientList(@Body Map<String, Object> params);

    /**
     * A null sale_patient_id removes the relation.
     */
    @POST("api3/v1/patientSale/setRelationId")
    Observable<HttpResponse<Object>> setRelationId(@Body Map<String, Object> params);

    @POST("api3/v1/patientSale/createSalePatient")
    Observable<HttpResponse<Object>> createSalePatient(@Body Map<String, Object> params);

    /**
     * Like createNewParkinsondbPatient, returns a CreateBean; deleteDatebaseId below only reports
     * status.
     */
    @POST("api3/v1/caseHistory/setDatebaseId")
    Observable<HttpResponse<CreateBean>> setDatebaseId(@Body Map<String, Object> params);

    @POST("api3/v1/caseHistory/deleteDatebaseId")
    Observable<HttpResponse<Object>> deleteDatebaseId(@Body Map<String, Object> params);

    /**
     * Unlike createAndRelate, this creation call returns no typed payload.
     */
    @POST("api3/v1/caseHistory/createParkinsondbPatient")
    Observable<HttpResponse<Object>> createParkinsondbPatient(@Body Map<String, Object> params);

    /**
     * Answer counts keyed by scale module code ("201", "203", ...).
     */
    @POST("api3/v1/scale/getRecordSize")
    Observable<HttpResponse<Map<String, Integer>>> getRecordSize(@Body Map<String, Object> params);

    @POST("api3/v1/diary/getSignList")
    Observable<HttpResponse<List<SignBean>>> getSignList(@Body Map<String, Object> params);

    /**
     * Doctor pictures take a params map, while patient pictures above take the patient id in the
     * path; both parse into PictureBean.
     */
    @POST("api3/v1/picture/getDoctorPicture")
    Observable<HttpResponse<List<PictureBean>>> getDoctorPicture(@Body Map<String, Object> params);

    @POST("api3/v1/picture/addDoctorPicture")
    Observable<HttpResponse<Object>> addDoctorPicture(@Body Map<String, Object> params);

}
