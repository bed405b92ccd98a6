/*
 * Holds a number's attribution, with a getter and setter for each of its five string fields.
 */
package com.elnorex.phonelocation.bean;

/**
 * Attribution of a phone number: area code, carrier, province and city.
 */
public class NumberAddressBean {
    /**
     * The number the other fields describe.
     */
    private String phone;
    private String area;
    /**
     * Holds the carrier, as the class description says, despite its name.
     */
    private String type;
    private String province;
    /**
     * Any field left unset reads as null.
     */
    private String city;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
