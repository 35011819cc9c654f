/*
 * Robolectric tests that start the app through its launcher intent and check several behaviours:
 * the torch button, the white-screen light button, the error dialog on a device without flash,
 * releasing the camera on stop and reopening it on restart, and the toasts shown when the camera
 * cannot be opened. Each test builds a fresh activity with launch and finds its views by id.
 * Camera state is read through the static MainActivityLampLumi.flashController, so camera() gives
 * whichever camera the latest lifecycle step opened.
 */
package activity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Robolectric runner supplies the shadowed Android framework, including PackageManager,
 * Camera, dialogs and toasts, that every assertion below reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLampLumiTest
{
	/** Makes Camera.open fail, as it does while another app holds the camera. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera
	{
		@Implementation
		protected static Camera open()
		{
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** Starts the app as Android does: the activity named by the launcher intent, created, started and resumed. */
	@SuppressWarnings("unchecked")
	private ActivityController<MainActivityLampLumi> launch(boolean flash) throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		PackageManager packageManager = context.getPackageManager();
		// The flash feature must be set before the activity is built, because the no-flash dialog
		// is already showing as soon as launch(false) returns.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		// This needs the manifest to declare a launcher activity; otherwise
		// getLaunchIntentForPackage returns null and the next line throws.
		Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, post-create and resume. The cast is unchecked, so a launcher
		// activity other than MainActivityLampLumi would only fail where get() is used as that
		// type.
		return (ActivityController<MainActivityLampLumi>) Robolectric.buildActivity(launched, intent).setup();
	}

	private static Camera camera()
	{
		// The private field is read by its name "camera", so renaming it breaks these tests at run
		// time, not at compile time.
		return ReflectionHelpers.getField(MainActivityLampLumi.flashController, "camera");
	}

	private static String flashMode(Camera camera)
	{
		return camera.getParameters().getFlashMode();
	}

	private static void assertShows(int drawable, ImageButton button)
	{
		// This compares the resource id the drawable was inflated from, so it holds only for
		// drawables loaded from resources.
		assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void launchShowsLayoutWithBothButtons() throws Exception
	{
		Activity activity = launch(true).get();
		ImageButton flashButton = activity.findViewById(R.id.ButtonFlash);
		ImageButton screenButton = activity.findViewById(R.id.ButtonScrenn);
		assertEquals(View.VISIBLE, flashButton.getVisibility());
		assertEquals(View.VISIBLE, screenButton.getVisibility());
		assertShows(R.drawable.button_large, flashButton);
		assertShows(R.drawable.button_screnn_on, screenButton);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void torchButtonLightsAndSwitchesOffTheFlash() throws Exception
	{
		Activity activity = launch(true).get();
		ImageButton flashButton = activity.findViewById(R.id.ButtonFlash);
		View mainLayout = activity.findViewById(R.id.MainLayout);
		Camera camera = camera();

		// The first click sets torch mode, starts the preview and keeps the screen on; the second
		// click undoes all three.
		flashButton.performClick();
		assertEquals(Parameters.FLASH_MODE_TORCH, flashMode(camera));
		assertTrue(shadowOf(camera).isPreviewing());
		assertShows(R.drawable.button_large_off, flashButton);
		assertTrue(mainLayout.getKeepScreenOn());

		flashButton.performClick();
		assertEquals(Parameters.FLASH_MODE_OFF, flashMode(camera));
		assertShows(R.drawable.button_large, flashButton);
		assertFalse(mainLayout.getKeepScreenOn());
	}

	@Test
	public void screenButtonTogglesWhiteLightAndTorch() throws Exception
	{
		Activity activity = launch(true).get();
		ImageButton flashButton = activity.findViewById(R.id.ButtonFlash);
		ImageButton screenButton = activity.findViewById(R.id.ButtonScrenn);
		View mainLayout = activity.findViewById(R.id.MainLayout);
		// The torch is switched on first, so the test can show that screen mode turns it off.
		flashButton.performClick();

		screenButton.performClick();
		assertEquals(Color.WHITE, ((ColorDrawable) mainLayout.getBackground()).getColor());
		// A delta of 0 works because the brightness values are exact: 1f in screen mode and 0.2f
		// after it.
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(Parameters.FLASH_MODE_OFF, flashMode(camera()));
		assertEquals(View.INVISIBLE, flashButton.getVisibility());
		assertShows(R.drawable.button_screnn_off, screenButton);

		screenButton.performClick();
		assertEquals(Color.BLACK, ((ColorDrawable) mainLayout.getBackground()).getColor());
		assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(View.VISIBLE, flashButton.getVisibility());
		// The torch is not restored when screen mode ends: the flash button goes back to its off
		// image, button_large.
		assertShows(R.drawable.button_large, flashButton);
		assertShows(R.drawable.button_screnn_on, screenButton);
	}

	@Test
	public void deviceWithoutFlashShowsErrorDialog() throws Exception
	{
		Activity activity = launch(false).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ButtonFlash).getVisibility());
	}

	@Test
	public void stopReleasesCameraAndRestartOpensANewOne() throws Exception
	{
		ActivityController<MainActivityLampLumi> controller = launch(true);
		View flashButton = controller.get().findViewById(R.id.ButtonFlash);
		flashButton.performClick();
		Camera first = camera();

		// Stopping must turn the flash off and release the camera, leaving it free for other apps.
		controller.pause().stop();
		assertEquals(Parameters.FLASH_MODE_OFF, flashMode(first));
		assertTrue(shadowOf(first).isReleased());

		// The same activity instance is restarted, so the old flashButton reference still works,
		// while the controller now holds a newly opened camera.
		controller.restart().resume();
		Camera second = camera();
		assertNotSame(first, second);
		flashButton.performClick();
		assertEquals(Parameters.FLASH_MODE_TORCH, flashMode(second));
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void busyCameraShowsErrorToasts() throws Exception
	{
		ActivityController<MainActivityLampLumi> controller = launch(true);
		// Only the suffix is checked; the codes "Err 1", "Err 2.1" and "Err 3.1" tell apart
		// failures at launch, on switching on and on switching off.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Err 1"));

		controller.get().findViewById(R.id.ButtonFlash).performClick();
		assertEquals("Impossible d'activer le flash Err 2.1", ShadowToast.getTextOfLatestToast());

		controller.pause().stop();
		assertEquals("Impossible de désactiver le flash Err 3.1", ShadowToast.getTextOfLatestToast());
	}
}
