package elmelio.games.checkers;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;

import elmelio.games.board.BoardGameStatus;

/**
 * The computer: thinks on its own thread, then plays the brain's turn through the judge on the main
 * looper, one move per message, and skips to stop a jump chain early.
 */
public class CheckersAutoPlayer extends CheckersPlayer
{
	private final CheckersAutoPlayerBrain brain;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// the board view's slide of a checker (360 ms), with room for its first and last frames
	private static final long SlideTime = 500;

	public CheckersAutoPlayer(CheckersAutoPlayerBrain brain)
	{
		this.brain = brain;
	}

	@Override
	protected void OnTurn(final CheckersGameJudge judge)
	{
		// The serial at this turn; any later turn change makes Play drop this search's moves.
		final int serial = judge.TurnSerial;
		// PrepareTurn runs here, on the judge's thread, so the position is taken before the worker
		// starts.
		final Callable<List<CheckerMove>> search = brain.PrepareTurn(judge);
		new Thread(() ->
		{
			try
			{
				final List<CheckerMove> turn = search.call();
				// Moves go back to the main looper; if the search throws, it is only printed and
				// no move is played.
				handler.post(() -> Play(judge, serial, turn, 0));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}).start();
	}

	private void Play(final CheckersGameJudge judge, final int serial, final List<CheckerMove> turn, final int index)
	{
		// The game may have ended, been undone or dropped while this player thought.
		if (judge.Status != BoardGameStatus.Started || judge.CurrentPlayer != this || judge.TurnSerial != serial)
			return;
		// The list is used up: a chain stopped early is ended by skipping, when the judge allows
		// it.
		if (index == turn.size())
		{
			if (judge.CanSkipMove(MyFigureColor))
				judge.SkipMove(MyFigureColor);
			return;
		}
		CheckerMove move = turn.get(index);
		if (!judge.IsMovePossible(move.FromPos, move.ToPos))
			return;
		MovePerformed();
		judge.PerformMove(move.FromPos, move.ToPos);
		// the next jump of a chain after this one's slide on the board
		handler.postDelayed(() -> Play(judge, serial, turn, index + 1), SlideTime);
	}
}
