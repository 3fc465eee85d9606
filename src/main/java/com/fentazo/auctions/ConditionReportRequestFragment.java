/*
 * Lets a user ask for a condition report on one auction lot by entering a name and an email
 * address. The email is prefilled from the signed-in user's profile when one exists. The lot
 * arrives in the fragment arguments and is kept across recreation through saved state. Tapping the
 * request button checks both fields and queues a background job, whose result comes back as a
 * success or error event on the event bus and is shown in a dialog. Confirming the success dialog
 * asks the host activity to close the report screen.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.ConditionReportRequestErrorEvent;
import com.fentazo.auctions.event.ConditionReportRequestSuccessEvent;
import com.fentazo.auctions.svc.job.lot.SendRequestConditionReportJob;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

public class ConditionReportRequestFragment extends BaseFragment implements View.OnClickListener {

    TextView mHeader;

    EditText mEmail;

    EditText mName;

    Button mRequestButton;

    /**
     * The lot whose id is sent with the request. onCreate restores it from saved state first and
     * falls back to the arguments.
     */
    AuctionLotDetailEntry mLotDetailEntry;

    public static ConditionReportRequestFragment newInstance(AuctionLotDetailEntry lotDetailEntry) {
        ConditionReportRequestFragment fragment = new ConditionReportRequestFragment();
        Bundle args = new Bundle();
        // The lot is stored under the same key that onCreate and onSaveInstanceState use, so all
        // three must stay in step.
        args.putParcelable(LotDescriptionFragment.ARG_LOT_DETAIL, lotDetailEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the refresh, share and rate-us entries on this screen; findItem is expected to find
     * all three in the menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem refresh = menu.findItem(R.id.menu_refresh);
        refresh.setVisible(false);

        MenuItem share = menu.findItem(R.id.menu_share);
        share.setVisible(false);

        MenuItem rateUs = menu.findItem(R.id.menu_rateus);
        rateUs.setVisible(false);


    }

    @Override
    protected String getAnalyticsScreenName() {
        return "ConditionReportRequestScreen";
    }

    public interface ConditionReportCallbacks {
        public void onCloseConditionReport();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Saved state wins over the original arguments because onSaveInstanceState writes the lot
        // back under the same key. With neither present, the lot stays null.
        Bundle args = savedInstance == null ? getArguments():savedInstance;
        if (args != null) {
            mLotDetailEntry = args.getParcelable(LotDescriptionFragment.ARG_LOT_DETAIL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LotDescriptionFragment.ARG_LOT_DETAIL, mLotDetailEntry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_condition_report_request, container, false);

        mHeader = (TextView) view.findViewById(R.id.lblHeader);
        mHeader.setText(getString(R.string.phillips_details_condition_header));
        mHeader.setAllCaps(true);

        mEmail = (EditText) view.findViewById(R.id.etEmail);
        mName = (EditText) view.findViewById(R.id.etName);

        mRequestButton = (Button) view.findViewById(R.id.btnRequestConditionReport);
        mRequestButton.setOnClickListener(this);

        // Must run after mEmail is bound, because updateUI writes into it.
        updateUI();

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRequestConditionReport) {
            sendRequest();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so a result event posted while the fragment is
        // stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ConditionReportRequestSuccessEvent event) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.condition_request_sent)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host is cast to a concrete activity type, so this works only when
                        // hosted by that activity. A null activity, as after detach, skips the
                        // close.
                        ItemReviewSinglePaneActivity activity = (ItemReviewSinglePaneActivity) getActivity();
                        if (activity != null) {
                            activity.onCloseConditionReport();
                        }
                    }
                }).show();

    }

    public void onEventMainThread(ConditionReportRequestErrorEvent event) {
        // The dialog message is the text of the exception carried by the event. Dismissing it
        // leaves the form filled in, so the user can send again.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.condition_request_sent_error)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(event.getError().getMessage())
                .show();
    }

    /**
     * Fills in only the email. With no user controller or no profile, the field keeps whatever it
     * already held.
     */
    private void updateUI() {
        UserController user = BaseApplication.getAppInstance().getUserController();

        if (user != null) {
            CustomerDetailRecord profile = user.getUserProfile();
            if (profile != null) {
                String email = profile.getEmail();
                mEmail.setText(email);
            }
        }
    }

    private void sendRequest() {
        String name = mName.getText().toString();
        String email = mEmail.getText().toString();


        // TextUtils.isEmpty rejects only empty strings, so a name made only of spaces passes this
        // check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.condition_report_missing_data)
                    .setPositiveButton(android.R.string.ok, null)
                    .setMessage(R.string.condition_report_missing_name_and_email)
                    .show();

        } else {
            SendRequestConditionReportJob.RequestConditionReportRequest
                    request = new SendRequestConditionReportJob.RequestConditionReportRequest(name, email);

            // The job is queued and the method returns at once. The form stays on screen until a
            // success or error event arrives.
            SendRequestConditionReportJob job = new SendRequestConditionReportJob(request, mLotDetailEntry.getId());
            BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);

            Utils.hideSoftKeyboard(getActivity(), getActivity().getCurrentFocus());
        }
    }
}
