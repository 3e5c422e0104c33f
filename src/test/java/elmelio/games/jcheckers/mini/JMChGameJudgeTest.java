/*
 * Drives JMChGameJudge through whole turns on six-by-six positions given as text, with the test
 * class itself as the judge's move, undo, skip and game-end delegate. Each callback appends one
 * line to events, so a test checks both the outcome and the order in which the judge reported it.
 * Begin builds a fresh board and judge for each game, Move plays for whichever side is current,
 * and the computer tests also pump Robolectric's main looper so the computer's play can proceed.
 */
package elmelio.games.jcheckers.mini;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elmelio.games.board.*;
import elmelio.games.checkers.*;

@RunWith(RobolectricTestRunner.class)
public class JMChGameJudgeTest implements IMovePerformedDelegate, IMoveUndoneDelegate, IMoveSkippedDelegate, IBoardGameEndDelegate
{
	// whites fill their goal with 5,3-5,2; blacks fill theirs with 3,5-2,5
	private static final String NearEnd = "T/...www/...www/...ww./bbb..w/bbb.../bb.b..";
	private final List<String> events = new ArrayList<String>();
	private final CheckersPlayer me = new CheckersPlayer(), other = new CheckersPlayer();
	private JMChBoardData data;
	private JMChGameJudge judge;

	// I am white; the game is begun as CornersGameManager begins a new or a restored one
	private void Begin(String board, CheckersPlayer second, boolean myTurnFirst)
	{
		events.clear();
		// null gives the start position; other text is parsed as a leading T or B followed by six
		// rows of six cells, separated by slashes.
		data = board == null ? new JMChBoardData(true) : new JMChBoardData(board);
		judge = new JMChGameJudge(data, me, second);
		judge.OnMovePerformed = this;
		judge.OnMoveUndone = this;
		judge.OnMoveSkipped = this;
		judge.OnGameEnd = this;
		// The one-argument form lets me move first; the three-argument form with false hands the
		// first turn to the second player, as the restored and computer games below expect.
		if (myTurnFirst)
			judge.BeginGame(FigureColor.WHITE);
		else
			judge.BeginGame(FigureColor.WHITE, false, 0);
	}

	private void Move(int fromHor, int fromVer, int toHor, int toVer)
	{
		// The current player is marked as having moved before the judge performs the move, and
		// because that player is whoever has the turn, the helper also plays black's moves.
		judge.CurrentPlayer.MovePerformed();
		judge.PerformMove(P(fromHor, fromVer), P(toHor, toVer));
	}

	private static BoardPosition P(int hor, int ver)
	{
		return new BoardPosition(hor, ver);
	}

	private String Who(GamePlayer p)
	{
		return p == me ? "me" : "other";
	}

	public void OnMovePerformed(CheckerMove m, CheckersGameHistory h, GamePlayer p)
	{
		events.add(Who(p) + " " + m.FromPos + "-" + m.ToPos);
	}

	public void OnMoveUndone(CheckerMove m, CheckersGameHistory h, GamePlayer p)
	{
		events.add("undo " + Who(p) + " " + m.FromPos + "-" + m.ToPos);
	}

	public void OnMoveSkipped(GamePlayer p)
	{
		events.add("skip " + Who(p));
	}

	public void OnBoardGameEnd(BoardGameResult r)
	{
		events.add("end " + r);
	}

	@Test
	public void stepsAndJumpsFromTheStart()
	{
		Begin(null, other, true);
		assertSame(me, judge.CurrentPlayer);
		assertEquals(FigureColor.BLACK, other.MyFigureColor);
		assertTrue(judge.IsMovePossible(P(1, 3), P(3, 3)));
		assertFalse(judge.IsMovePossible(P(2, 3), P(3, 2)));
		assertFalse(judge.IsMoveFromPosPossible(P(3, 2)));
		Move(2, 3, 2, 2);
		assertSame(other, judge.CurrentPlayer);
		assertTrue(other.IsMyTurn && !me.IsMyTurn);
		assertEquals(Arrays.asList("me 2,3-2,2"), events);
	}

	@Test
	public void chainSkipNoReturnAndUndo()
	{
		// Black stands on 4,1 and 1,2 and white on 0,2 and 2,3, so white jumps from 0,2 over 1,2
		// to 2,2 and may go on over 2,3 to 2,4.
		Begin("T/....../....b./wb..../..w.../....../......", other, true);
		Move(0, 2, 2, 2);
		// the jump back over 1,2 would land where the checker stood
		assertEquals(1, judge.PossibleMoves.size());
		assertTrue(judge.IsMovePossible(P(2, 2), P(2, 4)));
		assertTrue(judge.CanSkipMove(FigureColor.WHITE) && !judge.CanSkipMove(FigureColor.BLACK));
		Move(2, 2, 2, 4);
		assertSame(other, judge.CurrentPlayer);
		// Undoing the second jump gives the turn back to white in the middle of its chain.
		assertTrue(judge.UndoMove());
		assertSame(me, judge.CurrentPlayer);
		assertNull(data.GetCell(P(2, 4)).Figure);
		judge.SkipMove(FigureColor.WHITE);
		assertSame(other, judge.CurrentPlayer);
		assertFalse(judge.CanSkipMove(FigureColor.WHITE));
		// This one undo takes back both the skip and the first jump, with a single undo event,
		// leaving the checker on 0,2.
		assertTrue(judge.UndoMove());
		assertSame(me, judge.CurrentPlayer);
		assertFalse(judge.CanSkipMove(FigureColor.WHITE));
		assertEquals(FigureColor.WHITE, data.GetCell(P(0, 2)).Figure.Color);
		assertEquals(0, judge.History.size());
		assertFalse(judge.UndoMove());
		assertEquals(Arrays.asList("me 0,2-2,2", "me 2,2-2,4", "undo me 2,2-2,4", "skip me", "undo me 0,2-2,2"), events);

		// a restored game takes back its saved moves: the chain's start stays barred
		Move(0, 2, 2, 2);
		Move(2, 2, 2, 4);
		// The same history object outlives the judge that Begin replaces, as a saved game's
		// history would.
		CheckersGameHistory saved = judge.History;
		Begin(data.toString(), other, false);
		judge.History = saved;
		// On the restored board, undo leaves white mid-chain with only the forward jump, and the
		// way back over 1,2 is still barred.
		assertTrue(judge.UndoMove());
		assertTrue(judge.CanSkipMove(FigureColor.WHITE));
		assertEquals(1, judge.PossibleMoves.size());
	}

	@Test
	public void winsAndTheDrawInBlacksLastTurn()
	{
		Begin(NearEnd, other, true);
		Move(5, 3, 5, 2);
		assertSame(other, judge.CurrentPlayer);
		Move(3, 5, 2, 5);
		// White filled its goal first, but black still got its reply, and black filling its own
		// goal makes the result a draw.
		assertEquals(Arrays.asList("me 5,3-5,2", "other 3,5-2,5", "end Draw"), events);
		assertEquals(BoardGameStatus.Ended, judge.Status);
		assertTrue(judge.PossibleMoves.isEmpty());
		assertFalse(judge.UndoMove());

		Begin(NearEnd, other, true);
		Move(5, 3, 5, 2);
		Move(3, 5, 4, 5);
		assertEquals("end WhitesWin", events.get(2));

		Begin(NearEnd, other, true);
		Move(5, 3, 4, 3);
		Move(3, 5, 2, 5);
		assertEquals(Arrays.asList("me 5,3-4,3", "other 3,5-2,5", "end BlacksWin"), events);
	}

	@Test
	public void sideWithNoMovePasses()
	{
		// Black on 0,5 is boxed in: its step cells 0,4 and 1,5 and its jump cells 0,3 and 2,5 are
		// all white.
		Begin("T/.....w/....../....../w...../w...../bww...", other, true);
		Move(5, 0, 4, 0);
		// Because black has no move, the judge reports its skip and gives the turn straight back
		// to white.
		assertEquals(Arrays.asList("me 5,0-4,0", "skip other"), events);
		assertSame(me, judge.CurrentPlayer);
		assertTrue(me.IsMyTurn && !judge.PossibleMoves.isEmpty());
	}

	@Test
	public void scoreBounds()
	{
		for (String board : new String[] { new JMChBoardData(true).toString(), new JMChBoardData(false).toString(),
				"T/...www/...www/...www/bbb.../bbb.../bbb...", "B/bbb.../bbb.../bbb.../...www/...www/...www" })
		{
			JMChPositionState s = new JMChPositionState(new JMChBoardData(board));
			// Texts with the sides' blocks swapped, where a www row is followed by a b row or the
			// text starts B/bbb, expect MaxScores for both sides; the two start positions expect
			// MinScores.
			int bound = board.contains("www/b") || board.startsWith("B/bbb") ? JMChPlayerState.MaxScores : JMChPlayerState.MinScores;
			assertEquals(board, bound, s.WhitesState.TotalPosScores);
			assertEquals(board, bound, s.BlacksState.TotalPosScores);
		}
	}

	@Test
	public void textRoundTrips()
	{
		Begin(null, other, true);
		Move(2, 3, 2, 2);
		Move(3, 2, 3, 3);
		assertEquals(data.toString(), new JMChBoardData(data.toString()).toString());
		assertEquals(FigureColor.BLACK, new JMChBoardData(data.toString()).GetCell(P(3, 3)).Figure.Color);
		assertEquals('B', new JMChBoardData(new JMChBoardData(false).toString()).toString().charAt(0));
		try
		{
			new JMChBoardData("T/....../......");
			fail();
		}
		catch (IllegalArgumentException e)
		{
		}
		CheckersGameHistory history = CheckersGameHistory.Parse(judge.History.toString());
		assertEquals(judge.History.toString(), history.toString());
		CheckerMove last = history.GetLastMoves(1).get(0);
		assertTrue(history.size() == 2 && last.Color == FigureColor.BLACK && last.ToPos.IsEqual(P(3, 3)));
		// An unreadable move token makes Parse return null rather than throw.
		assertNull(CheckersGameHistory.Parse("W2,3-2,2 X"));
	}

	private void WaitForTurn(CheckersPlayer player) throws InterruptedException
	{
		// Runs up to 1000 rounds of 10 ms while the player keeps the turn and the game is running;
		// each round also advances the paused main looper by 10 ms, so callbacks posted there,
		// delayed ones included, get to run.
		for (int i = 0; i < 1000 && judge.CurrentPlayer == player && judge.Status == BoardGameStatus.Started; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		}
	}

	@Test
	public void computerCompletesItsTurn() throws InterruptedException
	{
		CheckersAutoPlayer auto = new CheckersAutoPlayer(new JMChAutoPlayerBrain(3));
		Begin(null, auto, true);
		Move(2, 3, 2, 2);
		WaitForTurn(auto);
		assertSame(me, judge.CurrentPlayer);
		assertEquals(FigureColor.BLACK, judge.History.GetLastMoves(1).get(0).Color);

		// its best turn is the jump down to 3,2, stopped before the jump back right over 4,2
		Begin("T/...b../...w../....w./....../....../w.....", new CheckersAutoPlayer(new JMChAutoPlayerBrain(1)), false);
		for (int i = 0; i < 1000 && events.isEmpty(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the turn goes on after the jump's slide on the board
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
		// After 350 ms of looper time only the jump has been reported; the skip that ends the
		// computer's turn arrives during WaitForTurn.
		assertEquals(1, events.size());
		WaitForTurn(judge.SecondPlayer);
		assertEquals(Arrays.asList("other 3,0-3,2", "skip other"), events);
		assertSame(me, judge.CurrentPlayer);
	}

	@Test
	public void computerTakesAWinningTurn() throws InterruptedException
	{
		Begin(NearEnd, new CheckersAutoPlayer(new JMChAutoPlayerBrain(2)), false);
		WaitForTurn(judge.SecondPlayer);
		// Moving first from NearEnd, black fills its goal with its first move and the game ends at
		// once with BlacksWin.
		assertEquals(Arrays.asList("other 3,5-2,5", "end BlacksWin"), events);
	}
}
