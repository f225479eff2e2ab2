/*
 * Carries an account name, md5 password, app id and package name between processes as a
 * Parcelable, for the binder interface and the intent that starts the service. Every field starts
 * as an empty string. Only name, password and app id are written and read, in that order, so the
 * package name does not survive a parcel round trip.
 */
package yiyi.com.gamelib;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfoParcel implements Parcelable {

    private String account_name = "";
    private String account_md5_password = "";
    private String account_appid = "";
    private String packageName = "";


    public AccountInfoParcel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * account_appid is not set here and keeps its initial value.
     */
    public AccountInfoParcel(String account_name, String account_md5_password,String packageName) {
        this.account_name = account_name;
        this.account_md5_password = account_md5_password;
        this.packageName = packageName;
    }

    public String getAccountName() {
        return account_name;
    }

    public void setAccountName(String account_name) {
        this.account_name = account_name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAccountAppid() {
        return account_appid;
    }

    public void setAccountAppid(String account_appid) {
        this.account_appid = account_appid;
    }

    public String getAccountMd5Password() {
        return account_md5_password;
    }

    public void setAccountMd5Password(String account_md5_password) {
        this.account_md5_password = account_md5_password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. readFromParcel must read the same three strings in
        // the same order, or the values shift into the wrong fields.
        dest.writeString(account_name);
        dest.writeString(account_md5_password);
        dest.writeString(account_appid);
    }

    /**
     * Binder calls and Intent extras use CREATOR to rebuild instances on the receiving side.
     */
    public static final Parcelable.Creator<AccountInfoParcel> CREATOR = new Creator<AccountInfoParcel>() {

        public AccountInfoParcel createFromParcel(Parcel in) {
            return new AccountInfoParcel(in);
        }

        public AccountInfoParcel[] newArray(int size) {
            return new AccountInfoParcel[size];
        }
    };

    /**
     * Overwrites only the three parceled fields, so packageName keeps whatever it held.
     */
    public void readFromParcel(Parcel in) {
        this.account_name = in.readString();
        this.account_md5_password = in.readString();
        this.account_appid = in.readString();
    }

    @Override
    public String toString() {
        return "AccountInfoParcel [account_name=" + account_name + ", account_md5_password=" + account_md5_password
                + ", account_appid=" + account_appid + "]";
    }
}
