/*
 * Declares the app's server requests as methods that each return a retrofit2 Call typed to the
 * response entity it parses into, spanning login and verification codes, hospital and doctor
 * lookup, health records, uploads, consultation orders, delivery addresses, prescription orders
 * and payment. Calling a method only builds the Call; the request runs when the caller invokes
 * execute(), which blocks, or enqueue(), which answers on a callback. A Call instance runs once,
 * so repeating a request needs clone() or a fresh call. Every method except getHomeBanner declares
 * the checked JSONException, so callers must catch or rethrow it.
 */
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
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.entity.SaveHealthDoc;
import net.fenriza.chengdutkt.entity.VersionInfo;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;

/**
 * Boxed parameter types such as Integer, Long and Boolean accept null where primitive int
 * parameters cannot, so every int argument needs some value even when the caller has nothing to
 * filter on.
 */
public interface Expert {

    /**
     * 登录接口，@param phone 手机号 @param password 密码
     */
    Call <LoginEntity> login(String phone, String password) throws JSONException;


    /**
     * 注册接口，@param phone 手机号 @param password 密码 @param checkCode 验证码
     */
    Call<DefultEntity> register(String phone, String password, String checkCode) throws JSONException;


    /**
     * 重置密码，@param phone 手机号 @param password 密码 @param checkCode 验证码
     */
    Call<DefultEntity> resetPWD(String phone, String password, String checkCode) throws JSONException;


    /**
     * 获取验证码
     * @param phone
     * @return
     */
    Call<DefultEntity> getCheckCode(String phone, int type) throws JSONException;


    /**
     * 验证验证码
     */
    Call<DefultEntity> verifyCheckCode(String phone, String smsCode, int type) throws JSONException;


    /**
     * 退出登录
     */
    Call<DefultEntity> loginOut() throws JSONException;


    /**
     * 首页轮播图
     */
    Call<HomeBanner> getHomeBanner();


    /**
     * 个人信息
     * @param userId 数据用户id
     * @param pageSize 每页显示条数
     * @param pageNum 当前页
     * @return
     */
    Call<PersonalInfo> getPersonalInfo(int userId, int pageSize,
                                       int pageNum) throws JSONException;

    /**
     * 医院详情
     */
    Call<HospitalDetail> getHospitalDetail(String hospitalId, Integer scheduleType) throws JSONException;


    /**
     * 搜索医生
     */
    Call<DoctorSearchListEntity> searchDoctorList(int pageNum, int pageSize,
                                                  String deptId, String hospitalId,
                                                  String title, String sortField,
                                                  String city, String region,
                                                  Integer sortType, Integer level,
                                                  Integer minPrice, Integer maxPrice,
                                                  Integer scheduleType, String keyword,
                                                  Integer schedulingType, String queryDate,
                                                  Integer source) throws JSONException;



    /**
     * 查询医生信息
     * @param doctorId   医生id
     * @param hospitalId 医院id
     * @param deptId     科室id
     * @param schedulingType 排班方式
     * @param pageIndex 当前页
     * @param pageSize 每页显示条数
     * @return
     */
    Call<GetDoctorDetailByIdEntity>getDoctorDetailByDoctorId(String doctorId,
                                                             String hospitalId,
                                                             int deptId,
                                                             int consultType,
                                                             int schedulingType,
                                                             int scheduleType,
                                                             int timeSlot,
                                                             int source,
                                                             int pageIndex,
                                                             int pageSize)throws JSONException;

    /**
     * 查询出诊医生列表
     * @param schedulingType 排班方式
     * @param queryDate      查询日期
     * @param hospitalId     医院id
     * @return
     */
    Call<DoctorShiftCaseListEntity> getDoctorShiftCase(int schedulingType, String queryDate,
                                                       String hospitalId
    ) throws JSONException;


    /**
     * 医院科室列表
     * @param hospitalId 医院id
     * @param pageNum    当前页
     * @param pageSize   每页显示条数
     * @return
     */
    Call<HospDepartmentsListEntity> getHospDepartmentsList(String hospitalId,
                                                           Integer pageNum,
                                                           Integer pageSize) throws JSONException;


    /**
     * 热门专家推荐
     * @param pageNum  当前页
     * @param pageSize 每页显示条数
     * @return
     */
    Call<HotDoctor> getHotDocs(int pageNum, int pageSize) throws JSONException;


    /**
     * 热门科室
     * @return
     */
    Call<HotDept> getHotDept() throws JSONException;

    /**
     * 获取最近去过的医生
     * @return
     */
    Call<LastDoctor> getLaststDoc() throws JSONException;


    /**
     * 获取健康档案文档
     * @param userId
     * @return
     */
    Call<HealthDoc> getHealthDoc(String userId) throws JSONException;

    /**
     * 保存健康档案
     * @return
     */
    Call<DefultEntity> saveHealthDoc(SaveHealthDoc healthDoc) throws JSONException;

    /**
     * 获取H5元素内容
     *
     * @param type 文字内容类型
     * @return
     */
    Call<H5Url> getH5Url(int type) throws JSONException;


    /**
     * Takes page before pageSize, as searchDoctorList and inquiryReplyDetailes do, whereas
     * getPersonalInfo takes pageSize before pageNum; swapping the two ints compiles without
     * complaint, so check the order at each call site.
     */
    Call<DefultEntity> queryList(int page, int pageSize) throws JSONException;

    /**
     * Takes the identifier as a String and returns the shared DefultEntity type, so success or
     * failure has to be read from that common entity rather than from a dedicated response type.
     */
    Call<DefultEntity> setRead(String id) throws JSONException;

    /**
     * Sends the parts as a multipart body and returns the raw OkHttp ResponseBody instead of a
     * parsed entity, so the caller must read and close the body itself, since an unclosed body
     * keeps its connection busy; upLodeHeadImage has the same shape.
     */
    Call<ResponseBody> upLodeFile(List<MultipartBody.Part> files) throws JSONException;

    /**
     * Keyed by an order number String plus an int type, the same orderNo naming used by countDown
     * and getPayInfo, while the patient actions and prescription calls take an orderId instead.
     */
    Call<DefultEntity> isAgressFinish(String orderNo, int type) throws JSONException;

    /**
     * Takes only the order number; since a Call instance runs once, each repeated request needs a
     * new Call from this method or a clone of the previous one.
     */
    Call<DefultEntity> countDown(String orderNo) throws JSONException;


    /**
     * 订单取消接口
     * @param id  订单编号
     * @param reason 取消原因
     * @return
     */
    Call<DefultEntity> cancelOrder(String id,String reason) throws JSONException;


    /**
     * This and the next two calls share one shape, a single orderId String in and DefultEntity
     * out, so passing an id to the wrong one still compiles and the method name alone decides
     * which request is made.
     */
    Call<DefultEntity> patientFinishOrder(String orderId) throws JSONException;

    /**
     * Same orderId-in, DefultEntity-out shape as patientFinishOrder.
     */
    Call<DefultEntity> patientStartPhone(String orderId) throws JSONException;

    /**
     * Same shape again; only the method chosen distinguishes the request.
     */
    Call<DefultEntity> patientStartVideo(String orderId) throws JSONException;

    /**
     * Takes the consultation order id as a String and parses the reply into InquiryDetailsEntity,
     * unlike the DefultEntity returned by the order actions above.
     */
    Call<InquiryDetailsEntity> inquiryDetails(String consultOrderId) throws JSONException;

    /**
     * All four arguments, creator included, are Strings, whereas inquiryReplyDetailes takes
     * creator as a Long, so the same creator value must be converted differently for each call.
     */
    Call<InquiryReplyEntity> inquiryReply(String id, String isFamily, String onLine, String creator) throws JSONException;

    /**
     * Pages with page then pageSize after the id; creator is a boxed Long and so may be null,
     * while page and pageSize are ints and always need values.
     */
    Call<InquiryReplyDetailesEntity> inquiryReplyDetailes(String id, Long creator, int page, int pageSize) throws JSONException;

    /**
     * Takes no arguments; the response is parsed into VersionInfo.
     */
    Call<VersionInfo> updateVersion() throws JSONException;

    /**
     * 获取收货地址列表
     * @return
     */
    Call<GetAddressListEntity> getAddressList() throws JSONException;


    /**
     * 获取省市区信息
     * @param parentCode
     * @return
     */
    Call<GetProvinceEntity> getProvince(int parentCode) throws JSONException;


    /**
     * 获取默认收货地址
     * @return
     */
    Call<GetAddressDetailEntity>getDefultAddress() throws JSONException;


    /**
     * 新增收货地址接口
     * @return
     */
    Call<DefultEntity>saveMyAddress(String consignee,//收货人昵称
                                    String mobile,//收货人手机号
                                    Integer provinceId,//省份ID
                                    Integer cityId,//城市ID
                                    Integer districtId,//区县ID
                                    String province,//省份
                                    String city,//城市名称
                                    String district,//地区
                                    String street,//街道
                                    String postcode,//邮编
                                    Boolean isDefault) throws JSONException;//是否为默认


    /**
     * 修改收货地址信息
     * @return
     */
    Call<DefultEntity>updateMyAddress(Long recipiendId,//收货地址ID
                                      String consignee,//收货人昵称
                                      String mobile,//收货人手机号
                                      Integer provinceId,//省份ID
                                      Integer cityId,//城市ID
                                      Integer districtId,//区县ID
                                      String province,//省份
                                      String city,//城市名称
                                      String district,//地区
                                      String street,//街道
                                      String postcode) throws JSONException;//邮编

    /**
     * 删除指定收货地址信息
     * @return
     */
    Call<DefultEntity>deleteMyAddress(Long recipiendId)throws JSONException;//收货地址ID


    /**
     * 根据id查询收货地址
     * @param recipiendId
     * @return
     */
    Call<GetAddressDetailEntity>getAddressDetail(Long recipiendId)throws JSONException;//收货地址ID

    /**
     * 根据id设置默认收货地址
     * @param recipiendId
     * @return
     */
    Call<DefultEntity>setdefaultMyAddress(Long recipiendId)throws JSONException;//收货地址ID


    /*---------------------------买药
    * 预计总价
    * */
    Call<PreMergeOrder> getPrescriptionOrderBuyAll(String orderId) throws JSONException;


    /*-----------------------------处方单详情
    * */
    Call<PreDetail> getPrescriptionDetail(String orderId) throws JSONException;


    /*-----------------------------处方单详情-购买用
    * */
    Call<PreOrderBuy> getPrescriptionDetail2Buy(String orderId) throws JSONException;


    /*-----------------------------处方订单列表
    *
    * */
    Call<PreOrderListAll> getPrescriptionOrderBuyList(int pageNum, int pageSize) throws JSONException;

    /*-----------------------------处方单各个时期关键数据
    *
    * */
    Call<PreLogInfoEntity> getPrescriptionLogInfo(String orderId) throws JSONException;

    /*-----------------------------处方单生成处方订单
    *
    * */
    Call<CreateOrder> getPrescriptionOrderCreat(String orderId,
                                                String addressId,
                                                List<PrescriptionOrderParam> productOrderParam) throws JSONException;
    /*-----------------------------（中药）处方订单详情
    *
    * */
    Call<PreTcmOrder> getPrescriptionOrder(String orderId) throws JSONException;
    /*-----------------------------（西药）处方订单详情
    *
    * */
    Call<PreWestOrder> getPrescriptionOrderWest(String orderId) throws JSONException;
    /*-----------------------------（处方汇总单）订单详情
    *
    * */
    Call<PreGatherOrder> getPrescriptionOrderGather(String orderId) throws JSONException;


    /*-----------------------------（处方汇总单）订单确认
    *
    * */
    Call<Object> getPrescriptionOrderConfirm(String orderId) throws JSONException;

    /*-----------------------------处方订单删除
    *
    * */
    Call<Object> getPrescriptionDeleteOrder(String orderId) throws JSONException;

    /*-----------------------------（处方汇总单）订单删除
    *
    * */
    Call<Object> deletePrescriptionOrderGather(String orderId) throws JSONException;

    /*---------------上传文件
    *
    * */
    Call<ResponseBody> upLodeHeadImage(List<MultipartBody.Part> file) throws JSONException;


    /*---------------支付
    * */
    Call<Pay> getPay(String id,String payTypeCodeTemp) throws JSONException;

    /*---------------getPayInfo
    *
    * */
    Call<PayInfo> getPayInfo(String orderNo, int payWay) throws JSONException;
}
