package elmelio.games.checkers;

import elmelio.games.board.FigureColor;
import elmelio.games.board.GamePlayer;

/** A manual player: the UI hands its moves to the judge. */
public class CheckersPlayer extends GamePlayer
{
	/**
	 * SetTurn makes it true for exactly one player, EndGame false for both.
	 */
	public boolean IsMyTurn = false;
	public FigureColor MyFigureColor = FigureColor.WHITE;

	// Told just before this player's move goes to the judge; nothing to do here.
	public void MovePerformed()
	{
	}

	// The judge calls it, on the thread of the last move, when this player gets the turn.
	protected void OnTurn(CheckersGameJudge judge)
	{
	}
}
