package net.fenriza.chengdutkt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's health record: elements, each holding form items. Passed to the edit screen as an
 * intent extra, so every level is Serializable.
 */
public class HealthDoc implements Serializable {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {
        private long elementId;
        private String elementName;
        private List<ElementItemsBean> elementItems;

        public long getElementId() {
            return elementId;
        }

        public String getElementName() {
            return elementName;
        }

        public List<ElementItemsBean> getElementItems() {
            return elementItems;
        }

        /**
         * One form item. inputType is an InputType code. The answer is fieldInputText and/or the
         * itemIds in patientChoosedList, which refer to entries of optionList.
         */
        public static class ElementItemsBean implements Serializable {
            private long formId;
            private String formName;
            private int inputType;
            private String fieldInputText;
            private String textShowDesc;
            private List<OptionListBean> optionList;
            private List<Long> patientChoosedList;

            public long getFormId() {
                return formId;
            }

            public String getFormName() {
                return formName;
            }

            public int getInputType() {
                return inputType;
            }

            public String getFieldInputText() {
                return fieldInputText;
            }

            public String getTextShowDesc() {
                return textShowDesc;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public List<Long> getPatientChoosedList() {
                return patientChoosedList;
            }

            public static class OptionListBean implements Serializable {
                private long itemId;
                private String itemName;
                /**
                 * 1 when the option is chosen.
                 */
                private int isSelect;

                public long getItemId() {
                    return itemId;
                }

                public String getItemName() {
                    return itemName;
                }

                public int getIsSelect() {
                    return isSelect;
                }
            }
        }
    }
}
