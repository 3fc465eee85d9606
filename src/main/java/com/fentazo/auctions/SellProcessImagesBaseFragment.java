/*
 * Common base for the consignment image steps: it picks the generic grid or the art variant from
 * the tenant build rules, wires the layout's next button and hands the record's images to the
 * subclass's setPhotos when the view is created.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.View;

import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;
import com.fentazo.auctions.util.TenantBuildRules;

public abstract class SellProcessImagesBaseFragment extends SellProcessFragment
        implements View.OnClickListener {

    public static final String TAG = "SellProcessImagesBaseFragment";
    private static final String EXTRA_IMAGES = TAG + ".images";

    protected LocalConsignmentImagesDelegate mImages;

    public static SellProcessImagesBaseFragment createInstance(ConsignmentRecordWrapper consignmentRecord) {
        SellProcessImagesBaseFragment f;
        // The tenant flag decides the concrete screen; both kinds get the same record argument.
        if (TenantBuildRules.getInstance().isGenericConsignmentImages()) {
            f = new SellProcessGenericImagesFragment();
        } else {
            f = new SellProcessArtImagesFragment();
        }

        Bundle args = new Bundle();
        args.putParcelable(ARG_CONSIGNMENT_RECORD, consignmentRecord);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adapter/Screen specific layout files has to include this button
        view.findViewById(R.id.btnNext).setOnClickListener(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The image delegate is saved under its own key, beside the record that the base class
        // saves.
        outState.putParcelable(EXTRA_IMAGES, mImages);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void updateRecord() {
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            goToNextPage();
        }
    }

    @Override
    protected void updateUI(View view, ConsignmentRecordWrapper consignmentRecord) {
        // Runs from onViewCreated, before onActivityCreated, so setPhotos may be called before a
        // subclass has finished its own setup.
        setPhotos(consignmentRecord.getImages());
    }

    public abstract void setPhotos(LocalConsignmentImagesDelegate images);

    @Override
    protected String getAnalyticsScreenName() {
        return "ConsignmentImagesScreen";
    }
}
