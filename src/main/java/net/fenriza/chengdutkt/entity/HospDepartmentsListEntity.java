/*
 * Holds the hospital's department tree as two nested lists. A top-level entry has only a name and
 * its children, and only the children carry a deptId. The class has only getters, so its values
 * come from outside.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * The hospital's departments in two levels: general departments, each with its sub-departments.
 */
public class HospDepartmentsListEntity {

    private List<Depts> depts;

    public List<Depts> getDepts() {
        return depts;
    }

    /**
     * A top-level group: a display name and its sub-departments, with no id of its own.
     */
    public static class Depts {
        private String name;
        private List<Childs> childs;

        public String getName() {
            return name;
        }

        public List<Childs> getChilds() {
            return childs;
        }

        public static class Childs {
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
}
