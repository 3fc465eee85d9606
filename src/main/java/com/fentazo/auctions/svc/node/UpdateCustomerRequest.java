/*
 * Request body for updating a customer's profile: name parts, phone, company, alias, preferred
 * payment method and free-form custom fields as a JSON object. Callers fill the public fields
 * directly after using the empty constructor. The Parcel pair moves custom_fields as JSON text
 * first, then the strings in a fixed order that differs from the declaration order.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UpdateCustomerRequest implements Parcelable{
    public String title;
    public String given_name;
    public String family_name;
    public String phone_number;
    public String company_name;
    public String username_alias;
    public JsonObject custom_fields;
    public String preferred_payment_method;

    public UpdateCustomerRequest(){

    }

    public UpdateCustomerRequest(Parcel in){
        // A null custom_fields is written as a null string, and Gson returns null for null input,
        // so it comes back null rather than as an empty object.
        this.custom_fields = new Gson().fromJson(in.readString(), JsonObject.class);
        this.username_alias = in.readString();
        this.preferred_payment_method = in.readString();
        this.phone_number = in.readString();
        this.company_name = in.readString();
        this.given_name = in.readString();
        this.family_name = in.readString();
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.custom_fields == null ? null : this.custom_fields.toString());
        dest.writeString(this.username_alias);
        dest.writeString(this.preferred_payment_method);
        dest.writeString(this.phone_number);
        dest.writeString(this.company_name);
        dest.writeString(this.given_name);
        dest.writeString(this.family_name);
        dest.writeString(this.title);
    }

    public static final Creator<UpdateCustomerRequest> CREATOR = new Creator<UpdateCustomerRequest>() {
        public UpdateCustomerRequest createFromParcel(Parcel in) {
            return new UpdateCustomerRequest(in);
        }

        public UpdateCustomerRequest[] newArray(int size) {
            return new UpdateCustomerRequest[size];
        }
    };
}
