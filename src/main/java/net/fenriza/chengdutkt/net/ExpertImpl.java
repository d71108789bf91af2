/*
 * Builds a signed JSON request for each remote operation of the app and hands it to the Retrofit
 * service interface ExpertApi. Each method returns the Call without running it, so the caller
 * decides when to execute or enqueue it. Most methods follow one path: put the arguments into a
 * fresh JSONObject, read the login token from shared preferences if the endpoint needs one, sign
 * the token with the body's text through the shared Security instance, strip line breaks from the
 * signature, and pass signature, token and body to the matching ExpertApi method. Endpoints used
 * before login sign with an empty token and get no token argument. The two multipart uploads build
 * no JSON body and no signature; they send only the token and the parts.
 */
package net.fenriza.chengdutkt.net;

import com.talvetor.guahao.Security.Security;

import java.util.List;

import net.fenriza.chengdutkt.base.BaseApplication;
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
import net.fenriza.chengdutkt.utils.Encrypt;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 接口实现
 */
public class ExpertImpl implements Expert {

    /**
     * Retrofit service that performs the HTTP calls. It is set once in the constructor and never
     * checked for null, so a null passed in fails with NullPointerException on the first request
     * built here.
     */
    private ExpertApi mExpertApi;

    /**
     * Held statically, so every ExpertImpl shares one Security object. Every signed request goes
     * through its sign method with two arguments: the token (or an empty string) and the exact
     * text of the body.
     */
    private static Security mSign = Security.getInstance();

    /**
     * Apart from the shared signer, the injected service is the only state, so two instances
     * differ only in which ExpertApi they forward to.
     */
    public ExpertImpl(ExpertApi mExpertApi) {
        this.mExpertApi = mExpertApi;
    }


    /**
     * Login runs before any token exists, so it signs with an empty token and passes no token
     * argument. The password goes through Encrypt.encrypt before it is put, so both the body and
     * its signature carry the encrypted form and never the plain text.
     */
    @Override
    public Call<LoginEntity> login(String loginId, String password) throws JSONException {
        // A new JSONObject per call means no fields carry over from one request to the next, even
        // though the signer is shared.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginId", loginId);
        jsonObject.put("password", Encrypt.encrypt(password));

        // The signature is computed from the body text as it stands at this point, so every field
        // must be put before signing. A put after this line would send a body that differs from
        // the text that was signed.
        String signStr = mSign.sign("", jsonObject.toString());
        // Each method strips "\n" from the signature before forwarding it, so the value reaches
        // the API as a single line. The same JSONObject instance that was signed is the one passed
        // on.
        return mExpertApi.login(signStr.replace("\n", ""), jsonObject);
    }

    /**
     * The body is empty, but the call is still signed with the stored token, and the token is
     * passed alongside it, unlike the pre-login endpoints.
     */
    @Override
    public Call<DefultEntity> loginOut() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The token is read from shared preferences on every call instead of being cached in a
        // field. A token stored or cleared elsewhere therefore takes effect on the next request
        // built by any method here.
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.loginOut(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * The three flags are primitive ints, so all three keys are always present. No value range is
     * checked before sending.
     */
    @Override
    public Call<PersonalInfo> getPersonalInfo(int showModifyDesc, int showRealNameVerify, int showBankVerify) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("showModifyDesc", showModifyDesc);
        jsonObject.put("showRealNameVerify", showRealNameVerify);
        jsonObject.put("showBankVerify", showBankVerify);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPersonalInfo(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Register passes the password through Encrypt.rsaEncrypt, as resetPWD does, while login uses
     * Encrypt.encrypt. The signature covers the encrypted value either way.
     */
    @Override
    public Call<DefultEntity> register(String loginId, String password, String checkCode) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginId", loginId);
        jsonObject.put("password", Encrypt.rsaEncrypt(password));
        jsonObject.put("checkCode",checkCode);
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.register(signStr.replace("\n", ""), jsonObject);
    }

    /**
     * Like register and resetPWD, this pre-login call signs with an empty token, and the API
     * method takes only signature and body.
     */
    @Override
    public Call<DefultEntity> getCheckCode(String mobile, int type) throws JSONException {
        JSONObject jsonObject = new JSONObject();//拼接参数
        jsonObject.put("mobile", mobile);
        jsonObject.put("type", type);
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.getCheckCode(signStr.replace("\n", ""), jsonObject);
    }

    /**
     * The mobile number, new password and code travel together in one signed body. The password is
     * encrypted before signing, just as in register.
     */
    @Override
    public Call<DefultEntity> resetPWD(String mobile, String password, String checkCode) throws JSONException {
        JSONObject jsonObject = new JSONObject();//拼接参数
        jsonObject.put("mobile",mobile);
        jsonObject.put("password", Encrypt.rsaEncrypt(password));
        jsonObject.put("checkCode",checkCode);
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.resetPWD(signStr.replace("\n", ""), jsonObject);
    }

    /**
     * Sends the same mobile and type keys that getCheckCode sends, plus the code the user entered.
     */
    @Override
    public Call<DefultEntity> verifyCheckCode(String mobile,String checkCode, int type) throws JSONException {
        JSONObject jsonObject = new JSONObject();//拼接参数
        jsonObject.put("mobile",mobile);
        jsonObject.put("checkCode",checkCode);
        jsonObject.put("type",type);
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.verifyCheckCode(signStr.replace("\n", ""), jsonObject);
    }
    /**
     * Public data needs no login, so the empty body "{}" is signed with an empty token.
     */
    @Override
    public Call<HotDept> getHotDept() throws JSONException {
        JSONObject jsonObject = new JSONObject();//拼接参数
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.getHotDept(signStr.replace("\n", ""), jsonObject);
    }

    /**
     * Paging values are sent unchecked. For example, pageNo 0 or a negative pageSize reaches the
     * server unchanged.
     */
    @Override
    public Call<HotDoctor> getHotDocs(int pageNo, int pageSize) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.getHotDocs(signStr.replace("\n", ""), jsonObject);
    }

    /**
     * Unlike getHotDept, this empty-body request is signed with the stored token and carries it,
     * so it depends on a logged-in state.
     */
    @Override
    public Call<LastDoctor> getLaststDoc() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getLaststDoc(signStr.replace("\n", ""), token,jsonObject);
    }

    /**
     * No put is called on the empty object, so, unlike its neighbours, this method cannot throw
     * JSONException and declares none.
     */
    @Override
    public Call<HomeBanner> getHomeBanner() {
        JSONObject jsonObject = new JSONObject();//拼接参数
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.getHomeBanner(signStr.replace("\n", ""), jsonObject);
    }

    /**
     * The int type is always written. With a token of an empty string, the signature is made the
     * same way as for the pre-login calls.
     */
    @Override
    public Call<H5Url> getH5Url(int type) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type",type);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getH5Url(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * This is the first of several order methods whose body holds just orderKey and is signed with
     * the stored token. A null orderKey leaves the body as "{}" because JSONObject.put with a null
     * value removes the key.
     */
    @Override
    public Call<InquiryDetailsEntity> inquiryDetails(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey", orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.inquiryDetails(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Same paging shape as getHotDocs, but this call needs the token.
     */
    @Override
    public Call<DefultEntity> queryList(int pageNo, int pageSize) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo",pageNo);
        jsonObject.put("pageSize",pageSize);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.queryList(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * A null cancelReason drops that key, so the request then carries only orderKey.
     */
    @Override
    public Call<DefultEntity> cancelOrder(String orderKey,String cancelReason) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        jsonObject.put("cancelReason",cancelReason);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.cancelOrder(signStr.replace("\n", ""), token, jsonObject);
    }

    @Override
    public Call<DefultEntity> patientFinishOrder(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.patientFinishOrder(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Any null among content, images or voiceFile is removed from the body rather than written as
     * JSON null. For example, a text-only reply with images and voiceFile null sends just orderKey
     * and content.
     */
    @Override
    public Call<InquiryReplyEntity> inquiryReply(String orderKey, String content, String images, String voiceFile) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        jsonObject.put("content",content);
        jsonObject.put("images",images);
        jsonObject.put("voiceFile",voiceFile);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.inquiryReply(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * consultReplyId is a boxed Long, so the put(String, Object) overload is chosen. A null id
     * drops the key, and 42L is written as 42.
     */
    @Override
    public Call<InquiryReplyDetailesEntity> inquiryReplyDetailes(String orderKey, Long consultReplyId, int pageNo, int pageSize) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        jsonObject.put("consultReplyId",consultReplyId);
        jsonObject.put("pageNo",pageNo);
        jsonObject.put("pageSize",pageSize);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.inquiryReplyDetailes(signStr.replace("\n", ""), token, jsonObject);
    }
    /**
     * patientStartPhone, patientStartVideo, countDown and setRead all build an orderKey-only body
     * and differ only in the API method they call.
     */
    @Override
    public Call<DefultEntity> patientStartPhone(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.patientStartPhone(signStr.replace("\n", ""), token, jsonObject);
    }

    @Override
    public Call<DefultEntity> patientStartVideo(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.patientStartVideo(signStr.replace("\n", ""), token, jsonObject);
    }

    @Override
    public Call<DefultEntity> countDown(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.countDown(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Delegates to the API method named getSetRead.
     */
    @Override
    public Call<DefultEntity> setRead(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getSetRead(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * operateType is a primitive int, so it is always present next to orderKey.
     */
    @Override
    public Call<DefultEntity> isAgressFinish(String orderKey, int operateType) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        jsonObject.put("operateType",operateType);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.isAgressFinish(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * patientId is sent as a string key; a null value leaves the body empty.
     */
    @Override
    public Call<HealthDoc> getHealthDoc(String patientId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId",patientId);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getHealthDoc(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Flattens SaveHealthDoc into three nested levels before signing. With one element holding one
     * form with tags 3 and 7, the body becomes
     * {"patientId":…,"items":[{"elementId":…,"items":[{"formId":…,"fieldInputText":…,"items":[3,7]}]}]}.
     */
    @Override
    public Call<DefultEntity> saveHealthDoc(SaveHealthDoc saveHealthDoc) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", saveHealthDoc.getPatientId());
        JSONArray jsonArrayElementItems = new JSONArray();
        // A null items list at any of the three levels throws NullPointerException from its
        // for-each loop. An empty list produces an empty JSON array at that level.
        for (SaveHealthDoc.ItemsBean itemsBean : saveHealthDoc.getItems()) {
            JSONObject jsonObjectElementItemsItem = new JSONObject();
            jsonObjectElementItemsItem.put("elementId", itemsBean.getElementId());
            JSONArray jsonArrayItems = new JSONArray();

            for (SaveHealthDoc.ItemsBean.ChildItemsBean childItem : itemsBean.getItems()) {
                JSONObject jsonObjectItemsItem = new JSONObject();
                jsonObjectItemsItem.put("formId", childItem.getFormId());
                jsonObjectItemsItem.put("fieldInputText", childItem.getFieldInputText());
                JSONArray jsonArrayItemsItemsItem = new JSONArray();
                // Tag ids are appended in list order, so their order in the JSON array matches the
                // order in the bean.
                for (Long tag : childItem.getItems()) {
                    jsonArrayItemsItemsItem.put(tag);
                }
                jsonObjectItemsItem.put("items", jsonArrayItemsItemsItem);
                jsonArrayItems.put(jsonObjectItemsItem);
            }
            jsonObjectElementItemsItem.put("items", jsonArrayItems);
            jsonArrayElementItems.put(jsonObjectElementItemsItem);
        }
            // The outer array is attached only after all nesting is complete and before the token
            // is read and the body signed, so the signature covers the whole tree.
            jsonObject.put("items", jsonArrayElementItems);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.saveHealthDoc(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Takes the same diagnosisKey body as getPrescriptionDetail2Buy, but calls a different
     * endpoint with a different response type.
     */
    @Override
    public Call<PreDetail> getPrescriptionDetail(String diagnosisKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("diagnosisKey",diagnosisKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionDetail(signStr.replace("\n", ""), token, jsonObject);
    }

    @Override
    public Call<PreOrderBuy> getPrescriptionDetail2Buy(String diagnosisKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("diagnosisKey",diagnosisKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionDetail2Buy(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Paging for the purchase list; both values are always written.
     */
    @Override
    public Call<PreOrderListAll> getPrescriptionOrderBuyList(int pageNo,int pageSize) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo",pageNo);
        jsonObject.put("pageSize",pageSize);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionOrderBuyList(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Each PrescriptionOrderParam becomes one object in "orderParams", in list order. Two params
     * give an array of two objects, each with prescriptionKey, paymentWay, expressWay and
     * isDecoction. A null list throws NullPointerException, and an empty list sends "orderParams":
     * [].
     */
    @Override
    public Call<CreateOrder> getPrescriptionOrderCreat(String diagnosisKey, String shippingAddressId, List<PrescriptionOrderParam> list) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("diagnosisKey",diagnosisKey);
        jsonObject.put("shippingAddressId",shippingAddressId);
        JSONArray jsonArray= new JSONArray();
        for (PrescriptionOrderParam prescriptionOrderParam : list){
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("prescriptionKey",prescriptionOrderParam.getPrescriptionKey());
            jsonObject1.put("paymentWay",prescriptionOrderParam.getPaymentWay());
            jsonObject1.put("expressWay",prescriptionOrderParam.getExpressWay());
            jsonObject1.put("isDecoction",prescriptionOrderParam.getIsDecoction());
            jsonArray.put(jsonObject1);
        }
        // The array is put before signing, so the signature includes every order parameter.
        jsonObject.put("orderParams",jsonArray);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionOrderCreat(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * An orderKey-only body, answered as a PreMergeOrder.
     */
    @Override
    public Call<PreMergeOrder> getPrescriptionOrderBuyAll(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionOrderBuyAll(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Delegates to the API method getPrescriptionOrderBuyWest.
     */
    @Override
    public Call<PreWestOrder> getPrescriptionOrderWest(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionOrderBuyWest(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * Delegates to the API method getPrescriptionOrderBuy and is typed as PreTcmOrder.
     */
    @Override
    public Call<PreTcmOrder> getPrescriptionOrder(String orderKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionOrderBuy(signStr.replace("\n", ""), token, jsonObject);
    }
    /**
     * Keyed by diagnosisKey rather than orderKey, like the other diagnosis-level calls.
     */
    @Override
    public Call<PreGatherOrder> getPrescriptionOrderGather(String diagnosisKey) throws  JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("diagnosisKey",diagnosisKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionOrderGather(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * This call and the next two are typed Call<Object>, so no entity class is bound to the reply
     * here. The caller gets whatever the converter produces.
     */
    @Override
    public Call<Object> deletePrescriptionOrderGather(String diagnosisKey) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("diagnosisKey",diagnosisKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.deletePrescriptionOrderGather(signStr.replace("\n", ""), token, jsonObject);
    }

    @Override
    public Call<Object> getPrescriptionDeleteOrder(String orderKey) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionDeleteOrder(signStr.replace("\n", ""), token, jsonObject);
    }

    @Override
    public Call<Object> getPrescriptionOrderConfirm(String orderKey) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionOrderConfirm(signStr.replace("\n", ""), token, jsonObject);
    }
    /**
     * An orderKey-only body, returning the prescription log entity.
     */
    @Override
    public Call<PreLogInfoEntity> getPrescriptionLogInfo(String orderKey) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderKey);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPrescriptionLogInfo(signStr.replace("\n", ""), token, jsonObject);
    }

    /**
     * No JSON body and no signature: only the stored token and the multipart parts are passed on.
     * No JSON is built, so nothing in this method throws the declared JSONException.
     */
    @Override
    public Call<ResponseBody> upLodeFile(List<MultipartBody.Part> partList) throws JSONException {
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        return mExpertApi.upLodeFile(token ,partList);
    }

    /**
     *新增
     * @param contactName 收货人姓名
     * @param contactTelephone 收货人联系方式
     * @param provinceCode 省份code
     * @param cityCode 地市区code
     * @param areaCode 代码
     * @param provinceName 省
     * @param cityName 市
     * @param areaName 区
     * @param zipCode 邮编
     * @param street 详细地址
     * @throws JSONException
     */
    @Override
    public Call<DefultEntity> saveMyAddress(String contactName,String contactTelephone,Integer provinceCode,Integer cityCode,
                                            Integer areaCode,String provinceName,String cityName,String areaName,
                                            String zipCode,String street,Boolean isDefault) throws JSONException {
        // provinceCode, cityCode, areaCode and isDefault are boxed, so put(String, Object) is
        // used, and any of them left null is dropped instead of being sent as JSON null. For
        // example, isDefault null sends no "isDefault" key at all.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contactName",contactName);
        jsonObject.put("contactTelephone",contactTelephone);
        jsonObject.put("provinceCode",provinceCode);
        jsonObject.put("cityCode",cityCode);
        jsonObject.put("areaCode",areaCode);
        jsonObject.put("provinceName",provinceName);
        jsonObject.put("cityName",cityName);
        jsonObject.put("areaName",areaName);
        jsonObject.put("zipCode",zipCode);
        jsonObject.put("street",street);
        jsonObject.put("isDefault",isDefault);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.saveMyAddress(signStr.replace("\n", ""), token,jsonObject);
    }

    /**
     * 删除
     * @param addressId
     * @throws JSONException
     */
    @Override
    public Call<DefultEntity> deleteMyAddress(Long addressId) throws JSONException{
        // With a null addressId the key is removed and the body signed and sent is "{}".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId",addressId);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.deleteMyAddress(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 更新
     * @param addressId 地址id
     * @param contactName 收货人姓名
     * @param contactTelephone 收货人联系方式
     * @param provinceCode 省份code
     * @param cityCode 地市区code
     * @param areaCode 代码
     * @param provinceName 省
     * @param cityName 市
     * @param areaName 区
     * @param zipCode 邮编
     * @param street 详细地址
     * @throws JSONException
     */
    @Override
    public Call<DefultEntity> updateMyAddress(Long addressId, String contactName, String contactTelephone, Integer provinceCode,
                                              Integer cityCode, Integer areaCode, String provinceName, String cityName,
                                              String areaName, String zipCode, String street) throws JSONException{
        // Sends the same fields as saveMyAddress plus addressId, but no isDefault. In this class
        // the default flag is set only at creation or through setdefaultMyAddress.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId",addressId);
        jsonObject.put("contactName",contactName);
        jsonObject.put("contactTelephone",contactTelephone);
        jsonObject.put("provinceCode",provinceCode);
        jsonObject.put("cityCode",cityCode);
        jsonObject.put("areaCode",areaCode);
        jsonObject.put("provinceName",provinceName);
        jsonObject.put("cityName",cityName);
        jsonObject.put("areaName",areaName);
        jsonObject.put("zipCode",zipCode);
        jsonObject.put("street",street);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.updateMyAddress(signStr.replace("\n", ""), token ,jsonObject);

    }

    /**
     * 设置默认地址
     * @param addressId 地址id
     * @throws JSONException
     */
    @Override
    public Call<DefultEntity> setdefaultMyAddress(Long addressId) throws JSONException{

        // An addressId-only body, like deleteMyAddress and getAddressDetail, sent to a different
        // endpoint.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId",addressId);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.setdefaultMyAddress(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 地址详情
     * @param addressId 地址id
     * @throws JSONException
     */
    @Override
    public Call<GetAddressDetailEntity> getAddressDetail(Long addressId) throws JSONException {
        // Same addressId-only shape as the previous two methods, returning the address detail
        // entity.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId",addressId);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getAddressDetail(signStr.replace("\n", ""), token ,jsonObject);

    }

    /**
     * 地址列表
     * @throws JSONException
     */
    @Override
    public Call<GetAddressListEntity> getAddressList() throws JSONException {
        // Empty body, but the token is required to list the logged-in user's addresses.
        JSONObject jsonObject = new JSONObject();
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getAddressList(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 地区查询
     * @param type 发送对应数字可以获取省市区
     * @throws JSONException
     */
    @Override
    public Call<GetProvinceEntity> getProvince(int type) throws JSONException {
        // The int type is always written; the caller picks which region level to request.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type",type);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getProvince(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 根据 hospitalId 与 deptType 获取二级科室列表
     * @param hospitalId  医院ID
     * @param deptType    科室类型(1:门诊 4:体检科室 9999 全部 )
     * @param haoyuan     医院注册号源科室(0:是 ；1:否)
     * @throws JSONException
     */
    @Override
    public Call<HospDepartmentsListEntity> getHospDepartmentsList(String hospitalId , Integer deptType, Integer haoyuan)throws JSONException{
        // deptType and haoyuan are boxed Integers, so passing null omits those filters entirely
        // instead of sending a value.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hospitalId",hospitalId);
        jsonObject.put("deptType",deptType);
        jsonObject.put("haoyuan",haoyuan);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getHospDepartmentsList(signStr.replace("\n", ""), token ,jsonObject);
    }
    /**
     * 流程搜索医生列表
     * @param q 查询字符串
     * @param doctor 医生
     * @param hospital 医院
     * @param department 科室
     * @param standardDepartment 标准科室
     * @param area 区域
     * @param haoyuan 是否显示有号源  是 =0
     * @param ordinaryDoctor 是否显示普通号  是=0
     * @param dynamicFilter
     * @param consult 是否显示专家会诊  是=0
     * @param committee 是否显示专家委员会  是=0
     * @param volunteerDoctor  是否显示志愿服务功能  是=0
     * @param doctorTechnicalTitle  医生职称
     * @param hospitalLevel  医院级别
     * @throws JSONException
     */
    @Override
    public Call<DoctorSearchListEntity> searchDoctorList(int pageNo, int pageSize, String sort, String q, String doctor, String hospital, String department,
                                                         String standardDepartment, Integer area, Integer haoyuan, Integer ordinaryDoctor, Integer dynamicFilter, Integer consult,
                                                         String committee, Integer volunteerDoctor, String doctorTechnicalTitle,Integer hospitalLevel)throws  JSONException{
        // pageNo and pageSize are primitives and are always present. Every String or boxed filter
        // that is null is removed from the body. A search with only q set therefore sends pageNo,
        // pageSize and q, plus any other non-null argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo",pageNo);
        jsonObject.put("pageSize",pageSize);
        jsonObject.put("sort",sort);
        jsonObject.put("q",q);
        jsonObject.put("doctor",doctor);
        jsonObject.put("hospital",hospital);
        jsonObject.put("department",department);
        jsonObject.put("standardDepartment",standardDepartment);
        jsonObject.put("area",area);
        jsonObject.put("haoyuan",haoyuan);
        jsonObject.put("ordinaryDoctor",ordinaryDoctor);
        jsonObject.put("dynamicFilter",dynamicFilter);
        jsonObject.put("consult",consult);
        jsonObject.put("committee",committee);
        jsonObject.put("volunteerDoctor",volunteerDoctor);
        jsonObject.put("doctorTechnicalTitle",doctorTechnicalTitle);
        jsonObject.put("hospitalLevel",hospitalLevel);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.searchDoctorList(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * The seven return* switches and ruleType are primitive ints, so they are always in the body.
     * doctorId and departmentId are dropped when null.
     */
    @Override
    public Call<GetDoctorDetailByIdEntity> getDoctorDetailByDoctorId(String doctorId, String departmentId, int ruleType, int returnRelation, int returnDiseaseStat, int returnCacheStatistic, int returnPublish, int returnClinicShift, int returnFavoriteNum, int returnQrCodeUrl) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorId",doctorId);
        jsonObject.put("departmentId",departmentId);
        jsonObject.put("ruleType",ruleType);// (1:门诊)
        jsonObject.put("returnRelation",returnRelation);
        jsonObject.put("returnDiseaseStat",returnDiseaseStat);
        jsonObject.put("returnCacheStatistic",returnCacheStatistic);
        jsonObject.put("returnPublish",returnPublish);
        jsonObject.put("returnClinicShift",returnClinicShift);
        jsonObject.put("returnFavoriteNum",returnFavoriteNum);
        jsonObject.put("returnQrCodeUrl",returnQrCodeUrl);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getDoctorDetailByDoctorId(signStr.replace("\n",""),token,jsonObject);
    }

    /**
     * 获取医生、 科室 号源
     * @param type 类型 (1:门诊，2急诊，8住院)
     * @param doctorId 医生id
     * @param hospDeptId 科室id
     * @throws JSONException
     */
    @Override
    public Call<DoctorShiftCaseListEntity> getDoctorShiftCase(int type, String doctorId, String hospDeptId)throws JSONException{
        // type is always present, while a null doctorId or hospDeptId is omitted, leaving only the
        // other identifier.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type",type);
        jsonObject.put("doctorId",doctorId);
        jsonObject.put("hospDeptId",hospDeptId);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getDoctorShiftCase(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 获取医院信息
     * @param  showRank 是否显示医院科室信息，0-不显示（默认），1-显示
     * @throws JSONException
     */
    @Override
    public Call<HospitalDetail> getHospitalDetail(String hospitalId, Integer showRank)throws JSONException{
        // showRank is boxed; null removes the key instead of sending 0.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hospitalId",hospitalId);
        jsonObject.put("showRank",showRank);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getHospitalDetail(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 获取支付信息
     * @param orderNo (必输) 订单key
     * @param orderType (必输) 1 问诊 2 处方 4 挂号 8 加号买药
     * @throws JSONException
     */
    @Override
    public Call<PayInfo> getPayInfo(String orderNo,int orderType)throws JSONException{
        // The orderNo parameter is written under the key "orderKey", the same key name the order
        // endpoints above use.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderKey",orderNo);
        jsonObject.put("orderType",orderType);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPayInfo(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 获取预支付信息
     * @param prePayId 预支付id
     * @param payWay
     * @throws JSONException
     */
    @Override
    public Call<Pay> getPay(String prePayId,String payWay)throws JSONException{
        // Both values are strings; either one left null is removed from the signed body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("prePayId",prePayId);
        jsonObject.put("payWay",payWay);
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getPay(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 获取默认地址详情
     * @throws JSONException
     */
    @Override
    public Call<GetAddressDetailEntity> getDefultAddress()throws JSONException{
        // Empty body signed with the token, answered with the same detail entity as
        // getAddressDetail.
        JSONObject jsonObject = new JSONObject();
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String signStr = mSign.sign(token, jsonObject.toString());
        return mExpertApi.getDefultAddress(signStr.replace("\n", ""), token ,jsonObject);
    }

    /**
     * 上传头像
     * @param partList
     * @throws JSONException
     */
    @Override
    public Call<ResponseBody> upLodeHeadImage(List<MultipartBody.Part> partList)throws JSONException{
        // Same shape as upLodeFile: the token and parts only, with no body and no signature.
        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        return mExpertApi.upLodeHeadImage(token ,partList);
    }

    /**
     * 版本更新
     *
     * @throws JSONException
     */
    @Override
    public Call<VersionInfo> updateVersion() throws JSONException {
        // Runs without login, like getHotDept and getHomeBanner.
        JSONObject jsonObject = new JSONObject();
        // The body "{}" is signed without the token, and only the signature and body are passed
        // to the API.
        String signStr = mSign.sign("", jsonObject.toString());
        return mExpertApi.updateVersion(signStr.replace("\n", ""), jsonObject);
    }
}
