/*
 * Shows three photo slots (front, back and signature) and turns a tap on a slot into a slot index
 * for takePhoto. onCreateView binds the layout and fills mImageViews in slot order, onClick maps a
 * tapped container back to that order, and setPhotos loads each record's file into the matching
 * slot and keeps the delegate in mImages.
 */
package com.fentazo.auctions;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;

import java.io.File;

public class SellProcessArtImagesFragment extends SellProcessImagesBaseFragment implements View.OnClickListener
{
    public static final String TAG = SellProcessArtImagesFragment.class.getSimpleName();

    /**
     * Index 0 is front, 1 back, 2 signature; onClick and setPhotos both rely on this order, and
     * setPhotos pairs slot i with the delegate's record i.
     */
    private ImageView[] mImageViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ColorManager cm = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        FragmentSellprocessImagesBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_images, container, false);
        binding.setColorManager(cm);

        View view = binding.getRoot();

        mImageViews = new ImageView[3];

        // Each container has its own child with the shared imgThumbnail id, so the lookup is
        // scoped to the container to tell the three thumbnails apart.
        ViewGroup frontContainer = (ViewGroup) view.findViewById(R.id.containerImageFront);
        mImageViews[0] = (ImageView) frontContainer.findViewById(R.id.imgThumbnail);
        frontContainer.setOnClickListener(this);

        ViewGroup backContainer = (ViewGroup) view.findViewById(R.id.containerImageBack);
        mImageViews[1] = (ImageView) backContainer.findViewById(R.id.imgThumbnail);
        backContainer.setOnClickListener(this);

        ViewGroup signatureContainer = (ViewGroup) view.findViewById(R.id.containerImageSignature);
        mImageViews[2] = (ImageView) signatureContainer.findViewById(R.id.imgThumbnail);
        signatureContainer.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.containerImageFront:
            case R.id.containerImageBack:
            case R.id.containerImageSignature:

                View imageView = v.findViewById(R.id.imgThumbnail);

                // The index is found by comparing view identity with mImageViews; tapping the back
                // container gives 1. It stays -1 if no slot matches.
                int index = -1;
                for(int i=0; i < mImageViews.length; i++)
                {
                    if(imageView == mImageViews[i])
                    {
                        index = i;
                        break;
                    }
                }

                takePhoto(index);
                break;

            default:
                // Ids other than the three containers go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void setPhotos(LocalConsignmentImagesDelegate images)
    {
        // mImageViews must already be built by onCreateView. A null record leaves that thumbnail
        // as it was.
        for (int i = 0; i < mImageViews.length; i++)
        {
            ImageView iv = mImageViews[i];
            LocalConsignmentImagesDelegate.LocalConsignmentImageRecord record = images.get(i);

            if (iv != null && record != null)
            {
                File file = record.file;
                ImageLoaderWrapper.getImageLoader().displayImage(file, iv);
            }
        }

        mImages = images;
    }
}
