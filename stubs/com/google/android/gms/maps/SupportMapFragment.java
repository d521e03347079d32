package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services maps' SupportMapFragment, which never calls onMapReady without
 * the Play services app. It shows a plain placeholder of one colour, no tiles, and hands the
 * stand-in GoogleMap to each getMapAsync callback on the main looper once its view exists. The
 * options are kept in the instance, so a fragment the system recreates starts from the defaults.
 */
public class SupportMapFragment extends Fragment {

    private static final int PLACEHOLDER_COLOUR = 0xffe8e4d8;

    private final List<OnMapReadyCallback> mCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            while (mMap != null && !mCallbacks.isEmpty()) {
                mCallbacks.remove(0).onMapReady(mMap);
            }
        }
    };
    private GoogleMapOptions mOptions = new GoogleMapOptions();
    private GoogleMap mMap;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.mOptions = options;
        return fragment;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mCallbacks.add(callback);
        deliver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(PLACEHOLDER_COLOUR);
        return placeholder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMap = new GoogleMap(view, mOptions);
        deliver();
    }

    @Override
    public void onDestroyView() {
        mMap = null;
        super.onDestroyView();
    }

    private void deliver() {
        if (mMap != null) {
            mHandler.post(mDeliver);
        }
    }
}
