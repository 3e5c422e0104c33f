/*
 * Declares a public interface with no methods.
 */
package elmelio.ui.games;

public interface SavedGameViewController
{
}
