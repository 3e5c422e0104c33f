/*
 * Robolectric tests that build two MainActivity instances in one process, a and b, and let them
 * find each other through quick match from the new-game dialog. Each side's CornersGameManager is
 * taken from its board's OnCellSelected listener, and moves are fed to it directly rather than as
 * touches. The main looper is run to deliver what one side sends to the other, with short real
 * sleeps where background threads send avatar data. Only a keeps its controller, so tests can
 * pause or destroy it and check what b sees.
 */
package com.lorvitra.dames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.board.PersonalOnlineInfo;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.jcheckers.mini.JMChAutoPlayerBrain;
import elmelio.games.services.AvatarManager;
import elmelio.utility.CountryUtils;

/** Two apps of one process matched online through the games-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest
{
	private ActivityController<MainActivity> ca;
	private MainActivity a, b;
	private CornersGameManager ga, gb;

	private static void idle()
	{
		// idle runs only the tasks due now and does not move the looper clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity start()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static CornersGameManager game(MainActivity m)
	{
		// The board's OnCellSelected listener is the game manager itself, so the cast gives the
		// object that receives the board's taps.
		return (CornersGameManager)((CornersBoardView)m.findViewById(R.id.board)).OnCellSelected;
	}

	private static void menu(MainActivity m, int item)
	{
		m.btnMenu_Click(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static void quickMatch(MainActivity m)
	{
		menu(m, 0);
		// btnOnline in the new-game dialog starts a quick match; the second side's click completes
		// the pairing.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOnline).performClick();
		idle();
	}

	private static String text(Dialog d, int id)
	{
		return ((TextView)d.findViewById(id)).getText().toString();
	}

	/** A PNG file of noise, so that its JPEG takes several avatar messages. */
	private static Uri png(int w, int h) throws Exception
	{
		File f = File.createTempFile("avatar", ".png");
		try(FileOutputStream out = new FileOutputStream(f))
		{
			// Random ARGB ints seeded by the width give noise that compresses poorly, so the
			// encoded image is large; the same width always gives the same pixels.
			Bitmap.createBitmap(new Random(w).ints(w * h).toArray(), w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	private void open() throws Exception
	{
		ca = Robolectric.buildActivity(MainActivity.class).setup();
		a = ca.get();
		b = start();
		b.getApiClient().setPlayer(new Player("Bob", png(40, 30)));
		ga = game(a);
		gb = game(b);
	}

	private void match()
	{
		quickMatch(a);
		quickMatch(b);
	}

	/** Lets the avatar threads send and their messages arrive. */
	private static void settle() throws Exception
	{
		for(int i = 0; i < 50; i++)
		{
			Thread.sleep(10);
			idle();
		}
	}

	/** The side to move taps the computer's choice of turn; a jump chain stopped early ends on the cancel button. */
	private int play() throws Exception
	{
		// The same brain object chooses moves for both sides from the mover's own judge.
		JMChAutoPlayerBrain brain = new JMChAutoPlayerBrain(0);
		int skips = 0;
		// The 400-turn cap ends the loop if the game never finishes; it also ends once a's game is
		// no longer started.
		for(int turn = 0; turn < 400 && ga.isGameStarted(); turn++)
		{
			// If a's manual player holds the turn on a's judge, a moves; otherwise b does.
			CornersGameManager g = ga.Judge.CurrentPlayer == ga.getManualPlayer() ? ga : gb;
			for(CheckerMove m : brain.PrepareTurn(g.Judge).call())
			{
				g.OnCellSelected(m.FromPos.HorPos, m.FromPos.VerPos);
				g.OnCellSelected(m.ToPos.HorPos, m.ToPos.VerPos);
			}
			// After the moves, any cell marked as cancel is tapped to end a jump chain early, and
			// these taps are counted for the return value.
			for(int c = 0; c < 36; c++)
				if(g.board.isCancel(c % 6, c / 6))
				{
					g.OnCellSelected(c % 6, c / 6);
					skips++;
				}
			idle();
		}
		return skips;
	}

	@Test
	public void quickMatchStartsOneGameWithOppositeColours() throws Exception
	{
		open();
		match();
		FigureColor colorA = ga.getManualPlayer().MyFigureColor;
		assertNotEquals(colorA, gb.getManualPlayer().MyFigureColor);
		for(CornersGameManager g : new CornersGameManager[] { ga, gb })
		{
			assertTrue(g.isGameStarted() && g.getOnlinePlayer() != null);
			assertEquals(FigureColor.WHITE, g.Judge.CurrentPlayer.MyFigureColor);
			// Each side sees its own colour at the bottom: the black player's board is rotated 180
			// degrees.
			assertEquals(g.getManualPlayer().MyFigureColor == FigureColor.BLACK ? 180f : 0f, g.board.getRotation(), 0);
		}
		// a closes the app: b is told, its game ends with no change to the stats, and a tap asks for a new game
		ca.pause().stop().destroy();
		idle();
		assertEquals(b.getString(R.string.term_message_opponent_left), ShadowToast.getTextOfLatestToast());
		assertFalse(gb.isGameStarted());
		assertEquals(0, gb.DataSettings.getMyInfo().getTotalGames());
		gb.OnCellSelected(0, 0);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnOnline));
	}

	@Test
	public void movesReachTheOtherSideToTheEnd() throws Exception
	{
		open();
		match();
		// At least one jump chain had to be ended early with the cancel cell, so that path is run.
		assertTrue(play() > 0);
		assertEquals(BoardGameStatus.Ended, gb.Judge.Status);
		assertEquals(ga.Judge.History.toString(), gb.Judge.History.toString());
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		String resultA = text(shown.get(shown.size() - 1), R.id.message);
		// The last two dialogs shown are the two sides' result messages; they must match word for
		// word and end in "won!", while the sides' IWinLastTime values differ.
		assertEquals(resultA, text(shown.get(shown.size() - 2), R.id.message));
		assertTrue(resultA.endsWith("won!") && ga.IWinLastTime != gb.IWinLastTime);
	}

	private static void assertAfterGame(PersonalOnlineInfo before, float opponentElo, boolean win, PersonalOnlineInfo now)
	{
		// The expected info is a copy parsed from the baseline text, then given one result and the
		// ELO update against the opponent's rating from before the game.
		PersonalOnlineInfo e = PersonalOnlineInfo.Parse(before.toString());
		e.Append(win ? PersonalOnlineInfo.GameResult.Win : PersonalOnlineInfo.GameResult.Lost, 0, 0);
		e.updateNewELO(opponentElo, win ? 1 : 0);
		assertEquals(e.Wins + "/" + e.Losts + "/" + e.ELO, now.Wins + "/" + now.Losts + "/" + now.ELO);
	}

	@Test
	public void statsEloLeaderboardsAndAchievementsFollowTheGame() throws Exception
	{
		open();
		PersonalOnlineInfo infoA = ga.DataSettings.getMyInfo(), infoB = gb.DataSettings.getMyInfo();
		infoA.Wins = 10; // an 11th game unlocks the beginner achievement
		infoA.ELO = 1700;
		// b starts with 3 losses, so after one game its games leaderboard reads 4.
		infoB.Losts = 3;
		PersonalOnlineInfo beforeA = PersonalOnlineInfo.Parse(infoA.toString()), beforeB = PersonalOnlineInfo.Parse(infoB.toString());
		match();
		play();
		assertAfterGame(beforeA, beforeB.ELO, ga.IWinLastTime, infoA);
		assertAfterGame(beforeB, beforeA.ELO, gb.IWinLastTime, infoB);
		Player playerA = a.getApiClient().getPlayer();
		// a's games leaderboard reads 11: the 10 earlier wins plus this game.
		assertEquals(Long.valueOf(11), Games.Leaderboards.Scores.get(playerA).get(a.getString(R.string.leaderboard_games)));
		assertEquals(Long.valueOf(infoA.Wins), Games.Leaderboards.Scores.get(playerA).get(a.getString(R.string.leaderboard_wins)));
		assertEquals(Long.valueOf(infoA.getScores()), Games.Leaderboards.Scores.get(playerA).get(a.getString(R.string.leaderboard_leaders_by_score)));
		assertEquals(Long.valueOf(4), Games.Leaderboards.Scores.get(b.getApiClient().getPlayer()).get(a.getString(R.string.leaderboard_games)));
		assertTrue(Games.Achievements.Unlocked.get(playerA).contains(a.getString(R.string.achievement_beginner)));
		assertNull(Games.Achievements.Unlocked.get(b.getApiClient().getPlayer()));
	}

	private void assertOpponent(String name, int w, int h)
	{
		menu(a, 9);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(name, text(d, R.id.fullName));
		Bitmap avatar = ((BitmapDrawable)((ImageView)d.findViewById(R.id.imgAvatar)).getDrawable()).getBitmap();
		assertEquals(w + "x" + h, avatar.getWidth() + "x" + avatar.getHeight());
	}

	@Test
	public void infoShowsOpponentAndMeAndKeepsANewCountry() throws Exception
	{
		open();
		gb.DataSettings.getMyInfo().Wins = 7;
		match();
		settle();
		assertOpponent("Bob", 40, 30);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.statValuesA).startsWith("7\n"));

		menu(a, 8);
		Dialog mine = ShadowDialog.getLatestDialog();
		assertEquals("Player 1", text(mine, R.id.fullName));
		((Spinner)mine.findViewById(R.id.countryChoise)).setSelection(CountryUtils.getCountryCodeList().indexOf("FR"));
		idle();
		assertEquals(new Locale("", "FR").getDisplayCountry(), text(mine, R.id.country));
		ca.pause();
		// Pausing a writes the info to the "settings" preferences under myInfo, where the new
		// country code is expected.
		assertEquals("FR", PersonalOnlineInfo.Parse(a.getSharedPreferences("settings", 0).getString("myInfo", "")).CountryCode);

		// a next match shows the new opponent's avatar, not the first one's
		ca.resume();
		b.getApiClient().setPlayer(new Player("Carol", png(20, 36)));
		match();
		settle();
		assertOpponent("Carol", 20, 36);
	}

	@Test
	public void quickMatchWithNobodyGivesUpAfterTheWait() throws Exception
	{
		MainActivity alone = start();
		quickMatch(alone);
		// Thirty-one seconds of looper time must pass the quick match's wait, since no second app
		// is searching.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(alone.getString(R.string.term_message_no_opponent), text(ShadowDialog.getLatestDialog(), R.id.message));
	}

	@Test
	public void avatarSentInPiecesComesBackTheSameSize() throws Exception
	{
		// testSendAvatar sends a PNG at the given URI through the avatar messages and returns the
		// received bitmap; an unreadable file gives null.
		Bitmap avatar = AvatarManager.testSendAvatar(png(120, 90).toString());
		assertEquals(120, avatar.getWidth());
		assertEquals(90, avatar.getHeight());
		assertNull(AvatarManager.testSendAvatar("file:/nowhere.png"));
	}
}
