/*
 * Robolectric tests that drive MainActivity as a user would. Taps become touch events at a cell's
 * screen position, and results are read back by rendering the board to a bitmap and sampling the
 * 36 cell centres. The game manager, its sounds and the board's activated cells are reached by
 * reflection through field. launch rebuilds the activity through a controller kept in a field, so
 * a test can pause, stop and destroy it and launch again to check what the app saved.
 */
package com.lorvitra.dames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import elmelio.games.board.FigureColor;
import elmelio.ui.games.BoardGameSettings;

/** The app's jobs, run from its start with taps on the board, the menu and the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Exact ARGB values expected at the centre of a white or a black piece; they are compared with
	 * sampled pixels.
	 */
	private static final int WHITE = 0xFFF5F0E1, BLACK = 0xFF1E1E1E;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** NineOldAndroids keeps its frame handler per thread; each test's main looper needs a new one. */
	@org.junit.Before
	public void newAnimationHandler() throws Exception
	{
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
		((ThreadLocal<?>)field(null, com.nineoldandroids.animation.ValueAnimator.class, "sAnimationHandler")).remove();
	}

	private MainActivity launch()
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 500 rounds of 20 ms real sleep plus 500 ms of looper time, so work that needs real
		// time gets about 10 s before the assertion fails.
		for(int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private CornersBoardView board()
	{
		return (CornersBoardView)activity.findViewById(R.id.board);
	}

	private String text(int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private float[] cellCentre(int col, int row)
	{
		CornersBoardView b = board();
		// Cells follow the square's side: a margin of size/14 on each edge and six equal cells
		// between; size 700 gives margin 50 and cell 100, so cell (2,3) is centred at (300, 400).
		int size = Math.min(b.getWidth(), b.getHeight()), margin = size / 14, cell = (size - 2 * margin) / 6;
		return new float[] { margin + (col + 0.5f) * cell, margin + (row + 0.5f) * cell };
	}

	/** A finger on the screen where the cell is shown, so that a flipped board turns it round. */
	private void tap(int col, int row)
	{
		CornersBoardView b = board();
		float[] p = cellCentre(col, row);
		// On a board rotated 180 degrees the tap point is mirrored across the view: x becomes
		// width - x and y becomes height - y.
		if(b.getRotation() == 180)
			p = new float[] { b.getWidth() - p[0], b.getHeight() - p[1] };
		int[] origin = new int[2];
		((View)b.getParent()).getLocationInWindow(origin);
		// The board's left and top are relative to its parent, so the parent's window origin is
		// added to reach window coordinates for the decor view.
		float x = origin[0] + b.getLeft() + p[0], y = origin[1] + b.getTop() + p[1];
		long now = SystemClock.uptimeMillis();
		for(int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	/** The colour at each cell's centre, as the board draws itself. */
	private int[] cells()
	{
		CornersBoardView b = board();
		Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		// View.draw paints without the view's own rotation, so sampled cells stay in board
		// coordinates even on a flipped board.
		b.draw(new Canvas(bitmap));
		int[] colours = new int[36];
		for(int i = 0; i < 36; i++)
		{
			// Index i runs row by row: column i % 6 and row i / 6, so cell (3,2) is index 2 * 6 +
			// 3 = 15.
			float[] p = cellCentre(i % 6, i / 6);
			colours[i] = bitmap.getPixel((int)p[0], (int)p[1]);
		}
		return colours;
	}

	private int count(int colour)
	{
		int n = 0;
		for(int c : cells())
			n += c == colour ? 1 : 0;
		return n;
	}

	private static Object field(Object object, Class<?> type, String name) throws Exception
	{
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(object);
	}

	private CornersGameManager manager() throws Exception
	{
		return (CornersGameManager)field(activity, elmelio.games.services.ExtendedGameActivity.class, "gameManager");
	}

	private boolean played(int sound) throws Exception
	{
		return shadowOf((android.media.SoundPool)field(manager().sounds, elmelio.games.services.GameSounds.class, "pool")).wasResourcePlayed(sound);
	}

	private void awaitMyTurn() throws Exception
	{
		final CornersGameManager m = manager();
		waitFor(() -> m.Judge.CurrentPlayer == m.getManualPlayer());
		idle(); // the reply's slide ends, though it may have begun late in the last wait
	}

	private void menu(int item)
	{
		activity.ShowMenu();
		// The tests below use item 0 for a new game, 1 for undo, 2 for difficulty and 3 for stats.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private void newGame(boolean black, int button)
	{
		menu(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(black ? R.id.rbBlack : R.id.rbWhite).performClick();
		dialog.findViewById(button).performClick();
	}

	private int rulesShown()
	{
		int n = 0;
		for(Dialog d : ShadowDialog.getShownDialogs())
			if(d.findViewById(R.id.message) != null && ((TextView)d.findViewById(R.id.message)).getText().toString().equals(activity.getString(R.string.term_game_description)))
				n++;
		return n;
	}

	@Test
	public void launchShowsTheBoardAndTheRulesOnce() throws Exception
	{
		launch();
		// A new board shows 9 pieces of each colour.
		assertEquals(9, count(WHITE));
		assertEquals(9, count(BLACK));
		assertEquals("0 %", text(R.id.whiteScores));
		assertEquals("0 %", text(R.id.blackScores));
		assertEquals(1, rulesShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("00:03", text(R.id.timeView));
		// the screen as the user sees it, saved for a look
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try(java.io.FileOutputStream out = new java.io.FileOutputStream("target/screenshot.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the clock stops while the app is away; the time stays on one line beside a two-digit score
		controller.pause();
		// Before the pause the clock had run 3.5 s (the launch's 500 ms plus 3 s); the 500 ms idle
		// after resume brings it to 4 s, so the paused minute is not counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		controller.resume();
		((TextView)activity.findViewById(R.id.whiteScores)).setText("11 %");
		idle();
		TextView time = (TextView)activity.findViewById(R.id.timeView);
		assertEquals("00:04", time.getText().toString());
		assertTrue(time.getPaint().measureText("00:04") <= time.getWidth());
		controller.pause().stop().destroy();
		// getShownDialogs keeps every dialog of the test, so a count still at 1 means the second
		// launch showed no rules.
		launch();
		assertEquals(1, rulesShown());
	}

	@Test
	public void playsAgainstTheComputer() throws Exception
	{
		launch();
		newGame(false, R.id.btnSinglePlayer);
		int plain = cells()[3 * 6 + 3];
		// The first tap selects the piece at (2,3) and changes how the cell (3,3) is drawn; the
		// second tap moves the piece there.
		tap(2, 3);
		assertNotEquals(plain, cells()[3 * 6 + 3]);
		tap(3, 3);
		assertEquals(WHITE, cells()[3 * 6 + 3]);
		awaitMyTurn();
		assertNotEquals("0 %", text(R.id.whiteScores));
		assertEquals(9, count(BLACK));
		assertEquals(9, count(WHITE));
	}

	/**
	 * Shared opening for two players: white taps (0,3) then (0,2), black (3,2) then (2,2), then
	 * white taps (0,5) then (0,3); cell (0,2), index 12, must then not show plain white.
	 */
	private void twoPlayersJump()
	{
		launch();
		newGame(false, R.id.btnTwoPlayers);
		tap(0, 3);
		tap(0, 2);
		tap(3, 2);
		tap(2, 2);
		assertEquals(BLACK, cells()[2 * 6 + 2]);
		tap(0, 5);
		tap(0, 3);
		assertNotEquals(WHITE, cells()[2 * 6]);
	}

	@Test
	public void twoPlayersTakeTurns() throws Exception
	{
		twoPlayersJump();
		tap(0, 2);
		assertEquals(WHITE, cells()[2 * 6]);
		tap(3, 1);
		tap(3, 2);
		assertEquals(BLACK, cells()[2 * 6 + 3]);
	}

	@Test
	public void jumpChainEndsByItselfAfterFourSeconds() throws Exception
	{
		twoPlayersJump();
		// Waits 4.5 s of real time, past the four seconds in the test's name, then runs the looper
		// so the result reaches the board.
		Thread.sleep(4500);
		idle();
		assertEquals(WHITE, cells()[2 * 6]);
		assertEquals(FigureColor.BLACK, manager().Judge.CurrentPlayer.MyFigureColor);
	}

	@Test
	public void undoInAChainLeavesNoCancelMark() throws Exception
	{
		twoPlayersJump();
		menu(1);
		tap(0, 2);
		tap(0, 1);
		assertEquals(WHITE, cells()[6]);
	}

	@Test
	public void leavingInAChainResumesWithTheOtherSide() throws Exception
	{
		twoPlayersJump();
		controller.pause().stop().destroy();
		launch();
		assertEquals(FigureColor.BLACK, manager().Judge.CurrentPlayer.MyFigureColor);
	}

	@Test
	public void gameToItsEnd() throws Exception
	{
		launch();
		controller.pause().stop().destroy();
		// The saved game is stored while no activity runs, so the next launch loads that position.
		BoardGameSettings.getMainInstance().setSavedGame("T/...www/...www/...ww./bbb..w/bbb.../bb...b", "", true, 60000, true, true);
		launch();
		tap(5, 3);
		tap(5, 2);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
				&& ((TextView)ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().equals(activity.getString(R.string.term_message_white_won)));
		assertTrue(played(R.raw.win));
		menu(3);
		assertEquals(1, BoardGameSettings.getMainInstance().getMyInfo().Wins);
		assertTrue(((TextView)ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains("1"));
	}

	@Test
	public void leavingAndStartingAgainResumesTheGame() throws Exception
	{
		launch();
		newGame(false, R.id.btnSinglePlayer);
		tap(2, 3);
		tap(3, 3);
		awaitMyTurn();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		int[] before = cells();
		String time = text(R.id.timeView), history = manager().Judge.History.toString();
		controller.pause().stop().destroy();
		launch();
		assertArrayEquals(before, cells());
		// Equal-length mm:ss strings order correctly as text, so this checks the restored clock is
		// not behind.
		assertTrue(text(R.id.timeView).compareTo(time) >= 0);
		assertEquals(history, manager().Judge.History.toString());
		assertSame(manager().getManualPlayer(), manager().Judge.CurrentPlayer);
	}

	@Test
	public void undoTakesBackTheReplyAndMyMove() throws Exception
	{
		launch();
		newGame(false, R.id.btnSinglePlayer);
		int[] start = cells();
		tap(2, 3);
		tap(3, 3);
		awaitMyTurn();
		controller.pause().stop().destroy();
		launch();
		menu(1);
		assertArrayEquals(start, cells());
		assertEquals(0, manager().Judge.History.size());
	}

	@Test
	public void difficultyReachesTheComputer() throws Exception
	{
		launch();
		menu(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(activity.getString(R.string.term_toast_difficulty_changed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapInTheComputersTurnIsRefused() throws Exception
	{
		launch();
		newGame(true, R.id.btnSinglePlayer);
		// activatedCells is read by reflection from CheckersBoardView; with black chosen, white
		// moves first and the map is empty.
		assertTrue(((java.util.Map<?, ?>)field(board(), elmelio.ui.checkers.CheckersBoardView.class, "activatedCells")).isEmpty());
		tap(0, 0);
		assertEquals(activity.getString(R.string.term_toast_not_your_turn), ShadowToast.getTextOfLatestToast());
		assertTrue(played(R.raw.drop));
	}

	@Test
	public void blackWithAccessibilityPlaysFromTheBottom() throws Exception
	{
		launch();
		// Accessibility is switched on after launch but before the new game, which the test
		// expects to rotate black's board 180 degrees.
		shadowOf((AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
		newGame(true, R.id.btnSinglePlayer);
		assertEquals(180f, board().getRotation(), 0);
		// cells() samples without the rotation, so index 2 * 6 + 3 is board cell (3,2) on a
		// flipped board too; only tap mirrors its point.
		assertEquals(BLACK, cells()[2 * 6 + 3]);
		awaitMyTurn();
		tap(3, 2);
		tap(2, 2);
		assertEquals(BLACK, cells()[2 * 6 + 2]);
	}
}
