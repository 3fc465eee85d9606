/*
 * Shows a list of auction categories that the host activity can browse or, in checkable mode, pick
 * several of. onCreate builds the first-page URL from the arguments. onActivityCreated binds a
 * fresh adapter and starts loading if nothing is cached, and loadPage asks the application's
 * categories controller for a page. Replies come back on the main thread through EventBus while
 * the fragment is started. Each response page is appended to both the adapter and mCategories,
 * earlier picks are checked again, and the next page is requested until the server sends no next
 * URL, while clicks, empty results and errors go back to the activity through Callbacks.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentazo.auctions.adapter.BindableAdapter;
import com.fentazo.auctions.event.GetCategoriesErrorEvent;
import com.fentazo.auctions.event.GetCategoriesResponseEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.FragmentLifecycleListener;
import com.fentazo.auctions.util.TenantBuildRules;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Fragment for display a category list
 *
 */
public class CategoryQueryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    
    /**
     * The host activity must implement this, or onAttach throws. Each call the fragment makes
     * through it is guarded by a null check on the stored callback.
     */
    public interface Callbacks {
        
        /**
         * Invoked when user click any category item (delegates selection)
         * @param position category at position
         * @param category delegated category summary instance
         * @param checked current selection (as checked positions)
         */
        void onCategoryClick(int position, CategorySummaryEntry category,
                SparseBooleanArray checked);
        
        /**
         * Server didn't provide any category
         */
        void onCategoryListEmpty();
        
        /**
         * Error querying categories
         * @param error {@link Exception} instance describing error if possible
         */
        void onCategoryQueryError(Exception error);
    }

    private static final String TAG = "CategoryQueryFragment";
    
    private static final int FADE_DURATION = 400;
    
    /**
     * Argument keys are prefixed with TAG so they stay apart from any other keys placed in the
     * same Bundle.
     */
    private static final String ARG_SELECTED_CATEGORIES = TAG + ".selectCategories";
    private static final String ARG_SELECTED_AUCTION_ID = TAG + ".selectAuction";
    private static final String ARG_IS_CHECKABLE = TAG + ".isCheckable";
    
    private CategoryAdapter mAdapter;
    
    /**
     * Holds every category received so far, in list order. It is kept in step with the adapter's
     * items, so index i names the same row in both, and setRetainInstance keeps it across activity
     * re-creation.
     */
    private ArrayList<CategorySummaryEntry> mCategories;
    
    /**
     * Lists the entries that should show as checked when pages arrive. It is taken straight from
     * the arguments and emptied by clear().
     */
    private ArrayList<CategorySummaryEntry> mSelectedCategories;
    
    private ListView mListView;
    
    private Callbacks mCallback;
    
    private FragmentLifecycleListener mFragmentLifecycleListener;
    
    private EmptyViewLayout mEmptyView;
    
    private String mSelectedAuctionID;
    
    /**
     * mBaseUrl always stays the first-page URL, while nextUrl is overwritten with the server's
     * next-page URL after each response.
     */
    private String mBaseUrl;
    
    private String nextUrl;
    
    /**
     * True only when built by the multiple-selection factory. It picks the row layout and decides
     * whether clicks report the list's checked positions.
     */
    private boolean mIsCheckable;
    
    private ProgressBar mProgressBar;
    
    public CategoryQueryFragment() {
        
    }
    
    /**
     * Creates a new {@link CategoryQueryFragment} instance
     * to display and browse categories
     * @return {@link CategoryQueryFragment} instance
     * when it's visible and categories loaded.
     */
    public static CategoryQueryFragment createInstance() {
        
        // Browse mode passes an empty selection list and no auction ID, so onCreate builds the
        // categories URL with a null auction ID.
        CategoryQueryFragment fragment = new CategoryQueryFragment();
        
        Bundle args = new Bundle();
        
        args.putParcelableArrayList(ARG_SELECTED_CATEGORIES, new ArrayList<CategorySummaryEntry>());
        args.putBoolean(ARG_IS_CHECKABLE, false);
        fragment.setArguments(args);
        
        return fragment;
    }
            
    
    /**
     * Creates a new {@link CategoryQueryFragment} instance
     * which will allow multiple selections on list.
     * @param selectedCategories previously selected category summary
     * entries (or an empty {@link ArrayList} instance)
     * @param auctionID current the selected auction ID which those
     * category items belongs to.
     * @return {@link CategoryQueryFragment} instance if fragment instance
     * when it's visible and categories loaded.
     */
    public static CategoryQueryFragment createInstance(ArrayList<CategorySummaryEntry> selectedCategories,
                                                       String auctionID) {
        
        CategoryQueryFragment fragment = new CategoryQueryFragment();
        
        Bundle args = new Bundle();
        
        // Checkable mode keeps the caller's list, and onEventMainThread checks each loaded
        // category against it.
        args.putParcelableArrayList(ARG_SELECTED_CATEGORIES, selectedCategories);
        args.putString(ARG_SELECTED_AUCTION_ID, auctionID);
        args.putBoolean(ARG_IS_CHECKABLE, true);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mCategories and both URLs across configuration changes, so
        // onActivityCreated can refill a new adapter without fetching again.
        setRetainInstance(true);
        
        mIsCheckable = getArguments().getBoolean(ARG_IS_CHECKABLE);
        mSelectedAuctionID = getArguments().getString(ARG_SELECTED_AUCTION_ID);
        
        AuctionsApiUrlParamBuilder paramBuilder = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getCategoriesURL(mSelectedAuctionID));
    	
		// With the tenant's custom sort switched on, results are ordered by preferred order and
		// then by name, both ascending; otherwise no order is requested.
		if (TenantBuildRules.getInstance().isCategoriesCustomSortOrderEnabled()) {
			paramBuilder.orderBy(OrderByField.PREFERRED_ORDER, OrderValue.ASC);
			paramBuilder.orderBy(OrderByField.NAME, OrderValue.ASC);
		}
		
		// Both URLs start at the first page, which asks for 200 entries per page.
		mBaseUrl = nextUrl = paramBuilder.setPageSize(200).build();

        mCategories = new ArrayList<CategorySummaryEntry>();
        mSelectedCategories = getArguments().getParcelableArrayList(ARG_SELECTED_CATEGORIES);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        mListView = (ListView)view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mEmptyView = (EmptyViewLayout)view.findViewById(R.id.emptyViewLayout);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        return view;
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // A new adapter is made for each new view and filled from mCategories, because the
        // retained fragment keeps its data while the old ListView is gone.
        mAdapter = new CategoryAdapter(getActivity(), mIsCheckable);
        mAdapter.addAll(mCategories);
        mListView.setAdapter(mAdapter);
        // Multiple choice mode is set in both modes. It is what lets getCheckedItemPositions and
        // setItemChecked track selection.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        
        // Only an empty cache triggers a fetch; after re-creation the retained list is shown as it
        // is.
        if (mCategories.size() == 0) {
            loadPage(mBaseUrl);
        }
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // The callback is required, while the FragmentLifecycleListener below is optional.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Owner activity must implement CategoryQueryFragment.Callbacks");
        }
        mCallback = (Callbacks)activity;
        
        if (activity instanceof FragmentLifecycleListener) {
            mFragmentLifecycleListener = (FragmentLifecycleListener)activity;
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (mFragmentLifecycleListener != null) mFragmentLifecycleListener.onPauseFragment(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mFragmentLifecycleListener != null) mFragmentLifecycleListener.onResumeFragment(this);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Because the fragment subscribes only between onStart and onStop, responses posted while
        // it is stopped are not handled here.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // The item comes from the adapter through the ListView, so position also indexes
        // mCategories.
        CategorySummaryEntry category = (CategorySummaryEntry)parent.getItemAtPosition(position);
        
        if (mIsCheckable) {
            
            // In checkable mode each row is the CheckedTextView made by CategoryAdapter.newView,
            // so the Checkable cast holds.
            Checkable checkableView = (Checkable)view;
            checkableView.setChecked(checkableView.isChecked());
            
            //pass only category selection as reference
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            
            if (mCallback != null) {
                mCallback.onCategoryClick(position, category, checked);
            }
            
        } else {
            if (mCallback != null) {
                // Browse mode reports no selection: it passes a fresh empty array instead of the
                // list's checked positions.
                mCallback.onCategoryClick(position, category, new SparseBooleanArray());
            }
        }
    }
    
    private void loadPage(String url) {
        
        // The full-screen progress state shows only before the first row exists, so follow-up
        // pages load while the list stays visible.
        if (mAdapter.getCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            EmptyViewLayout.Helper.hide(mEmptyView);
        }
        
        // The request goes through the application's categories controller. The fragment handles
        // the replies in its two onEventMainThread methods.
        BaseApplication.getAppInstance().getCategoriesController().getCategories(url);
    }
    
    /**
     * Clear those selected categories
     */
    public void clear() {
        
        if (!mIsCheckable) {
            return;
        }
        
        // If no rows have been laid out yet, nothing is cleared, not even mSelectedCategories.
        if (mListView.getChildCount() > 0) {
            
            if (mSelectedCategories != null) {
                mSelectedCategories.clear();
            }
            
            // Iterates every adapter position, so checked rows scrolled out of view are cleared
            // and reported too.
            for (int i=0; i < mListView.getCount(); i++) {
                if (mListView.isItemChecked(i)) {
                    mListView.setItemChecked(i, false);
                    if (mCallback != null) {
                        // Unlike onItemClick, this passes null as the checked-positions argument,
                        // so the callback code has to accept a null array.
                        mCallback.onCategoryClick(i, (CategorySummaryEntry)mListView.getItemAtPosition(i), null);
                    }
                }
            }
        }
    }


    
    public void onEventMainThread(GetCategoriesResponseEvent event) {

        // Records the size before this page is appended. Zero means this is the first page, which
        // decides the fade-in below.
        final int previousSize = mCategories.size();
        
        CategoriesResponse categories = event.getCategoriesResponse();
        
        Collection<CategorySummaryEntry> categoryResult = categories.result_page;
        
        // Any page with no results, not only the first, reports an empty list and shows the
        // no-categories view, but only when a callback is attached.
        if (categoryResult.size() == 0 && mCallback != null)	{
        	mCallback.onCategoryListEmpty();
        	EmptyViewLayout.Helper.displayNoCategories(mEmptyView);
        }

        // The same page is appended to the adapter and to mCategories, which keeps their indexes
        // aligned for the checking loop.
        mAdapter.addAll(categoryResult);
        mAdapter.notifyDataSetChanged();
        mCategories.addAll(categoryResult);
        
        //select categories that have been selected
        //if needed (on multiple selection)
        for (int i=0; i < mCategories.size(); i++) {
            // The loop walks every loaded category, not only the new page, and matches with
            // contains, which relies on CategorySummaryEntry.equals. Checking a row that is
            // already checked changes nothing.
            CategorySummaryEntry category = mCategories.get(i);
            if (mSelectedCategories.contains(category)) {
                mListView.setItemChecked(i, true);
            }
        }
        
        //list loaded, so hide progress and show the list
        mProgressBar.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        
        // The first page fades in from fully transparent over FADE_DURATION milliseconds; later
        // pages just extend the list.
        if (previousSize == 0) {
            //show initial load with alpha animation
            mListView.setAlpha(0.f);
            mListView.animate().setDuration(FADE_DURATION).alpha(1.f).start();
        }
        
        //update next url
        nextUrl = categories.query_info.getNextPageURL();
        // A non-empty next URL starts the following request at once, so all pages load in a chain.
        // For example, if the server returns 200 per page, 450 categories arrive as three
        // responses of 200, 200 and 50.
        if (nextUrl != null && nextUrl.length() > 0) {
            loadPage(nextUrl);
        }
        
    }




    public void onEventMainThread(GetCategoriesErrorEvent event) { 
        if (mCallback != null) {
            mCallback.onCategoryQueryError((Exception) event.getError());
        }
    }
    
    @Override
    protected String getAnalyticsScreenName() {
        return "CategorySelection";
    }
    
    /**
     * Categories adapter
     */
    static class CategoryAdapter extends BindableAdapter<CategorySummaryEntry> {

        /**
         * This is the adapter's own copy of the rows. The fragment appends to it in step with
         * mCategories, and nothing here removes from it.
         */
        private ArrayList<CategorySummaryEntry> mItems;
        
        private boolean mIsCheckable;
        
        CategoryAdapter(Context context, boolean isCheckable) {
            super(context);
            mIsCheckable = isCheckable;
            mItems = new ArrayList<CategorySummaryEntry>();
        }
        
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public CategorySummaryEntry getItem(int position) {
            return mItems.get(position);
        }
        
        public void addAll(Collection<CategorySummaryEntry> collection) {
            mItems.addAll(collection);
        }
        
        @Override
        protected View newView(LayoutInflater inflater, int position, ViewGroup container) {
            if (mIsCheckable) {
                // Inflating with a null parent drops the layout parameters from the row XML's
                // root, so full width and the row_height dimension are set here explicitly in both
                // modes.
                CheckedTextView view = (CheckedTextView) inflater.inflate(R.layout.row_filter_category_item, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, 
                        getResources().getDimensionPixelSize(R.dimen.row_height));
                view.setLayoutParams(params);
                return view;
            } else {
                TextView view = (TextView) inflater.inflate(R.layout.row_browse_category_item, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, 
                        getResources().getDimensionPixelSize(R.dimen.row_height));
                view.setLayoutParams(params);
                return view;
            }
        }

        @Override
        protected void bindView(int position, CategorySummaryEntry item, View view) {
            // Both branches show the category name, and each casts to the view type that newView
            // created for the same mode.
            if (mIsCheckable) {
                CheckedTextView cv = (CheckedTextView)view;
                cv.setText(item.getName());
            } else {
                TextView cv = (TextView)view;
                cv.setText(item.getName());
            }
        }
        
    }
    
}
