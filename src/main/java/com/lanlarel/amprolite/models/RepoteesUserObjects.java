/*
 * Holds one reportee user with an id, name, state, district, an IsChecked marker and a type field.
 * IsChecked is a String rather than a boolean, so any checked state must be compared as text. type
 * is public and also has accessors, so it can be changed either way.
 */
package com.lanlarel.amprolite.models;

public class RepoteesUserObjects {
    String UserName, State, District, IsChecked;
    int UserId;
    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(String isChecked) {
        IsChecked = isChecked;
    }
}
