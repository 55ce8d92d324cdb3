/*
 * Holds a user record as ten strings: name, mobile, user type, user id, state id, district id,
 * address, zip code, email and rcode. The single constructor takes all ten, so no field is null
 * unless the caller passes null. Each field can be replaced later through its setter.
 */
package com.belrofen.friendsmobile.Model;

public class LoginGetSet {
    /**
     * These fields are package-private, so classes in this package can read and write them without
     * going through the accessors.
     */
    String name, mobile, usertype;
    String UserId, StateId, DistrictId, Address, ZipCode, Email;

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    String rcode;

    /**
     * Argument order matters because every parameter is a String. Swapping two of them, such as
     * stateId and districtId, still compiles and stores the wrong values.
     */
    public LoginGetSet(String name, String mobile, String usertype, String userId, String stateId, String districtId, String address, String zipCode, String email, String rcode) {
        this.name = name;
        this.mobile = mobile;
        this.usertype = usertype;
        UserId = userId;
        StateId = stateId;
        DistrictId = districtId;
        Address = address;
        ZipCode = zipCode;
        Email = email;
        this.rcode = rcode;
    }

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
