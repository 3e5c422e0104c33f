/*
 * How a board game ended: either side wins, or a draw.
 */
package elmelio.games.board;

public enum BoardGameResult
{
	WhitesWin, BlacksWin, Draw
}
