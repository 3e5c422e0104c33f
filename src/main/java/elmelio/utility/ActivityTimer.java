/*
 * One Runnable reposts itself after each call; setActionListener swaps the listener and restarts
 * or stops that chain, and StartOnce posts a single delayed call.
 */
package elmelio.utility;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Calls a listener on the UI thread every second while its activity lives. */
public class ActivityTimer
{
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GeneralListener listener;
	private final Runnable tick = new Runnable()
	{
		public void run()
		{
			if (listener == null || activity.isDestroyed())
				return;
			listener.OnEvent(ActivityTimer.this);
			handler.postDelayed(this, 1000);
		}
	};

	public ActivityTimer(Activity a)
	{
		activity = a;
	}

	public void setActionListener(GeneralListener l, boolean start)
	{
		listener = l;
		// Removing pending ticks first keeps a second call from starting a parallel chain; with
		// start false this only stops the ticking.
		handler.removeCallbacks(tick);
		if (start)
			handler.post(tick);
	}

	public static void StartOnce(Activity a, long ms, final GeneralListener l)
	{
		new Handler(Looper.getMainLooper()).postDelayed(() -> l.OnEvent(null), ms);
	}
}
