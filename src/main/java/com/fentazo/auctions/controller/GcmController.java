/*
 * Sets up push notifications in two stages. First a GcmRegistrationJob obtains a registration id,
 * then a GcmDeviceRegistrationJob sends that id with the installation id as a DeviceEntry. The id
 * and a device-registered flag persist in SharedPreferences. The saved app version decides whether
 * both stages must be redone after an update. Results arrive as EventBus events on the main
 * thread. The isInProgress flag blocks new attempts from the start of registerToGcm until a device
 * registration result, a GCM registration error, or clearGcmData resets it.
 */
package com.fentazo.auctions.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentazo.auctions.event.GcmDeviceRegistrationErrorEvent;
import com.fentazo.auctions.event.GcmDeviceRegistrationSuccessEvent;
import com.fentazo.auctions.event.GcmRegistrationErrorEvent;
import com.fentazo.auctions.event.GcmRegistrationSuccessEvent;
import com.fentazo.auctions.svc.job.gcm.GcmDeviceRegistrationJob;
import com.fentazo.auctions.svc.job.gcm.GcmRegistrationJob;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.util.AppVersion;
import com.fentazo.auctions.util.Installation;
import com.fentazo.auctions.util.Prefs;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class GcmController {
    private static final String KEY_REG_ID = "registrationId";
    private static final String KEY_DEVICE_REGISTERED = "deviceRegistered";

    private JobManager mJobManager;
    private boolean isInProgress;
    private Context mContext;

    public GcmController(Context context, JobManager jobManager) {
        mJobManager = jobManager;
        mContext = context;
        EventBus.getDefault().register(this);
    }

    public void registerToGcm() {
        // GCM sender id
        if ("YOUR_GCM_SENDER_ID" == null){
            return;
        }
        if (isInProgress) {
            return;
        }
        isInProgress = true;

        String previousVersionName = AppVersion.getSavedAppVersionName(mContext);
        String currentVersionName = AppVersion.getCurrentVersionAppName(mContext);
        // A null saved version makes this false, so a first run is handled like an upgrade.
        // Example: saved "1.2" and current "1.3" give false. That clears the device flag, saves
        // "1.3" and queues a fresh GcmRegistrationJob even if an id is already stored.
        boolean isSameVersion = currentVersionName.equals(previousVersionName);

        if (!isSameVersion) {
            setDeviceAsRegistered(false);
        }

        if (previousVersionName == null || !isSameVersion) {
            AppVersion.saveCurrentVersionName(mContext);
        }

        String gcmRegistrationId = getRegistrationId();
        // With a stored id and an unchanged version, only the second stage runs, and only while
        // the device flag is not yet true.
        if (gcmRegistrationId == null || !isSameVersion) {
            mJobManager.addJobInBackground(new GcmRegistrationJob(mContext));
        } else {
            if (gcmRegistrationId != null && !isDeviceRegistered()) {
                registerDevice(gcmRegistrationId);
            }
        }
    }

    public void clearGcmData() {
        isInProgress = false;
        // Passing null to putString removes the key from SharedPreferences. getRegistrationId then
        // falls back to null, and the next registerToGcm starts again from the first stage.
        storeGcmRegistrationId(null);
        setDeviceAsRegistered(false);
    }

    public void onEventMainThread(GcmRegistrationSuccessEvent event) {
        String registrationId = event.getRegistrationId();
        // The id is stored before the device call, so it is kept even if device registration
        // fails. isInProgress stays set until the device result arrives.
        storeGcmRegistrationId(registrationId);
        registerDevice(registrationId);
    }

    public void onEventMainThread(GcmRegistrationErrorEvent event) {
        isInProgress = false;
    }

    public void onEventMainThread(GcmDeviceRegistrationSuccessEvent event) {
        isInProgress = false;
        setDeviceAsRegistered(true);
    }

    public void onEventMainThread(GcmDeviceRegistrationErrorEvent event) {
        isInProgress = false;
        setDeviceAsRegistered(false);
    }

    private void registerDevice(String registrationId) {
        String clientAppCode = Installation.id(mContext);
        DeviceEntry deviceEntry = new DeviceEntry(registrationId, clientAppCode);

        mJobManager.addJobInBackground(new GcmDeviceRegistrationJob(deviceEntry));
    }

    public void storeGcmRegistrationId(String registrationId) {
        SharedPreferences prefs = Prefs.get(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_REG_ID, registrationId);
        editor.commit();
    }

    private String getRegistrationId() {
        SharedPreferences prefs = Prefs.get(mContext);
        String registrationId = prefs.getString(KEY_REG_ID, null);
        return registrationId;
    }

    private void setDeviceAsRegistered(boolean isRegistered) {
        SharedPreferences prefs = Prefs.get(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DEVICE_REGISTERED, isRegistered);
        editor.commit();
    }

    private boolean isDeviceRegistered() {
        SharedPreferences prefs = Prefs.get(mContext);
        return prefs.getBoolean(KEY_DEVICE_REGISTERED, false);
    }
}
