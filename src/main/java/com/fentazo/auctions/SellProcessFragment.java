/*
 * Base for the steps of the consignment sell flow: each step holds one ConsignmentRecordWrapper
 * and reports it to the hosting activity, which must implement SellProcessListener. The record
 * comes from the fragment arguments, or from saved state after recreation, and is shown through
 * updateUI once the view exists. Subclasses copy their inputs into it in updateRecord, which runs
 * when the fragment stops and before moving to the next step or taking a photo.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;

public abstract class SellProcessFragment extends BaseDialogFragment {

    public static final String TAG = "SellProcessFragment";
    public static final String ARG_CONSIGNMENT_RECORD = TAG + ".consignmentRecord";

    private SellProcessListener mListener;

    protected ConsignmentRecordWrapper mConsignmentRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mConsignmentRecord = args.getParcelable(ARG_CONSIGNMENT_RECORD);
        }

        // Saved state wins over the arguments, so edits made before recreation are kept.
        if (savedInstanceState != null) {
            // Restore from state
            mConsignmentRecord = savedInstanceState.getParcelable(ARG_CONSIGNMENT_RECORD);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated() : updateUI from record");
        updateUI(view, mConsignmentRecord);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement
        // SellProcessListener.
        mListener = (SellProcessListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(ARG_CONSIGNMENT_RECORD, mConsignmentRecord);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.i(TAG, "onStop() : updating Record");
        // Leaving the screen, even without pressing next, still pushes the current inputs to the
        // listener.
        updateRecord();
        if (mListener != null)
            mListener.onConsignmentRecordUpdate(mConsignmentRecord.getConsignmentRecord());
    }


    protected void goToNextPage() {
        hideKeyboard();

        // Inputs are copied first so the listener receives the current record before it advances.
        updateRecord();

        if (mListener != null) {
            mListener.onConsignmentRecordUpdate(mConsignmentRecord.getConsignmentRecord());
            mListener.goToNextStep();
        }
    }

    protected void takePhoto(int index) {
        // An index of -1 is ignored.
        if (index == -1) return;

        updateRecord();

        if (mListener != null) {
            mListener.onConsignmentRecordUpdate(mConsignmentRecord.getConsignmentRecord());
            mListener.takePhoto(index);
        }
    }

    protected void reviewPhoto(int index, int x, int y, int width, int height) {
        // Unlike takePhoto, reviewing does not call updateRecord before notifying the listener.
        if (index == -1) return;

        if (mListener != null) {
            mListener.reviewPhoto(index, x, y, width, height);
        }
    }

    protected abstract void updateUI(View view, ConsignmentRecordWrapper consignmentRecord);

    protected abstract void updateRecord();

    public void setConsignmentRecord(ConsignmentRecordWrapper consignmentRecord) {
        mConsignmentRecord = consignmentRecord;
    }

}
