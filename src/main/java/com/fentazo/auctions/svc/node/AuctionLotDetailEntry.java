package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentazo.auctions.util.TenantBuildRules;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data representation of the "Auction Lot" node
 */
public class AuctionLotDetailEntry extends AuctionLotSummaryEntry {
    /**
     * Arrays stay null when the server sends none; getImages may still return null.
     */
    protected LotImageRecord[] images;
    /**
     * Gson maps the JSON key "360_images" here because a Java name cannot begin with a digit.
     */
    @SerializedName("360_images")
    protected Lot360ImagesRecord[] images_360;
    /**
     * lot.printer
     */
    protected String printer;
    /**
     * lot.medium
     */
    protected String medium;
    /**
     * lot.signature
     */
    protected String signature;
    /**
     * lot.provenance
     */
    protected String provenance;
    /**
     * lot.exhibited
     */
    protected String exhibited;
    /**
     * lot.literature
     */
    protected String literature;
    protected String lot_location;
    protected String tasting_notes;
    protected String changelog;
    /**
     * Category records for the lot
     * field "lot.categories"
     */
    protected ArrayList<CategorySummaryEntry> categories;
    protected String nda;

    @Override
    public String getTruncatedDescription() {
        // Callers that hold a summary or detail entry through the base type must not call this on
        // a detail record.
        throw new UnsupportedOperationException("Detail record doesn't hold the truncated description");
    }

    public String getDetails() {
        // Yields an empty string, never null, when there is no description.
        StringBuilder details = new StringBuilder();
        if (!TextUtils.isEmpty(description)) {
            details.append(description);
        }
        return details.toString();
    }

    public LotImageRecord[] getImages() {
        // Under the single-image tenant rule a new one-element array holding the first image is
        // returned; otherwise the stored array, which may be null.
        if (TenantBuildRules.getInstance().isSingleImageInLotReview()
                && images != null && images.length > 0) {
            return new LotImageRecord[] {
                    images[0]
            };
        }
        return images;
    }

    /**
     * Returns the 360 images set
     * @return Returns the array of images (if any have been set). Otherwise returns null
     */
    public Lot360ImagesRecord[] get360ImagesRecords() {
        // An empty array is normalized to null so callers need only one check.
        if (images_360 == null || images_360.length == 0)
            return null;
        else
            return images_360;
    }


    /**
     * @return The printer of the lot. Null if empty
     */
    public String getPrinter() {
        return printer;
    }

    /**
     * @return The condition of the lot. Null if empty
     */
    @Override
    public String getCondition() {
        return condition;
    }

    /**
     * @return The medium of the lot. Null if empty
     */
    public String getMedium() {
        return medium;
    }

    /**
     * @return The signature of the lot. Null if empty
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @return The provenance of the lot. Null if empty
     */
    public String getProvenance() {
        return provenance;
    }

    /**
     * @return The exhibited of the lot. Null if empty
     */
    public String getExhibited() {
        return exhibited;
    }

    /**
     * @return The literature of the lot. Null if empty
     */
    public String getLiterature() {
        return literature;
    }

    public ArrayList<CategorySummaryEntry> getCategories() {
        return categories;
    }

    /**
     * @return The watch_url . URL to watch or unwatch the lot.
     */
    @Override
    public String getWatchUrl() {
        return watch_url;
    }

    /**
     * @return The designation of the lot. Null if empty
     */
    @Override
    public String getDesignation() {
        return designation;
    }

    public String getLotLocation() {
        return lot_location;
    }

    public String getTastingNotes() {
        return tasting_notes;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getNda() {
        return nda;
    }

    @Override
    public List<YoutubeVideoEntry> getYoutubeVideos() { return youtube_videos; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the Parcel constructor field for field; youtube_videos comes last
        // in both places.
        dest.writeTypedArray(images, flags);
        dest.writeTypedArray(images_360, flags);
        dest.writeString(printer);
        dest.writeString(medium);
        dest.writeString(signature);
        dest.writeString(provenance);
        dest.writeString(exhibited);
        dest.writeString(literature);
        dest.writeString(lot_location);
        dest.writeString(tasting_notes);
        dest.writeString(changelog);
        dest.writeTypedList(categories);
        dest.writeString(nda);
        dest.writeTypedList(youtube_videos);
    }

    public static final Creator<AuctionLotDetailEntry> CREATOR = new Creator<AuctionLotDetailEntry>() {
        @Override
        public AuctionLotDetailEntry createFromParcel(Parcel source) {
            return new AuctionLotDetailEntry(source);
        }

        @Override
        public AuctionLotDetailEntry[] newArray(int size) {
            return new AuctionLotDetailEntry[size];
        }
    };

    public AuctionLotDetailEntry() {
        super();
    }

    protected AuctionLotDetailEntry(Parcel in) {
        super(in);
        images = in.createTypedArray(LotImageRecord.CREATOR);
        images_360 = in.createTypedArray(Lot360ImagesRecord.CREATOR);
        printer = in.readString();
        medium = in.readString();
        signature = in.readString();
        provenance = in.readString();
        exhibited = in.readString();
        literature = in.readString();
        lot_location = in.readString();
        tasting_notes = in.readString();
        changelog = in.readString();
        categories = in.createTypedArrayList(CategorySummaryEntry.CREATOR);
        nda = in.readString();
        // Overwrites any youtube_videos the superclass read, using the copy written last.
        youtube_videos = in.createTypedArrayList(YoutubeVideoEntry.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0 rather than deferring to super, unlike the other entries.
        return 0;
    }

}
