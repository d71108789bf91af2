package net.fenriza.chengdutkt.entity;

/**
 * The doctor the user saw last, with the same fields as a recommended doctor. flag is the
 * envelope flag: "0" means a doctor is present. HomePresenter also builds one by hand, setting
 * only flag, when the request fails.
 */
public class LastDoctor extends HotDoctor.ItemsBean {

    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
