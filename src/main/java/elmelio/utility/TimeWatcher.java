/*
 * Counts elapsed real time since Start plus a starting offset; Suspend freezes the reading and
 * Resume shifts the start forward by the paused span.
 */
package elmelio.utility;

import android.os.SystemClock;

/** Measures play time from Start, without the time spent suspended. */
public class TimeWatcher
{
	private long startTime, offset, suspendedAt;
	private boolean started, suspended;

	public synchronized void Start(long offsetTicks)
	{
		offset = offsetTicks;
		startTime = SystemClock.elapsedRealtime();
		started = true;
		suspended = false;
	}

	public synchronized void Suspend()
	{
		if (started && !suspended)
		{
			suspendedAt = SystemClock.elapsedRealtime();
			suspended = true;
		}
	}

	public synchronized void Resume()
	{
		if (suspended)
		{
			// Example: started at 10000 ms, suspended at 15000, resumed at 20000; the start
			// becomes 15000, so at 25000 the duration is offset plus 10000.
			startTime += SystemClock.elapsedRealtime() - suspendedAt;
			suspended = false;
		}
	}

	public synchronized TimeSpan getDuration()
	{
		if (!started)
			return new TimeSpan(0);
		return new TimeSpan(offset + (suspended ? suspendedAt : SystemClock.elapsedRealtime()) - startTime);
	}
}
