/*
 * Holds the home page department list, each entry pairing a deptId with the name shown. The class
 * has only getters, so its values come from outside.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * Departments shown on the home page.
 */
public class HotDept {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String deptId;
        private String deptName;

        public String getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }
    }
}
