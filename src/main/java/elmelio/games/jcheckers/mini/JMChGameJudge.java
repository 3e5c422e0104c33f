package elmelio.games.jcheckers.mini;

import java.util.ArrayList;
import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.CheckersGameJudge;
import elmelio.games.checkers.CheckersPlayer;

/**
 * The corners rules: a turn is a step, or a jump chain that never lands where the checker stood this
 * turn and ends with no jump left, with the side's goal full, or by SkipMove. A side with no move
 * passes. After whites fill their goal, blacks get a last turn to draw.
 */
public class JMChGameJudge extends CheckersGameJudge
{
	/**
	 * Orthogonal directions only. A step moves one cell along one of them; a jump moves two, over
	 * an occupied neighbour.
	 */
	private static final int[][] Directions = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	final JMChBoardData Data;
	// The cells that the checker in a jump chain stood on this turn, the last its cell; null between turns.
	List<BoardPosition> Visited = null;

	private CheckersPlayer passedPlayer = null;
	private BoardGameResult gameResult = null;

	public JMChGameJudge(JMChBoardData data, CheckersPlayer first, CheckersPlayer second)
	{
		super(first, second);
		Data = data;
	}

	public void BeginGame(FigureColor myColor)
	{
		BeginGame(myColor, myColor == FigureColor.WHITE, 0);
	}

	// Begins on the board as it is (a restored game too): FirstPlayer gets myColor, and the side to
	// move is given by myTurnFirst. n is not used.
	public void BeginGame(FigureColor myColor, boolean myTurnFirst, int n)
	{
		FirstPlayer.MyFigureColor = myColor;
		SecondPlayer.MyFigureColor = myColor == FigureColor.WHITE ? FigureColor.BLACK : FigureColor.WHITE;
		History = new CheckersGameHistory();
		Status = BoardGameStatus.Started;
		// as though the other side had just ended its turn
		EndTurn(myTurnFirst ? SecondPlayer : FirstPlayer);
		NotifyTurn();
	}

	@Override
	public void PerformMove(BoardPosition from, BoardPosition to)
	{
		// A move is possible only if it is in PossibleMoves, which the judge refills whenever the
		// turn or the chain changes.
		if (Status != BoardGameStatus.Started || !IsMovePossible(from, to))
			throw new IllegalArgumentException("Impossible move " + from + "-" + to);
		CheckersPlayer mover = CurrentPlayer;
		CheckerMove move = new CheckerMove(from, to, mover.MyFigureColor);
		// The board is changed before FindMoves runs, because the chain search reads the new
		// cells.
		Data.GetCell(to).Figure = Data.GetCell(from).Figure;
		Data.GetCell(from).Figure = null;
		History.add(move);

		boolean turnEnds = true;
		if (IsJump(move))
		{
			// The chain list is the start cell on the first jump, then every landing. WasVisited
			// keeps later jumps off all of them.
			List<BoardPosition> visited = new ArrayList<BoardPosition>();
			if (Visited == null)
				visited.add(from);
			else
				visited.addAll(Visited);
			visited.add(to);
			Visited = visited;
			PossibleMoves = FindMoves();
			// The chain goes on while the landed checker has a jump left. FindMoves gives none
			// once the goal is full, so filling the goal ends the turn.
			turnEnds = PossibleMoves.isEmpty();
		}
		// The turn is handed over before OnMovePerformed runs, and the change is announced to
		// players only after it.
		if (turnEnds)
			EndTurn(mover);
		if (OnMovePerformed != null)
			OnMovePerformed.OnMovePerformed(move, History, mover);
		if (turnEnds)
			NotifyTurn();
	}

	@Override
	public boolean CanSkipMove(FigureColor color)
	{
		// Skipping is allowed only in the middle of a jump chain.
		return Status == BoardGameStatus.Started && Visited != null && CurrentPlayer.MyFigureColor == color;
	}

	// Ends a jump chain early; ignored when CanSkipMove(color) is false.
	@Override
	public void SkipMove(FigureColor color)
	{
		if (!CanSkipMove(color))
			return;
		CheckersPlayer mover = CurrentPlayer;
		EndTurn(mover);
		if (OnMoveSkipped != null)
			OnMoveSkipped.OnMoveSkipped(mover);
		NotifyTurn();
	}

	// Takes back the last move of the game's History (a restored one too): the board, the side to move
	// and the jump chain return to what they were before it, and that side gets the turn again. False
	// when there is none. The chain is the same side's jumps before it, each landing where the next starts.
	public boolean UndoMove()
	{
		if (Status != BoardGameStatus.Started || History.isEmpty())
			return false;
		CheckerMove move = History.remove(History.size() - 1);
		// The mover is found by the move's colour, because CurrentPlayer may already be the other
		// side.
		CheckersPlayer mover = FirstPlayer.MyFigureColor == move.Color ? FirstPlayer : SecondPlayer;
		Data.GetCell(move.FromPos).Figure = Data.GetCell(move.ToPos).Figure;
		Data.GetCell(move.ToPos).Figure = null;
		List<BoardPosition> visited = new ArrayList<BoardPosition>();
		visited.add(move.FromPos);
		// This walks back through the same side's jumps that end where the chain starts. Example:
		// with history a-b and b-c, undoing the jump c-d gives [a, b, c]. Undoing a step gives
		// [from], which becomes null.
		for (int i = History.size() - 1; i >= 0 && IsJump(move) && IsJump(History.get(i)) && History.get(i).Color == move.Color
				&& History.get(i).ToPos.IsEqual(visited.get(0)); i--)
			visited.add(0, History.get(i).FromPos);
		Visited = visited.size() > 1 ? visited : null;
		GiveTurn(mover);
		if (OnMoveUndone != null)
			OnMoveUndone.OnMoveUndone(move, History, mover);
		// No pass and no result come from an undo.
		AfterTurnChange(null, null);
		return true;
	}

	private static boolean IsJump(CheckerMove move)
	{
		// The distance counts cells along both axes: 1 is a step and 2 is a jump.
		return Math.abs(move.ToPos.HorPos - move.FromPos.HorPos) + Math.abs(move.ToPos.VerPos - move.FromPos.VerPos) == 2;
	}

	// Ends mover's turn: the game ends, or the other side gets the turn, or passes it back when it has
	// no move (a draw when neither side can move).
	private void EndTurn(CheckersPlayer mover)
	{
		// Visited is cleared before GiveTurn, so FindMoves searches the next side's whole board
		// and not a chain.
		Visited = null;
		CheckersPlayer next = mover == FirstPlayer ? SecondPlayer : FirstPlayer;
		GiveTurn(next);
		boolean whitesFull = IsGoalFull(FigureColor.WHITE), blacksFull = IsGoalFull(FigureColor.BLACK);
		// Goals are judged only after black's turn, so white filling first still leaves black its
		// last turn. Both full is a draw.
		if (mover.MyFigureColor == FigureColor.BLACK && (whitesFull || blacksFull))
			gameResult = whitesFull && blacksFull ? BoardGameResult.Draw : blacksFull ? BoardGameResult.BlacksWin : BoardGameResult.WhitesWin;
		else if (PossibleMoves.isEmpty())
		{
			// passedPlayer is the side that has no move, reported once by NotifyTurn.
			passedPlayer = next;
			// Black cannot use its last turn when it has no move, so white wins.
			if (next.MyFigureColor == FigureColor.BLACK && whitesFull)
				gameResult = BoardGameResult.WhitesWin;
			else
			{
				// The mover plays again. If it also has no move, neither can, and the game is
				// drawn.
				GiveTurn(mover);
				if (PossibleMoves.isEmpty())
					gameResult = BoardGameResult.Draw;
			}
		}
		// gameResult stays set until NotifyTurn reports it.
		if (gameResult != null)
			EndGame();
	}

	private void NotifyTurn()
	{
		// Both values are read and then cleared, so each pass or result is reported only once.
		CheckersPlayer passed = passedPlayer;
		BoardGameResult result = gameResult;
		passedPlayer = null;
		gameResult = null;
		AfterTurnChange(passed, result);
	}

	private void GiveTurn(CheckersPlayer player)
	{
		SetTurn(player);
		PossibleMoves = FindMoves();
	}

	private List<CheckerMove> FindMoves()
	{
		List<CheckerMove> moves = new ArrayList<CheckerMove>();
		FigureColor color = CurrentPlayer.MyFigureColor;
		if (Visited != null)
		{
			if (!IsGoalFull(color))
				AddMoves(moves, Visited.get(Visited.size() - 1), color, true);
			return moves;
		}
		for (int ver = 0; ver < JMChBoardData.Size; ver++)
			for (int hor = 0; hor < JMChBoardData.Size; hor++)
			{
				BoardPosition pos = new BoardPosition(hor, ver);
				if (Data.GetCell(pos).Figure != null && Data.GetCell(pos).Figure.Color == color)
					AddMoves(moves, pos, color, false);
			}
		return moves;
	}

	private void AddMoves(List<CheckerMove> moves, BoardPosition from, FigureColor color, boolean jumpsOnly)
	{
		for (int[] d : Directions)
		{
			BoardPosition to = new BoardPosition(from.HorPos + d[0], from.VerPos + d[1]);
			if (!Data.IsPositionCorrect(to))
				continue;
			// The occupied cell can be of either colour; the landing cell is the one beyond it.
			if (Data.GetCell(to).Figure != null)
				to = new BoardPosition(to.HorPos + d[0], to.VerPos + d[1]);
			else if (jumpsOnly)
				continue;
			// A landing must be on the board, empty, and not a cell of this turn's chain. Plain
			// steps have Visited null.
			if (Data.IsPositionCorrect(to) && Data.GetCell(to).Figure == null && !WasVisited(to))
				moves.add(new CheckerMove(from, to, color));
		}
	}

	private boolean WasVisited(BoardPosition pos)
	{
		if (Visited != null)
			for (BoardPosition p : Visited)
				if (p.IsEqual(pos))
					return true;
		return false;
	}

	private boolean IsGoalFull(FigureColor color)
	{
		JMChPositionState state = new JMChPositionState(Data);
		return (color == FigureColor.WHITE ? state.WhitesState : state.BlacksState).TotalPosScores == JMChPlayerState.MaxScores;
	}
}
