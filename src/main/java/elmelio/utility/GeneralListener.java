/*
 * A one-method callback given its sender, which StartOnce passes as null.
 */
package elmelio.utility;

public interface GeneralListener
{
	void OnEvent(Object sender);
}
