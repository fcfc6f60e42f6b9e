package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supplier (base/purchase_provider_list). Parcelable: Goods and PurchaseResponse carry it, and
 * the purchase screens hand it on in a Bundle.
 */
public class Provider implements Parcelable {

    public String provider_id;
    public String provider_no;
    public String provider_name;

    public Provider() {
    }

    protected Provider(Parcel in) {
        provider_id = in.readString();
        provider_no = in.readString();
        provider_name = in.readString();
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getProvider_no() {
        return provider_no;
    }

    public String getProvider_name() {
        return provider_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider_id);
        dest.writeString(provider_no);
        dest.writeString(provider_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Provider> CREATOR = new Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
            return new Provider(in);
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };

    @Override
    public String toString() {
        // The provider name is the display text of the provider spinners.
        return provider_name;
    }
}
