package net.fenriza.chengdutkt.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of the health record save: per element, the answers of its form items.
 */
public class SaveHealthDoc {

    private String patientId;
    private List<ItemsBean> items;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private long elementId;
        private List<ChildItemsBean> items;

        public long getElementId() {
            return elementId;
        }

        public void setElementId(long elementId) {
            this.elementId = elementId;
        }

        public List<ChildItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ChildItemsBean> items) {
            this.items = items;
        }

        /**
         * One form item's answer: the typed text and the chosen option ids.
         */
        public static class ChildItemsBean {
            private long formId;
            private String fieldInputText;
            /**
             * Starts empty: text answers never set it, and the request body still lists it.
             */
            private List<Long> items = new ArrayList<>();

            public long getFormId() {
                return formId;
            }

            public void setFormId(long formId) {
                this.formId = formId;
            }

            public String getFieldInputText() {
                return fieldInputText;
            }

            public void setFieldInputText(String fieldInputText) {
                this.fieldInputText = fieldInputText;
            }

            public List<Long> getItems() {
                return items;
            }

            public void setItems(List<Long> items) {
                this.items = items;
            }
        }
    }
}
