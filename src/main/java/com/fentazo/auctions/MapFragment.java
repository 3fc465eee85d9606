/*
 * Shows a lot's address on an embedded Google map with a marker. newInstance stores the address as
 * a parcelable argument. onCreateView reads it back, creates the MapView with its own nested saved
 * state and requests the map asynchronously. onMapReady then places the marker from stored GPS
 * coordinates or, without those, from a geocoder lookup of the address text, and centres the
 * camera there. The lifecycle overrides forward each event to the MapView, which needs them in
 * order to run.
 */
package com.fentazo.auctions;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.svc.node.AddressCoordinates;
import com.fentazo.auctions.svc.node.AuctionLotAddressEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class    MapFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * The argument key is prefixed with the class name, which keeps it apart from other classes'
     * keys.
     */
    private static final String ARG_LOT_ADDRESS = MapFragment.class.getName() + ".address";

    /**
     * The MapView's saved state lives in its own bundle under this key inside the fragment's
     * state.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";

    private AuctionLotAddressEntry mAuctionLotAddressEntry;

    private MapView mMapView;

    public static MapFragment newInstance(AuctionLotAddressEntry lotAddressEntry) {
        MapFragment fragment = new MapFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_LOT_ADDRESS, lotAddressEntry);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        AddressCoordinates gps = mAuctionLotAddressEntry.getGpsCoordinates();
        // The marker title and the geocoder query share this text: the first address line and the
        // city joined by a comma, so X and Y give "X, Y".
        String title = String.format("%1$s, %2$s", mAuctionLotAddressEntry.getAddressLineOne(), mAuctionLotAddressEntry.getCity());

        // Both stay 0 if geocoding finds nothing or fails, and the camera then centres on latitude
        // 0, longitude 0.
        double latitude = 0;
        double longitude = 0;
        if (gps != null) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(title);
            googleMap.addMarker(marker);
        } else {
            // No coordinates known, so look the address up by name
            Geocoder geocoder = new Geocoder(getActivity());
            try {
                // At most one result is requested, so the loop adds at most one marker and the
                // camera follows its coordinates.
                List<Address> addressList = geocoder.getFromLocationName(title, 1);
                for (Address address : addressList) {
                    latitude = address.getLatitude();
                    longitude = address.getLongitude();
                    MarkerOptions marker = new MarkerOptions()
                            .position(new LatLng(address.getLatitude(), address.getLongitude()))
                            .title(title);
                    googleMap.addMarker(marker);
                }
            } catch (IOException e) {
                // A failed lookup is only printed, and no marker is added.
                e.printStackTrace();
            }
        }

        // The camera jumps to the point first, then animates to zoom level 15.
        CameraUpdate coordinate = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        googleMap.moveCamera(coordinate);
        googleMap.animateCamera(zoom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);

        // Only the nested map bundle is handed to the MapView, matching what onSaveInstanceState
        // writes.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY) : null;

        Bundle b = getArguments();
        if (b != null) {
            // The address has to be here before onMapReady runs, because that method reads it
            // directly.
            mAuctionLotAddressEntry = b.getParcelable(ARG_LOT_ADDRESS);
        }

        mMapView = (MapView) v.findViewById(R.id.map);
        mMapView.onCreate(mapViewSavedInstanceState);
        mMapView.getMapAsync(this);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An existing nested bundle is reused. Otherwise a new one is attached to outState before
        // the MapView fills it.
        Bundle mapViewSaveState = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewSaveState == null) {
            mapViewSaveState = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewSaveState);
        }
        mMapView.onSaveInstanceState(mapViewSaveState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onPause() {
        // On the way down the MapView is told first and the base class after, the reverse of
        // onStart and onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
