/*
 * Popup layout that shows a jump-to-lot message, with an arrow image that appears only when the
 * lot number could be formatted into the message.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;

/**
 * Simple Popup view used to display the Jump to Lot message.
 */
public class JumpToLotPopup extends RelativeLayout {
    private ImageView   mArrowImageView;
    private TextView    mTextView;
        /**
         * Holds whatever was last passed to parseText or setLotNumber, even when formatting that
         * text failed.
         */
        private  String     mLotNumber;


    public JumpToLotPopup(Context context) {
        this(context, null, 0);
    }

    public JumpToLotPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpToLotPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Stores the message as the lot number first, then formats it into the numbered string. Any
     * exception during formatting or transformation switches to the generic string and hides the
     * arrow. The stored lot number still keeps the passed value.
     */
    public void parseText(String message){
        try{
            setLotNumber(message);
            message = String.format(getContext().getString(R.string.jump_to_lot_with_number), message);
            this.setText(BrandingController.transformToHybridText(message));
            setArrowVisible(true);
        }catch (Exception e){
            this.setText(BrandingController.transformToHybridText(getContext().getString(R.string.jump_to_lot_without_number)));
            setArrowVisible(false);
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setArrowVisible(boolean visible) {
        mArrowImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getLotNumber() {
        return mLotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.mLotNumber = lotNumber;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.view_jumptolot_popup, this, true);
        mArrowImageView = (ImageView) content.findViewById(R.id.view_jumptolot_imageview);
        mTextView = (TextView) content.findViewById(R.id.view_jumptolot_textview);
        // The arrow starts hidden until parseText succeeds or a caller shows it.
        setArrowVisible(false);
    }

}
