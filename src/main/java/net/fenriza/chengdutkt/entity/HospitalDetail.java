/*
 * Mutable holder for one hospital's details together with the reply fields code, flag and message.
 * Each private field has a plain getter and setter that store and return the value without checks
 * or conversion. Every field starts as null, including the two boxed Float coordinates.
 */
package net.fenriza.chengdutkt.entity;

public class HospitalDetail {

    /**
     * Kept as a String, so compare it with equals rather than ==.
     */
    private String code;
    private String flag;
    private String hospitalAddress;
    private String hospitalHeadBgPic;
    private String hospitalId;
    private String hospitalIntroduction;
    /**
     * Boxed Float: null means no value was set, and unboxing a null to float throws
     * NullPointerException. A float near 104 has a step of about 0.0000076 (2^-17), so only about
     * five decimal places are held exactly.
     */
    private Float hospitalLatitude;
    private String hospitalLevel;
    /**
     * Same boxing and precision rules as hospitalLatitude.
     */
    private Float hospitalLongitude;
    private String hospitalName;
    private String hospitalPhone;
    private String hospitalPhoto;
    private String hospitalRule;
    private String hospitalTraffic;
    private String message;
    private String payOptionDesc;
    private String reserveOpenTime;

    /**
     * Returns null when no code was set.
     */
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

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getHospitalHeadBgPic() {
        return hospitalHeadBgPic;
    }

    public void setHospitalHeadBgPic(String hospitalHeadBgPic) {
        this.hospitalHeadBgPic = hospitalHeadBgPic;
    }

    public String getHospitalIntroduction() {
        return hospitalIntroduction;
    }

    public void setHospitalIntroduction(String hospitalIntroduction) {
        this.hospitalIntroduction = hospitalIntroduction;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * Returns the boxed value unchanged; check for null before using it as a primitive.
     */
    public Float getHospitalLatitude() {
        return hospitalLatitude;
    }

    /**
     * Accepts null, which clears the stored coordinate.
     */
    public void setHospitalLatitude(Float hospitalLatitude) {
        this.hospitalLatitude = hospitalLatitude;
    }

    public String getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    /**
     * May return null, like getHospitalLatitude.
     */
    public Float getHospitalLongitude() {
        return hospitalLongitude;
    }

    public void setHospitalLongitude(Float hospitalLongitude) {
        this.hospitalLongitude = hospitalLongitude;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalPhone() {
        return hospitalPhone;
    }

    public void setHospitalPhone(String hospitalPhone) {
        this.hospitalPhone = hospitalPhone;
    }

    public String getHospitalPhoto() {
        return hospitalPhoto;
    }

    public void setHospitalPhoto(String hospitalPhoto) {
        this.hospitalPhoto = hospitalPhoto;
    }

    public String getHospitalRule() {
        return hospitalRule;
    }

    public void setHospitalRule(String hospitalRule) {
        this.hospitalRule = hospitalRule;
    }

    public String getHospitalTraffic() {
        return hospitalTraffic;
    }

    public void setHospitalTraffic(String hospitalTraffic) {
        this.hospitalTraffic = hospitalTraffic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayOptionDesc() {
        return payOptionDesc;
    }

    public void setPayOptionDesc(String payOptionDesc) {
        this.payOptionDesc = payOptionDesc;
    }

    public String getReserveOpenTime() {
        return reserveOpenTime;
    }

    public void setReserveOpenTime(String reserveOpenTime) {
        this.reserveOpenTime = reserveOpenTime;
    }
}
