/*
 * Sets a card-brand icon on the ImageView, matching the brand case-insensitively against visa,
 * mastercard, amex and discover. A null or unrecognised brand leaves the view unchanged.
 */
package com.fentazo.auctions.util;

import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.CreditCardEntry;

public class CreditCardImageFactory {

    public static void setCreditCardImage(CreditCardEntry creditCard,  ImageView imageView){
        String cardName = creditCard.getBrand();
        // The null check has to come before toLowerCase.
        if(cardName==null)return;
        cardName = cardName.toLowerCase();
            if("visa".equals(cardName)){
                imageView.setImageResource(R.drawable.ic_visa);
            }
            if("mastercard".equals(cardName)){
                imageView.setImageResource(R.drawable.ic_mastercard);
            }
            if("amex".equals(cardName)){
                imageView.setImageResource(R.drawable.ic_amex);
            }
            if("discover".equals(cardName)){
                imageView.setImageResource(R.drawable.ic_discover);
            }

    }
}
