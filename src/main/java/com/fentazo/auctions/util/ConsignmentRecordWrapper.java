/*
 * A Parcelable holder that pairs a ConsignmentRecord with a LocalConsignmentImagesDelegate
 * tracking local image files and their uploaded image IDs. Most methods delegate straight to one
 * of the two. An image record without an ID marks a file still to upload. getConsignmentRecord
 * copies the delegate's ID array into the record before returning it. Parceling writes the record
 * and then the images, and the Parcel constructor reads them back in that same order.
 */
package com.fentazo.auctions.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.node.ConsignmentRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConsignmentRecordWrapper implements Parcelable {

    private ConsignmentRecord mRecord;
    private LocalConsignmentImagesDelegate mImages;

    /**
     * Starts with an empty record and no images.
     */
    public ConsignmentRecordWrapper() {
        mRecord = new ConsignmentRecord();
        mImages = new LocalConsignmentImagesDelegate();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, or each field
        // would be read as the wrong type.
        dest.writeParcelable(mRecord, flags);
        dest.writeParcelable(mImages, flags);
    }

    public ConsignmentRecordWrapper(Parcel source) {
        // The class loader of this class is used to resolve both Parcelable types being read.
        mRecord = source.readParcelable(getClass().getClassLoader());
        mImages = source.readParcelable(getClass().getClassLoader());
    }

    public void setDescription(String desc) {
        mRecord.setDescription(desc);
    }
    public String getDescription() {
        return mRecord.getDescription();
    }

    public void setDimensions(Float width, Float height, Float depth) {
        mRecord.setDimensionWidth(width);
        mRecord.setDimensionHeight(height);
        mRecord.setDimensionDepth(depth);
    }

    public void setDimensions(String dims) {
        mRecord.setDimensions(dims);
    }

    public String getDimensionWidth() {
        return mRecord.getDimensionWidth();
    }

    public String getDimensionHeight() {
        return mRecord.getDimensionHeight();
    }

    public String getDimensionDepth () {
        return mRecord.getDimensionDepth();
    }
    public String getDimensions() {
        return mRecord.getDimensions();
    }

    public String getPhoneNumber() {
        return mRecord.getPhoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        mRecord.setPhoneNumber(phoneNumber);
    }

    public LocalConsignmentImagesDelegate.LocalConsignmentImageRecord getImage(int index) {
        return mImages.get(index);
    }

    public LocalConsignmentImagesDelegate.LocalConsignmentImageRecord getImage(File file) {
        return mImages.get(file);
    }

    public void putImage(LocalConsignmentImagesDelegate.LocalConsignmentImageRecord record) {
        mImages.put(record);
    }

    public void putImage(int index, File file) {
        mImages.put(index, file);
    }

    public LocalConsignmentImagesDelegate.LocalConsignmentImageRecord removeImage(LocalConsignmentImagesDelegate.LocalConsignmentImageRecord record) {
        return mImages.remove(record);
    }

    public Collection<LocalConsignmentImagesDelegate.LocalConsignmentImageRecord> images() {
        return mImages.values();
    }

    public int numOfImages() {
        return mImages.size();
    }

    /**
     * Null entries are ignored, so an empty collection or one holding only null entries reports
     * true.
     */
    public boolean areImagesUploaded() {
        for (LocalConsignmentImagesDelegate.LocalConsignmentImageRecord rec : mImages.values()) {
            if (rec != null && rec.imageID == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the files that areImagesUploaded would count as missing, in iteration order, or an
     * empty list once every image has an ID.
     */
    public List<File> getLocalImagesWithoutImageIds() {
        List<File> imageFiles = new ArrayList<>();
        for (LocalConsignmentImagesDelegate.LocalConsignmentImageRecord rec : mImages.values()) {
            if (rec != null && rec.imageID == null) {
                imageFiles.add(rec.file);
            }
        }
        return imageFiles;
    }

    /**
     * Replaces the whole record while keeping the local images. The next getConsignmentRecord call
     * overwrites the new record's images with the local ID array.
     */
    public void syncConsignmentRecord(ConsignmentRecord record) {
        mRecord = record;
    }

    public ConsignmentRecord getConsignmentRecord() {
        // Side effect on every call: the record's images are reset from the delegate before it is
        // returned.
        mRecord.setImages(mImages.toImageIDArray());
        return mRecord;
    }

    /**
     * Returns the delegate itself, so changes made through it affect this wrapper.
     */
    public LocalConsignmentImagesDelegate getImages() {
        return mImages;
    }

    public boolean isUsingInches() {
        return mRecord.isUsingInches();
    }

    public void setUsingInches(boolean on) {
        mRecord.setUsingInches(on);
    }

    public static final Creator<ConsignmentRecordWrapper> CREATOR = new Creator<ConsignmentRecordWrapper>() {

        @Override
        public ConsignmentRecordWrapper createFromParcel(Parcel source) {
            return new ConsignmentRecordWrapper(source);
        }

        @Override
        public ConsignmentRecordWrapper[] newArray(int size) {
            return new ConsignmentRecordWrapper[size];
        }
    };
}
