/*
 * Shows an about screen with the installed versionName and loads a full-screen ad and a banner
 * through Utils. Utils.checkFullscreen is set true on each resume and false on destroy.
 */
package com.evrarex.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrarex.R;
import com.evrarex.utils.Utils;

public class AboutUsFragment extends Fragment {

    private TextView tvVersion;
    private LinearLayout banner1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Utils.FullScreenAdLoad(0, getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.activity_about_us_fragment, container, false);
        findViews(view);

        // Runs after findViews, which supplies banner1.
        Utils.BannerAdLoad(0, banner1, getActivity().getApplicationContext());

        return view;
    }

    private void findViews(View rootView) {
        banner1 = (LinearLayout) rootView.findViewById(R.id.banner1);
        tvVersion = (TextView) rootView.findViewById(R.id.tvVersion);

        try {
            // Reads the versionName of this package, so 1.2 shows as the version string, a space
            // and 1.2. If the lookup fails, tvVersion keeps its layout text.
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersion.setText(getString(R.string.version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The flag is set before Utils.onCloseMethod runs.
        Utils.checkFullscreen = true;
        Utils.onCloseMethod();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Utils.checkFullscreen = false;
        super.onDestroy();
    }
}
