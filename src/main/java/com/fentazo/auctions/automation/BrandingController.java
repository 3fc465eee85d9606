/*
 * Builds the color, variable, configuration and icon managers, either from the Context alone or
 * from a BrandingResponse, and keeps that response as JSON in shared preferences so it can be
 * restored later. Applying a response re-saves it and passes the new configuration and variable
 * managers to the DefaultBuildRules and BrandedAuctionConsts singletons. Those singletons are not
 * initialised by the Context-only path. The isBrandingOld overloads compare server update
 * timestamps to decide whether to fetch newer branding. The static helpers rewrite display text
 * for tenant-specific wording.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Prefs;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.TenantBuildRules;
import com.google.gson.Gson;

import java.util.Date;

/**
 * Branding Automation controller. Manages initialization and storage of all
 * relevant data from Branding output data.
 */
public class BrandingController {

    /**
     * Shared-preferences key under which the whole response is stored as one JSON string.
     */
    private static final String KEY_BRANDING_DATA = "branding.json";

    private Context mContext;
    /**
     * Null until init(BrandingResponse) or loadDataFile succeeds, and both
     * isBrandingAutomationEnabled and isBrandingOld depend on that.
     */
    private BrandingResponse mBrandingResponse;
    private ColorManager mColorManager;
    private VariableManager mVariableManager;
    private ConfigurationManager mConfigurationManager;
    private IconManager mIconManager;

    public BrandingController(Context ctxt) {
        mContext = ctxt;
    }

    /**
     * Builds managers from the Context only, without saving anything or initialising the shared
     * singletons.
     */
    public void init() {
        mColorManager = new ColorManager(mContext);
        mVariableManager = new VariableManager(mContext);
        mConfigurationManager = new ConfigurationManager(mContext);
        mIconManager = new IconManager(mContext);
    }

    /**
     * The parameter shadows the field, hence this.mBrandingResponse. The field must be set before
     * saveDataFile, which serialises it. Each call replaces every manager, so managers fetched
     * earlier through the getters become stale.
     */
    public void init(BrandingResponse mBrandingResponse) {
        this.mBrandingResponse = mBrandingResponse;
        mColorManager = new ColorManager(mContext, mBrandingResponse);
        mVariableManager = new VariableManager(mContext, mBrandingResponse);
        mConfigurationManager = new ConfigurationManager(mContext, mBrandingResponse);
        // The Stripe and NMI values are copied explicitly from the response onto the configuration
        // manager.
        mConfigurationManager.setStripeToken(mBrandingResponse.getStripeId());
        mConfigurationManager.setNmiToken(mBrandingResponse.getNmiKey());
        mIconManager = new IconManager(mContext, mBrandingResponse);
        saveDataFile();

        DefaultBuildRules.getInstance().init(mConfigurationManager, mVariableManager);
        BrandedAuctionConsts.getInstance().init(mConfigurationManager, mVariableManager);
    }

    /**
     * Returns false when nothing has been stored. Otherwise it deserialises the JSON with Gson and
     * runs the full init, which also writes the same data back to preferences.
     */
    public boolean loadDataFile() {
        boolean ret = true;
        final SharedPreferences prefs = Prefs.get(mContext);

        String data = prefs.getString(KEY_BRANDING_DATA, null);

        if (data != null) {
            Gson gson = new Gson();
            mBrandingResponse = gson.fromJson(data, BrandingResponse.class);
            init(mBrandingResponse);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * apply() writes asynchronously, so the method returns true without waiting for or checking
     * the write.
     */
    public boolean saveDataFile() {
        final SharedPreferences prefs = Prefs.get(mContext);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_BRANDING_DATA, new Gson().toJson(mBrandingResponse));
        edit.apply();

        return true;
    }

    /**
     * Treats a missing stored response as outdated and returns true. Otherwise it returns true
     * only if updateDate is strictly after the stored updatedAt. For example, stored 10:00 and
     * updateDate 10:00 gives false, while 10:01 gives true.
     */
    public boolean isBrandingOld(Date updateDate) {
        boolean brandingOld=true;
        if (mBrandingResponse != null) {
            ServerDateFormat format = new ServerDateFormat();
            Date dataDate = format.parse(mBrandingResponse.getUpdatedAt());
            brandingOld = updateDate.after(dataDate);
        }
        return brandingOld;
    }

    /**
     * Same rule as the Date overload, but first parses the entry's updated_at string with the same
     * ServerDateFormat used for the stored value.
     */
    public boolean isBrandingOld(BrandingEntry newBrandingEntry) {
        boolean brandingOld = true;

        if (mBrandingResponse != null) {
            ServerDateFormat format = new ServerDateFormat();
            Date newBrandingDate = format.parse(newBrandingEntry.getUpdated_at());
            Date currentBrandingDate = format.parse(mBrandingResponse.getUpdatedAt());
            brandingOld = newBrandingDate.after(currentBrandingDate);
        }
        return brandingOld;
    }

    public ColorManager getColorManager() {
        return mColorManager;
    }

    public VariableManager getVariableManager() {
        return mVariableManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public IconManager getIconManager() {
        return mIconManager;
    }

    public BrandingResponse getBrandingResponse() {
        return mBrandingResponse;
    }

    public boolean isBrandingAutomationEnabled() {
        return mBrandingResponse != null;
    }

    /**
     * Requires a loaded response; otherwise the call throws a NullPointerException.
     */
    public String getWebmoduleBaseUrl() {
        return mBrandingResponse.getWebmoduleUrl();
    }


    /**
     * Changes text only for real-estate hybrid tenants. Each casing is replaced separately as a
     * plain substring, so "Lot 5" becomes "Item 5".
     */
    public static String transformToHybridText(String inputString) {
        if (inputString == null) return null;
        String ret = inputString;
        if (TenantBuildRules.getInstance().isRealEstateHybrid()) {
            ret = inputString.replace("lot", "item");
            ret = ret.replace("Lot", "Item");
            ret = ret.replace("LOT", "ITEM");
        }

        return ret;
    }


    /**
     * The plural branch is chosen if "artists" appears in any casing. Only the exact lowercase,
     * capitalised and uppercase forms are then replaced with the branded term.
     */
    public static String transformArtistText(String text, BrandedString branding) {
        if ((branding == null) || (text == null)) {
            return text;
        }
        String ret = text;
        final String singular = branding.getSingular();
        final String plural = branding.getPlural();
        String lower = text.toLowerCase();
        if (lower.contains("artists")) {
            ret = text.replace("artists", plural);
            // capitalize only the first letter of the branded term
            ret = ret.replace("Artists", (char) (plural.charAt(0) & 0x5f) + plural.substring(1));
            ret = ret.replace("ARTISTS", plural.toUpperCase());
        } else {
            ret = text.replace("artist", singular);
            // Masking with 0x5f clears bit 0x20, which turns an ASCII lowercase letter into
            // uppercase, for example 'p' (0x70) becomes 'P' (0x50). An already uppercase letter is
            // left unchanged.
            ret = ret.replace("Artist", (char) (singular.charAt(0) & 0x5f) + singular.substring(1));
            ret = ret.replace("ARTIST", singular.toUpperCase());
        }
        return ret;
    }


}
