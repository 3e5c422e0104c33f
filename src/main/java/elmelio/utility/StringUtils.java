/*
 * Treats null and zero-length strings alike as empty.
 */
package elmelio.utility;

public class StringUtils
{
	public static boolean IsNullOrEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
}
