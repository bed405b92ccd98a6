/*
 * Holds a geocoder reply; most fields have no setters, so only reflection, such as a JSON parser,
 * fills them.
 */
package com.elnorex.phonelocation.bean;

/**
 * Reply of the Baidu geocoder: status and the located point.
 */
public class PhoneAddressBean {
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private LocationBean location;
        private String phoneNumber;

        public LocationBean getLocation() {
            return location;
        }

        /**
         * The only setter, letting a caller tag the result with the number it was asked for.
         */
        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public static class LocationBean {
            /**
             * Primitive doubles: a missing coordinate reads as 0.0, not null.
             */
            private double lng;
            private double lat;

            public double getLng() {
                return lng;
            }

            public double getLat() {
                return lat;
            }
        }
    }
}
