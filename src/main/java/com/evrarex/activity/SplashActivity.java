/*
 * Runs at launch: applies the language setting, stores the advertising id and screen size in
 * Utils, loads two fonts, and copies the bundled database from assets when it is not yet on the
 * device. It then reads the device ids through TelephonyManager; if that throws, it requests the
 * storage and phone-state permissions and reads them again once phone state is granted. Unless
 * both ids are empty strings, it either posts to Constants.GetApplication in the background and
 * stores the returned ad settings, or, when offline, moves straight on. NextScreenIntent opens
 * MainActivity after two chained delays.
 */
package com.evrarex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evrarex.R;
import com.evrarex.utils.Constants;
import com.evrarex.utils.Preferences;
import com.evrarex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds; NextScreenIntent waits for it twice.
     */
    private static int SPLASH_TIME_OUT = 750;
    /**
     * True once getDeviceId returns without throwing, which is taken to mean phone-state access is
     * held.
     */
    private Boolean isPermission = false;
    private String DB_PATH, NEW_DB, OLD_DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Utils.changeLanguage(Preferences.getLanguage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the stored language is applied, so English replaces it and is saved back to
        // Preferences on every start.
        changeLanguage(Utils.english);

        setContentView(R.layout.activity_splash);
        Utils.googleAdvertiseId = Utils.getGoogleAdvertiseId();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;

        init();

        //Copy DB to Device
        DB_PATH = getFilesDir().getParent() + "/databases/";
        OLD_DB = "Shayari_V0";
        NEW_DB = "Shayari_V1";
        try
        {
            //Delete old DB to device

            File old_file = new File(DB_PATH,OLD_DB);
            if (old_file.exists()) {
                old_file.delete();
            }

            //Copy New DB to device

            File new_file = new File(DB_PATH, NEW_DB);
            if (!new_file.exists()) {
                CopyDatabase(NEW_DB);
            }

        }
        catch(Exception e)
        {
            // A failed copy is only logged and startup goes on; CopyDatabase has already deleted
            // the partial file.
            e.printStackTrace();
        }

        imeiNumberGetMethod();
    }

    private void changeLanguage(String lan) {
        Utils.changeLanguage(lan);
        try {
            Preferences.setLanguage(lan);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the asset named DB_NAME into DB_PATH. mkdir creates only the last directory in the
     * path. If read or write throws, the partly written file is deleted, so the next start copies
     * it again, and the exception goes to the caller.
     */
    private void CopyDatabase(String DB_NAME) throws IOException
    {
        File f1_path = new File(DB_PATH);
        if (!f1_path.exists()) {
            f1_path.mkdir();
        }
        String CopyFileName = DB_PATH+DB_NAME;

        InputStream fin = getAssets().open(DB_NAME);

        OutputStream fout = new FileOutputStream(CopyFileName);
        // Copies in chunks of up to 1048 bytes; a read that returns 0 or -1 ends the loop.
        byte[] Buffer = new byte[1048];
        int length;
        try {
            while ((length = fin.read(Buffer)) > 0)
            {
                fout.write(Buffer, 0, length);
            }

            fout.flush();
        } catch (IOException e) {
            fout.close();
            fin.close();
            new File(CopyFileName).delete();
            throw e;
        }
        fout.close();
        fin.close();
    }

    private void init() {
        Utils.fontEnglish = Typeface.createFromAsset(getAssets(), "font/MyriadPro.otf");
        Utils.fontHindi = Typeface.createFromAsset(getAssets(), "font/hindifont.ttf");
    }

    /**
     * TargetApi lets getPhoneCount and getDeviceId(int), both API 23, compile. On older devices
     * their NoSuchMethodError is caught below.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a SecurityException without phone-state access, marks
            // the permission as missing and leads to the request below.
            Utils.IMEI1 = mTelephonyMgr.getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }
        if (isPermission) {

            try {
                TelephonyManager telephonyInfo = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // A phone count of two reads both slots; otherwise only slot 0 is read and
                    // IMEI2 keeps its earlier value.
                    if (telephonyInfo.getPhoneCount() == 2) {
                        Utils.IMEI1 = telephonyInfo.getDeviceId(0);
                        Utils.IMEI2 = telephonyInfo.getDeviceId(1);
                    } else {
                        Utils.IMEI1 = telephonyInfo.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }

            // null is not equal to "", so a null id also passes; only when both ids are exactly
            // empty does nothing follow and the splash stays.
            if (!"".equals(Utils.IMEI1) || !"".equals(Utils.IMEI2)){

                // When online, the settings reply decides whether to move on; when offline, the
                // app moves on after the delay.
                if (Utils.isNetworkAvailable(SplashActivity.this, true)) {
                    new GetSplashService().execute();
                } else {
                    NextScreenIntent();
                }
            }
        } else {
            marshmallowPermission();
        }
    }

    public void marshmallowPermission() {
        // Request code 100 is the one matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
                SplashActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                100
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty. The phone state, asked
                // second, is the one that the device ids need.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    // Reads the ids again now that phone-state access is granted.
                    imeiNumberGetMethod();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    // Denied: ask again, unless the user chose not to be asked again
                    isPermission = false;
                    ActivityCompat.requestPermissions(
                            SplashActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                            100
                    );
                }
                // When neither branch applies, no further step is started from here and the splash
                // stays.
                return;
            }
        }
    }


    private class GetSplashService extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread; the returned string is handed to onPostExecute.
            return Utils.ResponsePostMethod(Constants.GetApplication, Utils.GetCommonValue());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                try {
                    JSONObject Response = new JSONObject(result);
                    // key2 to key4 are read only when key1 is present. If any of them is missing,
                    // a JSONException is thrown, the remaining settings, including flag, are
                    // skipped and the app goes on.
                    if (Response.has(Constants.key1)) {
                        Preferences.setKey1(Response.getJSONArray(Constants.key1).toString());
                        Preferences.setKey2(Response.getJSONArray(Constants.key2).toString());
                        Preferences.setKey3(Response.getJSONArray(Constants.key3).toString());
                        Preferences.setKey4(Response.getJSONArray(Constants.key4).toString());
                    }
                    if (Response.has(Constants.current_click)) {
                        // Click counters and ad timing bounds go to Utils or Preferences; a key
                        // that is absent keeps the earlier value.
                        Utils.current_click = Response.getInt(Constants.current_click);
                    }
                    if (Response.has(Constants.max_click)) {
                        Utils.max_click = Response.getInt(Constants.max_click);
                    }
                    if (Response.has(Constants.min_ad_second)) {
                        Preferences.setMinSecond(Response.getInt(Constants.min_ad_second));
                    }
                    if (Response.has(Constants.max_ad_second)) {
                        Preferences.setMaxSecond(Response.getInt(Constants.max_ad_second));
                    }
                    // The app moves on when flag is true, and stays on the splash when it is false.
                    if (Response.getBoolean(Constants.flag)) {
                        NextScreenIntent();
                    }
                } catch (JSONException e) {
                    // No reply, or one that is not the settings: go on, as when offline.
                    e.printStackTrace();
                    // A missing flag also throws here, so only an explicit false keeps the splash.
                    NextScreenIntent();
                }
            } catch (Exception e) {
                // Any other exception is only logged, and no next screen is opened.
                e.printStackTrace();
            }
        }
    }

    /**
     * Two nested postDelayed calls of SPLASH_TIME_OUT each, 750 + 750 = 1500 ms in all.
     * MainActivity then starts and the splash finishes, so Back does not return to it.
     */
    private void NextScreenIntent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {

                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                }, SPLASH_TIME_OUT);
            }
        }, SPLASH_TIME_OUT);
    }

}
