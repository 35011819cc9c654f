/*
 * Drives the camera LED as a torch through the legacy Camera API. openCamera must run first: it
 * opens the camera and caches its Parameters, which turnOnFlash and turnOffFlash then edit and
 * push back before starting the preview. Either method shows a toast instead when no camera or no
 * parameters are held. releaseCamera frees the camera and clears its reference, so openCamera must
 * run again before the flash can work.
 */
package activity.light;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.IOException;

public class FlashController
{

	private SurfaceHolder previewHolder;
	private Context context;
	private Camera camera;
	private Parameters cameraParameters;

	FlashController(Context context, SurfaceHolder previewHolder)
	{
		this.context = context;
		this.previewHolder = previewHolder;
	}

	public Camera openCamera()
	{

		try
		{
			camera = Camera.open();
			cameraParameters = camera.getParameters();
			return camera;
		}
		catch (RuntimeException e)
		{
			Toast.makeText(context,
					"L'application n'a pas réussi à charger votre flash, il est peut être utilsé par une autre application Err 1",
					Toast.LENGTH_LONG).show();
			// After the toast the caller gets null, and the flash methods fall back to their error
			// toasts.
			return null;
		}
	}

	public void turnOnFlash()
	{

		// If we didn't have any camera
		if (camera == null)
		{
			Toast.makeText(context, "Impossible d'activer le flash Err 2.1",
					Toast.LENGTH_LONG).show();
		}
		// If we can't get the camera parameters
		else if (cameraParameters == null)
		{
			Toast.makeText(context, "Impossible d'activer le flash Err 2.2",
					Toast.LENGTH_LONG).show();
		}
		else
		{
			// The flash mode is set on the cached Parameters and only takes effect once
			// setParameters pushes them to the camera.
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParameters);
			camera.startPreview();
		}
	}
	public void turnOffFlash()
	{
		// If we didn't have any camera
		if (camera == null)
		{
			Toast.makeText(context, "Impossible de désactiver le flash Err 3.1",
					Toast.LENGTH_LONG).show();
		}
		// If we can't get the camera parameters
		else if (cameraParameters == null)
		{
			Toast.makeText(context, "Impossible désactiver le flash Err 3.2",
					Toast.LENGTH_LONG).show();
		}
		else
		{
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParameters);
			try
			{
				// Attaches the preview to the holder given at construction; an IOException is only
				// printed, and the preview is still started.
				camera.setPreviewDisplay(previewHolder);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			camera.startPreview();
		}
	}
	public void releaseCamera()
	{
		if (camera != null)
		{
			camera.release();
			// Clearing the field lets the flash methods detect a released camera and show their
			// error toasts.
			camera = null;
		}
	}

}
