/*
 * Wraps the wall-clock time in milliseconds taken by Now; instances cannot change.
 */
package elmelio.utility;

/** A moment; ticks are milliseconds. */
public class DateTime
{
	private final long ticks;

	private DateTime(long ticks)
	{
		this.ticks = ticks;
	}

	public static DateTime Now()
	{
		return new DateTime(System.currentTimeMillis());
	}

	public long getTicks()
	{
		return ticks;
	}
}
