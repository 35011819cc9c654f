/*
 * Offers two lights on one screen: the camera LED, through a FlashController, and a white
 * full-brightness background, through a ScreenOverlay. onClick toggles each light using the
 * flashOn and screenOn flags and swaps the button images; turning the white screen on forces the
 * LED off and hides its button. A new FlashController is created and its camera opened in every
 * onStart, then turned off and released in onStop, so the camera is held only between these two
 * calls. onCreate must run first because it supplies the preview holder. The ad view is loaded,
 * paused, resumed and destroyed along with the activity lifecycle.
 */
package activity.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.b.a.a.p;

public class MainActivityLampLumi extends Activity implements
		View.OnClickListener {

	// Variable
	public static FlashController flashController = null;
	public static ScreenOverlay screenOverlay = null;
	
	
	// View
	private SurfaceView previewSurface;
	private SurfaceHolder previewHolder;

	private ImageButton flashButton = null;
	private ImageButton screenButton = null;

	/**
	 * Tracks whether this activity last switched the LED on; onStop resets it because the camera
	 * is released there.
	 */
	private boolean flashOn = false;
	private boolean screenOn = false;

	private LinearLayout mainLayout = null;

	/**
	 * With true, the LED is switched off and its button hidden. With false, the button is shown
	 * again only if checkFlashSupport passes, and its icon is reset to the off-state image.
	 */
	private void updateFlashButton(Boolean whiteScreenOn) {
		if (whiteScreenOn) {
			flashController.turnOffFlash();

			flashOn = false;

			flashButton.setVisibility(View.INVISIBLE);

		} else {
			if (checkFlashSupport()) {
				flashButton.setVisibility(View.VISIBLE);
			}
			flashButton.setImageResource(R.drawable.button_large);

		}
	}

	/**
	 * Every call on a device without flash opens a new error dialog, so each caller on such a
	 * device shows one.
	 */
	public Boolean checkFlashSupport() {
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			return true;
		}
		// L'appareil n'a pas de flash
		else {
			AlertDialog alert = new AlertDialog.Builder(this)
					.create();
			alert.setTitle("Error");
			alert.setMessage("Sorry, your device doesn't support flash light!");
			alert.show();
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ButtonFlash:
			if (flashOn == false) {
				// the method when the LED is turn off
				flashController.turnOnFlash();
				flashOn = true;
				flashButton.setImageResource(R.drawable.button_large_off);
				// Keeps the display from sleeping while the torch is lit.
				mainLayout.setKeepScreenOn(true);
			} else if (flashOn == true) {
				// the method when the LED is turn on
				flashController.turnOffFlash();
				flashOn = false;
				flashButton.setImageResource(R.drawable.button_large);
				mainLayout.setKeepScreenOn(false);
			}
			break;
		case R.id.ButtonScrenn:
			// The brightness change below takes effect only when these attributes are passed back
			// at the end of this case.
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			if (screenOn == false) {
				// ---------------------------------------------------------------------------
				// Changer la lum's du fond d'ecran et mettre le fond d'ecran
				// en
				// blanc
				screenOverlay.showWhiteScreen();
				screenOn = true;
				screenButton.setImageResource(R.drawable.button_screnn_off);
				updateFlashButton(true);
				// BRIGHTNESS_OVERRIDE_FULL is 1.0, the maximum, which makes the white background
				// as bright as possible.
				layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
				// ---------------------------------------------------------------------------
				mainLayout.setKeepScreenOn(true);
			} else if (screenOn == true) {
				// ---------------------------------------------------------------------------
				// Changer la lum's du fond d'ecran et mettre le fond d'ecran
				// en
				// noir
				screenOverlay.showBlackScreen();
				screenOn = false;
				screenButton.setImageResource(R.drawable.button_screnn_on);
				flashButton.setImageResource(R.drawable.button_large);
				updateFlashButton(false);
				// 0.2f sets the window to 20% of full brightness while the black background is
				// shown.
				layout.screenBrightness = 0.2f;
				// ---------------------------------------------------------------------------
				mainLayout.setKeepScreenOn(true);
			}
			getWindow().setAttributes(layout);

			break;
		}
	}

	// -----------------------------------------------------------------------------------------

	// Ad MOB
	private AdView adView;

	// -----------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity_lamp_lumi);

		// -----------------------------------------------------------------------------------------
		// -- View --
		// definir la variable pour le bouton du flash
		mainLayout = this.findViewById(R.id.MainLayout);

		flashButton = this.findViewById(R.id.ButtonFlash);
		flashButton.setOnClickListener(this);
		screenButton = this.findViewById(R.id.ButtonScrenn);
		screenButton.setOnClickListener(this);
		// The overlay wraps the same main layout, so the whole screen background changes colour.
		screenOverlay = new ScreenOverlay(this.findViewById(R.id.MainLayout));

		// The holder is kept for onStart, which passes it to each new FlashController.
		previewSurface = findViewById(R.id.preview);
		previewHolder = previewSurface.getHolder();
		
		Log.d("onCreate","onCreate");
		// -----------------------------------------------------------------------------------------
		// -- Ad MOB --
		adView = findViewById(R.id.adView);
		// Marks the emulator as a test device, so ads requested from it are served as test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		// -----------------------------------------------------------------------------------------

		if (!checkFlashSupport()) {
			flashButton.setVisibility(View.INVISIBLE);
		}

	}
	
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adView.destroy();
		Log.d("onDestroy","onDestroy");
	}



	@Override
	protected void onPause()
	{
		super.onPause();
		adView.pause();
		Log.d("onPause","onPause");
	}



	@Override
	protected void onRestart()
	{
		super.onRestart();
		Log.d("onRestart","onRestart");
	}



	@Override
	protected void onResume()
	{
		super.onResume();
		adView.resume();
		Log.d("onResume","onResume");
	}



	@Override
	protected void onStart()
	{
		super.onStart();
		// A new controller and camera are created on every start, to pair with the release done in
		// onStop.
		flashController = new FlashController(getApplicationContext(),
				previewHolder);
		flashController.openCamera();
		Log.d("onStart","onStart");
		// Activity start
		p.a((Context) this).a(this);
	}



	@Override
	protected void onStop()
	{
		super.onStop();
		// The LED is switched off before the camera is released; otherwise turnOffFlash would find
		// no camera and show an error toast.
		flashController.turnOffFlash();
		flashOn = false;

		flashController.releaseCamera();
		Log.d("onStop","onStop");
		// Activity stop
		p.a((Context) this).b(this);
	}

}
