/*
 * Describes the pre-purchase response for one diagnosis as plain beans with private fields and
 * getter/setter pairs. PreOrderBuy wraps code, message and flag around one
 * DiagnosisDetailBuyDOBean, which lists Tcm prescriptions, western prescriptions and derate rules.
 * Each prescription carries its own supplier, money totals, drug list, fee list and express ways.
 * Each express way carries its own payment ways and self-pickup address. The Tcm and western
 * branches declare separate nested types with similar fields, so their objects are not
 * interchangeable, while PrescriptionFee is one type shared by both. No method computes anything;
 * every accessor stores or returns a field as is.
 */
package net.fenriza.chengdutkt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The accessors at the end of the class only store and return these fields, and nothing is
 * validated on set, so null or empty strings are kept as given.
 */
public class PreOrderBuy {

    private String code;
    private String message;
    private String flag;

    /**
     * This field is null on a new instance until setDiagnosisDetailBuyDO is called, so callers
     * must check it before walking the prescription lists.
     */
    private DiagnosisDetailBuyDOBean diagnosisDetailBuyDO;

    /**
     * Any of the three lists may be null if never set, and to a caller that iterates them, an
     * empty list and a null list are different states.
     */
    public static class DiagnosisDetailBuyDOBean {
        private String diagnosisKey;

        private List<TcmPrescriptionsBean> tcmPrescriptions;

        private List<WesternPrescriptionsBean> westernPrescriptions;

        private List<DerateRulesBean> derateRules;

        public String getDiagnosisKey() {
            return diagnosisKey;
        }

        public void setDiagnosisKey(String diagnosisKey) {
            this.diagnosisKey = diagnosisKey;
        }

        /**
         * Returns the held list itself rather than a copy, so adding to or removing from the
         * result changes this bean.
         */
        public List<TcmPrescriptionsBean> getTcmPrescriptions() {
            return tcmPrescriptions;
        }

        public void setTcmPrescriptions(List<TcmPrescriptionsBean> tcmPrescriptions) {
            this.tcmPrescriptions = tcmPrescriptions;
        }

        /**
         * The same sharing as getTcmPrescriptions applies: the returned list is the field itself.
         */
        public List<WesternPrescriptionsBean> getWesternPrescriptions() {
            return westernPrescriptions;
        }

        public void setWesternPrescriptions(List<WesternPrescriptionsBean> westernPrescriptions) {
            this.westernPrescriptions = westernPrescriptions;
        }

        public List<DerateRulesBean> getDerateRules() {
            return derateRules;
        }

        /**
         * Replaces the list reference and keeps the caller's list, so later changes the caller
         * makes to that list show up here.
         */
        public void setDerateRules(List<DerateRulesBean> derateRules) {
            this.derateRules = derateRules;
        }

        /**
         * Unlike the western branch, this type and every type nested in it implement Serializable,
         * as does PrescriptionFee.
         */
        public static class TcmPrescriptionsBean implements Serializable {
            private String prescriptionKey;
            private String drugSupplierName;
            private String drugSupplierId;
            /**
             * The pair holds a current and an original total for the whole prescription, such as
             * 80 against 100; nothing here checks either against the sum of the drugs' own
             * sumMoney values.
             */
            private int drugSumMoney;
            private int drugSumOriginalMoney;
            /**
             * doseCount and prescriptionType exist only on the Tcm branch, and both are plain ints
             * with no range check.
             */
            private int doseCount;
            private int prescriptionType;

            /**
             * Null unless set; it is the only place the Tcm branch records decoction money and
             * whether decoction is supported.
             */
            private DecoctionFeeBean decoctionFee;

            private List<ExpressWaysBean> expressWays;

            private List<DrugsBean> drugs;

            /**
             * Uses the PrescriptionFee declared in DiagnosisDetailBuyDOBean, the same type the
             * western branch uses, so fee rows from both branches share one shape.
             */
            private List<PrescriptionFee> prescriptionFeeList;

            public String getPrescriptionKey() {
                return prescriptionKey;
            }

            public void setPrescriptionKey(String prescriptionKey) {
                this.prescriptionKey = prescriptionKey;
            }

            public String getDrugSupplierName() {
                return drugSupplierName;
            }

            public void setDrugSupplierName(String drugSupplierName) {
                this.drugSupplierName = drugSupplierName;
            }

            public String getDrugSupplierId() {
                return drugSupplierId;
            }

            public void setDrugSupplierId(String drugSupplierId) {
                this.drugSupplierId = drugSupplierId;
            }

            /**
             * The accessor name is getSumMoney though the field is drugSumMoney, whereas the
             * western branch exposes getDrugSumMoney; code reading both branches has to call the
             * two different names.
             */
            public int getSumMoney() {
                return drugSumMoney;
            }

            public void setSumMoney(int sumMoney) {
                this.drugSumMoney = sumMoney;
            }

            /**
             * Likewise reads drugSumOriginalMoney under the shorter name getSumOriginalMoney.
             */
            public int getSumOriginalMoney() {
                return drugSumOriginalMoney;
            }

            public void setSumOriginalMoney(int sumOriginalMoney) {
                this.drugSumOriginalMoney = sumOriginalMoney;
            }

            public int getDoseCount() {
                return doseCount;
            }

            public void setDoseCount(int doseCount) {
                this.doseCount = doseCount;
            }

            public int getPrescriptionType() {
                return prescriptionType;
            }

            public void setPrescriptionType(int prescriptionType) {
                this.prescriptionType = prescriptionType;
            }

            /**
             * Returns null when no decoction fee was set, so callers reading per-dose money must
             * check first.
             */
            public DecoctionFeeBean getDecoctionFee() {
                return decoctionFee;
            }

            public void setDecoctionFee(DecoctionFeeBean decoctionFee) {
                this.decoctionFee = decoctionFee;
            }

            /**
             * Returns the held list, which may be null or empty; each entry is the Tcm
             * ExpressWaysBean, not the western type.
             */
            public List<ExpressWaysBean> getExpressWays() {
                return expressWays;
            }

            public void setExpressWays(List<ExpressWaysBean> expressWays) {
                this.expressWays = expressWays;
            }

            public List<PrescriptionFee> getPrescriptionFeeList() {
                return prescriptionFeeList;
            }

            public void setPrescriptionFeeList(List<PrescriptionFee> prescriptionFeeList) {
                this.prescriptionFeeList = prescriptionFeeList;
            }

            /**
             * Returns the drug list as held; its entries are the Tcm DrugsBean, which has a double
             * count.
             */
            public List<DrugsBean> getDrugs() {
                return drugs;
            }

            public void setDrugs(List<DrugsBean> drugs) {
                this.drugs = drugs;
            }

            /**
             * Stores decoction money per dose and an int supportDecoction value; no total
             * decoction amount is held anywhere in this bean.
             */
            public static class DecoctionFeeBean implements Serializable {
                private int perDoseDecoctionMoney;
                private int supportDecoction;

                public int getSupportDecoction() {
                    return supportDecoction;
                }

                public void setSupportDecoction(int supportDecoction) {
                    this.supportDecoction = supportDecoction;
                }

                public int getPerDoseDecoctionMoney() {
                    return perDoseDecoctionMoney;
                }

                public void setPerDoseDecoctionMoney(int perDoseDecoctionMoney) {
                    this.perDoseDecoctionMoney = perDoseDecoctionMoney;
                }
            }

            /**
             * Each prescription lists its own express ways, and each way nests its own payment
             * ways and pickup address, so the set of payment ways depends on which express way is
             * chosen.
             */
            public static class ExpressWaysBean implements Serializable {
                private int id;
                private int expressMoney;
                private int expressOriginalMoney;

                private DrugSelfgetAddressBean drugSelfgetAddress;

                private List<PaymentWaysBean> paymentWays;
                /**
                 * Kept as an int alongside the two express amounts, and nothing here compares it
                 * with them.
                 */
                private int freeExpreeMoney;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getExpressOriginalMoney() {
                    return expressOriginalMoney;
                }

                public void setExpressOriginalMoney(int expressOriginalMoney) {
                    this.expressOriginalMoney = expressOriginalMoney;
                }

                /**
                 * The getter and setter keep the field's spelling, so the bean property name is
                 * freeExpreeMoney.
                 */
                public int getFreeExpreeMoney() {
                    return freeExpreeMoney;
                }

                public void setFreeExpreeMoney(int freeExpreeMoney) {
                    this.freeExpreeMoney = freeExpreeMoney;
                }

                /**
                 * Null when no pickup address was set for this express way.
                 */
                public DrugSelfgetAddressBean getDrugSelfgetAddress() {
                    return drugSelfgetAddress;
                }

                public void setDrugSelfgetAddress(DrugSelfgetAddressBean drugSelfgetAddress) {
                    this.drugSelfgetAddress = drugSelfgetAddress;
                }

                public int getExpressMoney() {
                    return expressMoney;
                }

                public void setExpressMoney(int expressMoney) {
                    this.expressMoney = expressMoney;
                }

                /**
                 * Returns this express way's own list; any other express way of the same
                 * prescription keeps a separate list.
                 */
                public List<PaymentWaysBean> getPaymentWays() {
                    return paymentWays;
                }

                public void setPaymentWays(List<PaymentWaysBean> paymentWays) {
                    this.paymentWays = paymentWays;
                }

                /**
                 * The address and contact phone are plain strings, null until set.
                 */
                public static class DrugSelfgetAddressBean implements Serializable {
                    private String address;
                    private String contactPhone;

                    public String getAddress() {
                        return address;
                    }

                    public void setAddress(String address) {
                        this.address = address;
                    }

                    public String getContactPhone() {
                        return contactPhone;
                    }

                    public void setContactPhone(String contactPhone) {
                        this.contactPhone = contactPhone;
                    }
                }

                /**
                 * supportMedicalInsurance is an int stored as given, once per payment way and so
                 * per express way.
                 */
                public static class PaymentWaysBean implements Serializable {
                    private int id;
                    private int supportMedicalInsurance;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getSupportMedicalInsurance() {
                        return supportMedicalInsurance;
                    }

                    public void setSupportMedicalInsurance(int supportMedicalInsurance) {
                        this.supportMedicalInsurance = supportMedicalInsurance;
                    }
                }
            }

            /**
             * drugCount is a double paired with a drugUnit string, so a quantity such as 1.5 is
             * kept as received, while prices and sums stay int.
             */
            public static class DrugsBean implements Serializable {
                private String commonName;
                private String name;
                private double drugCount;
                private String drugUnit;
                private int originalPrice;
                private int price;
                private int sumMoney;
                private int sumOriginalMoney;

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
                 * Returned as a double, so string concatenation prints a count of 3 as 3.0, not 3.
                 */
                public double getDrugCount() {
                    return drugCount;
                }

                public void setDrugCount(double drugCount) {
                    this.drugCount = drugCount;
                }

                public String getDrugUnit() {
                    return drugUnit;
                }

                public void setDrugUnit(String drugUnit) {
                    this.drugUnit = drugUnit;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getOriginalPrice() {
                    return originalPrice;
                }

                public void setOriginalPrice(int originalPrice) {
                    this.originalPrice = originalPrice;
                }

                public int getSumOriginalMoney() {
                    return sumOriginalMoney;
                }

                public void setSumOriginalMoney(int sumOriginalMoney) {
                    this.sumOriginalMoney = sumOriginalMoney;
                }

                public int getSumMoney() {
                    return sumMoney;
                }

                public void setSumMoney(int sumMoney) {
                    this.sumMoney = sumMoney;
                }
            }
        }

        /**
         * Mirrors the Tcm bean without doseCount, prescriptionType or decoctionFee, and neither it
         * nor any of its nested types implements Serializable.
         */
        public static class WesternPrescriptionsBean {
            private String prescriptionKey;
            private String drugSupplierName;
            private String drugSupplierId;
            private int drugSumMoney;
            private int drugSumOriginalMoney;

            private List<ExpressWaysBean> expressWays;

            private List<DrugsBean> drugs;
            private List<PrescriptionFee> prescriptionFeeList;

            public String getPrescriptionKey() {
                return prescriptionKey;
            }

            public void setPrescriptionKey(String prescriptionKey) {
                this.prescriptionKey = prescriptionKey;
            }

            public String getDrugSupplierName() {
                return drugSupplierName;
            }

            public void setDrugSupplierName(String drugSupplierName) {
                this.drugSupplierName = drugSupplierName;
            }

            public String getDrugSupplierId() {
                return drugSupplierId;
            }

            public void setDrugSupplierId(String drugSupplierId) {
                this.drugSupplierId = drugSupplierId;
            }

            /**
             * Here the accessor names match the field names, unlike getSumMoney on the Tcm branch.
             */
            public int getDrugSumMoney() {
                return drugSumMoney;
            }

            public void setDrugSumMoney(int drugSumMoney) {
                this.drugSumMoney = drugSumMoney;
            }

            public int getDrugSumOriginalMoney() {
                return drugSumOriginalMoney;
            }

            public void setDrugSumOriginalMoney(int drugSumOriginalMoney) {
                this.drugSumOriginalMoney = drugSumOriginalMoney;
            }

            public List<ExpressWaysBean> getExpressWays() {
                return expressWays;
            }

            public void setExpressWays(List<ExpressWaysBean> expressWays) {
                this.expressWays = expressWays;
            }

            public List<PrescriptionFee> getPrescriptionFeeList() {
                return prescriptionFeeList;
            }

            public void setPrescriptionFeeList(List<PrescriptionFee> prescriptionFeeList) {
                this.prescriptionFeeList = prescriptionFeeList;
            }

            /**
             * Entries are the western DrugsBean, which has an int count and drugSpecifications
             * text.
             */
            public List<DrugsBean> getDrugs() {
                return drugs;
            }

            public void setDrugs(List<DrugsBean> drugs) {
                this.drugs = drugs;
            }

            /**
             * This is a separate type from the Tcm ExpressWaysBean despite the same fields, so a
             * value from one branch cannot be placed in the other's list; moving data across means
             * copying field by field.
             */
            public static class ExpressWaysBean {
                private int id;
                private int expressMoney;
                private int expressOriginalMoney;
                private int freeExpreeMoney;

                private DrugSelfgetAddressBean drugSelfgetAddress;

                /**
                 * Typed to the PaymentWaysBean nested just below, not the Tcm class of the same
                 * name.
                 */
                private List<PaymentWaysBean> paymentWays;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getExpressMoney() {
                    return expressMoney;
                }

                public void setExpressMoney(int expressMoney) {
                    this.expressMoney = expressMoney;
                }

                public int getExpressOriginalMoney() {
                    return expressOriginalMoney;
                }

                public void setExpressOriginalMoney(int expressOriginalMoney) {
                    this.expressOriginalMoney = expressOriginalMoney;
                }

                public int getFreeExpreeMoney() {
                    return freeExpreeMoney;
                }

                public void setFreeExpreeMoney(int freeExpreeMoney) {
                    this.freeExpreeMoney = freeExpreeMoney;
                }

                public DrugSelfgetAddressBean getDrugSelfgetAddress() {
                    return drugSelfgetAddress;
                }

                public void setDrugSelfgetAddress(DrugSelfgetAddressBean drugSelfgetAddress) {
                    this.drugSelfgetAddress = drugSelfgetAddress;
                }

                public List<PaymentWaysBean> getPaymentWays() {
                    return paymentWays;
                }

                public void setPaymentWays(List<PaymentWaysBean> paymentWays) {
                    this.paymentWays = paymentWays;
                }

                /**
                 * Has the same two int fields as the Tcm PaymentWaysBean but is a separate class.
                 */
                public static class PaymentWaysBean {
                    private int id;
                    private int supportMedicalInsurance;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getSupportMedicalInsurance() {
                        return supportMedicalInsurance;
                    }

                    public void setSupportMedicalInsurance(int supportMedicalInsurance) {
                        this.supportMedicalInsurance = supportMedicalInsurance;
                    }
                }

                /**
                 * Again a distinct type from the Tcm DrugSelfgetAddressBean, holding the same two
                 * strings.
                 */
                public static class DrugSelfgetAddressBean {
                    private String address;
                    private String contactPhone;

                    public String getAddress() {
                        return address;
                    }

                    public void setAddress(String address) {
                        this.address = address;
                    }

                    public String getContactPhone() {
                        return contactPhone;
                    }

                    public void setContactPhone(String contactPhone) {
                        this.contactPhone = contactPhone;
                    }
                }
            }

            /**
             * drugCount is an int and the unit is carried in the drugSpecifications text, whereas
             * the Tcm DrugsBean uses a double count and a drugUnit.
             */
            public static class DrugsBean {
                private String commonName;
                private String name;
                private int drugCount;
                private String drugSpecifications;
                private int price;
                private int originalPrice;
                /**
                 * sumMoney and sumOriginalMoney are stored values, not computed from price and
                 * drugCount: with price 20 and drugCount 3, sumMoney still returns whatever was
                 * set, whether 60 or not.
                 */
                private int sumMoney;
                private int sumOriginalMoney;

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
                 * Because the count is an int, fractional quantities cannot be stored for western
                 * drugs.
                 */
                public int getDrugCount() {
                    return drugCount;
                }

                public void setDrugCount(int drugCount) {
                    this.drugCount = drugCount;
                }

                public String getDrugSpecifications() {
                    return drugSpecifications;
                }

                public void setDrugSpecifications(String drugSpecifications) {
                    this.drugSpecifications = drugSpecifications;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getOriginalPrice() {
                    return originalPrice;
                }

                public void setOriginalPrice(int originalPrice) {
                    this.originalPrice = originalPrice;
                }

                public int getSumMoney() {
                    return sumMoney;
                }

                public void setSumMoney(int sumMoney) {
                    this.sumMoney = sumMoney;
                }

                public int getSumOriginalMoney() {
                    return sumOriginalMoney;
                }

                public void setSumOriginalMoney(int sumOriginalMoney) {
                    this.sumOriginalMoney = sumOriginalMoney;
                }
            }
        }

        /**
         * Carries only an id and a ruleName; no amount or condition is held here.
         */
        public static class DerateRulesBean {
            private int id;
            private String ruleName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * ruleName is returned as set and may be null.
             */
            public String getRuleName() {
                return ruleName;
            }

            public void setRuleName(String ruleName) {
                this.ruleName = ruleName;
            }
        }

        /**
         * Unlike the other nested types, its fields are public with no accessors, and every amount
         * is a float while the beans above use int; adding fee 2.5f to an int total of 10 yields
         * the float 12.5.
         */
        public static class PrescriptionFee implements Serializable {
            public float fee;
            public String feeId;
            public String feeName;
            public float feeNumber;
            public float originalFee;
            public float originalTotalAmount;
            public float totalAmount;
        }
    }

    /**
     * Each getter below returns its field as stored, and on a new instance all four return null.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public DiagnosisDetailBuyDOBean getDiagnosisDetailBuyDO() {
        return diagnosisDetailBuyDO;
    }

    /**
     * Replaces the whole detail object; null is accepted, after which getDiagnosisDetailBuyDO
     * returns null.
     */
    public void setDiagnosisDetailBuyDO(DiagnosisDetailBuyDOBean diagnosisDetailBuyDO) {
        this.diagnosisDetailBuyDO = diagnosisDetailBuyDO;
    }
}
