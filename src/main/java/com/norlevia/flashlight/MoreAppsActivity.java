/*
 * Shows a screen that links to four other apps and carries one banner ad. Each link plays a short
 * click sound, then opens that app's store listing through a market: URI, falling back to the
 * https store page when no activity handles the first. The status and navigation bars are set
 * dark. The ad follows the lifecycle: each onResume builds a fresh AdView sized to the container,
 * and onPause, onDestroy and up navigation destroy the current one.
 */
package com.norlevia.flashlight;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MoreAppsActivity extends AppCompatActivity {

    /**
     * Cached in onCreate together with decorView so both can be handed to the insets controller.
     */
    private Window window;
    /**
     * Holds the most recent click player; each tap replaces it, so earlier players are released
     * only by their own completion listener.
     */
    private MediaPlayer mp;
    private View decorView;
    /**
     * Null until the first onResume; replaced by a new instance on every resume.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        window = this.getWindow();
        decorView = this.getWindow().getDecorView();
        this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black)); //nav bar color
        // Add backward compatible support for the status bar and navigation bar
        // color methods.
        WindowInsetsControllerCompat windowInsetsControllerCompat =
                new WindowInsetsControllerCompat(window, decorView);
        // Passing false asks for light icons, which stay readable on the dark bars set above.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);

        // loadBannerAd adds the AdView into this container, and getAdSize reads its width.
        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
    }


    private void loadBannerAd() {
        // A new AdView is needed each time because onPause destroys the previous one.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_unit_id));
        // Clears the AdView added on the previous resume so only one stays in the container.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // The size comes from the container's width, not the new AdView's.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adContainerView.setVisibility(View.VISIBLE);//to show
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Width is in pixels and reads 0 before layout, for example when onResume runs before the
        // first layout pass.
        float adWidthPixels = adContainerView.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp and truncates, so a 1080 px width at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The library picks a banner height suited to this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The public method with a single View parameter is the shape an XML onClick handler needs.
     */
    public void downloadApp1(View view){
        playToSelectOrStartTripOrOkSound();
        String appPackageName = "com.norlevia.calculator";
        try {
            // The hl=en query asks for the English listing.
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName + "&hl=en");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            // Runs only when no activity handles the market: URI; if none handles the https URI
            // either, that exception propagates.
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webIntent);
        }
    }
    /**
     * Same market-then-web flow as downloadApp1, for a different package.
     */
    public void downloadApp2(View view){
        playToSelectOrStartTripOrOkSound();
        String appPackageName = "com.norlevia.compass";
        try {
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName + "&hl=en");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webIntent);
        }
    }
    /**
     * Same market-then-web flow as downloadApp1, for a different package.
     */
    public void downloadApp3(View view){
        playToSelectOrStartTripOrOkSound();
        String appPackageName = "com.norlevia.rgbflashlight";
        try {
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName + "&hl=en");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webIntent);
        }
    }
    /**
     * Same market-then-web flow as downloadApp1, for a different package.
     */
    public void downloadApp4(View view){
        playToSelectOrStartTripOrOkSound();
        String appPackageName = "com.norlevia.speedometer";
        try {
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName + "&hl=en");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webIntent);
        }
    }

    private void playToSelectOrStartTripOrOkSound() {
        // Creates a new player on every call, so rapid taps play overlapping sounds.
        mp = MediaPlayer.create(this,R.raw.to_select_or_start_trip_or_ok_sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This mp is the listener's parameter, not the field, so each player releases
                // itself even after the field has moved on to a newer one.
                mp.release();
            }
        });
        mp.start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // adView stays null until loadBannerAd has run at least once.
        if (adView != null) {
            adView.destroy();
        }
        // Default back handling then closes this activity.
        onBackPressed();
        return true;
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The ad is destroyed rather than paused, which is why onResume builds a new one.
        if (adView != null) {
            adView.destroy();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Called on the first start too, since onResume always follows onCreate.
        loadBannerAd();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
