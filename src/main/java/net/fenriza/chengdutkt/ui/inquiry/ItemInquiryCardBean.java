/*
 * Holds one inquiry card's patient name, age, sex, description text, image addresses and patient
 * id. All values are set once in the constructor and there are no setters.
 */
package net.fenriza.chengdutkt.ui.inquiry;

/**
 * 问诊卡片：患者信息、病情描述和病情图片。
 */
public class ItemInquiryCardBean {

    private String name;
    private String age;
    private String sex;
    private String cotent;
    /**
     * The array is stored and returned as the same reference, so a change to its elements by any
     * holder shows in the card.
     */
    private String[] imagurl;
    private String patientId;

    public ItemInquiryCardBean(String name, String age, String sex, String cotent, String[] imagurl, String patientId) {
        this.name = name;
        this.age = age;
        this.sex = sex;
        this.cotent = cotent;
        this.imagurl = imagurl;
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getCotent() {
        return cotent;
    }

    /**
     * null when the inquiry has no images.
     */
    public String[] getImagurl() {
        return imagurl;
    }

    public String getPatientId() {
        return patientId;
    }
}
