/*
 * Paints a view's background white or black to act as a screen light; the view must be a
 * LinearLayout, otherwise the constructor's cast fails.
 */
package activity.light;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ScreenOverlay
{
	private LinearLayout overlayLayout;

	ScreenOverlay(View view)
	{
		overlayLayout = (LinearLayout) view;
	}

	public void showWhiteScreen()
	{
		this.overlayLayout.setBackgroundColor(Color.WHITE);
	}
	public void showBlackScreen(){
		this.overlayLayout.setBackgroundColor(Color.BLACK);
	}

}
