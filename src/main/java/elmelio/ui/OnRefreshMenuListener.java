/*
 * A callback that refreshMenu invokes whenever a listener is set.
 */
package elmelio.ui;

public interface OnRefreshMenuListener
{
	void onRefreshMenu();
}
