/*
 * Models a consultation detail reply: the code, flag and message fields plus one
 * InquiryDetailsItem, which in turn holds a DoctorItem and a PatientItem. Every class here is a
 * plain holder whose accessors store and return values without checks. The three nested classes
 * are non-static inner classes, so code that builds one with new needs an enclosing instance, for
 * example outer.new InquiryDetailsItem(). Unset primitive fields read as 0 and unset String or
 * object fields read as null, so a 0 cannot be told apart from a value that was never filled in.
 */
package net.fenriza.chengdutkt.entity;

public class InquiryDetailsEntity {

    /**
     * A String code, so compare it with equals rather than ==.
     */
    private String code;
    private String flag;
    private String message;
    /**
     * Null until setItem is called; callers reading nested data must check it first.
     */
    private InquiryDetailsItem item;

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
     * Returns the stored reference itself, so changes made through it are visible to every holder
     * of this entity.
     */
    public InquiryDetailsItem getItem() {
        return item;
    }

    public void setItem(InquiryDetailsItem item) {
        this.item = item;
    }

    /**
     * Holds the details of one consultation order; only toString adds behaviour beyond the
     * accessors.
     */
    public class InquiryDetailsItem {

        private String orderKey;
        private String orderCloseDesc;
        /**
         * Status and flag fields are plain ints; nothing in this class limits their range, so any
         * int set here is kept as is.
         */
        private int orderStatus;
        private int acceptStatus;
        private int isPay;
        private int closeType;
        private String content;
        /**
         * A single String, not a list; this class does not split or parse it.
         */
        private String images;
        private String voiceFile;
        private String orderTime;
        private String diseaseName;
        private String deptId;
        private String deptName;
        private String prescriptionId;
        private int countDown;
        private int totalCountDown;
        /**
         * The only long among the countdown fields; assigning it to one of the int fields needs a
         * cast that wraps values above 2,147,483,647, for example 2,147,483,648 becomes
         * -2,147,483,648.
         */
        private long countDownFinish;
        private int totalCountDownFinish;
        private int finishType;
        private int doctorReply;
        /**
         * Null unless set; toString prints it through Object's default toString because DoctorItem
         * does not override it.
         */
        private DoctorItem doctor;
        private PatientItem patient;
        private int doctorRead;
        private String consultRuleDesc;
        private String orderStatusDesc;
        /**
         * A whole-number int; a fractional value cannot be stored here.
         */
        private int fee;
        private String scheduleTime;
        private String consultTypeDesc;
        private int videoApply;
        private int phoneApply;
        private int videoConsultQueueNum;
        /**
         * These last five fields, and orderCloseDesc, do not appear in toString output.
         */
        private int isAlert;
        private int alertType;
        private int clickStatus;
        private int consultType;
        private int consultTarget;


        /**
         * Plain accessor pair; consultType and consultTarget are independent ints that are not
         * checked against each other.
         */
        public int getConsultType() {
            return consultType;
        }

        public void setConsultType(int consultType) {
            this.consultType = consultType;
        }

        public int getConsultTarget() {
            return consultTarget;
        }

        public void setConsultTarget(int consultTarget) {
            this.consultTarget = consultTarget;
        }

        public int getIsAlert() {
            return isAlert;
        }

        public void setIsAlert(int isAlert) {
            this.isAlert = isAlert;
        }

        public int getAlertType() {
            return alertType;
        }

        public void setAlertType(int alertType) {
            this.alertType = alertType;
        }

        public int getClickStatus() {
            return clickStatus;
        }

        public void setClickStatus(int clickStatus) {
            this.clickStatus = clickStatus;
        }

        public String getOrderCloseDesc() {
            return orderCloseDesc;
        }

        public void setOrderCloseDesc(String orderCloseDesc) {
            this.orderCloseDesc = orderCloseDesc;
        }

        /**
         * Builds a one-line text of 30 of the 36 fields for logging: Strings are wrapped in single
         * quotes and numbers printed bare. A null String prints as 'null', and doctor and patient
         * print through Object's default toString as class name plus hash, or as null. For
         * orderKey "A1" and orderStatus 2 the text begins InquiryDetailsItem{orderKey='A1',
         * orderStatus=2, and it ends with videoConsultQueueNum and a closing brace.
         */
        @Override
        public String toString() {
            // A field only appears in the text once it is added to this chain; labels are written
            // literally, so a renamed field must be renamed here too.
            return "InquiryDetailsItem{" +
                    "orderKey='" + orderKey + '\'' +
                    ", orderStatus=" + orderStatus +
                    ", acceptStatus=" + acceptStatus +
                    ", isPay=" + isPay +
                    ", closeType=" + closeType +
                    ", content='" + content + '\'' +
                    ", images='" + images + '\'' +
                    ", voiceFile='" + voiceFile + '\'' +
                    ", orderTime='" + orderTime + '\'' +
                    ", diseaseName='" + diseaseName + '\'' +
                    ", deptId='" + deptId + '\'' +
                    ", deptName='" + deptName + '\'' +
                    ", prescriptionId='" + prescriptionId + '\'' +
                    ", countDown=" + countDown +
                    ", totalCountDown=" + totalCountDown +
                    ", countDownFinish=" + countDownFinish +
                    ", totalCountDownFinish=" + totalCountDownFinish +
                    ", finishType=" + finishType +
                    ", doctorReply=" + doctorReply +
                    ", doctor=" + doctor +
                    ", patient=" + patient +
                    ", doctorRead=" + doctorRead +
                    ", consultRuleDesc='" + consultRuleDesc + '\'' +
                    ", orderStatusDesc='" + orderStatusDesc + '\'' +
                    ", fee=" + fee +
                    ", scheduleTime='" + scheduleTime + '\'' +
                    ", consultTypeDesc='" + consultTypeDesc + '\'' +
                    ", videoApply=" + videoApply +
                    ", phoneApply=" + phoneApply +
                    ", videoConsultQueueNum=" + videoConsultQueueNum +
                    '}';
        }

        public String getOrderKey() {
            return orderKey;
        }

        public void setOrderKey(String orderKey) {
            this.orderKey = orderKey;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getAcceptStatus() {
            return acceptStatus;
        }

        public void setAcceptStatus(int acceptStatus) {
            this.acceptStatus = acceptStatus;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public int getCloseType() {
            return closeType;
        }

        public void setCloseType(int closeType) {
            this.closeType = closeType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getVoiceFile() {
            return voiceFile;
        }

        public void setVoiceFile(String voiceFile) {
            this.voiceFile = voiceFile;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getPrescriptionId() {
            return prescriptionId;
        }

        public void setPrescriptionId(String prescriptionId) {
            this.prescriptionId = prescriptionId;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public int getTotalCountDown() {
            return totalCountDown;
        }

        public void setTotalCountDown(int totalCountDown) {
            this.totalCountDown = totalCountDown;
        }

        /**
         * Returns the full long; narrowing it to int wraps large values as noted on the field.
         */
        public long getCountDownFinish() {
            return countDownFinish;
        }

        public void setCountDownFinish(long countDownFinish) {
            this.countDownFinish = countDownFinish;
        }

        public int getTotalCountDownFinish() {
            return totalCountDownFinish;
        }

        public void setTotalCountDownFinish(int totalCountDownFinish) {
            this.totalCountDownFinish = totalCountDownFinish;
        }

        public int getFinishType() {
            return finishType;
        }

        public void setFinishType(int finishType) {
            this.finishType = finishType;
        }

        public int getDoctorReply() {
            return doctorReply;
        }

        public void setDoctorReply(int doctorReply) {
            this.doctorReply = doctorReply;
        }

        /**
         * May return null; nested reads such as getDoctor().getDoctorName() throw
         * NullPointerException unless checked.
         */
        public DoctorItem getDoctor() {
            return doctor;
        }

        /**
         * Stores the passed reference, so later changes to that DoctorItem show through this item.
         */
        public void setDoctor(DoctorItem doctor) {
            this.doctor = doctor;
        }

        /**
         * May return null, like getDoctor.
         */
        public PatientItem getPatient() {
            return patient;
        }

        public void setPatient(PatientItem patient) {
            this.patient = patient;
        }

        public int getDoctorRead() {
            return doctorRead;
        }

        public void setDoctorRead(int doctorRead) {
            this.doctorRead = doctorRead;
        }

        public String getConsultRuleDesc() {
            return consultRuleDesc;
        }

        public void setConsultRuleDesc(String consultRuleDesc) {
            this.consultRuleDesc = consultRuleDesc;
        }

        public String getOrderStatusDesc() {
            return orderStatusDesc;
        }

        public void setOrderStatusDesc(String orderStatusDesc) {
            this.orderStatusDesc = orderStatusDesc;
        }

        /**
         * Returns 0 both when the fee is zero and when it was never set.
         */
        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getConsultTypeDesc() {
            return consultTypeDesc;
        }

        public void setConsultTypeDesc(String consultTypeDesc) {
            this.consultTypeDesc = consultTypeDesc;
        }

        public int getVideoApply() {
            return videoApply;
        }

        public void setVideoApply(int videoApply) {
            this.videoApply = videoApply;
        }

        public int getPhoneApply() {
            return phoneApply;
        }

        public void setPhoneApply(int phoneApply) {
            this.phoneApply = phoneApply;
        }

        public int getVideoConsultQueueNum() {
            return videoConsultQueueNum;
        }

        public void setVideoConsultQueueNum(int videoConsultQueueNum) {
            this.videoConsultQueueNum = videoConsultQueueNum;
        }
    }

    /**
     * Holds the doctor of an order; as an inner class it needs an enclosing InquiryDetailsEntity,
     * and without its own toString it prints as class name and hash.
     */
    public class DoctorItem {

        private String doctorId;
        private String doctorName;
        private String doctorPhoto;
        /**
         * A long, unlike the String doctorId, so the two identifiers cannot be compared directly.
         */
        private long doctorUserId;
        /**
         * An int rather than a boolean; no value range is enforced.
         */
        private int hasPhone;

        public String getDoctorPhoto() {
            return doctorPhoto;
        }

        public void setDoctorPhoto(String doctorPhoto) {
            this.doctorPhoto = doctorPhoto;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public long getDoctorUserId() {
            return doctorUserId;
        }

        public void setDoctorUserId(long doctorUserId) {
            this.doctorUserId = doctorUserId;
        }

        public int getHasPhone() {
            return hasPhone;
        }

        public void setHasPhone(int hasPhone) {
            this.hasPhone = hasPhone;
        }
    }

    /**
     * Holds the patient of an order; it also lacks its own toString and needs an enclosing
     * InquiryDetailsEntity instance.
     */
    public class PatientItem {

        /**
         * Both patient identifiers are long and read 0 when unset.
         */
        private long patientId;
        private long patientUserId;
        private String patientName;
        /**
         * Sex and age are plain ints; 0 is also what an unset field reads as.
         */
        private int patientSex;
        private int patientAge;
        private String patientAreaName;
        private String patientUserHeadImage;
        /**
         * An unset field reads 0, which is neither of the two documented values.
         */
        private int firstVisit;//是否复诊，1初诊，2复诊

        public long getPatientId() {
            return patientId;
        }

        public void setPatientId(long patientId) {
            this.patientId = patientId;
        }

        public long getPatientUserId() {
            return patientUserId;
        }

        public void setPatientUserId(long patientUserId) {
            this.patientUserId = patientUserId;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public int getPatientSex() {
            return patientSex;
        }

        public void setPatientSex(int patientSex) {
            this.patientSex = patientSex;
        }

        public int getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(int patientAge) {
            this.patientAge = patientAge;
        }

        public String getPatientUserHeadImage() {
            return patientUserHeadImage;
        }

        public void setPatientUserHeadImage(String patientUserHeadImage) {
            this.patientUserHeadImage = patientUserHeadImage;
        }

        public String getPatientAreaName() {
            return patientAreaName;
        }

        public void setPatientAreaName(String patientAreaName) {
            this.patientAreaName = patientAreaName;
        }

        public int getFirstVisit() {
            return firstVisit;
        }

        /**
         * Stores any int without checking it against 1 or 2.
         */
        public void setFirstVisit(int firstVisit) {
            this.firstVisit = firstVisit;
        }
    }
}
