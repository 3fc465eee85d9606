package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.BaseApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This is a high-level object to represent the Error Message expected back from the
 * SDK service layer
 */
public class ErrorMessage implements Serializable {
   
	/**
	 * Keeps Java serialization compatible across builds; change it only when the serialized form
	 * is meant to break on purpose.
	 */
	private static final long serialVersionUID = -1613969906175547625L;
	public String message;
   /**
    * The JSON key is "class", which is a Java keyword, so Gson maps it to errorClass.
    */
   @SerializedName("class")
   public String errorClass;
   public String[] superclasses;
   public String phone_number;
   public String email_address;
   public String given_name;
   public String family_name;
   public String facebook_uid;

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "message='" + message + '\'' +
                ", errorClass='" + errorClass + '\'' +
                ", superclasses=" + Arrays.toString(superclasses) +
                ", phone_number='" + phone_number + '\'' +
                ", email_address='" + email_address + '\'' +
                ", name='" + given_name + " " + family_name + '\'' +
                ", facebook_uid='" + facebook_uid + '\'' +
                '}';
    }

   /**
    * For errorClass BID_LOW the server text is replaced with a localized string, which needs the
    * application instance. Any other class returns message unchanged, which may be null.
    */
   public String getMessage() {

       // BID_LOW errors are shown with the app's localized text instead of the server message

       String result = message;

       if ("BID_LOW".equals(errorClass)) result = BaseApplication.getAppInstance().getApplicationContext().getString(R.string.error_bid_low);

       return result;
   }
}
