/*
 * Holds a prescription-detail response as a tree of plain Serializable beans. A top-level holder
 * with code, message and flag wraps one diagnosis record, and that record owns two lists: western
 * prescriptions and TCM prescriptions. Each prescription type has its own nested disease,
 * patient-special and drug classes. Every setter only assigns its argument and every getter
 * returns the field as stored, so lists and child beans are shared by reference with whoever built
 * them, and unset fields keep Java defaults (null, 0 or 0.0). The static obtainTestData builds a
 * fully populated sample tree in code, without any parsing.
 */
package net.fenriza.chengdutkt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. Java serialization of an instance follows diagnosisDetailDO into every nested
 * bean and list, so each nested class also implements Serializable; any non-serializable object
 * stored in a field or list would make writing fail with NotSerializableException. No
 * serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * removing fields makes previously serialized copies fail to load.
 */
public class PreDetail implements Serializable {

    /**
     * code : 00000001
     * message : 处理成功
     * flag : 0
     * diagnosisDetailDO : {"diagnosisKey":"32_102347298_409_1581892341728","consultId":32,"diagnosisTime":1581892341728,"doctorUserId":17132,"doctorName":"SCOPE认证医生","patientUserId":16563,"patientId":409,"patientAge":35,"patientSex":1,"expiredStatus":1,"expiredTime":-1581832161728,"buyDrugStatus":0,"westernPrescriptions":[{"prescriptionKey":"32_102347316_477_1581892342577","drugOrderKey":"DO0010083961","prescribeTime":1581892342577,"prescriptionBizType":1,"prescriptionType":1,"expressWay":1,"auditStatus":0,"prescriptionPatientSpecialList":null,"prescriptionNumber":"MO02072966906","diagnosisDiseases":[{"diseaseName":"妊娠合并子宫下血管畸形"},{"diseaseName":"妊娠合并外阴静脉曲张"},{"diseaseName":"妊娠合并早产"}],"drugs":[{"cloudDrugId":"SP00103171","commonName":"感冒清热颗粒","name":"感冒清热颗粒","drugCount":2,"drugUnit":"盒","drugSpecifications":"每袋装12g","drugManufacturer":"云南滇虹药业集团有限公司","drugApprovalNumber":"国药准字Z53020912","drugForm":"颗粒剂","frequency":"一天两次","drugDays":"5天","doseDays":"5天","doseUnit":"袋","doseNumber":"一次2袋","doctorAdvice":"清淡饮食","drugDose":"一次2袋","drugUsage":"口服"},{"cloudDrugId":"SP00103170","commonName":"感冒清热颗粒","name":"感冒清热颗粒","drugCount":2,"drugUnit":"盒","drugSpecifications":"每袋装5g","drugManufacturer":"北京华迪康生物药业有限公司","drugApprovalNumber":"国药准字Z11020017","drugForm":"颗粒剂","frequency":"一天两次","drugDays":"5天","doseDays":"5天","doseUnit":"袋","doseNumber":"一次2袋","doctorAdvice":"清淡饮食","drugDose":"一次2袋，一天两次","drugUsage":"口服"}]}],"tcmPrescriptions":[{"prescriptionKey":"32_102347403_465_1581892341728","drugOrderKey":"DO0010083993","prescribeTime":1581892341728,"prescriptionBizType":1,"prescriptionType":1,"drugType":2,"expressWay":2,"dosageText":"日服2次，每次1杯 (米酒冲服) 饭后 温服","decoctDesc":"先煎","doseCount":7,"doseTime":"一周","doctorAdvice":"多休息","auditStatus":0,"prescriptionPatientSpecialList":null,"prescriptionNumber":"MO02072966967","diagnosisDiseases":[{"diseaseName":"妊娠合并生殖系统疾病"},{"diseaseName":"妊娠合并化脓性中耳炎"},{"diseaseName":"妊娠合并多发性中隔缺损"},{"diseaseName":"妊娠合并颞下颌关节紊乱"},{"diseaseName":"妊娠合并多发性棕色结节（小球链菌引起）"}],"drugs":[{"cloudDrugId":"SP1512016542","commonName":"川贝母","name":"川贝母","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"生用或用水漂洗一次","drugForm":"饮片"},{"cloudDrugId":"SP1512016540","commonName":"款冬花","name":"款冬花","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016539","commonName":"枇杷叶","name":"枇杷叶","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"去毛","drugForm":"饮片"},{"cloudDrugId":"SP1512016538","commonName":"杏仁","name":"杏仁","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016537","commonName":"百部","name":"百部","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片-净324"},{"cloudDrugId":"SP1512016536","commonName":"陈皮","name":"陈皮","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016535","commonName":"鸡内金","name":"鸡内金","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016534","commonName":"神曲","name":"神曲","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016533","commonName":"远志","name":"【远志】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"甘草制","drugForm":"饮片"},{"cloudDrugId":"SP1512016532","commonName":"炒枣仁","name":"【炒枣仁】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016531","commonName":"生地黄","name":"【生地黄】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016530","commonName":"玄参","name":"【玄参】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"重庆产","drugForm":"饮片"},{"cloudDrugId":"SP1512016529","commonName":"党参","name":"【党参】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"烫","drugForm":"饮片"},{"cloudDrugId":"SP1512016528","commonName":"白芍","name":"【白芍】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"山东亳州产、酒炒","drugForm":"饮片"},{"cloudDrugId":"SP1512016527","commonName":"熟地","name":"【熟地】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"熟","drugForm":"饮片"},{"cloudDrugId":"SP1512016504","commonName":"白术(Specifications)","name":"bai(zhu)United States","drugNumber":10,"drugUnit":"包","drugSpecifications":"白术(Specifications)","specialUsage":"瓶身干燥剂");","drugForm":"格式qqq"}]},{"prescriptionKey":"32_102347447_503_1581892342683","drugOrderKey":"DO0010084896","prescribeTime":1581892342683,"prescriptionBizType":1,"prescriptionType":1,"drugType":3,"expressWay":2,"dosageText":"日服2次，每次1杯(米酒冲服) 饭后 温服","decoctDesc":"先煎","doseCount":10,"doseTime":"一周","doctorAdvice":"多吃些蔬果","auditStatus":0,"prescriptionPatientSpecialList":null,"prescriptionNumber":"MO02072966968","diagnosisDiseases":[{"diseaseName":"妊娠合并生殖系统疾病"},{"diseaseName":"妊娠合并化脓性中耳炎"},{"diseaseName":"妊娠合并多发性中隔缺损"},{"diseaseName":"妊娠合并颞下颌关节紊乱"},{"diseaseName":"妊娠合并多发性棕6色结节（小球链菌引起）"}],"drugs":[{"cloudDrugId":"SP1603162734","commonName":"川贝母","name":"川贝母","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"生用或用水漂洗一次","drugForm":"饮片"},{"cloudDrugId":"SP1603162733","commonName":"款冬花","name":"款冬花","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162732","commonName":"枇杷叶","name":"枇杷叶","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"去毛","drugForm":"饮片"},{"cloudDrugId":"SP1603162731","commonName":"杏仁","name":"杏仁","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162730","commonName":"百部","name":"百部","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片-净324"},{"cloudDrugId":"SP1603162729","commonName":"陈皮","name":"陈皮","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162728","commonName":"鸡内金","name":"鸡内金","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162727","commonName":"神曲","name":"神曲","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162726","commonName":"远志","name":"【远志】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"甘草制","drugForm":"饮片"},{"cloudDrugId":"SP1603162725","commonName":"炒枣仁","name":"【炒枣仁】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162724","commonName":"生地黄","name":"【生地黄】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162723","commonName":"玄参","name":"【玄参】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"重庆产","drugForm":"饮片"},{"cloudDrugId":"SP1603162722","commonName":"党参","name":"【党参】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"烫","drugForm":"饮片"},{"cloudDrugId":"SP1603162721","commonName":"白芍","name":"【白芍】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"山东亳州产、酒炒","drugForm":"饮片"},{"cloudDrugId":"SP1603162720","commonName":"熟地","name":"【熟地】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"熟","drugForm":"饮片"},{"cloudDrugId":"SP1603162687","commonName":"白术(Specifications)","name":"bai(zhu)United States","drugNumber":1001,"drugUnit":"瓶","drugSpecifications":"白术(Specifications)","specialUsage":"瓶身干燥剂");","drugForm":"格式qqq"}]}]}
     */

    private String code;
    /**
     * message, like code, is a free String; nothing here checks it against code or flag, so a
     * caller must read all three together to judge the response.
     */
    private String message;
    /**
     * flag is kept as a String, not a number, so comparisons must be textual: obtainTestData
     * stores "0", and "0".equals(flag) is the matching check, while a numeric comparison would not
     * compile.
     */
    private String flag;
    /**
     * Stays null until setDiagnosisDetailDO runs, so callers reading a freshly constructed
     * PreDetail must null-check before walking into the prescriptions.
     */
    private DiagnosisDetailDOBean diagnosisDetailDO;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored bean itself, not a copy, so changes made through the returned object show
     * up in this PreDetail.
     */
    public DiagnosisDetailDOBean getDiagnosisDetailDO() {
        return diagnosisDetailDO;
    }

    public void setDiagnosisDetailDO(DiagnosisDetailDOBean diagnosisDetailDO) {
        this.diagnosisDetailDO = diagnosisDetailDO;
    }

    /**
     * One diagnosis: doctor and patient identity, status codes, and the two prescription lists.
     * Its field names match the keys in the sample above, so renaming a field breaks that
     * correspondence. patientName and patientMobile have no key in the sample, so data shaped like
     * it leaves them null. Being a static nested class, it can be created without a PreDetail
     * instance, as obtainTestData does.
     */
    public static class DiagnosisDetailDOBean implements Serializable {
        /**
         * diagnosisKey : 32_102347298_409_1581892341728
         * consultId : 32
         * diagnosisTime : 1581892341728
         * doctorUserId : 17132
         * doctorName : SCOPE认证医生
         * patientUserId : 16563
         * patientId : 409
         * patientAge : 35
         * patientSex : 1
         * expiredStatus : 1
         * expiredTime : -1581832161728
         * buyDrugStatus : 0
         * westernPrescriptions : [{"prescriptionKey":"32_102347316_477_1581892342577","drugOrderKey":"DO0010083961","prescribeTime":1581892342577,"prescriptionBizType":1,"prescriptionType":1,"expressWay":1,"auditStatus":0,"prescriptionPatientSpecialList":null,"prescriptionNumber":"MO02072966906","diagnosisDiseases":[{"diseaseName":"妊娠合并子宫下血管畸形"},{"diseaseName":"妊娠合并外阴静脉曲张"},{"diseaseName":"妊娠合并早产"}],"drugs":[{"cloudDrugId":"SP00103171","commonName":"感冒清热颗粒","name":"感冒清热颗粒","drugCount":2,"drugUnit":"盒","drugSpecifications":"每袋装12g","drugManufacturer":"云南滇虹药业集团有限公司","drugApprovalNumber":"国药准字Z53020912","drugForm":"颗粒剂","frequency":"一天两次","drugDays":"5天","doseDays":"5天","doseUnit":"袋","doseNumber":"一次2袋","doctorAdvice":"清淡饮食","drugDose":"一次2袋","drugUsage":"口服"},{"cloudDrugId":"SP00103170","commonName":"感冒清热颗粒","name":"感冒清热颗粒","drugCount":2,"drugUnit":"盒","drugSpecifications":"每袋装5g","drugManufacturer":"北京华迪康生物药业有限公司","drugApprovalNumber":"国药准字Z11020017","drugForm":"颗粒剂","frequency":"一天两次","drugDays":"5天","doseDays":"5天","doseUnit":"袋","doseNumber":"一次2袋","doctorAdvice":"清淡饮食","drugDose":"一次2袋，一天两次","drugUsage":"口服"}]}]
         * tcmPrescriptions : [{"prescriptionKey":"32_102347403_465_1581892341728","drugOrderKey":"DO0010083993","prescribeTime":1581892341728,"prescriptionBizType":1,"prescriptionType":1,"drugType":2,"expressWay":2,"dosageText":"日服2次，每次1杯 (米酒冲服) 饭后 温服","decoctDesc":"先煎","doseCount":7,"doseTime":"一周","doctorAdvice":"多休息","auditStatus":0,"prescriptionPatientSpecialList":null,"prescriptionNumber":"MO02072966967","diagnosisDiseases":[{"diseaseName":"妊娠合并生殖系统疾病"},{"diseaseName":"妊娠合并化脓性中耳炎"},{"diseaseName":"妊娠合并多发性中隔缺损"},{"diseaseName":"妊娠合并颞下颌关节紊乱"},{"diseaseName":"妊娠合并多发性棕色结节（小球链菌引起）"}],"drugs":[{"cloudDrugId":"SP1512016542","commonName":"川贝母","name":"川贝母","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"生用或用水漂洗一次","drugForm":"饮片"},{"cloudDrugId":"SP1512016540","commonName":"款冬花","name":"款冬花","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016539","commonName":"枇杷叶","name":"枇杷叶","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"去毛","drugForm":"饮片"},{"cloudDrugId":"SP1512016538","commonName":"杏仁","name":"杏仁","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016537","commonName":"百部","name":"百部","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片-净324"},{"cloudDrugId":"SP1512016536","commonName":"陈皮","name":"陈皮","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016535","commonName":"鸡内金","name":"鸡内金","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016534","commonName":"神曲","name":"神曲","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016533","commonName":"远志","name":"【远志】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"甘草制","drugForm":"饮片"},{"cloudDrugId":"SP1512016532","commonName":"炒枣仁","name":"【炒枣仁】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016531","commonName":"生地黄","name":"【生地黄】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016530","commonName":"玄参","name":"【玄参】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"重庆产","drugForm":"饮片"},{"cloudDrugId":"SP1512016529","commonName":"党参","name":"【党参】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"烫","drugForm":"饮片"},{"cloudDrugId":"SP1512016528","commonName":"白芍","name":"【白芍】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"山东亳州产、酒炒","drugForm":"饮片"},{"cloudDrugId":"SP1512016527","commonName":"熟地","name":"【熟地】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"熟","drugForm":"饮片"},{"cloudDrugId":"SP1512016504","commonName":"白术(Specifications)","name":"bai(zhu)United States","drugNumber":10,"drugUnit":"包","drugSpecifications":"白术(Specifications)","specialUsage":"瓶身干燥剂");","drugForm":"格式qqq"}]},{"prescriptionKey":"32_102347447_503_1581892342683","drugOrderKey":"DO0010084896","prescribeTime":1581892342683,"prescriptionBizType":1,"prescriptionType":1,"drugType":3,"expressWay":2,"dosageText":"日服2次，每次1杯(米酒冲服) 饭后 温服","decoctDesc":"先煎","doseCount":10,"doseTime":"一周","doctorAdvice":"多吃些蔬果","auditStatus":0,"prescriptionPatientSpecialList":null,"prescriptionNumber":"MO02072966968","diagnosisDiseases":[{"diseaseName":"妊娠合并生殖系统疾病"},{"diseaseName":"妊娠合并化脓性中耳炎"},{"diseaseName":"妊娠合并多发性中隔缺损"},{"diseaseName":"妊娠合并颞下颌关节紊乱"},{"diseaseName":"妊娠合并多发性棕6色结节（小球链菌引起）"}],"drugs":[{"cloudDrugId":"SP1603162734","commonName":"川贝母","name":"川贝母","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"生用或用水漂洗一次","drugForm":"饮片"},{"cloudDrugId":"SP1603162733","commonName":"款冬花","name":"款冬花","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162732","commonName":"枇杷叶","name":"枇杷叶","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"去毛","drugForm":"饮片"},{"cloudDrugId":"SP1603162731","commonName":"杏仁","name":"杏仁","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162730","commonName":"百部","name":"百部","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片-净324"},{"cloudDrugId":"SP1603162729","commonName":"陈皮","name":"陈皮","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162728","commonName":"鸡内金","name":"鸡内金","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162727","commonName":"神曲","name":"神曲","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162726","commonName":"远志","name":"【远志】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"甘草制","drugForm":"饮片"},{"cloudDrugId":"SP1603162725","commonName":"炒枣仁","name":"【炒枣仁】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162724","commonName":"生地黄","name":"【生地黄】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1603162723","commonName":"玄参","name":"【玄参】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"重庆产","drugForm":"饮片"},{"cloudDrugId":"SP1603162722","commonName":"党参","name":"【党参】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"烫","drugForm":"饮片"},{"cloudDrugId":"SP1603162721","commonName":"白芍","name":"【白芍】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"山东亳州产、酒炒","drugForm":"饮片"},{"cloudDrugId":"SP1603162720","commonName":"熟地","name":"【熟地】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"熟","drugForm":"饮片"},{"cloudDrugId":"SP1603162687","commonName":"白术(Specifications)","name":"bai(zhu)United States","drugNumber":1001,"drugUnit":"瓶","drugSpecifications":"白术(Specifications)","specialUsage":"瓶身干燥剂");","drugForm":"格式qqq"}]}]
         */

        private String diagnosisKey;
        /**
         * All identity fields use long because real ids can exceed int. obtainTestData passes
         * 13435734960L for consultId, which is above Integer.MAX_VALUE (2147483647), so narrowing
         * these to int would stop those literals from compiling.
         */
        private long consultId;
        private long doctorUserId;
        private String doctorName;
        /**
         * patientUserId and patientId are separate values. The sample shows 16563 and 409, and
         * obtainTestData uses 47894796729L and 80980L, so one cannot be derived from the other.
         */
        private long patientUserId;
        private long patientId;
        private String patientName;
        /**
         * patientAge and patientSex are plain ints with no range check; setPatientAge accepts 0 or
         * negatives, and the meaning of each patientSex code is not fixed anywhere in this class.
         */
        private int patientAge;
        private int patientSex;
        /**
         * Kept as a String, so leading zeros and formatting survive; obtainTestData stores an
         * 11-digit text value that would overflow int if parsed.
         */
        private String patientMobile;
        private int expiredStatus;//过期状态
        /**
         * Stored as long with no sign check; the sample above carries a negative value, so code
         * reading this must not assume it is positive.
         */
        private long expiredTime;//过期日期
        /**
         * Any int is accepted. The sample shows 0 while obtainTestData stores 3, so no fixed set
         * of codes is enforced here.
         */
        private int buyDrugStatus;//是否购买
        /**
         * diagnosisTime is a raw long with no unit conversion in this class; obtainTestData never
         * sets it, so test data has 0.
         */
        private long diagnosisTime;
        /**
         * Both prescription lists are null until their setters run; a diagnosis may carry only one
         * kind, so each list needs its own null check.
         */
        private List<WesternPrescriptionsBean> westernPrescriptions;
        private List<TcmPrescriptionsBean> tcmPrescriptions;

        public String getDiagnosisKey() {
            return diagnosisKey;
        }

        public void setDiagnosisKey(String diagnosisKey) {
            this.diagnosisKey = diagnosisKey;
        }

        public long getConsultId() {
            return consultId;
        }

        public void setConsultId(long consultId) {
            this.consultId = consultId;
        }

        public long getDoctorUserId() {
            return doctorUserId;
        }

        public void setDoctorUserId(long doctorUserId) {
            this.doctorUserId = doctorUserId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public long getPatientUserId() {
            return patientUserId;
        }

        public void setPatientUserId(long patientUserId) {
            this.patientUserId = patientUserId;
        }

        public long getPatientId() {
            return patientId;
        }

        public void setPatientId(long patientId) {
            this.patientId = patientId;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public int getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(int patientAge) {
            this.patientAge = patientAge;
        }

        public int getPatientSex() {
            return patientSex;
        }

        public void setPatientSex(int patientSex) {
            this.patientSex = patientSex;
        }

        public String getPatientMobile() {
            return patientMobile;
        }

        public void setPatientMobile(String patientMobile) {
            this.patientMobile = patientMobile;
        }

        /**
         * Returns the raw stored value; any date formatting is up to the caller.
         */
        public long getDiagnosisTime() {
            return this.diagnosisTime;
        }

        public void setDiagnosisTime(long diagnosisTime) {
            this.diagnosisTime = diagnosisTime;
        }

        public int getExpiredStatus() {
            return expiredStatus;
        }

        public void setExpiredStatus(int expiredStatus) {
            this.expiredStatus = expiredStatus;
        }

        /**
         * Returns exactly what setExpiredTime stored, including negative values like the one in
         * the sample.
         */
        public long getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public int getBuyDrugStatus() {
            return buyDrugStatus;
        }

        public void setBuyDrugStatus(int buyDrugStatus) {
            this.buyDrugStatus = buyDrugStatus;
        }

        /**
         * Returns the live list; adding or removing items through it changes this diagnosis
         * directly.
         */
        public List<WesternPrescriptionsBean> getWesternPrescriptions() {
            return westernPrescriptions;
        }

        public void setWesternPrescriptions(List<WesternPrescriptionsBean> westernPrescriptions) {
            this.westernPrescriptions = westernPrescriptions;
        }

        /**
         * Same sharing rule as the western list: the returned list is the stored reference.
         */
        public List<TcmPrescriptionsBean> getTcmPrescriptions() {
            return tcmPrescriptions;
        }

        public void setTcmPrescriptions(List<TcmPrescriptionsBean> tcmPrescriptions) {
            this.tcmPrescriptions = tcmPrescriptions;
        }

        /**
         * One western prescription with its order key, status codes, free-text notes and nested
         * lists. Its nested PrescriptionPatientSpecialListBean, DiagnosisDiseasesBean and
         * DrugsBean are distinct types from the TCM ones with the same simple names, so an
         * instance of one cannot be placed in the other's list even where the fields match.
         */
        public static class WesternPrescriptionsBean implements Serializable {
            /**
             * prescriptionKey : 32_102347316_477_1581892342577
             * drugOrderKey : DO0010083961
             * prescribeTime : 1581892342577
             * prescriptionBizType : 1
             * prescriptionType : 1
             * expressWay : 1
             * auditStatus : 0
             * prescriptionPatientSpecialList : null
             * prescriptionNumber : MO02072966906
             * diagnosisDiseases : [{"diseaseName":"妊娠合并子宫下血管畸形"},{"diseaseName":"妊娠合并外阴静脉曲张"},{"diseaseName":"妊娠合并早产"}]
             * drugs : [{"cloudDrugId":"SP00103171","commonName":"感冒清热颗粒","name":"感冒清热颗粒","drugCount":2,"drugUnit":"盒","drugSpecifications":"每袋装12g","drugManufacturer":"云南滇虹药业集团有限公司","drugApprovalNumber":"国药准字Z53020912","drugForm":"颗粒剂","frequency":"一天两次","drugDays":"5天","doseDays":"5天","doseUnit":"袋","doseNumber":"一次2袋","doctorAdvice":"清淡饮食","drugDose":"一次2袋","drugUsage":"口服"},{"cloudDrugId":"SP00103170","commonName":"感冒清热颗粒","name":"感冒清热颗粒","drugCount":2,"drugUnit":"盒","drugSpecifications":"每袋装5g","drugManufacturer":"北京华迪康生物药业有限公司","drugApprovalNumber":"国药准字Z11020017","drugForm":"颗粒剂","frequency":"一天两次","drugDays":"5天","doseDays":"5天","doseUnit":"袋","doseNumber":"一次2袋","doctorAdvice":"清淡饮食","drugDose":"一次2袋，一天两次","drugUsage":"口服"}]
             */

            private String prescriptionKey;
            private String drugOrderKey;
            /**
             * prescribeTime is a long copied as given; obtainTestData never sets it, so test
             * prescriptions carry 0.
             */
            private long prescribeTime;
            /**
             * prescriptionBizType, prescriptionType, expressWay and auditStatus are bare int
             * codes. The sample shows expressWay 1 here and 2 on TCM prescriptions, and this class
             * assigns no meaning to any value.
             */
            private int prescriptionBizType;
            private int prescriptionType;
            private int expressWay;
            private int auditStatus;
            private String prescriptionNumber;
            /**
             * complain, diagnosis, suggest and remark have no key in the sample above, so data
             * shaped like it leaves them null; only obtainTestData fills them.
             */
            private String complain;
            private String diagnosis;
            private String suggest;
            private String remark;
            /**
             * The sample shows this key as null, so callers must treat a null list as normal and
             * not only an empty one.
             */
            private List<PrescriptionPatientSpecialListBean> prescriptionPatientSpecialList;
            /**
             * Holds this prescription's diseases. The sample lists three for the first western
             * prescription, while obtainTestData never sets this list, so test data leaves it
             * null.
             */
            private List<DiagnosisDiseasesBean> diagnosisDiseases;
            /**
             * Drug lines for this prescription, typed to the western DrugsBean, whose quantity is
             * an int drugCount.
             */
            private List<DrugsBean> drugs;

            public String getPrescriptionKey() {
                return prescriptionKey;
            }

            public void setPrescriptionKey(String prescriptionKey) {
                this.prescriptionKey = prescriptionKey;
            }

            public String getDrugOrderKey() {
                return drugOrderKey;
            }

            public void setDrugOrderKey(String drugOrderKey) {
                this.drugOrderKey = drugOrderKey;
            }

            public int getExpressWay() {
                return expressWay;
            }

            public void setExpressWay(int expressWay) {
                this.expressWay = expressWay;
            }

            public String getComplain() {
                return complain;
            }

            public void setComplain(String complain) {
                this.complain = complain;
            }

            public String getDiagnosis() {
                return diagnosis;
            }

            public void setDiagnosis(String diagnosis) {
                this.diagnosis = diagnosis;
            }

            public String getSuggest() {
                return suggest;
            }

            public void setSuggest(String suggest) {
                this.suggest = suggest;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public long getPrescribeTime() {
                return prescribeTime;
            }

            public void setPrescribeTime(long prescribeTime) {
                this.prescribeTime = prescribeTime;
            }

            public int getPrescriptionType() {
                return prescriptionType;
            }

            public void setPrescriptionType(int prescriptionType) {
                this.prescriptionType = prescriptionType;
            }

            public int getPrescriptionBizType() {
                return prescriptionBizType;
            }

            public void setPrescriptionBizType(int prescriptionBizType) {
                this.prescriptionBizType = prescriptionBizType;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getPrescriptionNumber() {
                return prescriptionNumber;
            }

            public void setPrescriptionNumber(String prescriptionNumber) {
                this.prescriptionNumber = prescriptionNumber;
            }

            public List<DiagnosisDiseasesBean> getDiagnosisDiseases() {
                return diagnosisDiseases;
            }

            public void setDiagnosisDiseases(List<DiagnosisDiseasesBean> diagnosisDiseases) {
                this.diagnosisDiseases = diagnosisDiseases;
            }

            public List<PrescriptionPatientSpecialListBean> getPrescriptionPatientSpecialList() {
                return prescriptionPatientSpecialList;
            }

            public void setPrescriptionPatientSpecialList(List<PrescriptionPatientSpecialListBean> prescriptionPatientSpecialList) {
                this.prescriptionPatientSpecialList = prescriptionPatientSpecialList;
            }

            public List<DrugsBean> getDrugs() {
                return drugs;
            }

            public void setDrugs(List<DrugsBean> drugs) {
                this.drugs = drugs;
            }

            /**
             * Entry of the patient-special list: an id and a display name, both Strings per the
             * key notes below, so numeric-looking ids keep their exact text.
             */
            public static class PrescriptionPatientSpecialListBean implements Serializable {
                /**
                 * id:关联ID
                 * name:分类展示名
                 */
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * One disease attached to a western prescription. The sample provides only
             * diseaseName, so diseaseId stays null for data shaped like it.
             */
            public static class DiagnosisDiseasesBean implements Serializable {
                /**
                 * diseaseName : 妊娠合并子宫下血管畸形
                 */
                private String diseaseId;
                private String diseaseName;

                public String getDiseaseId() {
                    return diseaseId;
                }

                public void setDiseaseId(String diseaseId) {
                    this.diseaseId = diseaseId;
                }

                public String getDiseaseName() {
                    return diseaseName;
                }

                public void setDiseaseName(String diseaseName) {
                    this.diseaseName = diseaseName;
                }
            }

            /**
             * One western drug line. Only drugCount is numeric; dose, frequency and duration are
             * free text, and the sample's drugDays carries a unit suffix after the number, so any
             * arithmetic on days needs parsing first.
             */
            public static class DrugsBean implements Serializable {
                /**
                 * cloudDrugId : SP00103171
                 * commonName : 感冒清热颗粒
                 * name : 感冒清热颗粒
                 * drugCount : 2
                 * drugUnit : 盒
                 * drugSpecifications : 每袋装12g
                 * drugManufacturer : 云南滇虹药业集团有限公司
                 * drugApprovalNumber : 国药准字Z53020912
                 * drugForm : 颗粒剂
                 * frequency : 一天两次
                 * drugDays : 5天
                 * doseDays : 5天
                 * doseUnit : 袋
                 * doseNumber : 一次2袋
                 * doctorAdvice : 清淡饮食
                 * drugDose : 一次2袋
                 * drugUsage : 口服
                 */

                private String cloudDrugId;
                /**
                 * commonName and name are kept separately; in the sample they are equal for
                 * western drugs but differ for some TCM drugs, so display code must choose one
                 * explicitly.
                 */
                private String commonName;
                private String name;
                /**
                 * Whole-unit count in the unit named by drugUnit; the sample has 2 with a box
                 * unit. obtainTestData never sets it, so test western drugs show 0.
                 */
                private int drugCount;
                private String drugUnit;
                private String drugSpecifications;
                /**
                 * drugManufacturer and drugApprovalNumber exist only on the western drug type; the
                 * TCM DrugsBean has neither.
                 */
                private String drugManufacturer;
                private String drugApprovalNumber;
                private String drugForm;
                /**
                 * frequency, drugDays, doseDays, doseUnit and doseNumber are separate free-text
                 * fields, and drugDose may repeat some of them. In the sample, the second drug's
                 * drugDose also includes the frequency text, so concatenating fields for display
                 * can duplicate wording.
                 */
                private String frequency;
                private String drugDays;
                private String doseDays;
                private String doseUnit;
                private String doseNumber;
                /**
                 * Western prescriptions carry advice per drug line, while TCM prescriptions keep a
                 * single doctorAdvice on the prescription itself.
                 */
                private String doctorAdvice;
                private String drugDose;
                private String drugUsage;

                public String getCloudDrugId() {
                    return cloudDrugId;
                }

                public void setCloudDrugId(String cloudDrugId) {
                    this.cloudDrugId = cloudDrugId;
                }

                public String getCommonName() {
                    return commonName;
                }

                public void setCommonName(String commonName) {
                    this.commonName = commonName;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getDrugCount() {
                    return drugCount;
                }

                public void setDrugCount(int drugCount) {
                    this.drugCount = drugCount;
                }

                public String getDrugUnit() {
                    return drugUnit;
                }

                public void setDrugUnit(String drugUnit) {
                    this.drugUnit = drugUnit;
                }

                public String getDrugSpecifications() {
                    return drugSpecifications;
                }

                public void setDrugSpecifications(String drugSpecifications) {
                    this.drugSpecifications = drugSpecifications;
                }

                /**
                 * drugUsage and drugDose are accessed out of field order, but each getter and
                 * setter still pairs with its own field only.
                 */
                public String getDrugUsage() {
                    return drugUsage;
                }

                public void setDrugUsage(String drugUsage) {
                    this.drugUsage = drugUsage;
                }

                public String getDrugDose() {
                    return drugDose;
                }

                public void setDrugDose(String drugDose) {
                    this.drugDose = drugDose;
                }

                public String getDrugManufacturer() {
                    return drugManufacturer;
                }

                public void setDrugManufacturer(String drugManufacturer) {
                    this.drugManufacturer = drugManufacturer;
                }

                public String getDrugApprovalNumber() {
                    return drugApprovalNumber;
                }

                public void setDrugApprovalNumber(String drugApprovalNumber) {
                    this.drugApprovalNumber = drugApprovalNumber;
                }

                public String getDrugForm() {
                    return drugForm;
                }

                public void setDrugForm(String drugForm) {
                    this.drugForm = drugForm;
                }

                public String getFrequency() {
                    return frequency;
                }

                public void setFrequency(String frequency) {
                    this.frequency = frequency;
                }

                public String getDrugDays() {
                    return drugDays;
                }

                public void setDrugDays(String drugDays) {
                    this.drugDays = drugDays;
                }

                public String getDoseDays() {
                    return doseDays;
                }

                public void setDoseDays(String doseDays) {
                    this.doseDays = doseDays;
                }

                public String getDoseUnit() {
                    return doseUnit;
                }

                public void setDoseUnit(String doseUnit) {
                    this.doseUnit = doseUnit;
                }

                public String getDoseNumber() {
                    return doseNumber;
                }

                public void setDoseNumber(String doseNumber) {
                    this.doseNumber = doseNumber;
                }

                public String getDoctorAdvice() {
                    return doctorAdvice;
                }

                public void setDoctorAdvice(String doctorAdvice) {
                    this.doctorAdvice = doctorAdvice;
                }
            }
        }

        /**
         * One TCM prescription. Most fields are private with accessors, but decoctDesc, doseTime,
         * doctorAdvice, closeReasonText and dispayToUser are public with no accessors, so they are
         * read and written directly, as obtainTestData does for three of them. Tools that use only
         * getters and setters do not see those five.
         */
        public static class TcmPrescriptionsBean implements Serializable {
            /**
             * prescriptionKey : 32_102347403_465_1581892341728
             * drugOrderKey : DO0010083993
             * prescribeTime : 1581892341728
             * prescriptionBizType : 1
             * prescriptionType : 1
             * drugType : 2
             * expressWay : 2
             * dosageText : 日服2次，每次1杯 (米酒冲服) 饭后 温服
             * decoctDesc : 先煎
             * doseCount : 7
             * doseTime : 一周
             * doctorAdvice : 多休息
             * auditStatus : 0
             * prescriptionPatientSpecialList : null
             * prescriptionNumber : MO02072966967
             * diagnosisDiseases : [{"diseaseName":"妊娠合并生殖系统疾病"},{"diseaseName":"妊娠合并化脓性中耳炎"},{"diseaseName":"妊娠合并多发性中隔缺损"},{"diseaseName":"妊娠合并颞下颌关节紊乱"},{"diseaseName":"妊娠合并多发性棕色结节（小球链菌引起）"}]
             * drugs : [{"cloudDrugId":"SP1512016542","commonName":"川贝母","name":"川贝母","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"生用或用水漂洗一次","drugForm":"饮片"},{"cloudDrugId":"SP1512016540","commonName":"款冬花","name":"款冬花","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016539","commonName":"枇杷叶","name":"枇杷叶","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"去毛","drugForm":"饮片"},{"cloudDrugId":"SP1512016538","commonName":"杏仁","name":"杏仁","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016537","commonName":"百部","name":"百部","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片-净324"},{"cloudDrugId":"SP1512016536","commonName":"陈皮","name":"陈皮","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016535","commonName":"鸡内金","name":"鸡内金","drugNumber":2,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016534","commonName":"神曲","name":"神曲","drugNumber":1,"drugUnit":"克","drugSpecifications":"3g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016533","commonName":"远志","name":"【远志】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"甘草制","drugForm":"饮片"},{"cloudDrugId":"SP1512016532","commonName":"炒枣仁","name":"【炒枣仁】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016531","commonName":"生地黄","name":"【生地黄】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"无","drugForm":"饮片"},{"cloudDrugId":"SP1512016530","commonName":"玄参","name":"【玄参】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"重庆产","drugForm":"饮片"},{"cloudDrugId":"SP1512016529","commonName":"党参","name":"【党参】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"烫","drugForm":"饮片"},{"cloudDrugId":"SP1512016528","commonName":"白芍","name":"【白芍】","drugNumber":1,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"山东亳州产、酒炒","drugForm":"饮片"},{"cloudDrugId":"SP1512016527","commonName":"熟地","name":"【熟地】","drugNumber":2,"drugUnit":"克","drugSpecifications":"2g","specialUsage":"熟","drugForm":"饮片"},{"cloudDrugId":"SP1512016504","commonName":"白术(Specifications)","name":"bai(zhu)United States","drugNumber":10,"drugUnit":"包","drugSpecifications":"白术(Specifications)","specialUsage":"瓶身干燥剂");","drugForm":"格式qqq"}]
             */

            private String prescriptionKey;
            private String drugOrderKey;
            private long prescribeTime;
            /**
             * prescriptionBizType, prescriptionType, drugType, expressWay and auditStatus are bare
             * int codes. The sample's two prescriptions differ only in drugType (2 and 3) among
             * these, and this class gives none of them a meaning.
             */
            private int prescriptionBizType;
            private int prescriptionType;
            private int drugType;
            private int expressWay;
            /**
             * dosageText holds the whole dosage instruction as one string rather than separate
             * count and unit fields as on western drugs.
             */
            private String dosageText;
            /**
             * Public, no accessor: set directly by obtainTestData and read directly by callers.
             */
            public String decoctDesc;
            /**
             * doseCount is an int with no bound; the sample shows 7 and 10, and obtainTestData
             * sets 3.
             */
            private int doseCount;
            /**
             * doseTime and doctorAdvice are public like decoctDesc; doseTime is text, not a
             * number.
             */
            public String doseTime;
            public String doctorAdvice;
            private int auditStatus;
            private String prescriptionNumber;
            /**
             * complain, diagnosis, suggest and remark mirror the western bean and are likewise
             * absent from the sample keys.
             */
            private String complain;
            private String diagnosis;
            private String suggest;
            private String remark;
            /**
             * closeReasonText and dispayToUser are public and never set by obtainTestData, so test
             * data carries null and 0.
             */
            public String closeReasonText;
            public int dispayToUser;
            /**
             * May be null, as in the sample, and is typed to the TCM nested class rather than the
             * western one.
             */
            private List<PrescriptionPatientSpecialListBean> prescriptionPatientSpecialList;
            private List<DiagnosisDiseasesBean> diagnosisDiseases;
            /**
             * TCM drug lines, whose quantity is a double drugNumber rather than the int drugCount
             * used by western drugs.
             */
            private List<DrugsBean> drugs;

            public String getPrescriptionKey() {
                return prescriptionKey;
            }

            public void setPrescriptionKey(String prescriptionKey) {
                this.prescriptionKey = prescriptionKey;
            }

            public String getDrugOrderKey() {
                return drugOrderKey;
            }

            public void setDrugOrderKey(String drugOrderKey) {
                this.drugOrderKey = drugOrderKey;
            }

            public int getExpressWay() {
                return expressWay;
            }

            public void setExpressWay(int expressWay) {
                this.expressWay = expressWay;
            }

            public String getComplain() {
                return complain;
            }

            public void setComplain(String complain) {
                this.complain = complain;
            }

            public String getDiagnosis() {
                return diagnosis;
            }

            public void setDiagnosis(String diagnosis) {
                this.diagnosis = diagnosis;
            }

            public String getSuggest() {
                return suggest;
            }

            public void setSuggest(String suggest) {
                this.suggest = suggest;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public long getPrescribeTime() {
                return prescribeTime;
            }

            public void setPrescribeTime(long prescribeTime) {
                this.prescribeTime = prescribeTime;
            }

            public int getPrescriptionType() {
                return prescriptionType;
            }

            public void setPrescriptionType(int prescriptionType) {
                this.prescriptionType = prescriptionType;
            }

            public int getPrescriptionBizType() {
                return prescriptionBizType;
            }

            public void setPrescriptionBizType(int prescriptionBizType) {
                this.prescriptionBizType = prescriptionBizType;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getPrescriptionNumber() {
                return prescriptionNumber;
            }

            public void setPrescriptionNumber(String prescriptionNumber) {
                this.prescriptionNumber = prescriptionNumber;
            }

            /**
             * Returns the int stored by setDoseCount; nothing multiplies it by drug quantities
             * here.
             */
            public int getDoseCount() {
                return doseCount;
            }

            public void setDoseCount(int doseCount) {
                this.doseCount = doseCount;
            }

            /**
             * Returns the raw drugType code that setDrugType stored.
             */
            public int getDrugType() {
                return drugType;
            }

            public void setDrugType(int drugType) {
                this.drugType = drugType;
            }

            public String getDosageText() {
                return dosageText;
            }

            public void setDosageText(String dosageText) {
                this.dosageText = dosageText;
            }

            public List<DiagnosisDiseasesBean> getDiagnosisDiseases() {
                return diagnosisDiseases;
            }

            public void setDiagnosisDiseases(List<DiagnosisDiseasesBean> diagnosisDiseases) {
                this.diagnosisDiseases = diagnosisDiseases;
            }

            public List<PrescriptionPatientSpecialListBean> getPrescriptionPatientSpecialList() {
                return prescriptionPatientSpecialList;
            }

            public void setPrescriptionPatientSpecialList(List<PrescriptionPatientSpecialListBean> prescriptionPatientSpecialList) {
                this.prescriptionPatientSpecialList = prescriptionPatientSpecialList;
            }

            /**
             * Live list reference; obtainTestData fills its list fully before handing it to
             * setDrugs, but later additions through this getter would also be visible.
             */
            public List<DrugsBean> getDrugs() {
                return drugs;
            }

            public void setDrugs(List<DrugsBean> drugs) {
                this.drugs = drugs;
            }

            /**
             * Same shape as the western patient-special entry, but a separate type, so values must
             * be copied field by field to move between the two.
             */
            public static class PrescriptionPatientSpecialListBean implements Serializable {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * One disease on a TCM prescription. The sample lists five per prescription with only
             * diseaseName set, so diseaseId is null for such data.
             */
            public static class DiagnosisDiseasesBean implements Serializable {
                /**
                 * diseaseName : 妊娠合并生殖系统疾病
                 */
                private String diseaseId;
                private String diseaseName;

                public String getDiseaseId() {
                    return diseaseId;
                }

                public void setDiseaseId(String diseaseId) {
                    this.diseaseId = diseaseId;
                }

                public String getDiseaseName() {
                    return diseaseName;
                }

                public void setDiseaseName(String diseaseName) {
                    this.diseaseName = diseaseName;
                }
            }

            /**
             * One TCM drug line: names, a fractional quantity, unit, specification, special
             * handling text and form. It has no dose, frequency or manufacturer fields, since TCM
             * dosage lives on the prescription.
             */
            public static class DrugsBean implements Serializable {
                /**
                 * cloudDrugId : SP1512016542
                 * commonName : 川贝母
                 * name : 川贝母
                 * drugNumber : 2
                 * drugUnit : 克
                 * drugSpecifications : 3g
                 * specialUsage : 生用或用水漂洗一次
                 * drugForm : 饮片
                 */

                private String cloudDrugId;
                private String commonName;
                /**
                 * name may differ from commonName; in the sample, several names add bracket
                 * characters around the common name, so matching by name and by commonName gives
                 * different results.
                 */
                private String name;
                /**
                 * double allows fractional amounts. obtainTestData passes 3.00, which is stored as
                 * 3.0, so String.valueOf on it prints "3.0" and display code must format it;
                 * changing this to int would drop fractions.
                 */
                private double drugNumber;
                private String drugUnit;
                private String drugSpecifications;
                /**
                 * specialUsage is free text per herb; the sample uses a "none" text value rather
                 * than null when there is no special handling.
                 */
                private String specialUsage;
                private String drugForm;

                public String getCloudDrugId() {
                    return cloudDrugId;
                }

                public void setCloudDrugId(String cloudDrugId) {
                    this.cloudDrugId = cloudDrugId;
                }

                public String getCommonName() {
                    return commonName;
                }

                public void setCommonName(String commonName) {
                    this.commonName = commonName;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Returns the double as stored; callers comparing it to whole numbers should be
                 * aware that 3.00 and 3.0 are the same value.
                 */
                public double getDrugNumber() {
                    return drugNumber;
                }

                public void setDrugNumber(double drugNumber) {
                    this.drugNumber = drugNumber;
                }

                public String getDrugUnit() {
                    return drugUnit;
                }

                public void setDrugUnit(String drugUnit) {
                    this.drugUnit = drugUnit;
                }

                public String getDrugSpecifications() {
                    return drugSpecifications;
                }

                public void setDrugSpecifications(String drugSpecifications) {
                    this.drugSpecifications = drugSpecifications;
                }

                public String getSpecialUsage() {
                    return specialUsage;
                }

                public void setSpecialUsage(String specialUsage) {
                    this.specialUsage = specialUsage;
                }

                public String getDrugForm() {
                    return drugForm;
                }

                public void setDrugForm(String drugForm) {
                    this.drugForm = drugForm;
                }
            }
        }
    }

    /**
     * Builds a fresh sample tree on every call: one diagnosis with three TCM and three western
     * prescriptions, each holding three drugs. That gives 18 drug beans in total, all new objects,
     * so a caller may mutate the result without affecting later calls.
     */
    public static PreDetail obtainTestData(){
        // Only flag is set on the root; code and message stay null, so code that requires a
        // non-null message will not accept this sample.
        PreDetail preDetail = new PreDetail();
        preDetail.setFlag("0");
        // Works without a PreDetail instance because the nested class is static.
        PreDetail.DiagnosisDetailDOBean diagnosisDetailDOBean = new PreDetail.DiagnosisDetailDOBean();
        diagnosisDetailDOBean.setDiagnosisKey("agjaiojgajfljafjh");
        // The L suffix is required: 13435734960 exceeds int range, and without it the literal
        // would not compile.
        diagnosisDetailDOBean.setConsultId(13435734960L);
        diagnosisDetailDOBean.setDoctorUserId(13787593476L);
        diagnosisDetailDOBean.setDoctorName("张医生");
        diagnosisDetailDOBean.setPatientUserId(47894796729L);
        diagnosisDetailDOBean.setPatientId(80980L);
        diagnosisDetailDOBean.setPatientName("孙患者");
        diagnosisDetailDOBean.setPatientAge(30);
        diagnosisDetailDOBean.setPatientSex(1);
        diagnosisDetailDOBean.setPatientMobile("12345678901");
        // Stores 3 here, while expiredStatus, expiredTime and diagnosisTime are never set and stay
        // 0.
        diagnosisDetailDOBean.setBuyDrugStatus(3);
        // Created once outside the loop so all three TCM prescriptions land in the same list.
        List<DiagnosisDetailDOBean.TcmPrescriptionsBean> tcmPrescriptionsBeanList = new ArrayList<>();
        // Runs three times, producing three TCM prescriptions with identical values.
        for (int i = 0 ; i < 3 ; i++){
            DiagnosisDetailDOBean.TcmPrescriptionsBean tcmPrescriptionsBean = new DiagnosisDetailDOBean.TcmPrescriptionsBean();
            // Every TCM prescription, and every western one below, gets the same prescriptionKey
            // literal, so anything that indexes prescriptions by key sees duplicates in this data.
            tcmPrescriptionsBean.setPrescriptionKey("ojkjgsdfjhosjfohj");
            tcmPrescriptionsBean.setComplain("身体不适");
            tcmPrescriptionsBean.setDiagnosis("肾虚");
            tcmPrescriptionsBean.setSuggest("强身健体");
            tcmPrescriptionsBean.setRemark("一天锻炼一小时");
            tcmPrescriptionsBean.setPrescriptionNumber("ajgjajgsjgskj");
            tcmPrescriptionsBean.setDrugOrderKey("dhakgjfkjklsfjfkgjskj");
            // expressWay 1 and doseCount 3 are the only numeric TCM codes set here;
            // prescriptionType, drugType and auditStatus stay 0.
            tcmPrescriptionsBean.setExpressWay(1);
            tcmPrescriptionsBean.setDoseCount(3);
            tcmPrescriptionsBean.setDosageText("文本用法用量文本用法用量文本用法用量文本用法用量");
            // These three are public fields with no setters, so they are assigned directly.
            tcmPrescriptionsBean.decoctDesc = "文本煎药说明文本煎药说明文本煎药说明文本煎药说明文本煎药说明";
            tcmPrescriptionsBean.doseTime = "文本服药时间文本服药时间文本服药时间文本服药时间";
            tcmPrescriptionsBean.doctorAdvice = "文本医嘱文本医嘱文本医嘱文本医嘱文本医嘱文本医嘱文本医嘱";
            // A new list per prescription keeps drug lists unshared. Reusing one list across the
            // outer loop would leave each of the three prescriptions pointing at the same list of
            // 3 × 3 = 9 drugs.
            List<DiagnosisDetailDOBean.TcmPrescriptionsBean.DrugsBean> drugsBeansList = new ArrayList<>();
            // Inner loop adds three drug beans with identical values to this prescription's list.
            for (int ii=0 ; ii<3 ; ii++){
                DiagnosisDetailDOBean.TcmPrescriptionsBean.DrugsBean drugsBean = new DiagnosisDetailDOBean.TcmPrescriptionsBean.DrugsBean();
                drugsBean.setCloudDrugId("djgakjfkgjakfj");
                drugsBean.setCommonName("党参");
                drugsBean.setName("党参");
                // 3.00 is a double literal equal to 3.0, matching the setter's double parameter
                // with no conversion.
                drugsBean.setDrugNumber(3.00);
                drugsBean.setDrugUnit("单位");
                drugsBean.setDrugSpecifications("规格");
                drugsBean.setSpecialUsage("特殊用法");
                drugsBean.setDrugForm("剂型");
                drugsBeansList.add(drugsBean);
            }

            // setDrugs stores this list reference; it is already full, and later changes to it
            // would still show through the prescription.
            tcmPrescriptionsBean.setDrugs(drugsBeansList);
            tcmPrescriptionsBeanList.add(tcmPrescriptionsBean);
        }
        // Attaches all three TCM prescriptions in insertion order, since ArrayList keeps the order
        // in which add was called.
        diagnosisDetailDOBean.setTcmPrescriptions(tcmPrescriptionsBeanList);

        // Same three-by-three pattern for western prescriptions, built after the TCM list but
        // independent of it.
        List<DiagnosisDetailDOBean.WesternPrescriptionsBean> westernPrescriptionsBeanList = new ArrayList<>();
        for (int i = 0 ; i < 3 ; i++){
            DiagnosisDetailDOBean.WesternPrescriptionsBean westernPrescriptionsBean=  new DiagnosisDetailDOBean.WesternPrescriptionsBean();
            westernPrescriptionsBean.setPrescriptionKey("ojkjgsdfjhosjfohj");
            westernPrescriptionsBean.setComplain("身体不适");
            westernPrescriptionsBean.setDiagnosis("肾虚");
            westernPrescriptionsBean.setSuggest("强身健体");
            westernPrescriptionsBean.setRemark("一天锻炼一小时");
            westernPrescriptionsBean.setPrescriptionNumber("ajgjajgsjgskj");
            westernPrescriptionsBean.setDrugOrderKey("dhakgjfkjklsfjfkgjskj");
            // Western prescriptions also get expressWay 1; their other int codes and prescribeTime
            // stay 0.
            westernPrescriptionsBean.setExpressWay(1);
            // A fresh list per western prescription, for the same reason as the TCM drug lists.
            List<DiagnosisDetailDOBean.WesternPrescriptionsBean.DrugsBean> drugsBeansList = new ArrayList<>();
            for (int ii=0 ; ii<3 ; ii++){
                // Western drug beans set only names, unit, specification and form; drugCount stays
                // 0, and the manufacturer, approval number and dose fields stay null, so display
                // code must handle those empties.
                DiagnosisDetailDOBean.WesternPrescriptionsBean.DrugsBean drugsBean = new DiagnosisDetailDOBean.WesternPrescriptionsBean.DrugsBean();
                drugsBean.setCloudDrugId("djgakjfkgjakfj");
                drugsBean.setCommonName("党参");
                drugsBean.setName("党参");
                drugsBean.setDrugUnit("单位");
                drugsBean.setDrugSpecifications("规格");
                drugsBean.setDrugForm("剂型");
                drugsBeansList.add(drugsBean);
            }

            // Stores the filled list by reference, as with the TCM prescriptions.
            westernPrescriptionsBean.setDrugs(drugsBeansList);
            westernPrescriptionsBeanList.add(westernPrescriptionsBean);
        }
        // Only after this call does the diagnosis carry both lists; patient-special and disease
        // lists remain null on every prescription.
        diagnosisDetailDOBean.setWesternPrescriptions(westernPrescriptionsBeanList);

        // The diagnosis is attached last, after both lists are complete, so the returned root
        // exposes the whole tree at once.
        preDetail.setDiagnosisDetailDO(diagnosisDetailDOBean);
        return preDetail;
    }
}
