package elmelio.games.services;

import android.os.Handler;
import android.os.Looper;

import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.BoardPosition;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;

/**
 * The opponent of an online game: its moves arrive through the online manager and are played
 * through the judge on the main looper.
 */
public class OnlineCheckersPlayer extends CheckersPlayer
{
	private CheckersGameJudge judge;

	public OnlineCheckersPlayer(BoardGameOnlineGameManager onlineManager)
	{
		// Registers itself with the manager, so received moves are handed to this player.
		onlineManager.onlinePlayer = this;
	}

	@Override
	protected void OnTurn(CheckersGameJudge judge)
	{
		// Until the first turn judge is null, and every received move is dropped.
		this.judge = judge;
	}

	/**
	 * Plays a received move, "h,v-h,v" (from-to), or "-" that skips the rest of a jump chain; one
	 * that is not this player's to make now is dropped.
	 */
	public void PlayMove(final String move)
	{
		// PlayMove may be called from any thread; the judge is only touched on the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if(judge == null || judge.Status != BoardGameStatus.Started || judge.CurrentPlayer != OnlineCheckersPlayer.this)
					return;
				if(move.equals("-"))
				{
					judge.SkipMove(MyFigureColor);
					return;
				}
				// Splits on both separators: "3,2-4,3" gives from (3, 2) and to (4, 3).
				String[] p = move.split("[-,]");
				BoardPosition from = new BoardPosition(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
				BoardPosition to = new BoardPosition(Integer.parseInt(p[2]), Integer.parseInt(p[3]));
				// A move the judge does not allow is ignored.
				if(judge.IsMovePossible(from, to))
				{
					MovePerformed();
					judge.PerformMove(from, to);
				}
			}
		});
	}
}
