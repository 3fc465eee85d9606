/*
 * Provides a form for creating or editing a saved search, with a search-term field, a weekly/never
 * notification spinner, and Save and Show Results buttons. Every text change refreshes a private
 * draft holding the term and row id, and both buttons stay enabled only while that draft has a
 * non-empty term. Saving builds a new entry from the draft, sets its name to the current time in
 * milliseconds and its period to the spinner choice, then hands it to the application's search
 * controller. The edit-mode argument chooses between update and create. Save success and error
 * arrive as EventBus events between onStart and onStop.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.SimpleTextWatcher;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class AddSavedSearchFragment extends BaseFragment implements View.OnClickListener,
        SimpleTextWatcher.Listener,AdapterView.OnItemSelectedListener {
    public static final String SCREEN_NAME = "AddSavedSearchFragment";
    /**
     * Period given to an entry when the spinner is on its first item; read as an ISO 8601
     * duration, it means seven days.
     */
    public static final String WEEKLY = "P7D";
    // a null period means the user is not notified
    public static final String NEVER = null;
    private EditText mSearchTermEditText;
    private EditText mSearchNameEditText;
    private Button mSaveSearchButton;
    private Button mShowResultsButton;
    private Callbacks mCallbacks;
    private boolean isInEditMode = false;
    private String rowId;
    private Spinner mSpinnerNotification;

    /**
     * Period copied into every saved entry. It is written only by the spinner listener methods:
     * WEEKLY for position 0 and NEVER (null) for position 1.
     */
    private String mNotifyMePeriod;


    public static AddSavedSearchFragment createInstance() {

        return new AddSavedSearchFragment();

    }

    public AddSavedSearchFragment() {
    }


    /**
     * Mirrors the current contents of the views; the buttons' enabled state and every saved entry
     * are derived from it.
     */
    private final DraftSearchEntry mDraftSearchEntry = new DraftSearchEntry();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_saved_search,
                container, false);
        mSearchTermEditText = (EditText) view.findViewById(R.id.txtSearchTerm);
        mSearchTermEditText.addTextChangedListener(new SimpleTextWatcher(this));

        mSaveSearchButton = (Button) view.findViewById(R.id.btnSaveSearch);
        mSaveSearchButton.setOnClickListener(this);

        mShowResultsButton = (Button) view.findViewById(R.id.btnShowResults);
        mShowResultsButton.setOnClickListener(this);

        mSpinnerNotification = (Spinner) view.findViewById(R.id.spinner_notify_me);
        mSearchNameEditText = (EditText) view.findViewById(R.id.txtSearchName);
        // The name field stays hidden because both save paths overwrite the name with a timestamp.
        mSearchNameEditText.setVisibility(View.GONE);

        mSpinnerNotification.setOnItemSelectedListener(this);

        // The order of this array matters: index 0 must be weekly and index 1 never, because both
        // setSelection below and onItemSelected map positions to periods by index.
        String[] spinnerArray = new String[2];

        spinnerArray[0] = getContext().getString(com.fentazo.auctions.R.string.weekly);
        spinnerArray[1] = getContext().getString(com.fentazo.auctions.R.string.never);

        ArrayAdapter<String> adapter =  new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, spinnerArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerNotification.setAdapter(adapter);

        // In edit mode the entry's id is kept in rowId, so the saved entry carries the same id.
        // The spinner is set to weekly whenever the stored period is non-null, whatever its value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isInEditMode = getArguments().getBoolean("is_edit_mode");

            SavedSearchEntry searchEntry =  getArguments().getParcelable("edit_search");

            if (searchEntry != null) {
                rowId = searchEntry.getId();
                mSearchTermEditText.setText(searchEntry.getSearchTerm());
                if (searchEntry.getPeriod() != null) {
                    mSpinnerNotification.setSelection(0);
                } else {
                    mSpinnerNotification.setSelection(1);
                }

            }
        }

        // Sets the initial button state from the pre-filled text; an empty term disables both
        // buttons.
        updateDraftSearchEntry();
        mShowResultsButton.setEnabled(mDraftSearchEntry.isValid());
        mSaveSearchButton.setEnabled(mDraftSearchEntry.isValid());
        return view;
    }



    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement Callbacks leaves mCallbacks null, so save success and
        // Show Results then do nothing visible.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
        super.onAttach(activity);
    }

    /**
     * Called when the search entry has been saved.
     * @param event the Saved search response event
     */
    public void onEventMainThread(SaveSearchSuccessEvent event) {
        if (mCallbacks != null) {
            mCallbacks.onSearchEntrySaved();
        }
    }

    public void onEventMainThread(SaveSearchErrorEvent event) {
        // Re-enables Save, which onClick disabled while the request was pending; a success event
        // does not re-enable it.
        mSaveSearchButton.setEnabled(mDraftSearchEntry.isValid());
    }

    @Override
    public void onWatchedTextChanged() {
        updateDraftSearchEntry();
        mShowResultsButton.setEnabled(mDraftSearchEntry.isValid());
        mSaveSearchButton.setEnabled(mDraftSearchEntry.isValid());
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        // The draft is refreshed first so that the entry built below reflects the latest text.
        updateDraftSearchEntry();
        switch (v.getId()) {
            case R.id.btnSaveSearch:
                if (mDraftSearchEntry.isValid()) {
                    // Disabled to block a second submit until an error event turns it back on.
                    mSaveSearchButton.setEnabled(false);
                    if (isInEditMode) {
                        saveExistingSearchEntry(mDraftSearchEntry.getEntry());
                    } else {
                        saveSearchEntry(mDraftSearchEntry.getEntry());
                    }
                }
                break;
            case R.id.btnShowResults:
                if (mDraftSearchEntry.isValid() && mCallbacks != null) {
                    mCallbacks.onShowDraftSearchEntryResults(mDraftSearchEntry.getEntry());
                }
                break;
        }
    }

    /**
     * Updates the draft SavedSearchEntry from the views.
     */
    private void updateDraftSearchEntry() {

        mDraftSearchEntry.setSearchTerm(mSearchTermEditText.getText().toString());
        // rowId is null for a new search, so a new entry gets no id.
        mDraftSearchEntry.setId(rowId);

    }

    /**
     * Saves a new SavedSearchEntry.
     *
     * @param entry the search entry
     */
    private void saveSearchEntry(SavedSearchEntry entry) {

        // the name is set to the current timestamp
        entry.setName(String.valueOf(new Date().getTime()));
        entry.setPeriod(mNotifyMePeriod);
        BaseApplication.getAppInstance().getSearchController().saveSearch(entry);
    }

    /**
     * Saves changes to an existing SavedSearchEntry.
     *
     * @param entry the search entry
     */
    private void saveExistingSearchEntry(SavedSearchEntry entry) {
        // Editing also replaces the stored name with a fresh timestamp, the same as creating.
        entry.setName(String.valueOf(new Date().getTime()));
        entry.setPeriod(mNotifyMePeriod);
        BaseApplication.getAppInstance().getSearchController().saveExistingSearch(entry);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any position other than 1 counts as weekly.
        if(position!=1)
            mNotifyMePeriod = WEEKLY;
        else
            mNotifyMePeriod = NEVER;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
            // With no selection, the period falls back to weekly.
            mNotifyMePeriod = WEEKLY;
    }




    public interface Callbacks {
        void onSearchEntrySaved();

        void onShowDraftSearchEntryResults(SavedSearchEntry entry);
    }

    /**
     * Holds only the term and the id. getEntry builds a new SavedSearchEntry on each call with a
     * null first argument, so the name and period set by the save methods never flow back into the
     * draft.
     */
    private static class DraftSearchEntry {
        private String mSearchTerm;
        private String mId;

        DraftSearchEntry() {
        }

        void setSearchTerm(String searchTerm) {
            mSearchTerm = searchTerm;
        }

        void setId(String id) {
            mId = id;
        }

        boolean isValid() {
            // Only null and the empty string are invalid; a term of spaces, such as "  ", passes.
            return mSearchTerm != null && !mSearchTerm.isEmpty();
        }

        SavedSearchEntry getEntry() {
            SavedSearchEntry entry = new SavedSearchEntry(null, mSearchTerm);
            entry.setId(mId);
            return entry;
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }
}
