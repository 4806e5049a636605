/*
 * Runs a flashlight screen with two modes, a steady torch and a strobe, both switched through the
 * camera service's torch mode on one camera id. The steady button and the strobe button each
 * toggle their mode and hide the other button while active. The three speed buttons, shown only
 * during strobe, set the half-cycle length that a background StrobeRunner thread copies when it
 * starts. The flags isTorchOn and isStrobeOn and the parity of mStrobePressCount record the mode,
 * and the lifecycle methods read them to switch the light off when the screen is left and restore
 * it on resume. Consent handling through the messaging platform must finish before ads are
 * initialized and a banner is loaded.
 */
package com.norlevia.flashlight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class MainActivity extends AppCompatActivity {
    /**
     * Half of one strobe cycle in milliseconds. The speed buttons set it to 3000, 1200 or 300, and
     * speedButtonStatusView highlights whichever of those it holds.
     */
    private int mStrobePeriod;
    private CameraManager mCameraManager;
    /**
     * Camera whose torch mode every on/off call targets; set once in onCreate.
     */
    private String mCameraId;
    private ImageButton mTorchOnOffButton;
    private ImageButton mTorchOnOffButton_strobe;
    private ImageButton mStrobeSpeedButton1, mStrobeSpeedButton2, mStrobeSpeedButton3;
    /**
     * The current runner and its thread. turnOnOff(false) uses a non-null thread reference to tell
     * whether a strobe is running.
     */
    private StrobeRunner mStrobeRunner;
    private Thread mStrobeThread;
    /**
     * True while the steady torch is on; strobe mode leaves it false.
     */
    private Boolean isTorchOn = false;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Never reset, so it keeps counting across pauses and resumes; only its parity is read.
     */
    private int mStrobePressCount = 0;  
    /**
     * Handler for the torch status task. Each torchStatusChecker call replaces it, and
     * torchStatusCheckStopper clears its queue.
     */
    private Handler mhandler;
    /**
     * Holds only the most recently created sound player; each player releases itself when its
     * playback completes.
     */
    private MediaPlayer mp;
    private Window window;
    private View decorView;    
    /**
     * Gate for torchStatusChecker: true after onResume and false once the screen is left, so the
     * status loop stops reposting while paused.
     */
    private Boolean mTorchStatusChecker = true;  
    private ConsentInformation consentInformation; 
    private ConsentForm consentForm;
    /**
     * True while the strobe runs; it makes the torch status task return instead of overriding the
     * strobe thread.
     */
    private Boolean isStrobeOn = false;
    /**
     * Set by whichever consent path ends first; onResume loads a banner only once it is true.
     */
    private boolean GDPRConsentFormProcessCompleted = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The default half-cycle is the middle speed, 1200 ms.
        this.mStrobePeriod = 1200;  
        this.isTorchOn = false;       
         
          // One animation instance is shared by every button press.
          final   Animation mAnimationType1 = AnimationUtils.loadAnimation(this, R.anim.btn_animations_type1);
         
         
        this.adContainerView = this.findViewById(R.id.ad_view_container);   
        this.mTorchOnOffButton = this.findViewById(R.id.pwr_btn);       
        this.mTorchOnOffButton_strobe = this.findViewById(R.id.pwr_btn_strobe);         
        this.mStrobeSpeedButton1 = this.findViewById(R.id.speed_btn_1);
        this.mStrobeSpeedButton2 = this.findViewById(R.id.speed_btn_2);
        this.mStrobeSpeedButton3 = this.findViewById(R.id.speed_btn_3);
                 
        this.window = this.getWindow();
             this.decorView = this.getWindow().getDecorView();         
        
              /* to change color of the status bar and navigation bar icon */       
        
             final WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(this.window, this.decorView);
             this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
             // Passing false selects light icons, which stay readable on the black bars.
             controller.setAppearanceLightStatusBars(false);
             controller.setAppearanceLightNavigationBars(false);
    
        /*  Google UMP Consent Form code */
        this.getConsentstatus(); 
        /* ump gdpr consent end here */
        
        
        hideStrobeSpeedBtns();
        
            // The dialog is shown but setup below still runs, because show does not block. The
            // dialog cannot be cancelled, so Close, which finishes the activity, is the only way
            // to dismiss it.
            boolean isFlashAvailable = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (!isFlashAvailable) {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("Your device doesn't support this Flashlight app.")
                        .setCancelable(false)
                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.finish();
                            }
                        }).show();             
            }     
            this.mCameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
            try {
                // Torch mode is driven through the first listed camera. If listing fails or finds no
                // camera, mCameraId stays null, and the torch calls below catch the resulting errors.
                this.mCameraId = this.mCameraManager.getCameraIdList()[0];
            } catch (CameraAccessException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        
   /* torch on/off button code start here    */        
        
        this.mTorchOnOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {             
                try {
                    // The strobe button is hidden while the steady torch is on, so the two modes
                    // never run together, and it is shown again when the torch goes off.
                    if (isTorchOn) {
                        playOffSound();
                        mTorchOnOffButton.setImageResource(R.drawable.btn_imgoff);                        
                        // The flag changes after the hardware call. The torch status task reads it
                        // and keeps re-applying the same state.
                        turnOffFlashLight();
                        isTorchOn = false;
                        mTorchOnOffButton_strobe.setVisibility(View.VISIBLE);
                    } else {
                        playOnSound();
                        mTorchOnOffButton.setImageResource(R.drawable.btn_imgon);                                            
                        turnOnFlashLight();
                        isTorchOn = true;
                        mTorchOnOffButton_strobe.setVisibility(View.INVISIBLE);
                    }          
                  // The press animation plays only if the toggle finished without an exception,
                  // because it sits inside the try block.
                  v.startAnimation(mAnimationType1);
                  
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
     /* torch on/off button code end here    */ 
      
     /* strobe on/off button code start here    */         
                
        this.mTorchOnOffButton_strobe.setOnClickListener(new View.OnClickListener(){  
            @Override
            public void onClick(View v) {   
                try {
                    // mStrobePressCount counts strobe presses, so an odd value means the strobe is
                    // on. onResume reads the same parity to restart the strobe.
                    mStrobePressCount++;
                        // After the increment, an even count means this press turns the strobe
                        // off. Example: a third press gives 3, which is odd, so the strobe starts
                        // again.
                        if (mStrobePressCount % 2 == 0) {
                            playOffSound();
                            mTorchOnOffButton_strobe.setImageResource(R.drawable.btn_imgoff_s); 
                            // Stops the runner, which switches the light off itself.
                            turnOnOff(false);  
                            isStrobeOn = false;
                            // Restarts the torch status task. While isStrobeOn was true the task
                            // returned without reposting, and isStrobeOn is already false by this
                            // point.
                            torchStatusChecker();
                            mTorchOnOffButton.setVisibility(View.VISIBLE);
                            hideStrobeSpeedBtns();                                          
                            // Returns to the middle speed, so the next strobe start begins at 1200
                            // ms.
                            mStrobePeriod = 1200;
                        } else { 
                            playOnSound();
                            mTorchOnOffButton_strobe.setImageResource(R.drawable.btn_imgon_s);
                            // Starts a runner at 1200 ms, because both onCreate and every strobe
                            // stop leave the period at that value.
                            turnOnOff(true); 
                            isStrobeOn = true;
                            mTorchOnOffButton.setVisibility(View.INVISIBLE);
                            showStrobeSpeedBtns();
                            // Highlights the 1200 ms button.
                            speedButtonStatusView();
                        }                
                        v.startAnimation(mAnimationType1);
                        
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
      /* strobe on/off button code end here    */      
        
      /* strobe speed select buttons code start here    */  
         
        this.mStrobeSpeedButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {               
               // This is the slowest speed. Re-pressing the speed that is already selected only
               // plays a warning sound and refreshes the button images.
               if (mStrobePeriod == 3000) {
                   playAlreadySelectedOrWarningSound();
                   
                   speedButtonStatusView();
               } else {
                   mStrobePeriod = 3000;
                   
                   playStrobeSpeedSelectSound();
                   
                   // A running runner copied its period when it started, so it is stopped and a
                   // new runner is started to pick up the new value.
                   turnOnOff(false);
                   
                   turnOnOff(true);
                   
                   speedButtonStatusView();
               }
                v.startAnimation(mAnimationType1);
            }
        });

        this.mStrobeSpeedButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The middle speed, which is also the default, gives 1.2 s on and 1.2 s off.
             if(mStrobePeriod == 1200){
                 playAlreadySelectedOrWarningSound();
                 
                 speedButtonStatusView();
             }else {
                mStrobePeriod = 1200;
                 
                 playStrobeSpeedSelectSound();
                 
                turnOnOff(false);
                 
                turnOnOff(true);
                 
                 speedButtonStatusView();
             }
                v.startAnimation(mAnimationType1);
            }
        });
        
        this.mStrobeSpeedButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The fastest of the three speeds.
               if (mStrobePeriod == 300) {
                   
                   playAlreadySelectedOrWarningSound(); 
                   
                   speedButtonStatusView();
               } else {
                   mStrobePeriod = 300;
                   
                   playStrobeSpeedSelectSound();
                   
                   turnOnOff(false);
                   
                   turnOnOff(true);
                   
                speedButtonStatusView();
               }
                v.startAnimation(mAnimationType1);
            }
        });   
        
      /* strobe speed select buttons code end here    */
      
      
      
    }    

      /**
       * Requests current consent information, not tagged as under the age of consent. When a form
       * is available, control passes to loadform. Every other outcome ends consent handling here.
       */
      public void getConsentstatus(){
       consentInformation = UserMessagingPlatform.getConsentInformation(this);
       ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
       consentInformation.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
           @Override
           public void onConsentInfoUpdateSuccess() {
            // Both the no-form path and the failure path mark consent handling as finished and
            // load the banner now if the screen is resumed; otherwise the next onResume loads it.
            if (consentInformation.isConsentFormAvailable()) {
                // A form exists, so loadform decides from the consent status whether it must be
                // shown.
                loadform();
            } else {
                GDPRConsentFormProcessCompleted = true;
                mobileAdInitializer();
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {loadBannerAd();}
            }
           }
       }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
           @Override
           public void onConsentInfoUpdateFailure(FormError formError) {
               GDPRConsentFormProcessCompleted = true;
               mobileAdInitializer();
               if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {loadBannerAd();}
           }                 
       });        
   }
   
   /**
    * Loads the consent form and shows it when the status is REQUIRED or UNKNOWN. Dismissing the
    * form calls loadform again, which re-reads the status. Once the status is OBTAINED or
    * NOT_REQUIRED, consent handling completes and ads start. A load failure also completes consent
    * handling, so the ads step is still reached.
    */
   public void loadform(){
       UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
           @Override
           public void onConsentFormLoadSuccess(ConsentForm cForm) {       
               consentForm = cForm;
               if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {

              consentForm.show(MainActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                         @Override
                          public void onConsentFormDismissed(FormError formError) {
                           loadform();
               }
            });
          }
          // With a REQUIRED or UNKNOWN status this check fails on the first pass, so completion
          // waits for the reload that follows dismissal.
          if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
           ||consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){    
               GDPRConsentFormProcessCompleted = true;
               mobileAdInitializer();
               if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {loadBannerAd();}
              } 
           }
       }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
           @Override
           public void onConsentFormLoadFailure(FormError formError) {
               GDPRConsentFormProcessCompleted = true;
               mobileAdInitializer();
               if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {loadBannerAd();}
           }                               
       });        
   }    

        

     /**
      * Starts the mobile ads SDK. Each consent completion path calls it right before it may load a
      * banner.
      */
     public void mobileAdInitializer() {  

       MobileAds.initialize(this, new OnInitializationCompleteListener() {  
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

       this.adContainerView.post(new Runnable() {
            @Override
            public void run() {               
           
            }
        });
    }

   /**
    * Builds a fresh AdView on every call and replaces whatever the container held. onPause, onStop
    * and onDestroy destroy the current view, and the next onResume builds another.
    */
   private void loadBannerAd() {  
        this.adView = new AdView(this); 
        this.adView.setAdUnitId(getString(R.string.ad_unit_id));
        this.adContainerView.removeAllViews();
        this.adContainerView.addView(this.adView);
        AdSize adSize = this.getAdSize();
        this.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        this.adView.loadAd(adRequest);    
        this.adContainerView.setVisibility(View.VISIBLE);                       
    }

    /**
     * Returns the width for an anchored adaptive banner in density-independent pixels. It uses the
     * container's width once the container is laid out. Before layout that width reads 0, so the
     * full screen width is used. Example: 1080 px at density 2.75 gives 392.7, truncated to 392
     * dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = this.adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Dividing pixels by density converts to dp, and the cast truncates the fraction.
        int adWidth = (int) (adWidthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

   /* turn on/off flashlight methods start here    */    

    public void turnOnFlashLight(){       
        // Failures are printed and not rethrown, so callers continue as if the torch changed.
        try {
            this.mCameraManager.setTorchMode(this.mCameraId, true);
            
        }catch (Exception e){
            e.printStackTrace();
        }       
    }

    public void turnOffFlashLight(){
        try {
            this.mCameraManager.setTorchMode(this.mCameraId, false);
        }catch (Exception e){
            e.printStackTrace();
        }      
    }

    /**
     * Starts or stops the strobe. On start with a non-zero period, it runs a new StrobeRunner
     * thread using a copy of mStrobePeriod; a zero period lights the torch steadily instead.
     */
    public void turnOnOff(boolean on) {
        if (on) {
            if (this.mStrobePeriod != 0) {
                // A new runner is needed for each start, because a stopped runner's stopRunning
                // flag is never cleared.
                this.mStrobeRunner = new StrobeRunner();
                this.mStrobeRunner.mStrobePeriod = this.mStrobePeriod;
                this.mStrobeThread = new Thread(this.mStrobeRunner);
                this.mStrobeThread.start();
            } else {
                this.turnOnFlashLight();
            }
        } if(!on){
            // With a runner active, this raises its stop flag and interrupts its sleep, and the
            // runner switches the torch off itself. Dropping the thread reference makes a second
            // call fall through to a direct turn-off.
            if (this.mStrobeThread != null) {
              this.mStrobeRunner.stopRunning = true;
              this.mStrobeThread.interrupt();
              this.mStrobeThread = null;
            } else {
               this.turnOffFlashLight();
            }
        }
    }

 /* turn on/off flashlight methods end here    */ 

 
    private void playOnSound(){
        // Creates a new player for each sound. Its completion listener releases that same player,
        // so overlapping presses each get their own player.
        this.mp = MediaPlayer.create(this, R.raw.btn_switch_on_sound);
        this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {  
                mp.release();   
            }
        });        
        this.mp.start();      
    }

    private void playOffSound(){
        this.mp = MediaPlayer.create(this, R.raw.btn_switch_off_sound);
        this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });        
        this.mp.start();      
    }

    /**
     * Played when a different strobe speed is chosen.
     */
    private void playStrobeSpeedSelectSound(){
        this.mp = MediaPlayer.create(this, R.raw.strobe_speed_select_sound);
        this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();               
            }
        });        
        this.mp.start();      
    }   

    /**
     * Played when the speed that is already selected is pressed again.
     */
    private void playAlreadySelectedOrWarningSound(){
        this.mp = MediaPlayer.create(this, R.raw.already_selected_or_warning_sound2);
        this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });        
        this.mp.start();      
    } 
    
    /**
     * Blinks the torch on a worker thread. Each pass lights the torch for mStrobePeriod
     * milliseconds and then darkens it for the same time, so one full cycle takes twice the value.
     * For example, 1200 gives 2.4 s and 300 gives 0.6 s, so a larger value flashes slower.
     */
    private class StrobeRunner implements Runnable {
        /**
         * Copied from the activity at start, so later changes to the activity's period do not
         * reach a running runner.
         */
        int mStrobePeriod;
        /**
         * Volatile, so the main thread's write is visible to the worker thread's loop check.
         */
        volatile boolean stopRunning = false;
        @Override
        public void run() {
            try {
                // The stop flag is read once per full cycle, after the off step, and stopping also
                // interrupts the sleep. A stopped runner therefore ends at once and always leaves
                // the torch off.
                while(!stopRunning) {

                    // Calls the activity's torch methods, which reach the camera service from this
                    // worker thread.
                    turnOnFlashLight();

                    Thread.sleep(mStrobePeriod);

                    turnOffFlashLight();

                    Thread.sleep(mStrobePeriod);

                }
            } catch (InterruptedException e) {
                // Stopped by turnOnOff(false) during a sleep.
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                turnOffFlashLight();
            }

        }
    }
  
    /**
     * INVISIBLE keeps the buttons' space in the layout and also stops them from receiving taps.
     */
    public void hideStrobeSpeedBtns(){
        this.mStrobeSpeedButton1.setVisibility(View.INVISIBLE); 
        this.mStrobeSpeedButton2.setVisibility(View.INVISIBLE);
        this.mStrobeSpeedButton3.setVisibility(View.INVISIBLE);            
    }
  
    public void showStrobeSpeedBtns(){
        this.mStrobeSpeedButton1.setVisibility(View.VISIBLE); 
        this.mStrobeSpeedButton2.setVisibility(View.VISIBLE);
        this.mStrobeSpeedButton3.setVisibility(View.VISIBLE);     
    }

    /**
     * Marks the button matching mStrobePeriod as selected and the other two as selectable. Any
     * other value leaves the images unchanged.
     */
    public void speedButtonStatusView(){

        if(mStrobePeriod==3000){
            this.mStrobeSpeedButton1.setImageResource(R.drawable.btn_speed1_selected);
            this.mStrobeSpeedButton2.setImageResource(R.drawable.btn_speed2_toselected);
            this.mStrobeSpeedButton3.setImageResource(R.drawable.btn_speed3_toselected);
        }else if(mStrobePeriod==1200){
            this.mStrobeSpeedButton1.setImageResource(R.drawable.btn_speed1_toselected);
            this.mStrobeSpeedButton2.setImageResource(R.drawable.btn_speed2_selected);
            this.mStrobeSpeedButton3.setImageResource(R.drawable.btn_speed3_toselected);
        }else if(mStrobePeriod==300){
            this.mStrobeSpeedButton1.setImageResource(R.drawable.btn_speed1_toselected);
            this.mStrobeSpeedButton2.setImageResource(R.drawable.btn_speed2_toselected);
            this.mStrobeSpeedButton3.setImageResource(R.drawable.btn_speed3_selected);
        }       
    }
    
        
  @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu1, menu);
        return true;
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Both menu entries open another activity and then still return the superclass result.
        switch (item.getItemId()) { 

            case R.id.mnuAbout:
                this.startActivity(new Intent(this, AboutActivity.class));
                break;
               
            case R.id.mnuMoreApps:
                this.startActivity(new Intent(this, MoreAppsActivity.class));   
                break;    
            default:
                break;
        }    
        return super.onOptionsItemSelected(item);
    }
 
    /**
     * Keeps the torch in line with the steady-mode flags by reposting itself with zero delay. Both
     * flags false keeps the torch off, isTorchOn alone keeps it on, and an active strobe ends the
     * loop without a repost. The gate is checked on every repost, so clearing mTorchStatusChecker
     * ends the loop at its next pass. Exceptions while scheduling are swallowed.
     */
    public void torchStatusChecker(){  
      try {
       if (this.mTorchStatusChecker) {
        this.mhandler = new Handler();
        this.mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            if (!isTorchOn && !isStrobeOn) {turnOffFlashLight();} 
            else if(isTorchOn && !isStrobeOn) {turnOnFlashLight();} 
            else { return; }
            torchStatusChecker();
            }
           }, 0);
        }
      } catch (Exception e) {} 
    } 
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables and restarts the status task that onPause stopped.
        this.mTorchStatusChecker = true;           
        this.torchStatusChecker();  
               
      // Puts the hardware back to match the UI after a pause. Both off turns the torch off, the
      // steady torch is relit, and an odd mStrobePressCount restarts the strobe thread that
      // onPause stopped.
      if (mStrobePressCount % 2 == 0 && !isTorchOn) {
            turnOffFlashLight(); 
         } else if(isTorchOn){  
           turnOnFlashLight();   
          } else {
              // For the strobe case, restarts with the period kept from before the pause.
              try{               
              if (mStrobePressCount % 2 != 0){   
                 turnOnOff(true);
            } 
           }catch(Exception e){
               e.printStackTrace();
           }
         }                    
            
        // Loads a banner on every resume once consent handling is done, replacing the one
        // destroyed in onPause.
        if (this.GDPRConsentFormProcessCompleted) {
         this.loadBannerAd();
        }  
    }  
   
    /**
     * Removes pending messages with what code 0 from mhandler; the status task's posted runnables
     * carry that default code.
     */
    public void torchStatusCheckStopper() {
        this.mhandler.removeMessages(0)  ;
    } 

    @Override
    protected void onPause() {
        // Stops the status task first, so it cannot relight the steady torch after the torch is
        // switched off below.
        this.torchStatusCheckStopper();
        this.mTorchStatusChecker = false;           
        // The light is switched off when the screen is left. isTorchOn and mStrobePressCount are
        // kept, so onResume can relight the torch or restart the strobe.
        if (this.isTorchOn) {this.turnOffFlashLight();}
        else {
            try{
              // Stops a running strobe, or turns the torch off directly when no strobe is running.
              this.turnOnOff(false);
          }catch(Exception e){
              e.printStackTrace();
          }
        } 
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        // The same teardown as onPause. A second turnOnOff(false) finds mStrobeThread null and
        // simply turns the torch off.
        this.torchStatusCheckStopper();      
        this.mTorchStatusChecker = false;           
        if (this.isTorchOn) {this.turnOffFlashLight();} 
        else {
            try{
                this.turnOnOff(false);
          }catch(Exception e){
              e.printStackTrace();
          }
        }         
       if (this.adView != null) {
            this.adView.destroy();
        }
        super.onStop();
    } 

    @Override
    public void onRestart(){
        super.onRestart();

    } 
   /*  Back sends the app to the home screen instead of finishing the activity   */
    @Override
    public void onBackPressed() {
      // The same teardown as onPause, done before leaving for the home screen.
      this.torchStatusCheckStopper();
      this.mTorchStatusChecker = false;             
      if (this.isTorchOn) {this.turnOffFlashLight();} 
      else  {
         try{
             this.turnOnOff(false);
         }catch(Exception e){
             e.printStackTrace();
         }
      }     
      if (this.adView != null) {
            this.adView.destroy();
        }             
      // The home intent is started as a new task, and onStop follows once this activity is hidden.
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.startActivity(intent);      
    } 

    @Override
    public void onDestroy(){
      // Clears the gate, so a status task that is still queued stops reposting after its next
      // pass.
      this.mTorchStatusChecker = false;            
      if (this.isTorchOn) {this.turnOffFlashLight();} 
         else  {
            try{
               this.turnOnOff(false);
          }catch(Exception e){
              e.printStackTrace();
          }
        }     
      if (this.adView != null) {
            this.adView.destroy(); 
        }        
        super.onDestroy();
     }

}
