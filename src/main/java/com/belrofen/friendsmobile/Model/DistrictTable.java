/*
 * Holds a district name, district id and pin code as strings. The three constructors fill all
 * three fields, only the name, or none. Any field a constructor skips stays null until its setter
 * runs.
 */
package com.belrofen.friendsmobile.Model;

public class DistrictTable {
    String District;
    String Districtid;

    public String getDistrictid() {
        return Districtid;
    }

    public DistrictTable(String district, String districtid, String pinCode) {
        District = district;
        Districtid = districtid;
        PinCode = pinCode;
    }

    public void setDistrictid(String districtid) {
        Districtid = districtid;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    String PinCode;

    public DistrictTable(String district) {
        District = district;
    }

    public DistrictTable() {
        this.District = null;
    }

    public String getDistrict() {
        return District;
    }
}
