/*
 * Shows an auction's remaining time in a text label, either inserted into a given parent or shown
 * as an indefinite Crouton over the activity. Construction inflates the bound layout into the view
 * itself and keeps its text label. The setTime variants turn a start date plus duration, or a stop
 * interval, into a time-left string and insert it into the auction_time_left format. setRawText
 * writes text unchanged.
 */
package com.fentazo.auctions.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewTimeLeftBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.Date;

public class TimeLeftView extends LinearLayout {
    private TextView mTextView;
    private Activity mActivity;
    private Crouton mCrouton;

    public TimeLeftView(Activity activity) {
        this(activity, null, 0);
        // Assigned after the delegated constructor has already run init. Only views built through
        // this constructor have an activity for the Crouton.
        mActivity = activity;
    }
    
    public TimeLeftView(Context context) {
        this(context, null, 0);
    }

    public TimeLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLeftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void show(ViewGroup parent) {
        parent.addView(this, 0);
    }
    
    public void show() {
        if (mCrouton == null) {
            // -1 is the Crouton library's infinite duration, so the Crouton stays on screen until
            // hide is called.
            Configuration config = new Configuration.Builder().setDuration(-1).build();
            mCrouton = Crouton.make(mActivity, this, R.id.croutonContainer).setConfiguration(config);
        }
        mCrouton.show();
    }
    
    public void hide() {
        if (mCrouton != null) {
            mCrouton.hide();
            // Clearing the reference makes the next show build a fresh Crouton instead of reusing
            // the hidden one.
            mCrouton = null;
        }
    }

    public void setTime(Date startDate, String duration) {
        Date stopDate = DateUtils.getDateWithDuration(startDate, duration);
        String stopTime = DateUtils.convertDateToTimeLeftString(stopDate);
        setText(stopTime);
    }

    public void setTime(long stopDateInterval) {
        String stopTime = DateUtils.convertDateToTimeLeftString(stopDateInterval);
        setText(stopTime);
    }
    
    public void setRawText(String text) {
        mTextView.setText(text);
    }

    private void setText(String time) {
        time = String.format(getContext().getString(R.string.auction_time_left), time);
        mTextView.setText(time);
    }

    private void init() {

        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        // The final true attaches the inflated layout as children of this view. The bound
        // ColorManager comes from the application's branding controller.
        ViewTimeLeftBinding bind = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_time_left, this, true);
        bind.setColorManager(colorManager);

        View rootView = bind.getRoot();

        mTextView = (TextView) rootView.findViewById(R.id.lblText);

    }
}
