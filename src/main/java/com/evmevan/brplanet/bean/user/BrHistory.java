/*
 * Holds one entry of a user's earnings and spending history, with its amount, type, status,
 * counterpart, currency, account and serial fields. It can be passed between Android components
 * because it implements Parcelable. writeToParcel flattens the fields into a Parcel, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. The getters and
 * setters read and write the fields unchanged.
 */
package com.evmevan.brplanet.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class has no validation: status, type and opType are taken as given, and amount may be any
 * double, including a negative one.
 */
public class BrHistory implements Parcelable {

    /**
     * amount : 0
     * opType : string
     * statusName : string  // 任务未完成  超级社交收益
     * icon : string
     * id : 0
     * type : string
     * status : 0
     * createDate : 1552552275890
     * targetName : string
     * userName : string
     * memo : string
     * currencyType : string
     * accountAddress : string
     * sn : string
     */

    public double amount;
    public String opType;
    public String statusName;
    public String icon;
    public int id;
    public String type; // 收益 支出
    public int status;
    public long createDate;
    public String targetName;
    /**
     * The field is spelled username in lower case while its accessors are getUserName and
     * setUserName; anything that maps keys by field name matches username, not userName.
     */
    public String username;
    public String memo; // 时间区域
    public String currencyType;
    public String accountAddress;
    public String sn;

    public String getAccountAddress() {
        return accountAddress;
    }

    public double getAmount() {
        return amount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getOpType() {
        return opType;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return username;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    /**
     * Leaves every field at its default (0, 0.0 or null), so the object can be filled afterward
     * through its setters.
     */
    public BrHistory() {
    }

    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order and with fixed types: a double, then strings, ints and a
     * long in the sequence below. The Parcel constructor must read the same types in the same
     * order; adding, removing or reordering a field on one side only would shift every value after
     * it, for example reading id's int as part of a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
        dest.writeString(this.opType);
        dest.writeString(this.statusName);
        dest.writeString(this.icon);
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.status);
        dest.writeLong(this.createDate);
        dest.writeString(this.targetName);
        dest.writeString(this.username);
        dest.writeString(this.memo);
        dest.writeString(this.currencyType);
        dest.writeString(this.accountAddress);
        dest.writeString(this.sn);
    }

    /**
     * Reads the fields back exactly as writeToParcel wrote them: amount as a double, id and status
     * as ints, createDate as a long, and everything else as strings. Each read must stay in step
     * with the matching write.
     */
    public BrHistory(Parcel in) {
        this.amount = in.readDouble();
        this.opType = in.readString();
        this.statusName = in.readString();
        this.icon = in.readString();
        this.id = in.readInt();
        this.type = in.readString();
        this.status = in.readInt();
        this.createDate = in.readLong();
        this.targetName = in.readString();
        this.username = in.readString();
        this.memo = in.readString();
        this.currencyType = in.readString();
        this.accountAddress = in.readString();
        this.sn = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild a BrHistory from a Parcel; without
     * it, unparceling the object fails.
     */
    public static final Parcelable.Creator<BrHistory> CREATOR = new Parcelable.Creator<BrHistory>() {
        @Override
        public BrHistory createFromParcel(Parcel source) {
            return new BrHistory(source);
        }

        // Returns a new array of the given size with every slot null, as Parcelable requires for
        // arrays of this type.
        @Override
        public BrHistory[] newArray(int size) {
            return new BrHistory[size];
        }
    };
}
