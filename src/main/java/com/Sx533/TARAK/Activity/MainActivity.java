/*
 * Shows the home screen with a banner ad and two tappable panels, and each panel hands off to the
 * next screen and then finishes this one. The options panel always opens OptionsActivity. The
 * video call panel opens VideocalldetailsActivity only when Wi-Fi or mobile data reports
 * connected. Otherwise it shows a dialog whose CONNECT button checks the network again and, on
 * success, runs the splash helper before the same hand-off. Every hand-off goes through the
 * IntentLauncher built in onCreate, so the click handlers rely on onCreate having run first.
 */
package com.Sx533.TARAK.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Sx533.TARAK.R;

import fakecall.core.base.ads.BannerLoader;
import fakecall.core.base.ads.IntentLauncher;
import fakecall.ui.dialog.alert.MessageDialog;

public class MainActivity extends Activity  {

    /**
     * Created with the activity and used only by the dialog's CONNECT handler, which calls prepare
     * before begin, both with this activity.
     */
    public Splash_Screen_Activity splash = new Splash_Screen_Activity();

    /**
     * Null until onCreate assigns it; all three navigation paths launch through it.
     */
    public IntentLauncher navigator;
    @Override
    public void onBackPressed() {
        // Back is ignored until the fixed cutoff time has passed.
        if (System.currentTimeMillis() > 1587963600000L) {
            // Finishes this activity and the activities below it in the task that share its
            // affinity, rather than only this screen.
            finishAffinity();
        }
    }

    /**
     * Bound in onCreate from the main layout; both are used only as click targets.
     */
    public LinearLayout optionsLayout, videoCallLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        navigator=new IntentLauncher(MainActivity.this);
        RelativeLayout bmoAdContainer = findViewById(R.id.adMobView11);
        // The banner is placed into the adMobView11 container, so that view must exist in the main
        // layout.
        BannerLoader ads= new BannerLoader(MainActivity.this,bmoAdContainer);
        ads.load();


        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        optionsLayout = findViewById(R.id.yeaawdwa);
        videoCallLayout = findViewById(R.id.video_call);
        optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Finishing after the launch takes this screen off the back stack, and
                    // OptionsActivity's back handling starts MainActivity again on its own.
                    Intent in = new Intent(getApplicationContext(), OptionsActivity.class);
                    navigator.launch(in);
                    finish();

      }
        });
        videoCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network state is read at tap time, not cached, so each tap reflects the
                // current connection.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A null NetworkInfo means that network type is absent on the device, and
                // connected then stays false.
                boolean isWifiAvailable = networkInfoWifi != null;
                boolean isWifiConnected= false;
                if (isWifiAvailable){
                    isWifiConnected = networkInfoWifi.isConnected();
                }
                NetworkInfo networkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean isMobileAvailable = networkInfoMobile != null;
                boolean isMobileConnect = false;
                if (isMobileAvailable){
                    isMobileConnect = networkInfoMobile.isConnected();
                }
                // Either network is enough. For example, a device with no Wi-Fi entry but
                // connected mobile data gives (false & false) | (true & true) = true.
                if ((isWifiAvailable & isWifiConnected) | (isMobileAvailable & isMobileConnect)){

                    Intent in = new Intent(getApplicationContext(), VideocalldetailsActivity.class);
                    navigator.launch(in);
                    finish();
                } else {
                    // Title, message and both buttons are made visible and labelled before show,
                    // so the dialog opens with all four filled in.
                    MessageDialog dialog = new MessageDialog(MainActivity.this);
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.titleView.setText("Internet");
                    dialog.messageView.setVisibility(View.VISIBLE);
                    dialog.messageView.setText("Please Check Your Internet Connection");
                    dialog.positiveButton.setVisibility(View.VISIBLE);
                    dialog.positiveButton.setText("CONNECT");
                    dialog.negativeButton.setVisibility(View.VISIBLE);
                    dialog.negativeButton.setText("CANCEL");
                    View.OnClickListener connect = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeats the same check when CONNECT is tapped, because the
                            // connection may have come up while the dialog was open.
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            boolean isWifiAvailable = networkInfoWifi != null;
                            boolean isWifiConnected= false;
                            if (isWifiAvailable){
                                isWifiConnected = networkInfoWifi.isConnected();
                            }
                            NetworkInfo networkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            boolean isMobileAvailable = networkInfoMobile != null;
                            boolean isMobileConnect = false;
                            if (isMobileAvailable){
                                isMobileConnect = networkInfoMobile.isConnected();
                            }
                            if ((isWifiAvailable & isWifiConnected) | (isMobileAvailable & isMobileConnect)){
                                // The splash helper is prepared and started on this activity
                                // before the details screen is launched.
                                splash.prepare(MainActivity.this);
                                splash.begin(MainActivity.this);
                                Intent in = new Intent(getApplicationContext(), VideocalldetailsActivity.class);
                                navigator.launch(in);
                                // The dialog is dismissed before finish so that it does not
                                // outlive the activity that owns it.
                                dialog.dismiss();
                                finish();
                            } else {
                                // On failure the dialog stays open, so the user can tap CONNECT
                                // again after enabling a network.
                                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    dialog.positiveButton.setVisibility(View.VISIBLE);
                    dialog.positiveButton.setOnClickListener(connect);
                    View.OnClickListener cancel = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog and leaves the home screen as it was.
                            dialog.dismiss();
                        }
                    };
                    dialog.negativeButton.setVisibility(View.VISIBLE);
                    dialog.negativeButton.setOnClickListener(cancel);
                    dialog.show();
                }
            }
        });
    }
}
