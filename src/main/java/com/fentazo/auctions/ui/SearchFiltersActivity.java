/*
 * Choosing categories pushes CategoryQueryFragment and keeps a reference to the parameters object
 * and the filters fragment. Each category tap adds the category to, or removes it from, that
 * object's list. The filters fragment is stored with putFragment and fetched with getFragment, so
 * the reference survives recreation. If mCategoryParams is lost, the next tap rebuilds it from the
 * fragment's arguments. Apply returns getParameters() only while the filters screen is shown.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import com.fentazo.auctions.CategoryQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.SearchFiltersFragment;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.SearchFilterParameters;

import java.util.ArrayList;

/**
 * Filters and sort order of a lot list. Started for a result with {@link #ARG_FILTER_PARAMS}; the
 * apply item returns the chosen parameters under the same key, back returns nothing. Choosing
 * categories opens the checkable category list over the filters.
 */
public class SearchFiltersActivity extends ToolbarActivity implements SearchFiltersFragment.Callbacks,
        CategoryQueryFragment.Callbacks {

    public static final String ARG_FILTER_PARAMS = "SearchFiltersActivity.filterParams";

    /**
     * The parameters the category list edits: the filters fragment's own.
     */
    private SearchFilterParameters mCategoryParams;

    private static final String STATE_FILTERS_FRAGMENT = "SearchFiltersActivity.filtersFragment";

    /**
     * The filters fragment whose parameters the category list edits; kept across recreation.
     */
    private SearchFiltersFragment mFiltersFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_filters);

        // A recreated activity already has its fragments restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            SearchFilterParameters params = getIntent().getParcelableExtra(ARG_FILTER_PARAMS);
            if (params == null) {
                // A caller that sends no parameters gets empty default ones.
                params = new SearchFilterParameters();
            }
            onReplaceFragment(SearchFiltersFragment.createInstance(params), false);
        } else if (savedInstanceState != null) {
            // This branch runs only when fragments were restored; it recovers the filters fragment
            // that onSaveInstanceState stored.
            final Fragment filters = getSupportFragmentManager().getFragment(savedInstanceState, STATE_FILTERS_FRAGMENT);
            if (filters instanceof SearchFiltersFragment) {
                mFiltersFragment = (SearchFiltersFragment) filters;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFiltersFragment != null) {
            // The field is set only after categories were opened, so only then is the fragment
            // stored.
            getSupportFragmentManager().putFragment(outState, STATE_FILTERS_FRAGMENT, mFiltersFragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_filters_menu, menu);
        // This runs after inflation, so it covers the menu just added.
        colorizeToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_apply) {
            applyFilters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the filters fragment's parameters; while the category list is shown it first goes
     * back to the filters.
     */
    private void applyFilters() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (!(fragment instanceof SearchFiltersFragment)) {
            // From the category list, apply only pops back to the filters, so a second apply is
            // needed to return the result.
            getSupportFragmentManager().popBackStack();
            return;
        }
        final Intent data = new Intent();
        data.putExtra(ARG_FILTER_PARAMS, ((SearchFiltersFragment) fragment).getParameters());
        // Back never reaches this line, so the activity keeps the platform's default
        // RESULT_CANCELED with no data.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onChooseCategoryClick(SearchFilterParameters params) {
        // The object is kept by reference; onCategoryClick edits this object, not a copy.
        mCategoryParams = params;
        final Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (current instanceof SearchFiltersFragment) {
            mFiltersFragment = (SearchFiltersFragment) current;
        }
        // A null list is replaced, so the copy below and the later remove and add have a list to
        // work on.
        if (mCategoryParams.getCategories() == null) {
            mCategoryParams.setCategories(new ArrayList<CategorySummaryEntry>());
        }
        // The category list receives a copy of the selection to draw its checks, while the edits
        // go to mCategoryParams' own list.
        onReplaceFragment(CategoryQueryFragment.createInstance(
                new ArrayList<>(mCategoryParams.getCategories()), mCategoryParams.getAuctionId()), true);
    }

    /**
     * A checked category joins the filters, an unchecked one leaves them.
     */
    @Override
    public void onCategoryClick(int position, CategorySummaryEntry category, SparseBooleanArray checked) {
        // After recreation mCategoryParams is null, while mFiltersFragment has come back from
        // saved state.
        if (mCategoryParams == null && mFiltersFragment != null) {
            // Not yet created again, the filters fragment reads its parameters from this same
            // argument when it comes back.
            mCategoryParams = mFiltersFragment.getArguments().getParcelable(SearchFiltersFragment.ARG_PARAMS);
            if (mCategoryParams != null && mCategoryParams.getCategories() == null) {
                mCategoryParams.setCategories(new ArrayList<CategorySummaryEntry>());
            }
        }
        if (mCategoryParams == null || category == null) {
            return;
        }
        final ArrayList<CategorySummaryEntry> categories = mCategoryParams.getCategories();
        // Removing first and adding only when checked keeps each category at most once. A checked
        // "Cars" already in the list is not doubled, and an unchecked "Cars" simply leaves it.
        categories.remove(category);
        // This reads the tapped row's new state; a null array counts as unchecked.
        if (checked != null && checked.get(position)) {
            categories.add(category);
        }
    }

    @Override
    public void onCategoryListEmpty() {
    }

    @Override
    public void onCategoryQueryError(Exception error) {
    }
}
