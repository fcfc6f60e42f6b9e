/*
 * Shortage order record with its number, the goods involved and a list of position strings,
 * delivered inside ShortageOrderResponse under the field info.
 */
package com.telvodor.pda2.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShortageOrderInfo implements Parcelable{
    public ArrayList<Goods> goods_list;
    public String shortage_order_no;
    public ArrayList<String> position_list;
    
    /**
     * No-argument constructor, which is also the one CREATOR calls.
     */
    public ShortageOrderInfo(){}
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortageOrderInfo> CREATOR = new Creator<ShortageOrderInfo>() {
        @Override
        public ShortageOrderInfo createFromParcel(Parcel source) {
            return new ShortageOrderInfo();
        }

        @Override
        public ShortageOrderInfo[] newArray(int size) {
            return new ShortageOrderInfo[size];
        }
    };
}
