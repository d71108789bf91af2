package net.fenriza.chengdutkt.entity;

import java.io.Serializable;

/**
 * Doctor detail. Passed on to the booking screen as an intent extra, hence Serializable.
 */
public class GetDoctorDetailByIdEntity implements Serializable {

    private String doctorId;
    private String doctorName;
    private String doctorPhoto;
    private String doctorTechnicalTitle;
    private String feature;
    private String hospitalId;
    private String hospitalName;
    /**
     * A doctor in several departments has their ids and names joined with ",", in the same
     * order, so both split into lists of equal length.
     */
    private String departmentId;
    private String departmentName;
    /**
     * 0 when the doctor offers no video consultation.
     */
    private int videoConsult;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public String getDoctorTechnicalTitle() {
        return doctorTechnicalTitle;
    }

    public String getFeature() {
        return feature;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getVideoConsult() {
        return videoConsult;
    }
}
