/*
 * A callback with one argumentless method, onTimeout.
 */
package elmelio.games.services;

public interface OnTimeoutListener
{
	void onTimeout();
}
