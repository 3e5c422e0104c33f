/*
 * Callback that is handed the result once a board game ends.
 */
package elmelio.games.board;

public interface IBoardGameEndDelegate
{
	void OnBoardGameEnd(BoardGameResult result);
}
