/*
 * Plain mutable holder of eight strings, each with its own getter and setter. Setters store values
 * as given, with no validation, trimming or defaults. A field that is never set reads back as
 * null, and no field depends on another.
 */
package com.zalvozo.nsdmaweather.model;

/** One AWS station reading. */
public class ContactInfo {
    private String name;
    private String address;
    private String phone;
    private String email;
    private String website;
    private String notes;
    /**
     * code and type are free strings; nothing in this class restricts them to a fixed set of
     * values.
     */
    private String code;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
