/*
 * Displays the summary of a submitted consignment: its dimensions, its description and a grid of
 * its images, plus a finish button that leads back to the home screen. The record arrives as a
 * parcelable argument from newInstance and is read in onCreate. Views are filled in
 * onActivityCreated, so that method needs the record to be present. The image grid is configured
 * only after its first layout pass, because the column width is computed from the grid's measured
 * width.
 */
package com.fentazo.auctions;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.TextView;

import com.fentazo.auctions.adapter.SellProcessResultImagesAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentSellprocessResultsBinding;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the result of the sell process for the consignment record
 * passed to {@link #newInstance}.
 */
public class SellProcessResultsFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "SellProcessResultsFragment";

    public static final String ARG_CONSIGNMENT_INFO = "consignment_info";

    /**
     * Read from the arguments in onCreate; the null check skips re-reading if the field is already
     * set.
     */
    private ConsignmentRecordWrapper mConsignmentRecord;

    public static SellProcessResultsFragment newInstance(ConsignmentRecordWrapper consignmentRecord) {
        SellProcessResultsFragment fragment = new SellProcessResultsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_CONSIGNMENT_INFO, consignmentRecord);
        fragment.setArguments(arguments);
        return fragment;
    }

    public SellProcessResultsFragment() {
        //Required empty public constructor
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "ConsignmentResultsScreen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mConsignmentRecord == null) {
            mConsignmentRecord = getArguments().getParcelable(ARG_CONSIGNMENT_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentSellprocessResultsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_results, container, false);
        binding.setColorManager(colorManager);
        final View root = binding.getRoot();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btnFinish).setOnClickListener(this);
        // Dimensions
        TextView txtDimensions = (TextView) findViewById(R.id.txtDimension);
        // The formatted form needs both width and height to be non-null. If getDimensions() also
        // returns a value, the block below runs afterwards and its text replaces the formatted
        // one. With neither set, the layout's own text stays.
        if (mConsignmentRecord.getDimensionWidth()   != null &
                mConsignmentRecord.getDimensionHeight()  != null) {
            txtDimensions.setText(getDimension());
        }
        if(mConsignmentRecord.getDimensions() != null) {
            txtDimensions.setText(getDimensions());
        }
        // Description
        ((TextView) findViewById(R.id.txtDescription)).setText(mConsignmentRecord.getDescription());
        prepareGridView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinish:
                Intent mainIntent = new Intent(getActivity(), HomeActivity.class);
                // If a HomeActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes the
                // activities stacked above it, so the sell flow does not stay on the back stack.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                break;
        }
    }

    private void prepareGridView() {
        final GridView gridView = (GridView) findViewById(R.id.gridImages);
        // The grid's width is zero until layout has run, so setup waits for the first global
        // layout.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the setup run only once; otherwise, setting
                // the adapter would trigger another layout and re-enter this callback.
                removeOnGlobalLayoutListener(gridView, this);

                int maxColumnCount = getResources().getInteger(R.integer.sellprocess_images_column_count);
                int columnWidth = calculateGalleryColumnWidth(gridView.getWidth(), maxColumnCount);

                // Uniform spacing stretch spreads any pixels left over after integer division
                // across the gaps and keeps the columns at the computed width.
                gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
                gridView.setNumColumns(maxColumnCount);
                gridView.setColumnWidth(columnWidth);

                SellProcessResultImagesAdapter adapter = createImageGalleryAdapter(columnWidth);
                gridView.setAdapter(adapter);
            }
        });
    }

    private SellProcessResultImagesAdapter createImageGalleryAdapter(int columnWidth) {
        // The grid shows the keys of the record's image map as files, in the order that map's key
        // set iterates.
        ArrayList<File> imagePaths = new ArrayList<>(mConsignmentRecord.getImages().keySet());
        return new SellProcessResultImagesAdapter(getActivity(), imagePaths, columnWidth);
    }

    /**
     * Subtracts the gaps between columns from the width and splits the rest evenly. For a 1000 px
     * grid with 3 columns and 16 px spacing, (1000 - 16 * 2) / 3 = 322 px, and integer division
     * drops the remainder. The column count must be above zero.
     */
    private int calculateGalleryColumnWidth(int maxWidth, int maxColumnNumbers) {
        int spacing = getResources().getDimensionPixelSize(R.dimen.element_spacing_normal);
        return (maxWidth - spacing * (maxColumnNumbers - 1)) / maxColumnNumbers;
    }

    private String getDimension() {
        // The unit strings follow isUsingInches(). The width-and-height text is built first; when
        // a depth is present, that text is nested into the with-depth format as its first
        // argument, alongside the depth.
        int noDepthID = mConsignmentRecord.isUsingInches() ? R.string.dimensions_without_depth_in : R.string.dimensions_without_depth_cm;
        int withDepthID = mConsignmentRecord.isUsingInches() ? R.string.dimensions_with_depth_in : R.string.dimensions_with_depth_cm;
        String dimensionString = String.format(getString(noDepthID), mConsignmentRecord.getDimensionWidth(), mConsignmentRecord.getDimensionHeight());
        if (!TextUtils.isEmpty(mConsignmentRecord.getDimensionDepth())) {
            dimensionString = String.format(getString(withDepthID), dimensionString, mConsignmentRecord.getDimensionDepth());
        }
        return dimensionString;
    }

    private String getDimensions() {
        return mConsignmentRecord.getDimensions();
    }

    private void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
