/*
 * A game's phase: before start, in play, or finished.
 */
package elmelio.games.board;

public enum BoardGameStatus
{
	NotStarted, Started, Ended
}
