/*
 * Shows the consignment's photo slots in a grid and, when a slot is tapped, either opens the
 * review of its photo or asks for a new one. The images are taken from the record when the view is
 * built; the adapter is created later in onActivityCreated, and the column width is computed once
 * the grid has been measured. setPhotos can run before the adapter exists, in which case it only
 * stores the images for the adapter to use.
 */
package com.fentazo.auctions;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentazo.auctions.adapter.ConsignmentImagesAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesGenericBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;

public class SellProcessGenericImagesFragment extends SellProcessImagesBaseFragment
        implements AdapterView.OnItemClickListener {

    public static final String TAG = "SellProcessGenericImagesFragment";

    private GridView mGridView;
    private ConsignmentImagesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentSellprocessImagesGenericBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_images_generic, container, false);
        binding.setColorManager(colorManager);

        View view = binding.getRoot();

        mGridView = (GridView) view.findViewById(R.id.gridImages);
        mGridView.setOnItemClickListener(this);

        mImages = mConsignmentRecord.getImages();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final int columnCount = getResources().getInteger(R.integer.sellprocess_images_column_count);
        mAdapter = new ConsignmentImagesAdapter(getActivity(), columnCount, mImages);
        mGridView.setAdapter(mAdapter);
        // Runs once, just before the first draw, when the grid's width is known; the listener
        // removes itself first so later draws skip it.
        mGridView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mGridView.getViewTreeObserver().removeOnPreDrawListener(this);

                        int elementSpacing =
                                getResources().getDimensionPixelSize(R.dimen.element_spacing_normal);

                        // Spacing sits only between columns: with width 1000, 3 columns and 16px
                        // spacing, 1000 - 32 = 968 and each column is 322px after integer
                        // division.
                        int availableWidth = mGridView.getWidth() - ((columnCount - 1) * elementSpacing);
                        int colWidth = availableWidth / columnCount;

                        initGridView(columnCount, colWidth);
                        mAdapter.setSize(colWidth);
                        mAdapter.notifyDataSetChanged();

                        // Returning true lets this draw go ahead.
                        return true;
                    }
                });
    }

    private void initGridView(int columnCount, int colWidth) {
        mGridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        mGridView.setColumnWidth(colWidth);
        mGridView.setNumColumns(columnCount);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A filled slot opens its review with the cell's screen position and size; an empty slot
        // starts taking a photo for that position.
        if (mAdapter.hasPhotoAt(position)) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int coordX = location[0];
            int coordY = location[1];
            int width = view.getWidth();
            int height = view.getHeight();

            reviewPhoto(position, coordX, coordY, width, height);
            return;
        }

        takePhoto(position);
    }

    @Override
    public void setPhotos(LocalConsignmentImagesDelegate images) {
        // Null until onActivityCreated, yet the base class's updateUI already calls this from
        // onViewCreated.
        if (mAdapter != null) {
            mAdapter.setImagesMeta(images);
            mAdapter.notifyDataSetChanged();
        }
        mImages = images;
    }
}
