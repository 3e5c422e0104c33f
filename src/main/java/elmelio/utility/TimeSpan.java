package elmelio.utility;

import java.util.Locale;

/** A duration; Ticks are milliseconds. */
public class TimeSpan
{
	public long Ticks;

	public TimeSpan(long ticks)
	{
		Ticks = ticks;
	}

	/** "mm:ss", or "h:mm:ss" from one hour on. */
	@Override
	public String toString()
	{
		// Seconds are whole and round down. For example, 3725000 ticks is 3725 s, which shows as
		// "1:02:05".
		long s = Ticks / 1000;
		return s >= 3600 ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
	}
}
