package net.fenriza.chengdutkt.net;

import java.util.List;

import net.fenriza.chengdutkt.entity.CreateOrder;
import net.fenriza.chengdutkt.entity.DefultEntity;
import net.fenriza.chengdutkt.entity.DoctorSearchListEntity;
import net.fenriza.chengdutkt.entity.DoctorShiftCaseListEntity;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.GetAddressListEntity;
import net.fenriza.chengdutkt.entity.GetDoctorDetailByIdEntity;
import net.fenriza.chengdutkt.entity.GetProvinceEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.HealthDoc;
import net.fenriza.chengdutkt.entity.HomeBanner;
import net.fenriza.chengdutkt.entity.HospDepartmentsListEntity;
import net.fenriza.chengdutkt.entity.HospitalDetail;
import net.fenriza.chengdutkt.entity.HotDept;
import net.fenriza.chengdutkt.entity.HotDoctor;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyDetailesEntity;
import net.fenriza.chengdutkt.entity.InquiryReplyEntity;
import net.fenriza.chengdutkt.entity.LastDoctor;
import net.fenriza.chengdutkt.entity.LoginEntity;
import net.fenriza.chengdutkt.entity.Pay;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PersonalInfo;
import net.fenriza.chengdutkt.entity.PreDetail;
import net.fenriza.chengdutkt.entity.PreGatherOrder;
import net.fenriza.chengdutkt.entity.PreLogInfoEntity;
import net.fenriza.chengdutkt.entity.PreMergeOrder;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PreOrderListAll;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.entity.VersionInfo;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ExpertApi {

    /**
     * 用户登录
     * @param userInfo
     * @return
     */
    @POST("/user/account/login.json")
    Call<LoginEntity> login(@Header("sign")String sign, @Body Object userInfo );


    /**
     * 发送验证码
     * @param codeInefo
     * @return
     */
    @POST("/common/checkcode/getcode.json")
    Call<DefultEntity> getCheckCode(@Header("sign")String sign,@Body Object codeInefo);

    /**
     * 用户注册
     * @param userInfo
     * @return
     */
    @POST("/user/account/register.json")
    Call<DefultEntity> register(@Header("sign")String sign,@Body Object userInfo );

    /**
     * 忘记密码
     * @param userInfo
     * @return
     */
    @POST("/user/account/findpassword.json")
    Call<DefultEntity> resetPWD(@Header("sign")String sign,@Body Object userInfo );

    /**
     * 检测验证码
     * @param codeInefo
     * @return
     */
    @POST("/common/checkcode/verify.json")
    Call<DefultEntity> verifyCheckCode(@Header("sign")String sign,@Body Object codeInefo);

    /**
     * 轮播banner
     * @param searchCon
     * @return
     */
    @POST("/hospital/hospitalarticle/getbanner.json")
    Call<HomeBanner> getHomeBanner(@Header("sign")String sign,@Body JSONObject searchCon);

    /**
     * 获取热点科室
     * @param searchCon
     * @return
     */
    @POST("/homepageconfig/listhotdept.json")
    Call<HotDept> getHotDept(@Header("sign")String sign,@Body JSONObject searchCon);

    /**
     * 获取热点医生
     * @param searchCon
     * @return
     */
    @POST("/homepageconfig/listhotdocs.json")
    Call<HotDoctor> getHotDocs(@Header("sign")String sign,@Body JSONObject searchCon);

    /**
     * 最近医生
     * @param sign
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/homepageconfig/latestdoctor.json")
    Call<LastDoctor> getLaststDoc(@Header("sign")String sign,@Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 搜索医生列表
     * @param sign
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/doctor/doctorsearch/list.json")
    Call<DoctorSearchListEntity> searchDoctorList(@Header("sign")String sign,@Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 根据医院Id查询部门信息
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/hospital/department/listbyhospitalid.json")
    Call<HospDepartmentsListEntity> getHospDepartmentsList(@Header("sign")String sign,@Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     *获取省
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/common/area/getprovince.json ")
    Call<GetProvinceEntity> getProvince(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     *获取地址列表
     * @param sign
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/myaddress/list.json")
    Call<GetAddressListEntity> getAddressList(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 根据Id获取地址详情
     * @param sign
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/myaddress/getbyid.json")
    Call<GetAddressDetailEntity> getAddressDetail(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     *更新地址
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/myaddress/update.json")
    Call<DefultEntity> updateMyAddress(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 删除地址
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/myaddress/delete.json")
    Call<DefultEntity> deleteMyAddress(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 设置默认地址
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/myaddress/setdefault.json")
    Call<DefultEntity> setdefaultMyAddress(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 保存地址
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/myaddress/save.json")
    Call<DefultEntity> saveMyAddress(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     * 获取默认地址
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/myaddress/getdefault.json")
    Call<GetAddressDetailEntity> getDefultAddress(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     * 退出
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/user/account/logout.json")
    Call<DefultEntity> loginOut(@Header("sign")String sign, @Header("authentication") String userId, @Body Object searchCond);

    /**
     * 根据医院id获取医院详情
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/hospital/hospitaldetail/getinfobyid.json")
    Call<HospitalDetail> getHospitalDetail(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 根据医生id获取医生详情
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/doctor/doctordetail/getinfobyid.json")
    Call<GetDoctorDetailByIdEntity> getDoctorDetailByDoctorId(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 根据doctorId获取排班列表
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/doctor/doctorshiftcase/list.json")
    Call<DoctorShiftCaseListEntity> getDoctorShiftCase(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 获取Url
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/ext/cd/login/geturl.json")
    Call<H5Url> getH5Url(@Header("sign")String sign, @Header("authentication") String userId, @Body Object searchCond);

    /**
     * 支付
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newpay/prepay.json")
    Call<Pay> getPay(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 设置已读
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/setread.json")
    Call<DefultEntity> getSetRead(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     * 支付信息
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newpay/payinfo.json")
    Call<PayInfo> getPayInfo(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 取消订单
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/cancel.json ")
    Call<DefultEntity> cancelOrder(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 查询订单列表
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/list.json")
    Call<DefultEntity> queryList(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 查询订单是否同意完结
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/isagreefinish.json")
    Call<DefultEntity> isAgressFinish(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 结束会话
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/finishbypatient.json ")
    Call<DefultEntity> patientFinishOrder(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 查看倒计时
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/countdownconfirm.json")
    Call<DefultEntity> countDown(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     * 询问单详情
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/detail.json")
    Call<InquiryDetailsEntity> inquiryDetails(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * Fetches the message list of one consult order. It takes the same sign and authentication
     * pair as inquiryDetails, and the reply is mapped to InquiryReplyDetailesEntity.
     */
    @POST("/newconsult/consultorder/detaillist.json")
    Call<InquiryReplyDetailesEntity> inquiryReplyDetailes(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     * 回复
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/reply.json")
    Call<InquiryReplyEntity> inquiryReply(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 发起电话
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/invitephone.json")
    Call<DefultEntity> patientStartPhone(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 远程视频
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/newconsult/consultorder/invitevideo.json")
    Call<DefultEntity> patientStartVideo(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 健康档案
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/healthrecords/elementlist.json")
    Call<HealthDoc> getHealthDoc(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 保存健康档案
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/healthrecords/saveall.json")
    Call<DefultEntity> saveHealthDoc(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 删除订单
     * @param searchCond
     * @return
     */
    @POST("/drugorder/delete.json")
    Call<Object> getPrescriptionDeleteOrder(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 删除合并订单
     * @param searchCond
     * @return
     */
    @POST("/drugorder/batchDelete.json ")
    Call<Object> deletePrescriptionOrderGather(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 确认收货
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/confirm.json")
    Call<Object> getPrescriptionOrderConfirm(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 物流信息
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/expressinfo.json")
    Call<PreLogInfoEntity> getPrescriptionLogInfo(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 合并购药订单
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/mergeddetail.json")
    Call<PreMergeOrder> getPrescriptionOrderBuyAll(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 购药订单列表
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/list.json")
    Call<PreOrderListAll> getPrescriptionOrderBuyList(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 合并购药订单
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/gatherDetail.json")
    Call<PreGatherOrder> getPrescriptionOrderGather(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 创建购药订单
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/create.json")
    Call<CreateOrder> getPrescriptionOrderCreat(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 中药购药订单详情
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/tcmdetail.json")
    Call<PreTcmOrder> getPrescriptionOrderBuy(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 西药购药详情
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/drugorder/westernddetail.json")
    Call<PreWestOrder> getPrescriptionOrderBuyWest(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 处方详情
     * @param sign
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/diagnosis/detail.json")
    Call<PreDetail> getPrescriptionDetail(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);

    /**
     * 购药界面处方详情
     * @param sign
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/diagnosis/buy/detail.json")
    Call<PreOrderBuy> getPrescriptionDetail2Buy(@Header("sign")String sign, @Header("authentication") String userId, @Body JSONObject searchCond);
    /**
     * 检测版本更新
     * @param userInfo
     * @return
     */
    @POST("/common/version/getinfo.json")
    Call<VersionInfo> updateVersion(@Header("sign")String sign, @Body Object userInfo );

    /**
     * 上传文件
     * @param authentication
     * @param param
     * @return
     */
    @POST("/newupload/file.json")
    @Multipart
    Call<ResponseBody> upLodeFile(@Header("authentication")String authentication , @Part List<MultipartBody.Part> param);

    /**
     * 个人信息
     * @param sign
     * @param userId
     * @param searchCond
     * @return
     */
    @POST("/user/profile/getinfo.json")
    Call<PersonalInfo> getPersonalInfo(@Header("sign")String sign,@Header("authentication") String userId, @Body Object searchCond);

    /**
     * 用户修改头像
     * @param authentication
     * @param param
     * @return
     */
    @POST("/upload/userheadimage")
    @Multipart
    Call<ResponseBody> upLodeHeadImage(@Header("authentication")String authentication , @Part List<MultipartBody.Part> param);
}
