/*
 * Declares a public class with no members.
 */
package elmelio.ui.games;

public class SavedBoardGame
{
}
