package com.fentazo.auctions.util.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Helper class to make it simpler to check and request runtime permissions.
 * <p>
 * To use this class, instantiate it in an Activity or Fragment and then follow these steps:
 * </p>
 * <ol>
 * <li>Override onRequestPermissionsResult() in your Activity or Fragment and call
 * {@link #onRequestPermissionsResult(int, String[], int[])} or {@link #onRequestPermissionResult(int, String[], int[])}.</li>
 * <li>Call {@link #hasPermission(String)} or {@link #hasPermissions(String...)} to verify that a
 * permission is granted. </li>
 * <li>Call {@link #requestPermissions(Activity, int, Callback, String...)} or
 * {@link #requestPermissions(Fragment, int, Callback, String...)}
 * or {@link #requestPermissions(Activity, int, Callback, String)} or
 * {@link #requestPermissions(Fragment, int, Callback, String)} to request permissions that are not
 * yet granted.</li>
 * <li>Implement the {@link Callback} interface.</li>
 * <li>Call {@link #getPermissionName(String)} to get the name of the permission.</li>
 * </ol>
 */
public final class PermissionHelper
{
    /**
     * Callback interface to be invoked when response for permission request is received.
     */
    public interface Callback
    {
        void onPermissionResult(final int permRequestCode, final boolean allGranted, final String... requestedPermissions);

        void onPermissionResult(final String permission, final int permRequestCode, final boolean granted);
    }

    private final Context mContext;
    /**
     * The request fields hold only the most recent request. Each requestPermissions call
     * overwrites the code, callback and permissions, so overlapping requests from one helper are
     * all reported against the last one.
     */
    private String mPermission   = null;
    private String[] mPermissions = null;
    /**
     * Stays -1 until a request is stored. Results are matched against this code before the
     * callback is used.
     */
    private int mPermissionRequestCode = -1;
    private Callback mCallback = null;

    public PermissionHelper(final Context context)
    {
        mContext = context;
    }

    /**
     * Check if a particular permission is granted.
     * @param permission A single permission.
     * @return True, if permission is already granted. False otherwise.
     */
    public final boolean hasPermission(@NonNull final String permission)
    {
        // Below API 23 this reflects the install-time grant from the manifest.
        return (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Used to check if the specified permissions are granted or not.
     * @param permissions List of permissions.
     * @return True, if all permissions are already granted. False, otherwise.
     */
    public final boolean hasPermissions(@NonNull final String... permissions)
    {
        // Stops at the first permission that is not granted. An empty list returns true.
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This method should be invoked for Activities.
     *
     * @param activity           Activity
     * @param permRequestCode    Permission request code.
     * @param callback           Callback to be invoked upon getting permission response
     * @param permissionsToCheck List of permissions.
     */
    public final void requestPermissions(@NonNull final Activity activity,
                                         final int permRequestCode,
                                         @NonNull final Callback callback,
                                         @NonNull final String... permissionsToCheck)
    {
        // Below API 23 nothing is stored or requested, and the callback is never invoked for this
        // call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return;
        }
        // Stored before the request so the result handler can match the code and report the same
        // array.
        mPermissions = permissionsToCheck;
        mPermissionRequestCode = permRequestCode;
        mCallback = callback;
        activity.requestPermissions(permissionsToCheck, permRequestCode);
    }

    /**
     * This method should be invoked for Single permission check
     *
     * @param activity        Activity
     * @param permRequestCode Permission request code.
     * @param callback        Callback to be invoked upon getting permission response
     * @param permission      Permission to be checked.
     */
    public final void requestPermissions(@NonNull final Activity activity,
                                         final int permRequestCode,
                                         @NonNull final Callback callback,
                                         @NonNull final String permission)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return;
        }
        // Only mPermission is set and mPermissions keeps any earlier value, so a single request
        // must be answered through onRequestPermissionResult.
        mPermission = permission;
        mPermissionRequestCode = permRequestCode;
        mCallback = callback;
        activity.requestPermissions(new String[]{permission}, permRequestCode);
    }

    /**
     * This method should be invoked for Fragments.
     *
     * @param fragment           Fragment.
     * @param permRequestCode    Permission request code.
     * @param callback           Callback to be invoked upon getting permission response
     * @param permissionsToCheck List of permissions.
     */
    public final void requestPermissions(@NonNull final Fragment fragment,
                                         final int permRequestCode,
                                         @NonNull final Callback callback,
                                         @NonNull final String... permissionsToCheck)
    {
        // Results arrive in the Fragment's onRequestPermissionsResult, which has to forward them
        // to this helper.
        mPermissions = permissionsToCheck;
        mPermissionRequestCode = permRequestCode;
        mCallback = callback;
        fragment.requestPermissions(permissionsToCheck, permRequestCode);
    }

    /**
     * This method should be invoked for Single permission check
     *
     * @param fragment        fragment
     * @param permRequestCode Permission request code.
     * @param callback        Callback to be invoked upon getting permission response
     * @param permission      Permission to be checked.
     */
    public final void requestPermissions(@NonNull final Fragment fragment,
                                         final int permRequestCode,
                                         @NonNull final Callback callback,
                                         @NonNull final String permission)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return;
        }
        mPermission = permission;
        mPermissionRequestCode = permRequestCode;
        mCallback = callback;
        fragment.requestPermissions(new String[]{permission}, permRequestCode);
    }

    /**
     * This method should be invoked by the Activity or Fragment that has requested for permissions.
     * This method will check if all the permissions that requested, have been granted or not.
     * If all permissions are granted, it'll invoke onPermissionResult(permRequestCode, true, requestedPermissions)
     * If not, it'll invoke onPermissionResult(permRequestCode, false, requestedPermissions), passing the
     * permissions that were requested.
     *
     * @param requestCode  Permission requestCode. should be same as the requestCode passed while invoking
     *                     the corresponding requestPermissions() method
     * @param permissions  List of permissions
     * @param grantResults List of grantResults.
     */
    public final void onRequestPermissionsResult(final int requestCode,
                                                 @NonNull final String[] permissions,
                                                 @NonNull final int[] grantResults)
    {

        //Callback Verification
        if (requestCode == mPermissionRequestCode)
        {
            //Temp Values; an empty result means the request was cancelled
            boolean granted = grantResults.length > 0;

            // granted starts false for an empty result, which skips the loop. Otherwise each entry
            // overwrites it and the loop breaks at the first denial, so {GRANTED, DENIED, GRANTED}
            // ends false.
            for (int grantResult : grantResults)
            {
                granted = grantResult == PackageManager.PERMISSION_GRANTED;
                if (!granted)
                {
                    break;
                }
            }

            // Reports the stored request array rather than the permissions argument, and only the
            // combined result, not which entry was denied.
            if (!granted)
            {
                mCallback.onPermissionResult(mPermissionRequestCode, false, mPermissions);
            }
            else
            {
                mCallback.onPermissionResult(mPermissionRequestCode, true, mPermissions);
            }
        }
    }

    /**
     * This method should be invoked by the Activity or Fragment that has requested for permissions.
     * This method will check if a single permission has been granted or not
     *
     * @param requestCode  Permission requestCode. should be same as the requestCode passed while invoking the corresponding requestPermissions() method
     * @param permissions  List of permissions
     * @param grantResults List of grantResults.
     */
    public final void onRequestPermissionResult(final int requestCode,
                                                @NonNull final String[] permissions,
                                                @NonNull final int[] grantResults)
    {


        //Callback Verification
        if (requestCode == mPermissionRequestCode)
        {
            // Only the first grant result is read, matching the one-element array sent by the
            // single-permission overloads. An empty array from a cancelled request counts as
            // denied.
            final boolean permissionGranted = (grantResults.length > 0) ? (grantResults[0] == PackageManager.PERMISSION_GRANTED) : false;
            // Reports the stored mPermission, not the permissions argument.
            mCallback.onPermissionResult(mPermission, mPermissionRequestCode, permissionGranted);
        }

    }

    /**
     * Method to translate Android permission string to more context friendly string.
     *
     * @param permission - Android permission string that is translated into a more context friendly string
     * @return - More context friendly string. In case of failure the original string passed in is returned.
     */
    public final String getPermissionName(@NonNull final String permission)
    {
        final PackageManager manager = mContext.getPackageManager();

        // Falls back to the raw permission string when the system knows no such permission. The
        // exception is printed, not rethrown.
        String permissionName = permission;

        try
        {
            final PermissionInfo info = manager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            // loadLabel gives the permission's label, or its name when it defines none.
            permissionName = info.loadLabel(manager).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return permissionName;
    }
}
