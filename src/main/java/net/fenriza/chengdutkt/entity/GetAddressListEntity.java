package net.fenriza.chengdutkt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class GetAddressListEntity {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    /**
     * One address. Serializable because a picked address goes back to the order screens as an
     * intent extra.
     */
    public static class Items implements Serializable {
        private Long addressId;
        private String contactName;
        private String contactTelephone;
        private Integer provinceCode;
        private Integer cityCode;
        private String provinceName;
        private String cityName;
        private String areaName;
        private String street;
        private String zipCode;
        /**
         * Null when the server leaves it out, which callers read as not default.
         */
        private Boolean isDefault;

        public Long getAddressId() {
            return addressId;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactTelephone() {
            return contactTelephone;
        }

        public Integer getProvinceCode() {
            return provinceCode;
        }

        public Integer getCityCode() {
            return cityCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getStreet() {
            return street;
        }

        public String getZipCode() {
            return zipCode;
        }

        public Boolean getDefault() {
            return isDefault;
        }
    }
}
