/*
 * Form for scheduling a pickup, prefilled from the stored user profile with name, phone and home
 * address. Browse is forwarded to the host. Schedule first checks that the names, the phone and
 * the address are filled in, then sends the host the AddressEntry, an UpdateCustomerRequest with
 * the name and phone, and the notes text. The host switches the screen between its input, progress
 * and result states through showInputs, showProgress and showResult, and these work only while the
 * view exists.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;

public class SchedulePickupFragment extends BaseFragment implements View.OnClickListener {

	public interface Callbacks {
		void onSchedule(AddressEntry entry, UpdateCustomerRequest updateCustomerRequest, String notes);
		void onBrowse();
	}

	private EditText mFirstNameEditText;
	private EditText mLastNameEditText;
	private EditText mPhoneEditText;
	private AddressView mAddressView;
	private EditText mNotesEditText;

	public static SchedulePickupFragment createInstance() {
		return new SchedulePickupFragment();
	}

	/**
	 * Null when the host activity does not implement Callbacks; both buttons check it.
	 */
	private Callbacks mCallbacks;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schedule_pickup, container, false);


		mFirstNameEditText = (EditText) view.findViewById(R.id.lblName);
		mLastNameEditText = (EditText) view.findViewById(R.id.lblLastName);
		mPhoneEditText = (EditText) view.findViewById(R.id.lblPhone);
		mAddressView = (AddressView) view.findViewById(R.id.addressView);
		mNotesEditText = (EditText) view.findViewById(R.id.lblNotes);

		view.findViewById(R.id.btnSchedule).setOnClickListener(this);
		view.findViewById(R.id.btnBrowse).setOnClickListener(this);

		// Must run after the fields are looked up above, because it writes into them.
		fillInputsWithData();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		if( activity instanceof Callbacks ) {
			mCallbacks = (Callbacks) activity;
		}

		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnBrowse:
				if( mCallbacks != null ) {
					mCallbacks.onBrowse();
				}
				break;
			case R.id.btnSchedule:
				// Because of the &&, validate() runs only when a host is attached; the alert
				// branch is taken whenever either check fails.
				if( mCallbacks != null && validate()) {
					AddressEntry addressEntry = mAddressView.getAddressEntry();

					// The request carries only the name and phone fields; the address travels
					// separately as the AddressEntry argument.
					UpdateCustomerRequest updateCustomerRequest = new UpdateCustomerRequest();
					updateCustomerRequest.family_name = mLastNameEditText.getText().toString();
					updateCustomerRequest.given_name = mFirstNameEditText.getText().toString();
					updateCustomerRequest.phone_number = mPhoneEditText.getText().toString();

					// Notes are not part of validate(), so an empty string can be passed here.
					mCallbacks.onSchedule(addressEntry, updateCustomerRequest, mNotesEditText.getText().toString());
				} else {
					CroutonWrapper.showAlert(getActivity(), R.string.fill_all_fields);
				}
				break;
		}
	}

	/**
	 * Each of these three wrappers makes exactly one of the content, info and progress views
	 * visible and hides the other two.
	 */
	public void showResult() {
		show(false, true, false);
	}

	public void showProgress() {
		show(false, false, true);
	}

	public void showInputs() {
		show(true, false, false);
	}

	/**
	 * getView() returns null before onCreateView and after the view is destroyed, so calling any
	 * show method then throws a NullPointerException.
	 */
	private void show(boolean isShowingInputs, boolean isShowingResult, boolean isShowingProgess) {
		getView().findViewById(R.id.containerContent).setVisibility(isShowingInputs ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.containerInfo).setVisibility(isShowingResult ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.progressBar).setVisibility(isShowingProgess ? View.VISIBLE : View.GONE);
	}

	private boolean validate() {
		// Short-circuits at the first failing check, so the address view is validated only when
		// the first name, last name and phone are all non-empty.
		return validateEditText(mFirstNameEditText)
				&& validateEditText(mLastNameEditText)
				&& validateEditText(mPhoneEditText)
				&& mAddressView.validateFields();
	}

	private boolean validateEditText(EditText editText) {
		if( editText != null ) {
			// Only emptiness is tested, so text made only of spaces counts as filled; a null
			// EditText counts as invalid.
			return !editText.getText().toString().isEmpty();
		}

		return false;
	}

	private void fillInputsWithData() {
		// The profile is dereferenced without a null check, so a profile must already be available
		// when the view is created.
		CustomerDetailRecord customerDetailRecord = getUserController().getUserProfile();

		mFirstNameEditText.setText(customerDetailRecord.getGivenName());
		mLastNameEditText.setText(customerDetailRecord.getFamilyName());
		mPhoneEditText.setText(customerDetailRecord.getPhoneNumber());

		// The home address is optional; when it is missing, the address view keeps whatever its
		// layout shows.
		if( customerDetailRecord.getHomeAddress() != null ) {
			mAddressView.setAddressEntry(customerDetailRecord.getHomeAddress());
		}
	}

	@Override
	protected String getAnalyticsScreenName() {
		return "SchedulePickupFragment";
	}
}
