/*
 * Keeps the list fragment at the root of the single fragment slot. Creating or editing a search
 * pushes AddSavedSearchFragment onto the back stack, and saving pops it. Deletion goes through the
 * search controller. Saved and draft searches both open CatalogResultsActivity, with only their
 * search term.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fentazo.auctions.AddSavedSearchFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.SavedSearchesFragment;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;

/**
 * The user's saved searches. A new or tapped search opens the edit form over the list; saving
 * returns to the list, and "show results" opens the search's results. A search swiped away is
 * deleted on the server.
 */
public class SavedSearchesActivity extends ToolbarActivity implements SavedSearchesFragment.Callbacks,
        AddSavedSearchFragment.Callbacks {

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_saved_searches);

        // A recreated activity already has its fragments restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            onReplaceFragment(SavedSearchesFragment.createInstance(), false);
        }
    }

    @Override
    public void onCreateSavedSearch() {
        onReplaceFragment(AddSavedSearchFragment.createInstance(), true);
    }

    @Override
    public void onDeleteSavedSearch(SavedSearchEntry entry) {
        // A null entry is ignored instead of being sent to the controller.
        if (entry != null) {
            BaseApplication.getAppInstance().getSearchController().deleteSearch(entry);
        }
    }

    @Override
    public void onEditSavedSearch(SavedSearchEntry entry) {
        // Editing uses the same fragment as creating; the "is_edit_mode" and "edit_search"
        // arguments tell it to edit the given entry.
        final AddSavedSearchFragment fragment = AddSavedSearchFragment.createInstance();
        final Bundle args = new Bundle();
        args.putBoolean("is_edit_mode", true);
        args.putParcelable("edit_search", entry);
        fragment.setArguments(args);
        onReplaceFragment(fragment, true);
    }

    @Override
    public void onShowSavedSearchEntryResults(SavedSearchEntry saveSearchEntry) {
        showResults(saveSearchEntry);
    }

    @Override
    public void onSearchEntrySaved() {
        // Pops the form pushed by create or edit, which returns to the list.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShowDraftSearchEntryResults(SavedSearchEntry entry) {
        showResults(entry);
    }

    private void showResults(SavedSearchEntry entry) {
        final Intent intent = new Intent(this, CatalogResultsActivity.class);
        // Only the term is passed; no other field of the search reaches the results screen.
        intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, entry.getSearchTerm());
        startActivity(intent);
    }
}
