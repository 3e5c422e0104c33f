package elmelio.games.checkers;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.IBoardGameEndDelegate;

/** What a checkers-like game's judge shares: the players, the moves open now and the callbacks. */
public abstract class CheckersGameJudge
{
	public CheckersPlayer FirstPlayer;
	public CheckersPlayer SecondPlayer;
	public CheckersPlayer CurrentPlayer = null;
	/**
	 * IsMovePossible and IsMoveFromPosPossible check against this list; EndGame replaces it with
	 * an empty one.
	 */
	public List<CheckerMove> PossibleMoves = new ArrayList<CheckerMove>();
	public CheckersGameHistory History = new CheckersGameHistory();
	public BoardGameStatus Status = BoardGameStatus.NotStarted;
	public IBoardGameEndDelegate OnGameEnd = null;
	public IMovePerformedDelegate OnMovePerformed = null;
	public IMoveUndoneDelegate OnMoveUndone = null;
	public IMoveSkippedDelegate OnMoveSkipped = null;

	// Grows each time a turn is given anew, so a computer player can tell that its turn went stale.
	protected int TurnSerial = 0;

	protected CheckersGameJudge(CheckersPlayer first, CheckersPlayer second)
	{
		FirstPlayer = first;
		SecondPlayer = second;
	}

	public abstract void PerformMove(BoardPosition from, BoardPosition to);

	public abstract boolean CanSkipMove(FigureColor color);

	public abstract void SkipMove(FigureColor color);

	public boolean IsMoveFromPosPossible(BoardPosition pos)
	{
		// Any open move starting at pos counts; a null pos matches none.
		for (CheckerMove move : PossibleMoves)
			if (move.FromPos.IsEqual(pos))
				return true;
		return false;
	}

	public boolean IsMovePossible(BoardPosition from, BoardPosition to)
	{
		for (CheckerMove move : PossibleMoves)
			if (move.FromPos.IsEqual(from) && move.ToPos.IsEqual(to))
				return true;
		return false;
	}

	/**
	 * Bumps TurnSerial even when the same player keeps the turn, so a pending computer move from
	 * before is dropped.
	 */
	protected void SetTurn(CheckersPlayer player)
	{
		CurrentPlayer = player;
		FirstPlayer.IsMyTurn = player == FirstPlayer;
		SecondPlayer.IsMyTurn = player == SecondPlayer;
		TurnSerial++;
	}

	protected void EndGame()
	{
		Status = BoardGameStatus.Ended;
		// A fresh empty list, so no move is possible after the end; pending computer moves stop at
		// their Status check.
		PossibleMoves = new ArrayList<CheckerMove>();
		FirstPlayer.IsMyTurn = false;
		SecondPlayer.IsMyTurn = false;
	}

	// Fires what follows a turn change: the pass of a side that had no move (or null), then the end of
	// the game when result is not null, else the turn of CurrentPlayer.
	protected void AfterTurnChange(CheckersPlayer passed, BoardGameResult result)
	{
		if (passed != null && OnMoveSkipped != null)
			OnMoveSkipped.OnMoveSkipped(passed);
		// A null result hands the turn on, so CurrentPlayer must be set by now; without OnGameEnd
		// the end goes unreported.
		if (result == null)
			CurrentPlayer.OnTurn(this);
		else if (OnGameEnd != null)
			OnGameEnd.OnBoardGameEnd(result);
	}
}
