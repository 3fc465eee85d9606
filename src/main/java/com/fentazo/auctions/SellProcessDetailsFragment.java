/*
 * Collects the item's description, its size and a contact phone number for a consignment, checks
 * them and writes them into the consignment record shared through SellProcessFragment. The view is
 * inflated with branding colors and then prefilled with the email and phone of the user profile
 * returned by the user controller. validate shows an error dialog for the first missing field.
 * updateRecord, which the base class runs on stop and before moving on, copies the fields into the
 * record. A switch flips the numeric dimension fields between inches and centimeters, rewriting
 * both their hints and their text.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentSellprocessDetailsBinding;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.widget.DecimalEditText;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;

public class SellProcessDetailsFragment extends SellProcessFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "SellProcessDetailsFragment";
    /**
     * Bundle key for the optional customer details, kept distinct from the base class's record key
     * by the TAG prefix.
     */
    private static final String ARG_USER_DETAILS = TAG + ".userDetails";

    private TextView mTxtDescription;
    private TextView mTxtPhoneNumber;
    private DecimalEditText mTxtDimensionWidth;
    private DecimalEditText mTxtDimensionHeight;
    private DecimalEditText mTxtDimensionDepth;
    /**
     * Single free-text dimensions field; when the layout contains it, updateRecord stores its text
     * and ignores the three numeric fields.
     */
    private TextView mTxtDimensions;
    private TextView mLblEmail;
    private Switch mSwitchMeasure;

    /**
     * Customer whose email and phone prefill the form; replaced by the controller's profile
     * whenever one is loaded.
     */
    private CustomerDetailRecord mUserDetails;

    public SellProcessDetailsFragment() {
    }

    public static SellProcessDetailsFragment createInstance(ConsignmentRecordWrapper consignmentRecord) {
        SellProcessDetailsFragment f = new SellProcessDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(SellProcessFragment.ARG_CONSIGNMENT_RECORD, consignmentRecord);

        f.setArguments(args);

        return f;
    }

    public static SellProcessDetailsFragment createInstance(ConsignmentRecordWrapper consignmentRecord,
                                                            CustomerDetailRecord userDetails) {
        SellProcessDetailsFragment f = new SellProcessDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(SellProcessFragment.ARG_CONSIGNMENT_RECORD, consignmentRecord);
        // A null userDetails is left out of the bundle, so the lookup in onCreateView yields null.
        if (userDetails != null) {
            args.putParcelable(SellProcessDetailsFragment.ARG_USER_DETAILS, userDetails);
        }
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentSellprocessDetailsBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_details, container, false);
        binding.setColorManager(colorManager);

        View view = binding.getRoot();

        Bundle args = getArguments();
        // Reads the passed-in details only if none were set yet.
        if (args != null && mUserDetails == null) {
            mUserDetails = args.getParcelable(SellProcessDetailsFragment.ARG_USER_DETAILS);
        }

        mTxtDescription = (TextView) view.findViewById(R.id.txtDescription);
        mTxtPhoneNumber = (TextView) view.findViewById(R.id.txtPhoneNumber);
        mLblEmail = (TextView) view.findViewById(R.id.lblEmail);

        mTxtDimensionWidth = (DecimalEditText) view.findViewById(R.id.txtDimensionWidth);
        mTxtDimensionHeight = (DecimalEditText) view.findViewById(R.id.txtDimensionHeight);
        mTxtDimensionDepth = (DecimalEditText) view.findViewById(R.id.txtDimensionDepth);
        mTxtDimensions = (TextView) view.findViewById(R.id.txtDimensions);

        // The depth row is shown only when the build rules enable depth; validate applies the same
        // flag before it requires a depth.
        if (DefaultBuildRules.getInstance().isConsignmentDepthEnabled()) {
            View depthContainer = view.findViewById(R.id.containerDepth);
            if (depthContainer != null) {
                depthContainer.setVisibility(View.VISIBLE);
            }
        }

        mSwitchMeasure = (Switch) view.findViewById(R.id.switchMeasure);
        // The unit switch may be absent from the layout, in which case no unit listener is
        // attached.
        if (mSwitchMeasure != null) {
            mSwitchMeasure.setOnCheckedChangeListener(this);
        }

        view.findViewById(R.id.btnNext).setOnClickListener(this);

        // The controller's profile replaces whatever the arguments or setUserDetails supplied,
        // even when it is null; prefilling then runs only for a non-null profile.
        mUserDetails = this.getUserController().getUserProfile();

        if(mUserDetails != null) {
            updatePrefilledFields();
        }

        return view;
    }

    @Override
    protected void updateRecord() {
        // The description is copied as typed, even when empty; validate is what rejects an empty
        // one.
        mConsignmentRecord.setDescription(mTxtDescription.getText().toString());

        String dimensionText;
        Float width = null, height = null, depth = null;
        // The width parse reads the field again instead of using dimensionText. Both hold the same text, so
        // the result matches.
        dimensionText = mTxtDimensionWidth != null ? mTxtDimensionWidth.getText().toString() : "";
        // Empty text leaves the value null; text Float cannot parse, such as "12,5", is logged and
        // also leaves it null, while "12.5" gives 12.5f.
        if (dimensionText.length() > 0) {
            try {
                width = Float.valueOf(mTxtDimensionWidth.getText().toString());
            } catch (NumberFormatException ex) {
                Log.w(TAG, "Error formatting width dimension: " + ex.toString());
                width = null;
            }
        }

        dimensionText = mTxtDimensionHeight != null ? mTxtDimensionHeight.getText().toString() : "";
        if (dimensionText.length() > 0) {
            try {
                height = Float.valueOf(dimensionText);
            } catch (NumberFormatException ex) {
                Log.w(TAG, "Error formatting height dimension: " + ex.toString());
                height = null;
            }
        }

        dimensionText = mTxtDimensionDepth != null ? mTxtDimensionDepth.getText().toString() : "";
        if (dimensionText.length() > 0) {
            try {
                depth = Float.valueOf(dimensionText);
            } catch (NumberFormatException ex) {
                Log.w(TAG, "Error formatting depth dimension: " + ex.toString());
                depth = null;
            }
        }

        // With the combined field present, non-empty text replaces the record's dimensions and
        // empty text leaves them unchanged; the parsed numbers are discarded.
        if (mTxtDimensions != null) {
            String dimensionsText = mTxtDimensions.getText().toString();
            if (dimensionsText.length() > 0) {
                mConsignmentRecord.setDimensions(dimensionsText);
            }
        } else {
            // Fields that were empty or unparseable pass through as null; the unit flag is read
            // from the switch.
            mConsignmentRecord.setDimensions(width, height, depth);
            mConsignmentRecord.setUsingInches(mSwitchMeasure.isChecked());
        }

        String phone = mTxtPhoneNumber.getText().toString();
        // An empty phone is stored as null rather than as an empty string.
        if (TextUtils.isEmpty(phone)) {
            phone = null;
        }

        mConsignmentRecord.setPhoneNumber(phone);
    }

    @Override
    protected void updateUI(View view, ConsignmentRecordWrapper consigmentRecord) {
        // Only the description is restored from the record; dimensions and phone keep whatever the
        // views already hold.
        if (consigmentRecord != null) {
            mTxtDescription.setText(mConsignmentRecord.getDescription());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            goToNextPage();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Hints move to the new unit, then each field's text is replaced by the text the widget
        // formats for the new switch state, so values already typed follow the unit change.
        if (buttonView.getId() == R.id.switchMeasure) {
            if (isChecked) {
                mTxtDimensionWidth.setHint(R.string.sellprocess_dimension_units_in);
                mTxtDimensionHeight.setHint(R.string.sellprocess_dimension_units_in);
                mTxtDimensionDepth.setHint(R.string.sellprocess_dimension_units_in);
            } else {
                mTxtDimensionWidth.setHint(R.string.sellprocess_dimension_units_cm);
                mTxtDimensionHeight.setHint(R.string.sellprocess_dimension_units_cm);
                mTxtDimensionDepth.setHint(R.string.sellprocess_dimension_units_cm);
            }
            String textWidth =
                    mTxtDimensionWidth.getConvertedDecimalValueAsFormattedText(isChecked);
            String textHeight =
                    mTxtDimensionHeight.getConvertedDecimalValueAsFormattedText(isChecked);
            String textDepth =
                    mTxtDimensionDepth.getConvertedDecimalValueAsFormattedText(isChecked);
            mTxtDimensionWidth.setText(textWidth);
            mTxtDimensionHeight.setText(textHeight);
            mTxtDimensionDepth.setText(textDepth);
        }
    }

    public void setUserDetails(CustomerDetailRecord userDetails) {
        mUserDetails = userDetails;
        // Before the view exists the details are only stored; once it exists the prefilled fields
        // are refreshed at once.
        if (getView() != null) {
            updatePrefilledFields();
        }
    }

    public boolean validate() {
        String errorMessage = null;
        // Checks run in a fixed order and only the first failure is reported: description,
        // combined dimensions, height, width, then depth.
        if (TextUtils.isEmpty(mTxtDescription.getText())) {
            errorMessage = getString(R.string.sellprocess_error_missing_description);
        } else if (mTxtDimensions != null && TextUtils.isEmpty(mTxtDimensions.getText())) {
            errorMessage = getString(R.string.sellproces_error_missing_dimensions);
        } else if (mTxtDimensionHeight != null && TextUtils.isEmpty(mTxtDimensionHeight.getText())) {
            errorMessage = getString(R.string.sellproces_error_missing_height);
        } else if (mTxtDimensionWidth != null && TextUtils.isEmpty(mTxtDimensionWidth.getText())) {
            errorMessage = getString(R.string.sellproces_error_missing_width);
        } else if (mTxtDimensionDepth != null && DefaultBuildRules.getInstance().isConsignmentDepthEnabled()
                && TextUtils.isEmpty(mTxtDimensionDepth.getText())) {
            errorMessage = getString(R.string.sellproces_error_missing_depth);
        }
        if (errorMessage != null) {
            // The dialog only informs; OK has no listener, so the user stays on this page to fill
            // the field.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(errorMessage)
                    .setNeutralButton(R.string.btnOK, null)
                    .show();
            return false;
        }
        return true;

    }

    /**
     * Reloads the profile and, when one is loaded, uses it instead of the value passed to
     * setUserDetails. A phone number the user has already typed is never overwritten.
     */
    private void updatePrefilledFields() {
        CustomerDetailRecord profile = this.getUserController().getUserProfile();
        if (profile != null) {
            mUserDetails = profile;
        }
        String email = mUserDetails.getEmail();
        // The email is inserted into the hint string resource rather than into an editable field.
        mLblEmail.setText(getResources().getString(R.string.sellprocess_email_hint, email));

        String phone = mUserDetails.getPhoneNumber();
        // A profile without a phone leaves the field as it is.
        if (mTxtPhoneNumber != null && mTxtPhoneNumber.getText().length() == 0 && phone != null) {
            mTxtPhoneNumber.setText(phone);
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "ConsignmentDetailsScreen";
    }
}
