package elmelio.games.services;

import android.app.Activity;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersAutoPlayer;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.jcheckers.mini.JMChBoardData;
import elmelio.games.jcheckers.mini.JMChGameJudge;
import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.checkers.CheckersBoardView;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;

/**
 * What a checkers-like game manager shares: the judge, the players, the board view, settings,
 * sounds, saving, undo and the accessible description of moves.
 */
public abstract class ExtendedCheckersGameManager implements BoardGameManager
{
	protected Activity context;
	public BoardGameSettings DataSettings;
	public BoardGameOnlineGameManager onlineManager;
	protected TextView timerView;
	protected OnRefreshMenuListener onRefreshListener;
	protected JMChBoardData Data;
	public JMChGameJudge Judge;
	protected CheckersPlayer FirstPlayer, SecondPlayer;
	public boolean IsSinglePlayer = true;
	protected Object brainController;
	public CheckersBoardView boardCanvas;
	public GameSounds sounds;
	public boolean IWinLastTime = false;

	/**
	 * Builds the sounds here, so sounds stays null until init has run; DataSettings and context
	 * must be set before any method that reads them.
	 */
	protected void init(Activity context, CheckersBoardView board, BoardGameSettings settings)
	{
		this.context = context;
		this.boardCanvas = board;
		this.DataSettings = settings;
		this.sounds = new GameSounds(context);
	}

	public abstract void StartGameHelper(boolean newGame) throws Exception;

	public abstract void AutoStart();

	/**
	 * Detaches the current judge, so that its players and callbacks no longer act on this game.
	 */
	public void TerminateGame()
	{
		if(Judge == null)
			return;
		Judge.OnGameEnd = null;
		Judge.OnMovePerformed = null;
		Judge.OnMoveUndone = null;
		Judge.OnMoveSkipped = null;
		// With Status Ended, isGameStarted turns false, so UndoMove does nothing and SaveGame
		// clears the save instead of writing one.
		Judge.Status = BoardGameStatus.Ended;
	}

	public CheckersPlayer getManualPlayer()
	{
		return FirstPlayer;
	}

	public CheckersPlayer getAutoPlayer()
	{
		// Null unless the second player is a CheckersAutoPlayer.
		return SecondPlayer instanceof CheckersAutoPlayer ? SecondPlayer : null;
	}

	public CheckersPlayer getOnlinePlayer()
	{
		return SecondPlayer instanceof OnlineCheckersPlayer ? SecondPlayer : null;
	}

	public boolean isAccessibilityEnabled()
	{
		AccessibilityManager am = (AccessibilityManager)context.getSystemService(Activity.ACCESSIBILITY_SERVICE);
		// No accessibility manager counts as accessibility off.
		return am != null && am.isEnabled();
	}

	public boolean isSinglePlayerOrOnline()
	{
		return IsSinglePlayer || DataSettings.getIsOnlineMultiplayer();
	}

	public boolean isGameStarted()
	{
		return Judge != null && Judge.Status == BoardGameStatus.Started;
	}

	/**
	 * True only when every possible move starts from the same cell as the first one; false with no
	 * judge or no moves.
	 */
	public boolean IsPossibleMoveFromOneCell()
	{
		if(Judge == null || Judge.PossibleMoves.isEmpty())
			return false;
		for(CheckerMove move : Judge.PossibleMoves)
			if(!move.FromPos.IsEqual(Judge.PossibleMoves.get(0).FromPos))
				return false;
		return true;
	}

	public void OnMarkCell()
	{
		boardCanvas.postInvalidate();
	}

	public void refreshMenu()
	{
		if(onRefreshListener != null)
			onRefreshListener.onRefreshMenu();
	}

	/**
	 * Takes back moves until it is the manual player's turn again; online games have no undo.
	 */
	public void UndoMove()
	{
		if(!isGameStarted() || DataSettings.getIsOnlineMultiplayer())
			return;
		// Each pass undoes one move. In single player it goes on until the manual player is to
		// move, so the computer's reply goes with it. It stops once the judge has nothing left to
		// undo.
		while(Judge.UndoMove() && IsSinglePlayer && Judge.CurrentPlayer != getManualPlayer())
			;
	}

	/**
	 * Saves a game in progress so that the next start resumes it; any other game leaves no save. In
	 * the middle of a jump chain the other side is saved to move, as the chain's skip would leave it.
	 */
	public void SaveGame(long whitePlayerDuration)
	{
		if(isGameStarted() && !DataSettings.getIsOnlineMultiplayer())
			DataSettings.setSavedGame(Data.toString(), Judge.History.toString(), IsSinglePlayer, whitePlayerDuration,
					(Judge.CurrentPlayer.MyFigureColor == FigureColor.WHITE) != Judge.CanSkipMove(Judge.CurrentPlayer.MyFigureColor),
					getManualPlayer().MyFigureColor == FigureColor.WHITE);
		else if(!isGameStarted())
			DataSettings.clearSavedGame();
	}

	/**
	 * Gives the move as text, e.g. "White C2 - C3" (rows count from the bottom), and announces it
	 * when accessibility is on.
	 */
	public String DescribeMove(CheckerMove move)
	{
		String text = (move.Color == FigureColor.WHITE ? "White " : "Black ") + cellName(move.FromPos.HorPos, move.FromPos.VerPos)
				+ " - " + cellName(move.ToPos.HorPos, move.ToPos.VerPos);
		if(isAccessibilityEnabled())
			boardCanvas.announceForAccessibility(text);
		return text;
	}

	private static String cellName(int hor, int ver)
	{
		// Column letters start at A for hor 0, and rows are counted from the bottom. With a Size
		// of 8, (2, 6) gives "C2".
		return (char)('A' + hor) + Integer.toString(JMChBoardData.Size - ver);
	}
}
