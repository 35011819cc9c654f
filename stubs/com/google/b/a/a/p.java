// Stand-in for the activity tracker of an analytics library that no registry here serves; the
// name is the one the app calls. It sends nothing: it logs each activity start and stop.
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class p
{
	private static p instance;

	public static synchronized p a(Context context)
	{
		if (instance == null)
		{
			instance = new p();
		}
		return instance;
	}

	public void a(Activity activity)
	{
		Log.d("p", "start " + activity.getClass().getName());
	}

	public void b(Activity activity)
	{
		Log.d("p", "stop " + activity.getClass().getName());
	}
}
