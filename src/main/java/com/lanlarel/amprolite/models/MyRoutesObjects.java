/*
 * Holds one planned visit: the channel with its location, a punching radius, visit status and
 * order, a photo, current coordinates, and flags for editing and hiding a location icon. It
 * implements Parcelable so instances can be passed between Android components. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and Android rebuilds
 * instances through CREATOR.
 */
package com.lanlarel.amprolite.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MyRoutesObjects implements Parcelable {

    /**
     * Coordinates, radius, status, order and IsChangeable are all Strings, so any numeric or
     * yes/no meaning must be parsed by the caller.
     */
    String DayOfPlan, ChannelName, Lat, Long, Address, PunchingRadius, VisitStatus, VisitOrder, OutSidePhoto, CurrentLat, CurrentLng, ChannelType, IsChangeable, MobileNo;
    int SalesChannelId, JourneyVisitDetailId, ChannelTypeId;
    /**
     * Both flags start false. For instances rebuilt from a Parcel, the stored byte then replaces
     * this initial value.
     */
    boolean Editable = false, HideLocationIcon = false;
    /**
     * Public and without accessors, but it is parcelled first, ahead of DayOfPlan, so its value
     * survives a round trip.
     */
    public String type;

    /**
     * Reads values in exactly the order writeToParcel wrote them. Each read takes the next value,
     * so adding, moving or removing a field on only one side shifts every later read.
     */
    protected MyRoutesObjects(Parcel in) {
        type = in.readString();
        DayOfPlan = in.readString();
        SalesChannelId = in.readInt();
        ChannelName = in.readString();
        Lat = in.readString();
        Long = in.readString();
        Address = in.readString();
        PunchingRadius = in.readString();
        JourneyVisitDetailId = in.readInt();
        VisitStatus = in.readString();
        VisitOrder = in.readString();
        OutSidePhoto = in.readString();
        CurrentLat = in.readString();
        CurrentLng = in.readString();
        ChannelTypeId = in.readInt();
        ChannelType = in.readString();
        IsChangeable = in.readString();
        // Booleans travel as a single byte, and any nonzero byte reads as true: a written 1
        // restores true and a 0 restores false.
        Editable = in.readByte() != 0;
        MobileNo = in.readString();
        HideLocationIcon = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate arrays. The
     * field must stay public, static and named CREATOR for this lookup to work.
     */
    public static final Creator<MyRoutesObjects> CREATOR = new Creator<MyRoutesObjects>() {
        @Override
        public MyRoutesObjects createFromParcel(Parcel in) {
            return new MyRoutesObjects(in);
        }

        @Override
        public MyRoutesObjects[] newArray(int size) {
            return new MyRoutesObjects[size];
        }
    };

    public String getDayOfPlan() {
        return DayOfPlan;
    }

    public void setDayOfPlan(String DayOfPlan) {
        this.DayOfPlan = DayOfPlan;
    }

    public int getSalesChannelId() {
        return SalesChannelId;
    }

    public void setSalesChannelId(int SalesChannelId) {
        this.SalesChannelId = SalesChannelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLong() {
        return Long;
    }

    /**
     * setLong and getLong act on the String field Long, not on a number.
     */
    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPunchingRadius() {
        return PunchingRadius;
    }

    public void setPunchingRadius(String PunchingRadius) {
        this.PunchingRadius = PunchingRadius;
    }

    public int getJourneyVisitDetailId() {
        return JourneyVisitDetailId;
    }

    public void setJourneyVisitDetailId(int journeyVisitDetailId) {
        JourneyVisitDetailId = journeyVisitDetailId;
    }

    public String getVisitStatus() {
        return VisitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        VisitStatus = visitStatus;
    }

    public String getVisitOrder() {
        return VisitOrder;
    }

    public void setVisitOrder(String visitOrder) {
        VisitOrder = visitOrder;
    }

    public String getOutSidePhoto() {
        return OutSidePhoto;
    }

    public void setOutSidePhoto(String outSidePhoto) {
        OutSidePhoto = outSidePhoto;
    }

    public String getCurrentLat() {
        return CurrentLat;
    }

    public void setCurrentLat(String currentLat) {
        CurrentLat = currentLat;
    }

    public String getCurrentLng() {
        return CurrentLng;
    }

    public void setCurrentLng(String currentLng) {
        CurrentLng = currentLng;
    }

    public int getChannelTypeId() {
        return ChannelTypeId;
    }

    public void setChannelTypeId(int channelTypeId) {
        ChannelTypeId = channelTypeId;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getIsChangeable() {
        return IsChangeable;
    }

    public void setIsChangeable(String isChangeable) {
        IsChangeable = isChangeable;
    }

    public boolean isEditable() {
        return Editable;
    }

    public void setEditable(boolean editable) {
        Editable = editable;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public boolean isHideLocationIcon() {
        return HideLocationIcon;
    }

    public void setHideLocationIcon(boolean hideLocationIcon) {
        HideLocationIcon = hideLocationIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(DayOfPlan);
        dest.writeInt(SalesChannelId);
        dest.writeString(ChannelName);
        dest.writeString(Lat);
        dest.writeString(Long);
        dest.writeString(Address);
        dest.writeString(PunchingRadius);
        dest.writeInt(JourneyVisitDetailId);
        dest.writeString(VisitStatus);
        dest.writeString(VisitOrder);
        dest.writeString(OutSidePhoto);
        dest.writeString(CurrentLat);
        dest.writeString(CurrentLng);
        dest.writeInt(ChannelTypeId);
        dest.writeString(ChannelType);
        dest.writeString(IsChangeable);
        dest.writeByte((byte) (Editable ? 1 : 0));
        dest.writeString(MobileNo);
        dest.writeByte((byte) (HideLocationIcon ? 1 : 0));
    }
}
