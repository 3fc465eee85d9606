/*
 * A compound Android view that inflates a form of address fields, fills them from an AddressEntry
 * and builds a new AddressEntry from what the user typed. The country field holds a display name,
 * and it decides whether the state is picked from a Spinner (US or Canada) or typed into a plain
 * text field. The spinner copies each selection into the state text field through onItemSelected,
 * so validation can check that text field in both modes. Callers fill the form with
 * setAddressEntry or setCountry, then call validateFields to show errors or getAddressEntry, which
 * returns null when the same checks fail.
 */
package com.fentazo.auctions.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.CountryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.EmptyItemSpinnerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewAddressFieldsBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.StateAbbreviationConverter;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AddressView extends LinearLayout implements AdapterView.OnItemSelectedListener {

    private EditText txtAddressLine1;
    private EditText txtAddressLine2;
    private EditText txtAddressCity;
    private EditText txtAddressState;
    private EditText txtAddressPostalCode;
    private TextView txtCountry;
    private Spinner  spinnerState;

    /**
     * Kept for resource lookups and for building StateAbbreviationConverter instances.
     */
    private Context context;
    /**
     * Resource id of the state array now loaded into the spinner. It starts at 0, and Android
     * resource ids are non-zero, so the first setProperStatesArray call always loads a list.
     */
    private int arrayId;
    /**
     * ISO-style code such as the value of Locale.US.getCountry(), kept apart from the display-name
     * country below.
     */
    private String countryCode;
    /**
     * Display name in the default locale, compared against Locale.US and Locale.CANADA display
     * names to pick the spinner mode and hint.
     */
    private String country;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the defaults are applied exactly
     * once per instance.
     */
    public AddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        ColorManager colorManager =
            BaseApplication.getAppInstance().getBrandingController().getColorManager();

        LayoutInflater li = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        ViewAddressFieldsBinding binding = DataBindingUtil.inflate(li, R.layout.view_address_fields,
            this, true);
        binding.setColorManager(colorManager);

        View layout = binding.getRoot();

        txtAddressLine1 = (EditText) layout.findViewById(R.id.txtAddressLine1);
        txtAddressLine2 = (EditText) layout.findViewById(R.id.txtAddressLine2);
        txtAddressCity = (EditText) layout.findViewById(R.id.txtCity);
        txtAddressState = (EditText) layout.findViewById(R.id.txtState);
        txtAddressPostalCode = (EditText) layout.findViewById(R.id.txtPostalCode);
        txtCountry = (TextView) layout.findViewById(R.id.txtCountry);
        spinnerState = (Spinner) layout.findViewById(R.id.spinnerState);
        spinnerState.setOnItemSelectedListener(this);
        this.context = context;

        // The tenant defaults are loaded before setCountry and setProperPostalCodeHint because
        // both read country, and the hint and spinner logic call country.equals.
        country = TenantBuildRules.getInstance().getDefaultCountry();
        countryCode = TenantBuildRules.getInstance().getDefaultCountryCode();
        setCountry();
        setProperPostalCodeHint();
        setProperStatesArray();

        setSpinnerVisible(country);

        // On Next from the city field, spinner mode moves focus to the postal code and opens the
        // state dropdown; text mode moves to the state field. Returning true consumes every editor
        // action, not only Next.
        txtAddressCity.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                spinnerState.setFocusable(true);
                if (spinnerState.getVisibility() == VISIBLE) {
                    txtAddressPostalCode.requestFocus();
                    spinnerState.performClick();
                } else {
                    txtAddressState.requestFocus();
                }
            }
            return true;
        });
    }

    /**
     * A null country falls back to the tenant default for the stored field. setSpinnerVisible
     * still receives the raw argument, so a null argument leaves the country label and visibility
     * unchanged. countryCode is stored as given, even when null.
     */
    public void setCountry(String country, String countryCode) {
        this.country = country;
        if (this.country == null) {
            this.country = TenantBuildRules.getInstance().getDefaultCountry();
        }
        this.countryCode = countryCode;
        setProperStatesArray();

        setSpinnerVisible(country);
        setProperPostalCodeHint();
    }

    public void setAddressEntry(AddressEntry addressEntry) {
        if (addressEntry != null) {
            if (TextUtils.isEmpty(addressEntry.getAddressLine2())) {
                String address = addressEntry.getAddressLine1() +
                    (addressEntry.getAddressLine2() != null ? " " + addressEntry.getAddressLine2()
                        : "");
                txtAddressLine1.setText(address);
            } else {
                txtAddressLine1.setText(addressEntry.getAddressLine1());
                if (addressEntry.getAddressLine2() != null) {
                    txtAddressLine2.setText(addressEntry.getAddressLine2());
                }
            }
            txtAddressCity.setText(addressEntry.getLocality());
            // These may be null from the entry; setCountry then refills them from tenant defaults
            // before the states array is chosen.
            country = addressEntry.getCountry();
            countryCode = addressEntry.getCountryCode();

            setCountry();
            setProperStatesArray();

            // The entry's state is first mapped from abbreviation to full name, falling back to
            // the raw value, because stateIndex matches spinner entries by name.
            if (country != null && shouldUseStateSpinner()) {
                StateAbbreviationConverter stateAbbreviationConverter =
                    new StateAbbreviationConverter(context, country.equals(Locale.CANADA.getDisplayCountry()));
                String state = stateAbbreviationConverter.getState(addressEntry.getState());
                if (state == null) {
                    state = addressEntry.getState();
                }
                int selectedState = stateIndex(state);
                if (selectedState != -1) {
                    spinnerState.setSelection(selectedState);
                }
            }
            // The text field receives the entry's raw state value, which is the one used in text
            // mode.
            txtAddressState.setText(addressEntry.getState());
            txtAddressPostalCode.setText(addressEntry.getPostalCode());
            setSpinnerVisible(country);
        }
    }

    public AddressEntry getAddressEntry() {
        if (!areFieldsValid()) {
            return null;
        }
        AddressEntry addressEntry = new AddressEntry();
        // Every entry built here is typed "home".
        addressEntry.setType("home");
        addressEntry.setAddressLine1(txtAddressLine1.getText().toString());
        addressEntry.setAddressLine2(txtAddressLine2.getText().toString());
        addressEntry.setLocality(txtAddressCity.getText().toString());

        if (country == null) {
            country = TenantBuildRules.getInstance().getDefaultCountry();
        }

        // In spinner mode the selected full name is turned back into an abbreviation. The
        // converter is built in Canada mode only when country equals Canada's display name.
        StateAbbreviationConverter stateAbbreviationConverter =
            new StateAbbreviationConverter(context, country.equals(Locale.CANADA.getDisplayCountry()));
        String stateName = shouldUseStateSpinner() ?
            stateAbbreviationConverter.getAbbreviation(spinnerState.getSelectedItem().toString()) : txtAddressState.getText().toString();
        addressEntry.setState(stateName);
        addressEntry.setPostalCode(txtAddressPostalCode.getText().toString());
        // With no code known, the US code is used, while the country name is taken from the
        // visible label.
        if (countryCode == null) {
            countryCode = Locale.US.getCountry();
        }
        addressEntry.setCountryCode(countryCode);
        addressEntry.setCountry(txtCountry.getText().toString());
        return addressEntry;
    }

    public void setCountryClickListener(OnClickListener listener) {
        txtCountry.setOnClickListener(listener);
    }

    public boolean validateFields() {

        if (!ValidateUtil.validateTextFieldNonEmpty(txtAddressLine1)) {
            ValidateUtil.setError((Activity) getContext(), txtAddressLine1,
                getContext().getString(R.string.address_view_address_required));
            return false;
        }
        if (!ValidateUtil.validateTextFieldNonEmpty(txtAddressCity)) {
            ValidateUtil.setError((Activity) getContext(), txtAddressCity,
                getContext().getString(R.string.address_view_city_required));
            return false;
        }

        // country is defaulted here because shouldUseStateSpinner below dereferences it.
        if (country == null) {
            country = TenantBuildRules.getInstance().getDefaultCountry();
        }

        if (!ValidateUtil.validateTextFieldNonEmpty(txtAddressPostalCode)) {
            ValidateUtil.setError((Activity) getContext(), txtAddressPostalCode,
                getContext().getString(R.string.address_view_postalcode_required));
            return false;
        }

        // Spinner mode fails when nothing is selected or when the state text field, filled by
        // onItemSelected, is empty.
        if (shouldUseStateSpinner()) {
            if (spinnerState.getSelectedItem() == null || !ValidateUtil.validateTextFieldNonEmpty(
                txtAddressState)) {
                ValidateUtil.setError((Activity) getContext(), spinnerState,
                    getContext().getString(R.string.address_view_select_state_required));
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same checks as validateFields but shows no errors; getAddressEntry uses it as a
     * silent gate.
     */
    private boolean areFieldsValid() {

        if (!ValidateUtil.validateTextFieldNonEmpty(txtAddressLine1)) {
            return false;
        }
        if (!ValidateUtil.validateTextFieldNonEmpty(txtAddressCity)) {
            return false;
        }

        if (country == null) {
            country = TenantBuildRules.getInstance().getDefaultCountry();
        }

        if (!ValidateUtil.validateTextFieldNonEmpty(txtAddressPostalCode)) {
            return false;
        }

        if (shouldUseStateSpinner()) {
            if (spinnerState.getSelectedItem() == null || !ValidateUtil.validateTextFieldNonEmpty(
                txtAddressState)) {
                return false;
            }
        }
        return true;
    }

    private int stateIndex(String state) {
        if (state == null || TextUtils.isEmpty(state)) {
            return -1;
        }
        // The array is refreshed first so the lookup uses the same list the spinner adapter was
        // built from.
        setProperStatesArray();
        String[] states = getResources().getStringArray(arrayId);
        String[] excludedStates = TenantBuildRules.getInstance().getExcludedStates();
        // position mirrors the spinner's indices: excluded states are skipped just as
        // setProperStatesArray drops them. Example: states [A, B, C], excluded [B], state "c"
        // gives A=1, B skipped, C=2, so 2 is returned, and index 0 is the empty item.
        int position = 0;

        for (int i = 0; i < states.length; i++) {
            if (excludedStates != null && Arrays.asList(excludedStates).contains(states[i])) {
                continue;
            }
            // shifted by one for the empty item at the top of the spinner
            position++;
            if (states[i].equalsIgnoreCase(state)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Besides toggling visibility, this writes the country name into the label; an empty or null
     * name leaves everything untouched.
     */
    private void setSpinnerVisible(String country) {
        if (country == null || TextUtils.isEmpty(country)) {
            return;
        }
        txtCountry.setText(country);
        boolean useStateSpinner = shouldUseStateSpinner();
        if (!useStateSpinner) {
            spinnerState.setVisibility(GONE);
            // Outside spinner mode, the free-text state field is hidden only for code "PL" when
            // the tenant rules turn off the state address.
            boolean isPl = !TenantBuildRules.getInstance().showStateAddress()
                && "PL".equals(countryCode);
            txtAddressState.setVisibility(isPl ? GONE : VISIBLE);
        } else {
            spinnerState.setVisibility(VISIBLE);
            txtAddressState.setVisibility(GONE);
        }
    }

    private void setCountry() {
        // Refills country when it is null, or when it is empty while a code is known. A non-US
        // tenant default replaces both name and code from CountryFragment; a US tenant derives the
        // display name from the current code, or the tenant code when that is null.
        if (country == null || (TextUtils.isEmpty(country) && countryCode != null)) {
            String tenantCountryCode = TenantBuildRules.getInstance().getDefaultCountryCode();

            if (!tenantCountryCode.equals(Locale.US.getCountry())) {
                country = CountryFragment.getCountryForCode(tenantCountryCode);
                countryCode = tenantCountryCode;
            } else {
                country = new Locale("", countryCode != null ? countryCode : tenantCountryCode)
                    .getDisplayCountry();
            }
        }
        txtCountry.setText(country);
    }

    private void setProperStatesArray() {
        // The adapter is rebuilt only when the array changes, so repeated calls keep the user's
        // current selection.
        if (arrayId != getProperArrayId()) {
            arrayId = getProperArrayId();
            List<String> list = new ArrayList<String>();
            String[] states = context.getResources().getStringArray(arrayId);
            String[] excludedStates =
                TenantBuildRules.getInstance().getExcludedStates();

            if (excludedStates != null) {
                for (String state : states) {
                    boolean isExcluded = false;
                    for (String excludedState : excludedStates) {
                        // Exclusions match exactly and are case-sensitive; stateIndex applies the
                        // same rule to stay aligned.
                        if (state.equals(excludedState)) {
                            isExcluded = true;
                        }
                    }
                    if (!isExcluded) {
                        list.add(state);
                    }
                }
            } else {
                list.addAll(Arrays.asList(states));
            }

            ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // EmptyItemSpinnerAdapter adds a prompt entry at index 0, which is why stateIndex
            // counts positions from 1.
            spinnerState.setAdapter(new EmptyItemSpinnerAdapter(dataAdapter,
                getContext().getString(R.string.spinner_state)));
        }
    }

    /**
     * Only Canada's display name picks the Canadian list; every other country, including non-US
     * ones where the spinner is hidden, gets the US list.
     */
    private int getProperArrayId() {
        if (country != null && country.equals(Locale.CANADA.getDisplayCountry())) {
            return R.array.states_canada;
        }
        return R.array.states;
    }

    /**
     * US addresses show a zip-code hint; all other countries show a postal-code hint. country must
     * be non-null here.
     */
    private void setProperPostalCodeHint() {
        if (country.equals(Locale.US.getDisplayCountry())) {
            txtAddressPostalCode
                .setHint(getContext().getString(R.string.registration_address_zip_code));
        } else {
            txtAddressPostalCode
                .setHint(getContext().getString(R.string.registration_address_postal_code));
        }
    }

    /**
     * The check compares display names in the default locale, so country must hold the localized
     * name and must not be null.
     */
    public boolean shouldUseStateSpinner() {
        return country.equals(Locale.US.getDisplayCountry()) || country
            .equals(Locale.CANADA.getDisplayCountry());
    }

    /**
     * Uses this view's window token, so the view must be attached for the keyboard to close.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * Copies the spinner choice into the hidden state text field, which validateFields and
     * areFieldsValid check in spinner mode.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getSelectedItem();
        if (item != null) {
            txtAddressState.setText(item.toString());
        }
    }

    /**
     * With nothing selected, the state text field keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
