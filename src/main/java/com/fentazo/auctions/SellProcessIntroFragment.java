/*
 * Shows the sell flow's opening screen as a dialog with a single button that leads to the next
 * step. Touching outside does not close it, while cancelling, for example with back, finishes the
 * hosting activity. The button text depends on whether the build has categories; the step has no
 * inputs, so its record and UI hooks do nothing.
 */
package com.fentazo.auctions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentSellprocessIntroBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;

public class SellProcessIntroFragment extends SellProcessFragment {

    public static final String TAG = "SellProcessIntroFragment";

    public static SellProcessIntroFragment createInstance(ConsignmentRecordWrapper consignmentRecord) {
        SellProcessIntroFragment f = new SellProcessIntroFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_CONSIGNMENT_RECORD, consignmentRecord);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A DialogFragment's style and theme take effect only if set before its dialog is created,
        // hence here in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentSellprocessIntroBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_intro, container, false);
        binding.setColorManager(colorManager);

        View view = binding.getRoot();

        Button btnNext = (Button) view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });

        if (DefaultBuildRules.getInstance().hasCategories()) {
            btnNext.setText(R.string.sellprocess_select_category);
        } else {
            btnNext.setText(R.string.sellprocess_start);
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Only outside touches are blocked; back still cancels and reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The activity may already be gone when the cancel arrives.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void goToNextPage() {
        // The dialog is dismissed before the base class advances, so it is not left showing over
        // the next step.
        dismiss();

        super.goToNextPage();
    }

    @Override
    protected void updateRecord() {

    }

    @Override
    protected void updateUI(View view, ConsignmentRecordWrapper consignmentRecord) {
        // ui is static, nothing to update
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "ConsignmentIntroScreen";
    }
}
