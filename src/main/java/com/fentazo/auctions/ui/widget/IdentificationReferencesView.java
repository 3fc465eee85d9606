/*
 * Shows a data-bound form of identification and bank reference fields and moves its values to and
 * from JSON. init inflates the layout with data binding and binds one observable model instance
 * that stays for the view's lifetime. Each model setter notifies the binding, so bound views
 * refresh. getDataAsJson serializes that model with Gson using the SerializedName keys, loadJson
 * copies parsed values into the same instance, and validate checks the required fields before a
 * caller uses the data. Taps on the edit label go to the callback set through
 * setEditClickCallback, if one is set.
 */
package com.fentazo.auctions.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class IdentificationReferencesView extends LinearLayout {
    private ViewIdentificationReferencesBinding binding;
    /**
     * Created once and handed to the binding in init. Other methods change it in place rather than
     * replacing it, so the binding keeps observing the same object.
     */
    private IdentificationReferencesViewModel identificationReferencesViewModel = new IdentificationReferencesViewModel();
    /**
     * May stay null; the edit-label click handler checks for null before calling it.
     */
    private EditClickCallback editClickCallback;
    private TextView editTextView;

    public IdentificationReferencesView(Context context) {
        this(context, null, 0);
    }

    public IdentificationReferencesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentificationReferencesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets the field through the model's setter, so a property-change notification fires and bound
     * views update.
     */
    public void setEditMode(boolean isEdit) {
        identificationReferencesViewModel.setEditMode(isEdit);
    }

    public void setEditClickCallback(EditClickCallback callback) {
        this.editClickCallback = callback;
    }

    /**
     * Round-trips through a JSON string to get a JsonObject tree keyed by the SerializedName
     * values, such as bank_name. editMode is transient, so it is left out of the result.
     */
    public JsonObject getDataAsJson() {
        Gson gson = new Gson();
        String json = gson.toJson(identificationReferencesViewModel);
        return gson.fromJson(json, JsonObject.class);
    }

    /**
     * Parses into a temporary model, then copies each field through the live model's setters so
     * the bound layout is notified. Assigning the parsed object instead would leave the binding
     * watching the old instance. editMode is not copied, so the current mode is kept. Keys absent
     * from the JSON arrive as null and clear the matching field.
     */
    public void loadJson(JsonObject jsonObject) {
        Gson gson = new Gson();
        IdentificationReferencesViewModel model = gson.fromJson(jsonObject, IdentificationReferencesViewModel.class);
        identificationReferencesViewModel.setBankAddress(model.getBankAddress());
        identificationReferencesViewModel.setBankContactName(model.getBankContactName());
        identificationReferencesViewModel.setBankName(model.getBankName());
        identificationReferencesViewModel.setBankPhone(model.getBankPhone());
        identificationReferencesViewModel.setDriversLicenseState(model.getDriversLicenseState());
        identificationReferencesViewModel.setPassportCountry(model.getPassportCountry());
        identificationReferencesViewModel.setRequestedBiddingLimit(model.getRequestedBiddingLimit());
        identificationReferencesViewModel.setResalePermit(model.getResalePermit());
        identificationReferencesViewModel.setDealersLicenseState(model.getDealersLicenseState());
    }

    /**
     * The checks run in a fixed order, and only the first failure is shown as an alert before
     * false is returned. A value counts as missing when it is null or empty, so whitespace-only
     * text passes. Example: driver's license "CA", passport null, bank name "" and limit "5000"
     * pass the first check and stop at the bank name alert.
     */
    public boolean validate() {
        boolean isDriverLicenseMissing = identificationReferencesViewModel.getDriversLicenseState() == null || identificationReferencesViewModel.getDriversLicenseState().isEmpty();
        boolean isPassportMissing = identificationReferencesViewModel.getPassportCountry() == null || identificationReferencesViewModel.getPassportCountry().isEmpty();
        boolean isBankNameMissing = identificationReferencesViewModel.getBankName() == null || identificationReferencesViewModel.getBankName().isEmpty();
        boolean isRequestedBiddingLimitMissing = identificationReferencesViewModel.getRequestedBiddingLimit() == null || identificationReferencesViewModel.getRequestedBiddingLimit().isEmpty();;

        // Either form of identification is enough; the check fails only when both are missing.
        if (isDriverLicenseMissing && isPassportMissing) {
            // The context is cast to Activity to show the alert, so this view must be created with
            // an Activity context.
            CroutonWrapper.showAlert((Activity)getContext(), "One of 'Drivers License State' or 'Passport Country' is required");
            return false;
        }
        if (isBankNameMissing) {
            CroutonWrapper.showAlert((Activity)getContext(), "Bank name is required");
            return false;
        }
        if (isRequestedBiddingLimitMissing) {
            CroutonWrapper.showAlert((Activity)getContext(), "Requested bidding limit is required");
            return false;
        }

        return true;
    }

    /**
     * Colors come from the application's branding controller and are bound next to the model.
     * Inflation attaches the layout directly to this view.
     */
    private void init(Context context) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.view_identification_references, this, true);
        binding.setColorManager(colorManager);
        binding.setViewModel(identificationReferencesViewModel);

        // The edit label is looked up from the inflated root. Its click reads the callback field
        // at click time, so a callback set after construction still receives taps.
        editTextView = (TextView) binding.getRoot().findViewById(R.id.account_info_edit_identification_references);
        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editClickCallback != null) {
                    editClickCallback.onEditClick();
                }
            }
        });
    }

    public interface EditClickCallback {
        void onEditClick();
    }

    /**
     * Observable model whose fields map to the JSON keys in SerializedName. Each setter stores the
     * value and then notifies the matching BR property so bound views refresh.
     */
    public class IdentificationReferencesViewModel extends BaseObservable {
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("bank_address")
        private String bankAddress;
        @SerializedName("bank_phone_number")
        private String bankPhone;
        @SerializedName("contact_name")
        private String bankContactName;
        @SerializedName("resale_permit_info")
        private String resalePermit;
        @SerializedName("dealer_license_info")
        private String dealersLicenseState;
        @SerializedName("drivers_license_info")
        private String driversLicenseState;
        @SerializedName("passport_info")
        private String passportCountry;
        @SerializedName("requested_bidding_limit")
        private String requestedBiddingLimit;
        /**
         * Transient keeps the edit flag out of Gson serialization and parsing; it only drives the
         * bound layout.
         */
        private transient boolean editMode;

        @Bindable
        public String getDriversLicenseState() {
            return driversLicenseState;
        }

        public void setDriversLicenseState(String driversLicenseState) {
            this.driversLicenseState = driversLicenseState;
            notifyPropertyChanged(BR.driversLicenseState);
        }

        @Bindable
        public String getDealersLicenseState() {
            return dealersLicenseState;
        }

        public void setDealersLicenseState(String dealersLicenseState) {
            this.dealersLicenseState = dealersLicenseState;
            notifyPropertyChanged(BR.dealersLicenseState);
        }

        @Bindable
        public String getPassportCountry() {
            return passportCountry;
        }

        public void setPassportCountry(String passportCountry) {
            this.passportCountry = passportCountry;
            notifyPropertyChanged(BR.passportCountry);
        }

        @Bindable
        public String getResalePermit() {
            return resalePermit;
        }

        public void setResalePermit(String resalePermit) {
            this.resalePermit = resalePermit;
            notifyPropertyChanged(BR.resalePermit);
        }

        @Bindable
        public String getBankAddress() {
            return bankAddress;
        }

        public void setBankAddress(String bankAddress) {
            this.bankAddress = bankAddress;
            notifyPropertyChanged(BR.bankAddress);
        }

        @Bindable
        public String getBankPhone() {
            return bankPhone;
        }

        public void setBankPhone(String bankPhone) {
            this.bankPhone = bankPhone;
            notifyPropertyChanged(BR.bankPhone);
        }

        @Bindable
        public String getBankContactName() {
            return bankContactName;
        }

        public void setBankContactName(String bankContactName) {
            this.bankContactName = bankContactName;
            notifyPropertyChanged(BR.bankContactName);
        }

        @Bindable
        public String getRequestedBiddingLimit() {
            return requestedBiddingLimit;
        }

        public void setRequestedBiddingLimit(String requestedBiddingLimit) {
            this.requestedBiddingLimit = requestedBiddingLimit;
            notifyPropertyChanged(BR.requestedBiddingLimit);
        }

        @Bindable
        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
            notifyPropertyChanged(BR.bankName);
        }

        @Bindable
        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyPropertyChanged(BR.editMode);
        }
    }


}
