package elmelio.games.jcheckers.mini;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersAutoPlayerBrain;
import elmelio.games.checkers.CheckersGameJudge;

/**
 * Alpha-beta search over whole turns (a step, or a jump chain stopped at any cell), Depth turns
 * beyond its own, scoring each side's TotalPosScores against the other's, ties broken by how far
 * the checkers outside the goal are from its free cells. A win outweighs any score.
 */
public class JMChAutoPlayerBrain implements CheckersAutoPlayerBrain
{
	public int Depth;

	public JMChAutoPlayerBrain(int depth)
	{
		Depth = depth;
	}

	@Override
	public Callable<List<CheckerMove>> PrepareTurn(CheckersGameJudge judge)
	{
		// Only a JMChGameJudge works here; any other judge makes the cast throw.
		JMChGameJudge j = (JMChGameJudge) judge;
		// The cells are copied to codes now, on the judge's thread, so the worker never reads the
		// live board.
		final Search search = new Search(j.Data, Depth);
		final FigureColor color = j.CurrentPlayer.MyFigureColor;
		int chain = -1;
		long visited = 0;
		// Visited holds a chain in progress: the last cell is where the checker stands, and each
		// bit marks a cell it may not land on again.
		for (int i = 0; j.Visited != null && i < j.Visited.size(); i++)
		{
			// Cell code ver * N + hor, e.g. column 2, row 3 is 3 * 6 + 2 = 20; all 36 cells fit in
			// a long.
			chain = j.Visited.get(i).VerPos * Search.N + j.Visited.get(i).HorPos;
			visited |= 1L << chain;
		}
		final int chainFrom = chain;
		final long visitedCells = visited;
		return () -> search.BestTurn(color, chainFrom, visitedCells);
	}

	// Works on cell codes by ver * N + hor (see JMChBoardData.ToCodes); sides are 1 (whites), 2 (blacks).
	private static class Search
	{
		/**
		 * Win exceeds any Eval difference, so a won or lost position outweighs every score.
		 */
		static final int N = JMChBoardData.Size, Win = 1000000;
		private static final int[] Dh = { 1, -1, 0, 0 }, Dv = { 0, 0, 1, -1 };

		private final int[] b;
		private final int[][] scores = new int[3][N * N];
		private final int depth;
		private long seen;

		Search(JMChBoardData data, int depth)
		{
			b = data.ToCodes();
			this.depth = depth;
			for (int i = 0; i < N * N; i++)
			{
				scores[1][i] = JMChPlayerState.CellScore(data.BlacksOnTop, FigureColor.WHITE, i % N, i / N);
				scores[2][i] = JMChPlayerState.CellScore(data.BlacksOnTop, FigureColor.BLACK, i % N, i / N);
			}
		}

		List<CheckerMove> BestTurn(FigureColor color, int chainFrom, long visited)
		{
			// -Integer.MAX_VALUE rather than MIN_VALUE, so negating a bound cannot overflow.
			int side = color == FigureColor.WHITE ? 1 : 2, alpha = -Integer.MAX_VALUE;
			int[] best = null;
			for (int[] turn : Turns(side, chainFrom, visited))
			{
				// Only the first and last cells change: a jump removes nothing, so a turn is one
				// checker going from start to end.
				Shift(turn[0], turn[turn.length - 1]);
				int value = -Value(3 - side, depth, -Integer.MAX_VALUE, -alpha);
				Shift(turn[turn.length - 1], turn[0]);
				// The first turn is always taken, even at the lowest value, so a non-empty list
				// gives a move; ties keep the earlier, more promising turn.
				if (best == null || value > alpha)
				{
					best = turn;
					alpha = value;
				}
			}
			List<CheckerMove> moves = new ArrayList<CheckerMove>();
			// No turn, or the stop-at-once turn {chainFrom}, gives an empty list, which ends the
			// chain.
			for (int i = 1; best != null && i < best.length; i++)
				moves.add(new CheckerMove(new BoardPosition(best[i - 1] % N, best[i - 1] / N), new BoardPosition(best[i] % N, best[i] / N), color));
			return moves;
		}

		// The value for side, to move after the other side's turn, looking plies turns ahead.
		private int Value(int side, int plies, int alpha, int beta)
		{
			// Ends are judged only with white to move, after black's reply, so both have had as
			// many turns; both full is a draw. Adding plies prefers the quicker win and the slower
			// loss, e.g. a win found with 2 plies left is 1000002.
			if (side == 1 && (Full(1) || Full(2)))
				return Full(1) && Full(2) ? 0 : (Full(1) ? 1 : -1) * (Win + plies);
			if (plies == 0)
				return Eval(side) - Eval(3 - side);
			List<int[]> turns = Turns(side, -1, 0);
			// With no turn, black loses if white is full; otherwise the side passes and the other
			// moves, using one ply.
			if (turns.isEmpty())
				return side == 2 && Full(1) ? -(Win + plies) : -Value(3 - side, plies - 1, -beta, -alpha);
			for (int[] turn : turns)
			{
				Shift(turn[0], turn[turn.length - 1]);
				alpha = Math.max(alpha, -Value(3 - side, plies - 1, -beta, -alpha));
				Shift(turn[turn.length - 1], turn[0]);
				// Cutoff: the opponent already has a better line, so the remaining turns cannot
				// matter.
				if (alpha >= beta)
					break;
			}
			return alpha;
		}

		// Each turn as the cells its checker stands on, one per start and end cell, the most promising
		// first; going on from a chain cell, stopping at once is the turn {chainFrom}.
		private List<int[]> Turns(int side, int chainFrom, long visited)
		{
			List<int[]> turns = new ArrayList<int[]>();
			// Normally every checker of side; during a chain only the chain cell.
			for (int i = 0; i < N * N; i++)
				if (chainFrom < 0 ? b[i] == side : i == chainFrom)
				{
					// seen is per start cell: it keeps two jump paths that end on the same cell
					// from both being listed.
					seen = 0;
					if (chainFrom >= 0)
						turns.add(new int[] { i });
					// Single steps only begin a turn, never follow a jump.
					for (int d = 0; d < 4 && chainFrom < 0; d++)
						if (Next(i, d) >= 0 && b[Next(i, d)] == 0)
							turns.add(new int[] { i, Next(i, d) });
					// The start cell is marked visited, so a chain cannot end back where it began.
					Jumps(new int[] { i }, visited | 1L << i, turns);
				}
			// Best gain first, for earlier cutoffs; e.g. a checker going from a cell scoring 2 to
			// one scoring 5 gains 3.
			turns.sort((x, y) -> Gain(y, side) - Gain(x, side));
			return turns;
		}

		private void Jumps(int[] path, long visited, List<int[]> turns)
		{
			int at = path[path.length - 1];
			for (int d = 0; d < 4; d++)
			{
				int over = Next(at, d), to = over < 0 ? -1 : Next(over, d);
				// A jump goes over a checker of either side onto an empty cell not yet visited in
				// this chain.
				if (to < 0 || b[over] == 0 || b[to] != 0 || (visited >> to & 1) != 0)
					continue;
				int[] turn = Arrays.copyOf(path, path.length + 1);
				turn[path.length] = to;
				// A path to an already listed end is still explored further, just not listed
				// again.
				if ((seen >> to & 1) == 0)
					turns.add(turn);
				seen |= 1L << to;
				Shift(at, to);
				// A jump that fills the mover's goal is not extended.
				if (!Full(b[to]))
					Jumps(turn, visited | 1L << to, turns);
				Shift(to, at);
			}
		}

		private int Next(int i, int d)
		{
			int hor = i % N + Dh[d], ver = i / N + Dv[d];
			// -1 off the board, e.g. cell 5 (column 5, row 0) going right.
			return hor < 0 || hor >= N || ver < 0 || ver >= N ? -1 : ver * N + hor;
		}

		private void Shift(int from, int to)
		{
			// from == to is the stop-at-once turn; shifting would clear the cell.
			if (from != to)
			{
				b[to] = b[from];
				b[from] = 0;
			}
		}

		private int Gain(int[] turn, int side)
		{
			// Score gained by moving the checker from the turn's first cell to its last.
			return scores[side][turn[turn.length - 1]] - scores[side][turn[0]];
		}

		private boolean Full(int side)
		{
			int score = 0;
			for (int i = 0; i < N * N; i++)
				score += b[i] == side ? scores[side][i] : 0;
			return score == JMChPlayerState.MaxScores;
		}

		// Goal cells, and only they, score 6.
		private int Eval(int side)
		{
			int score = 0;
			for (int i = 0; i < N * N; i++)
				if (b[i] == side)
				{
					// In a goal cell the distance is 0; elsewhere it starts at 2 * N = 12, above
					// any board distance (at most 10), and shrinks to the nearest goal cell side
					// does not hold.
					int distance = scores[side][i] == 6 ? 0 : 2 * N;
					for (int goal = 0; goal < N * N; goal++)
						if (scores[side][goal] == 6 && b[goal] != side)
							distance = Math.min(distance, Math.abs(goal % N - i % N) + Math.abs(goal / N - i / N));
					// 16 per cell score point outweighs any distance, so distance only breaks
					// ties; e.g. score 3 at distance 4 gives 44.
					score += 16 * scores[side][i] - distance;
				}
			return score;
		}
	}
}
