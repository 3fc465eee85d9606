/*
 * Lets the user edit a set of search filter values: list or grid view mode, which lots to show,
 * sort order, a vintage year range with a no-vintage option, and categories. onCreate takes the
 * incoming SearchFilterParameters from the arguments into mFilterParams. onCreateView then runs
 * setupUI, which builds the option lists from the tenant build rules, creates the two selection
 * adapters and the range bar, and finally calls updateUI to push mFilterParams into the widgets.
 * Range bar moves and checkbox clicks write to mFilterParams at once. The list selections are only
 * copied back when getParameters maps each chosen label to its constant by comparing text.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.adapter.SelectionAdapter;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.databinding.FragmentFiltersBinding;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.FragmentLifecycleListener;
import com.fentazo.auctions.util.ResourceUtils;
import com.fentazo.auctions.util.SearchFilterParameters;
import com.fentazo.auctions.util.TenantBuildRules;
import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick handler serves the view mode buttons, the no-vintage checkbox and the
 * categories row, and tells them apart by view id. The owner activity must implement
 * SearchFiltersFragment.Callbacks.
 */
public class SearchFiltersFragmentDefaultImpl extends SearchFiltersFragment implements
        View.OnClickListener {

    /**
     * Both adapters hold display strings, not constants, so every label must be built the same way
     * here, in the set...Value methods and in the update...UI methods, or a selection will match
     * nothing.
     */
    private SelectionAdapter sortBySelectionAdapter;
    private SelectionAdapter viewTypeSelectionAdapter;

    private RecyclerView viewTypeRecyclerView;
    private RecyclerView sortByRecyclerView;

    /**
     * These stay null when the tenant has the premium layout, because setupViewMode only looks
     * them up otherwise.
     */
    private ImageButton viewModeList;
    private ImageButton viewModeGrid;

    private RangeBar rangeBar;
    /**
     * Display labels for the current thumb positions: a year label such as the 1970 string, or the
     * pre_1970 or present label when that end of the range is open.
     */
    private String minYear;
    private String maxYear;
    /**
     * Optional. It is set in onAttach only when the activity implements the interface, and cleared
     * in onDetach.
     */
    private FragmentLifecycleListener fragmentLifecycleListener;

    private CheckedTextView checkBoxNoVintage;

    public SearchFiltersFragmentDefaultImpl() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments mFilterParams is not assigned here, yet setupUI reads it without a
        // null check, so it must hold a value by the time the view is built.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFilterParams = arguments.getParcelable(ARG_PARAMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentFiltersBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_filters, container, false);

        // The color manager is bound before setupUI runs, so bound views have their branding
        // colors from the start.
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController()
                .getColorManager());

        View view = binding.getRoot();

        // The adapters exist only after this call, so getParameters, which reads them, cannot run
        // before the view has been created.
        setupUI(view);

        return view;
    }

    /** Prepare UI */
    private void setupUI(View rootView) {
        // View mode switch
        setupViewMode(rootView);
        // The view type adapter has to exist before updateUI runs at the end of setupUI, because
        // updateViewTypeUI writes its selection.
        setupViewType(rootView);

        rangeBar = (RangeBar) rootView.findViewById(R.id.rangebar_vintage);
        LinearLayout rangeBarVintage = (LinearLayout)rootView.findViewById(R.id.layout_rangebar_vintage);
        TextView textViewVintageRange = (TextView)rootView.findViewById(R.id.textview_vintage_range);
        checkBoxNoVintage = (CheckedTextView)rootView.findViewById(R.id.checkboxWinesWithNoWintage);

        if (checkBoxNoVintage != null) {
            checkBoxNoVintage.setOnClickListener(this);
        }


        // Sort By
        sortByRecyclerView = (RecyclerView) rootView.findViewById(R.id.sortByRecyclerView);


        // The order of the add calls is the order shown to the user. Each option appears only when
        // its rule is enabled, and setSortByValue maps the chosen text back to a constant.
        ArrayList<String> sortBy = new ArrayList<String>();

        // The same transformToHybridText call is applied in setSortByValue and updateSortByUI, so
        // the selected text compares equal in both.
        sortBy.add(BrandingController.transformToHybridText(getString(
                R.string.searchfilters_sortby_lotnum)));

        if (DefaultBuildRules.getInstance().isSortByArtistEnabled()) {
            // The artist option's label includes the configured artist title, built with
            // transformArtistText so it matches the text compared in setSortByValue.
            BrandedString artistTitle = BaseApplication.getAppInstance().getBrandingController()
                    .getConfigurationManager().getTitleForArtist();
            sortBy.add(BrandingController.transformArtistText(getString(
                    R.string.searchfilters_sortby_artist), artistTitle));
        }

        // The low and high estimate options are always added or left out as a pair.
        if (TenantBuildRules.getInstance().isSortByEstimateEnabled()) {
            sortBy.add(getString(R.string.searchfilters_sortby_lowestimate));
            sortBy.add(getString(R.string.searchfilters_sortby_highestimate));
        }

        if (TenantBuildRules.getInstance().isSortByVintageEnabled()) {
        //Vintage
            sortBy.add(getString(R.string.searchfilters_sortby_vintage_oldestToYoungest));
            sortBy.add(getString(R.string.searchfilters_sortby_vintage_youngestToOldest));
        //Vintage range
            rangeBarVintage.setVisibility(View.VISIBLE);
            // This is the only place that makes the checkbox visible. When the vintage rule is
            // off, only the range layout is hidden.
            checkBoxNoVintage.setVisibility(View.VISIBLE);

            // The saved vintage years are read straight from mFilterParams, because
            // getParameters needs sortBySelectionAdapter, which setupSortByRecyclerView only
            // creates after this block.
            if (mFilterParams.getMinVintageYear() != null) {
                // A null stored year means that end of the range is open. The label then falls
                // back to the pre_1970 or present string, which getVintageBarIndex maps to thumb
                // index 0 or 5.
                minYear = mFilterParams.getMinVintageYear();
            } else {
                minYear = getString(R.string.pre_1970);
            }
            if (mFilterParams.getMaxVintageYear() != null) {
                maxYear = mFilterParams.getMaxVintageYear();
            } else {
                maxYear = getString(R.string.present);
            }
            // setVintageBar sets the bar to 6 ticks, which must happen before setThumbIndices so
            // that indices 0 to 5 are valid. If the checkbox is already checked, the thumbs set
            // below replace the full 0 to 5 span that setVintageBar forces.
            setVintageBar();

            // Both thumbs are placed by matching the label text against the literal labels in
            // getVintageBarIndex; any text not listed there, including a translated label,
            // falls back to index 0.
            int leftIndex = getVintageBarIndex(minYear);
            // Example: a stored max of "2000" gives index 4, and a null max gives the present
            // label, which gives index 5.
            int rightIndex = getVintageBarIndex(maxYear);

            rangeBar.setThumbIndices(leftIndex, rightIndex);

            textViewVintageRange.setText(getString(R.string.searchfilters_vintage_range, minYear, maxYear));

            // Each move updates minYear, maxYear and mFilterParams, then redraws the label.
            // Example: pins at 1 and 5 set min to the 1970 string, max to null, and the label to
            // the 1970 and present texts.
            rangeBar.setOnRangeBarChangeListener(
                    (bar, leftPinIndex, rightPinIndex) -> {
                        getValuesFromRangeBar(leftPinIndex, rightPinIndex);
                        textViewVintageRange.setText(getString(R.string.
                            searchfilters_vintage_range, minYear, maxYear));
                    }
            );
        } else {
            // When the vintage rule is off, the range bar stays hidden and its change listener is
            // never attached.
            rangeBarVintage.setVisibility(View.GONE);
        }


        // The time left option depends on the auction in the filter parameters, not on a build
        // rule.
        if (mFilterParams.isTimedAuction()) {
            sortBy.add(getString(R.string.searchfilters_sortby_timeleft));
        }

        if(TenantBuildRules.getInstance().isSortByMostRecentlyListedEnabled()) {
            sortBy.add(getString(R.string.searchfilters_sortby_most_recently_listed));
        }

        if (TenantBuildRules.getInstance().isSortByBidsEnabled()) {
            sortBy.add(getString(R.string.searchfilters_sortby_bids_lowToHigh));
            sortBy.add(getString(R.string.searchfilters_sortby_bids_highToLow));
        }

        // Setup Sort by recycler view
        setupSortByRecyclerView(sortBy);

        // Category
        displayCategoryFilterAccordingRules(rootView);

        // Runs last because it needs both adapters, the range bar and the checkbox to exist.
        updateUI(rootView);
    }

    private void setupViewMode(View rootView) {
        // With the premium layout the view mode switch is hidden and its buttons get no click
        // listener.
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            // Hide view mode switch
            View view_mode = rootView.findViewById(R.id.filter_view_mode);
            if (view_mode != null) {
                view_mode.setVisibility(View.GONE);
            }
        } else {

            viewModeList = (ImageButton) rootView.findViewById(R.id.btnViewModeList);
            if (viewModeList != null) {
                viewModeList.setOnClickListener(this);
            }
            viewModeGrid = (ImageButton) rootView.findViewById(R.id.btnViewModeGrid);
            if (viewModeGrid != null) {
                viewModeGrid.setOnClickListener(this);
            }
        }
    }

    private void setupViewType(View rootView) {
        viewTypeRecyclerView = (RecyclerView) rootView.findViewById(R.id.viewRecyclerView);

        setupViewRecyclerView();

    }

    /**
     * Fixed order: all lots, my bids, watched lots. The hybrid transform on the first and third
     * labels is repeated in setViewTypeValue and updateViewTypeUI so the text comparisons agree.
     */
    private void setupViewRecyclerView() {

        ArrayList<String> viewTypes = new ArrayList<String>();

        viewTypes.add(BrandingController.transformToHybridText(getString(R.string.all_lots)));
        viewTypes.add(getString(R.string.activity_user_bids_title));
        viewTypes.add(BrandingController.transformToHybridText(getString(R.string.timeline_view_watched_lots)));
        viewTypeSelectionAdapter = new SelectionAdapter(viewTypes, getContext());
        viewTypeRecyclerView.setAdapter(viewTypeSelectionAdapter);
        viewTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity title is set here, after the activity exists, rather than in onCreateView.
        getActivity().setTitle(R.string.activity_title_filters);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to an activity without Callbacks fails at once instead of later, when the
        // categories row is clicked.
        if (!(activity instanceof SearchFiltersFragment.Callbacks)) {
            throw new IllegalStateException(
                    "Owner activity must implement SearchFiltersFragment.Callbacks");
        }

        mCallback = (Callbacks) activity;
        // The lifecycle listener is optional, so the pause and resume hooks check it for null.
        if (activity instanceof FragmentLifecycleListener) {
            fragmentLifecycleListener = (FragmentLifecycleListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Both references are dropped so the fragment keeps no link to a detached activity.
        // onClick checks mCallback for that reason.
        mCallback = null;
        fragmentLifecycleListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the host activity, if it listens, that this fragment has paused. onResume does the
        // same for resume.
        if (fragmentLifecycleListener != null) {
            fragmentLifecycleListener.onPauseFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragmentLifecycleListener != null) {
            fragmentLifecycleListener.onResumeFragment(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnViewModeList:
            case R.id.btnViewModeGrid:
                selectViewMode(v);
                break;

            // Category choice is delegated to the activity, which receives the current
            // mFilterParams. This fragment only displays the result in updateCategoriesUI.
            case R.id.categoriesLayout: {
                if (mCallback != null) {
                    mCallback.onChooseCategoryClick(mFilterParams);
                }
                break;
            }
            case R.id.checkboxWinesWithNoWintage: {
                // Both lines invert the checked state read before the toggle, so the stored flag
                // and the checkbox end up equal. Checking it locks the bar to the full 0 to 5
                // span, but the stored min and max years are left as they were.
                mFilterParams.setWinesWithNoVintage(!checkBoxNoVintage.isChecked());
                checkBoxNoVintage.setChecked(!checkBoxNoVintage.isChecked());
                setVintageBar();
                break;
            }
            // Clicks from any other view are ignored.
            default:

        }
    }

    @Override
    protected void updateUI(View rootView) {
        // With a null root nothing is refreshed, not even the adapters or the vintage bar.
        if (rootView == null) {
            return;
        }

        // View Mode
        updateViewModeUI(rootView);

        //View Type
        updateViewTypeUI();

        // Sort by
        updateSortByUI();

        // Restores the checkbox from mFilterParams before setVintageBar reads it to decide whether
        // the bar is locked.
        updateVintageUI();

        // Categories
        updateCategoriesUI(rootView);
    }

    /**
     * Copies the adapter selections into mFilterParams before returning it. It therefore needs the
     * adapters to exist, so it must not be called before setupUI has created them.
     */
    @Override
    public SearchFilterParameters getParameters() {
        // view type
        setViewTypeValue();

        // SortBy
        setSortByValue();

        // Returns the same mFilterParams object that the fragment keeps changing, after the two
        // adapter selections have been written into it.
        return mFilterParams;
    }

    // View types: 0 = all lots, 1 = my bids, 2 = watched lots
    private void setViewTypeValue() {
        // If the selected text matches none of the three labels, the stored view type is left
        // unchanged.
        String selection = viewTypeSelectionAdapter.getSelectedItem();
        if (selection.equals(BrandingController.transformToHybridText(getResources().getString(R.string.all_lots)))) {
            mFilterParams.setViewType(SearchFilterParameters.VIEW_ALL_LOTS);
        } else if (selection.equals(getResources().getString(R.string.activity_user_bids_title))) {
            mFilterParams.setViewType(SearchFilterParameters.VIEW_MY_BIDS);
        } else if (selection.equals(BrandingController.transformToHybridText(getResources().
                getString(R.string.timeline_view_watched_lots)))) {
            mFilterParams.setViewType(SearchFilterParameters.VIEW_WATCHED_LOTS);
        }

    }

    private void setSortByValue() {
        String selectedText = sortBySelectionAdapter.getSelectedItem();
        // The configuration manager is checked for null here, so artistTitle may be null when it
        // is passed to transformArtistText.
        ConfigurationManager config = BaseApplication.getAppInstance().getBrandingController()
                .getConfigurationManager();
        BrandedString artistTitle = config != null ? config.getTitleForArtist() : null;

        // The first matching branch wins. A label that matches no branch leaves the stored sort
        // order unchanged.
        if (selectedText.equals(BrandingController.transformToHybridText(getString(R.string.searchfilters_sortby_lotnum)))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_LOT_NUM);
        } else if (selectedText.equals(BrandingController.transformArtistText(getString(R.string.searchfilters_sortby_artist), artistTitle))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_ARTIST);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_lowestimate))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_ESTIMATE_LOW);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_highestimate))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_ESTIMATE_HIGH);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_timeleft))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_TIME_LEFT);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_bids_highToLow))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_BIDS_HIGH_TO_LOW);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_bids_lowToHigh))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_BIDS_LOW_TO_HIGH);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_most_recently_listed))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_MOST_RECENTLY_LISTED);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_vintage_youngestToOldest))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_VINTAGE_DESC);
        } else if (selectedText.equals(getString(R.string.searchfilters_sortby_vintage_oldestToYoungest))) {
            mFilterParams.setSortBy(SearchFilterParameters.SORT_BY_VINTAGE_ASC);
        }
    }

    protected void selectViewMode(View view) {
        // The selected button is tinted with the theme color and the other with the alternate text
        // color, both with MULTIPLY, which scales the drawable's own colors.
        int colorAlt = getResources().getColor(R.color.text_alt_color);
        int colorTheme = getResources().getColor(R.color.theme_color);

        // View modes: 0 = list, 1 = grid
        if (view == viewModeList) {
            // The buttons are compared by reference to the stored fields. Any other view matches
            // neither branch and changes nothing.
            viewModeList.setSelected(true);
            viewModeList.getDrawable().setColorFilter(colorTheme, PorterDuff.Mode.MULTIPLY);
            viewModeGrid.setSelected(false);
            viewModeGrid.getDrawable().setColorFilter(colorAlt, PorterDuff.Mode.MULTIPLY);
            mFilterParams.setViewMode(SearchFilterParameters.VIEW_MODE_LIST);
        } else if (view == viewModeGrid) {
            viewModeGrid.setSelected(true);
            viewModeGrid.getDrawable().setColorFilter(colorTheme, PorterDuff.Mode.MULTIPLY);
            viewModeList.setSelected(false);
            viewModeList.getDrawable().setColorFilter(colorAlt, PorterDuff.Mode.MULTIPLY);
            mFilterParams.setViewMode(SearchFilterParameters.VIEW_MODE_GRID);
        }

    }

    protected void displayCategoryFilterAccordingRules(View rootView) {
        // The title and the row share one visibility. The click listener is attached even when
        // both are hidden.
        boolean enableCategoryFilter = DefaultBuildRules.getInstance().isCategoryFilterEnabled();
        int visibility = enableCategoryFilter ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.textCategoriesTitle).setVisibility(visibility);

        View categoriesLayout = rootView.findViewById(R.id.categoriesLayout);
        categoriesLayout.setVisibility(visibility);
        categoriesLayout.setOnClickListener(this);


        if (enableCategoryFilter) {
            // The title is the configured plural category name, translated through ResourceUtils
            // when a translation exists, and otherwise used as is. Without a configured plural it
            // falls back to the default string. All three cases are upper-cased.
            final BrandedString categoryTitle = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForCategories();
            String categoriesTitle = null;
            if (categoryTitle != null && !TextUtils.isEmpty(categoryTitle.getPlural())) {
                String categoryTitleTranslated = ResourceUtils.getTranslatedString(getContext(), categoryTitle.getPlural());
                if(categoryTitleTranslated != null){
                    categoriesTitle = categoryTitleTranslated.toUpperCase();
                }
                else
                    categoriesTitle = categoryTitle.getPlural().toUpperCase();
            } else {
                categoriesTitle = getString(R.string.searchfilters_categories).toUpperCase();
            }
            TextView categoriesTitleTextView = (TextView) rootView.findViewById(R.id.textCategoriesTitle);
            categoriesTitleTextView.setText(categoriesTitle);
        }
    }

    private void updateCategoriesUI(View rootView) {
        final TextView categoriesText = (TextView) rootView.findViewById(R.id.lblCategories);
        final TextView selectText = (TextView) rootView.findViewById(R.id.lblSelect);

        // A null or empty list shows the grey placeholder with the select hint. Otherwise the hint
        // is hidden and the names are shown in black.
        List<CategorySummaryEntry> categories = mFilterParams.getCategories();
        if (categories == null || categories.size() == 0) {
            categoriesText.setText(R.string.searchfilters_categories_empty);
            categoriesText.setTextColor(getResources().getColor(R.color.grey_b2));
            selectText.setVisibility(View.VISIBLE);
        } else {
            selectText.setVisibility(View.GONE);
            StringBuilder selectedCategoriesBuilder = new StringBuilder();

            for (CategorySummaryEntry category : categories) {
                selectedCategoriesBuilder.append(category.getName());
                selectedCategoriesBuilder.append(',');
            }

            // The list is known to be non-empty here, so a trailing comma always exists. Example:
            // names A and B build "A,B," and end as "A,B".
            selectedCategoriesBuilder.deleteCharAt(selectedCategoriesBuilder.length() - 1);
            categoriesText.setText(selectedCategoriesBuilder.toString());
            categoriesText.setTextColor(getResources().getColor(R.color.black));

        }
    }

    private void updateVintageUI() {
        checkBoxNoVintage.setChecked(mFilterParams.isWinesWithNoVintage());
        setVintageBar();
    }

    private void updateViewTypeUI() {

        // A view type outside the three constants leaves the current selection as it is, but the
        // list is still redrawn.
        switch (mFilterParams.getViewType()) {
            case SearchFilterParameters.VIEW_ALL_LOTS:
                viewTypeSelectionAdapter.setSelectedItem(BrandingController.transformToHybridText(getResources().getString(R.string.all_lots)));
                break;
            case SearchFilterParameters.VIEW_MY_BIDS:
                viewTypeSelectionAdapter.setSelectedItem(getResources().getString(R.string.activity_user_bids_title));
                break;
            case SearchFilterParameters.VIEW_WATCHED_LOTS:
                viewTypeSelectionAdapter.setSelectedItem(BrandingController.transformToHybridText(getResources().getString(R.string.timeline_view_watched_lots)));
                break;
        }
        viewTypeSelectionAdapter.notifyDataSetChanged();
    }

    private void updateViewModeUI(View rootView) {
        // Any state that is not list is shown as grid.
        if (mFilterParams.isViewModeList()) {
            selectViewMode(rootView.findViewById(R.id.btnViewModeList));
        } else {
            selectViewMode(rootView.findViewById(R.id.btnViewModeGrid));
        }
    }

    /**
     * Thumb indices 0 to 5 map to pre 1970, 1970, 1980, 1990, 2000 and present. The open ends, 0
     * and 5, store null. Example: left 5 sets the min to null with the present label, and right 0
     * sets the max to null with the pre_1970 label. Indices outside 0 to 5 change nothing.
     */
    private void getValuesFromRangeBar(int leftPinIndex, int rightIndex) {
        switch (leftPinIndex) {
            case 0:
                minYear = getString(R.string.pre_1970); mFilterParams.setMinVintageYear(null);
                break;
            case 1:
                minYear = getString(R.string._1970); mFilterParams.setMinVintageYear(minYear);
                break;
            case 2:
                minYear = getString(R.string._1980); mFilterParams.setMinVintageYear(minYear);
                break;
            case 3:
                minYear = getString(R.string._1990); mFilterParams.setMinVintageYear(minYear);
                break;
            case 4:
                minYear = getString(R.string._2000); mFilterParams.setMinVintageYear(minYear);
                break;
            case 5:
                mFilterParams.setMinVintageYear(null);
                minYear = getString(R.string.present); break;
            default:
                break;
        }
        switch (rightIndex) {
            case 0:
                maxYear = getString(R.string.pre_1970); mFilterParams.setMaxVintageYear(null);
                break;
            case 1:
                maxYear = getString(R.string._1970); mFilterParams.setMaxVintageYear(maxYear);
                break;
            case 2:
                maxYear = getString(R.string._1980); mFilterParams.setMaxVintageYear(maxYear);
                break;
            case 3:
                maxYear = getString(R.string._1990); mFilterParams.setMaxVintageYear(maxYear);
                break;
            case 4:
                maxYear = getString(R.string._2000); mFilterParams.setMaxVintageYear(maxYear);
                break;
            case 5:
                maxYear = getString(R.string.present); mFilterParams.setMaxVintageYear(null);
                break;
            default:
                break;
        }
    }

    protected void updateSortByUI() {

        // A sort constant not listed below leaves the adapter selection as it is. Otherwise the
        // constant is turned back into the same label setupUI added.
        int sortByValue = mFilterParams.getSortBy();
        if (sortByValue == SearchFilterParameters.SORT_BY_LOT_NUM) {
            sortBySelectionAdapter.setSelectedItem(BrandingController.transformToHybridText(getString(R.string.searchfilters_sortby_lotnum)));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_ARTIST) {
            // Without a configured artist title the plain artist label is selected, untransformed.
            String artist = getString(R.string.searchfilters_sortby_artist);
            BrandedString artistTitle = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
            if (artistTitle != null) {
                artist = BrandingController.transformArtistText(artist, artistTitle);
            }
            sortBySelectionAdapter.setSelectedItem(artist);
        } else if (sortByValue == SearchFilterParameters.SORT_BY_ESTIMATE_LOW) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_lowestimate));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_ESTIMATE_HIGH) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_highestimate));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_TIME_LEFT) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_timeleft));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_MOST_RECENTLY_LISTED) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_most_recently_listed));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_BIDS_HIGH_TO_LOW) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_bids_highToLow));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_BIDS_LOW_TO_HIGH) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_bids_lowToHigh));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_VINTAGE_ASC) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_vintage_oldestToYoungest));
        } else if (sortByValue == SearchFilterParameters.SORT_BY_VINTAGE_DESC) {
            sortBySelectionAdapter.setSelectedItem(getString(R.string.searchfilters_sortby_vintage_youngestToOldest));
        }
        sortBySelectionAdapter.notifyDataSetChanged();
    }

    /**
     * Matches literal English labels, with 0 for any other text. Example: "1990" gives 3 and
     * "Present" gives 5. A label from a resource that reads differently lands on 0.
     */
    private int getVintageBarIndex(String year){
        switch (year) {
            case "Pre 1970":
                return 0;
            case "1970":
                return 1;
            case "1980":
                return 2;
            case "1990":
                return 3;
            case "2000":
                return 4;
            case "Present":
                return 5;
            default:
                return 0;
        }
    }

    protected void setVintageBar() {
        // Six ticks give thumb indices 0 to 5, the range that getValuesFromRangeBar and
        // getVintageBarIndex use.
        rangeBar.setTickCount(6);
        // While no-vintage is checked, the bar spans the whole range, is disabled and is drawn
        // grey.
        if (checkBoxNoVintage.isChecked()) {
            rangeBar.setThumbIndices(0, 5);
            rangeBar.setEnabled(false);
            rangeBar.setConnectingLineColor(getResources().getColor(R.color.grey_99));
            rangeBar.setThumbColorNormal(getResources().getColor(R.color.grey_99));
        } else {
            // Unchecking re-enables the bar in black but does not move the thumbs, so they stay at
            // whatever positions they last had.
            rangeBar.setEnabled(true);
            rangeBar.setConnectingLineColor(getResources().getColor(R.color.black));
            rangeBar.setThumbColorNormal(getResources().getColor(R.color.black));
            }
        }

    /**
     * Called once from setupUI with the options built there, so the sort options can't change
     * later without rebuilding the view.
     */
    private void setupSortByRecyclerView(ArrayList<String> sortByItems) {
        sortBySelectionAdapter = new SelectionAdapter(sortByItems, getContext());
        sortByRecyclerView.setAdapter(sortBySelectionAdapter);
        sortByRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    @Override
    protected String getAnalyticsScreenName()
    {
        // A fixed screen name is reported for analytics, whatever options are shown.
        return "SearchFilters";
    }
}
