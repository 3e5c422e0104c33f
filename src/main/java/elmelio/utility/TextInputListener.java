/*
 * Receives the text a user typed into TextInputDialog.
 */
package elmelio.utility;

public interface TextInputListener
{
	void onInput(String text);
}
