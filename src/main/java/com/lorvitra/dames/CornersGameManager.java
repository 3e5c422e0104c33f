/*
 * Runs one game and sits between the board view, a game judge and the settings. Starting a game
 * builds board data, either new or parsed from the saved game. It then picks the players (local,
 * computer brain or online) and creates a judge whose end, move, undo and skip callbacks all point
 * back at this manager. Taps on cells are turned into judge moves, and the judge's events flow
 * back as board redraws, sounds, score percentages and the results dialog. Data, Judge and
 * selectedBoardPos hold the state these paths share. A tap while no game is running opens the
 * new-game dialog instead of moving.
 */
package com.lorvitra.dames;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.GamePlayer;
import elmelio.games.board.IBoardGameEndDelegate;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersAutoPlayer;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.IMovePerformedDelegate;
import elmelio.games.checkers.IMoveSkippedDelegate;
import elmelio.games.checkers.IMoveUndoneDelegate;
import elmelio.games.jcheckers.mini.JMChAutoPlayerBrain;
import elmelio.games.jcheckers.mini.JMChBoardData;
import elmelio.games.jcheckers.mini.JMChGameJudge;
import elmelio.games.jcheckers.mini.JMChPlayerState;
import elmelio.games.jcheckers.mini.JMChPositionState;
import elmelio.games.services.BoardGameOnlineGameManager;
import elmelio.games.services.ExtendedCheckersGameManager;
import elmelio.games.services.NewOnlineGameDialog;
import elmelio.games.services.OnlineCheckersPlayer;
import elmelio.games.services.OnlineResultsDialog;
import elmelio.ui.CellActivationStyle;
import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.games.BoardCellSelectedListener;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.utility.StringUtils;
import elmelio.utility.TimeSpan;

public class CornersGameManager extends ExtendedCheckersGameManager implements BoardCellSelectedListener, IMovePerformedDelegate, IMoveUndoneDelegate, IBoardGameEndDelegate, IMoveSkippedDelegate, BoardGameManager
{
	CornersBoardView board = null;
	private JMChAutoPlayerBrain brain = null;
	private GadgetController scoresGadget;
	
	private BoardPosition selectedBoardPos = null;
		
	/**
	 * The manager registers itself as the board's cell-tap listener, so every tap on the view
	 * reaches OnCellSelected.
	 */
	public CornersGameManager(Activity context, CornersBoardView boardCanvas, GadgetController gadgets, BoardGameSettings settings, TextView timer, BoardGameOnlineGameManager onlineManager, OnRefreshMenuListener onRefresh)
	{
		this.init(context, boardCanvas, settings);
		this.board = boardCanvas;
		this.onlineManager = onlineManager;
		this.timerView = timer;
		this.scoresGadget = gadgets;
		boardCanvas.OnCellSelected = this;
		this.onRefreshListener = onRefresh;
	}
	
	@Override
	public void AutoStart()
	{
		// Only a saved game is resumed automatically; with no saved board data this does nothing.
		// Any failure is printed and swallowed.
		try
		{			
			boolean newGame = StringUtils.IsNullOrEmpty(DataSettings.getSavedGameBoardData());			
			if(!newGame)
				StartGameHelper(newGame);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void StartGame(boolean isNewGame) throws Exception
	{					
		boolean newGame = false;
		// A requested new game, or the absence of any saved board, goes through the online
		// new-game dialog rather than starting directly.
		if(isNewGame || StringUtils.IsNullOrEmpty(DataSettings.getSavedGameBoardData()))
			newGame = true;
		if(newGame)
			NewOnlineGameDialog.show(context, DataSettings, onlineManager);
		else
			StartGameHelper(newGame);
	}
	
	@Override
	public void StartGameHelper(boolean newGame) throws Exception
	{		
		if(DataSettings.getIsFirstLaunching())
			GameDescriptionDialog.showDefault(context, DataSettings);
		
		FigureColor myColor = DataSettings.getMyFiguresColor();
		boolean blacksOnTop = myColor == FigureColor.WHITE || isAccessibilityEnabled() || DataSettings.getIsOnlineMultiplayer();
		
		if(newGame)
		{
			Data = new JMChBoardData(blacksOnTop);
			IsSinglePlayer = DataSettings.getIsSinglePlayer();
			scoresGadget.StartTime(new TimeSpan(0));
		}
		else
		{
			Data = new JMChBoardData(DataSettings.getSavedGameBoardData());
			IsSinglePlayer = DataSettings.getSavedGameIsSinglePlayer();
			scoresGadget.StartTime(new TimeSpan(DataSettings.getSavedGameWhitePlayerDuration()));
		}
				
		boolean flipVertically = false;
		if(IsSinglePlayer && myColor != FigureColor.WHITE && isAccessibilityEnabled())
			flipVertically = true;
		else if(myColor != FigureColor.WHITE && DataSettings.getIsOnlineMultiplayer())
			flipVertically = true;
				
		boardCanvas.flipVertically(flipVertically);
		
		FirstPlayer = new CheckersPlayer();
		if(DataSettings.getIsOnlineMultiplayer())
			SecondPlayer = new OnlineCheckersPlayer(onlineManager);
		else if(IsSinglePlayer)
		{
			brain = new JMChAutoPlayerBrain(DataSettings.getDifficultyValue());
			brainController = null;
			SecondPlayer = new CheckersAutoPlayer(brain);											
		}
		else
			SecondPlayer = new CheckersPlayer();  
		
		// The previous game is terminated before a fresh judge is created over the new data and
		// players.
		this.TerminateGame();
		Judge = new JMChGameJudge(Data, FirstPlayer, SecondPlayer);
		Judge.OnGameEnd = this;
		Judge.OnMovePerformed = this;
		Judge.OnMoveUndone = this;
		Judge.OnMoveSkipped = this;
		
		// Existing figures are removed before the board is rebuilt from Data, so pieces from a
		// previous game are not left behind.
		boardCanvas.RemoveAllFigures();		
		boardCanvas.BuildBoard(Data);
		
		this.RenewGadgets(new JMChPositionState(Data), true);		
		if(newGame)
			Judge.BeginGame(myColor);
		else
		{
			// the saved side to move is mine when my colour matches the colour that began
			boolean myTurnFirst = false;
			if(DataSettings.getSavedGameBeginWhites() && DataSettings.getSavedGameMyFiguresAreWhites())
				myTurnFirst = true;
			else if(!DataSettings.getSavedGameBeginWhites() && !DataSettings.getSavedGameMyFiguresAreWhites())
				myTurnFirst = true;
			
			// The resumed game starts with the saved colour and the computed turn. A history that
			// parses replaces the judge's own; when parsing yields null, the judge keeps whatever
			// it began with.
			Judge.BeginGame(DataSettings.getSavedGameMyFiguresColor(), myTurnFirst, 0);					
			CheckersGameHistory history = CheckersGameHistory.Parse(DataSettings.getSavedGameHistory());
			if(history != null)
			{
				Judge.History = history;
			}
		}
		
		// Possible moves are highlighted at once when it is my turn, or in a local two-player game
		// where either side taps.
		if(this.getManualPlayer().IsMyTurn || (!IsSinglePlayer && !DataSettings.getIsOnlineMultiplayer()))
			this.SelectActualCells(null);
						
		refreshMenu();
		Toast.makeText(context, DataSettings.getTranslation(R.string.term_toast_game_started), Toast.LENGTH_SHORT).show();
	}
	
	public void UpdateDepth()
	{
		// The difficulty only changes in single-player, where a brain exists, and only when the
		// setting differs, so the toast appears just on a real change.
		if(brain != null && brain.Depth != DataSettings.getDifficultyValue())
		{
			brain.Depth = DataSettings.getDifficultyValue();			
			Toast.makeText(context, R.string.term_toast_difficulty_changed, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void RenewGadgets(JMChPositionState lastPositionState, boolean isBegin)
	{		
		// The position score is mapped linearly onto a percentage between MinScores and MaxScores,
		// with integer division. For example, a minimum of 0, a maximum of 200 and a score of 50
		// give 50 * 100 / 200 = 25 %. Only the upper bound is clamped, at 100.
		int newWhitesPercent = (lastPositionState.WhitesState.TotalPosScores - JMChPlayerState.MinScores) * 100 / (JMChPlayerState.MaxScores - JMChPlayerState.MinScores);	
		newWhitesPercent = Math.min(100, newWhitesPercent);
		
		int newBlacksPercent = (lastPositionState.BlacksState.TotalPosScores - JMChPlayerState.MinScores) * 100 / (JMChPlayerState.MaxScores - JMChPlayerState.MinScores);	
		newBlacksPercent = Math.min(100, newBlacksPercent);
		
		scoresGadget.UpdateScores(Integer.toString(newWhitesPercent) + " %", Integer.toString(newBlacksPercent) + " %");								
	}
	
	public void SelectActualCells(final BoardPosition pos)
	{
		// The work is posted to the online activity's UI thread, because callbacks from the judge
		// may arrive on other threads.
		onlineManager.onlineActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				SelectActualCellsHelper(pos);
			}
		});		
	}
	
	public void SelectActualCellsHelper(BoardPosition startPos) 
	{	
		// The selection follows the cell shown as selected: a refresh drops a stale one.
		selectedBoardPos = startPos;
		// With no judge, the selection is still stored but the board is left untouched.
		if(Judge == null)
			return;
		
		// All cells are cleared first, so highlights from the previous state never linger.
		boardCanvas.DeactivateAllCells();
		
		if(DataSettings.getHighlightCells())
		{		
			// The last move is marked only on a plain refresh (no start cell), in single-player or
			// online play, and only when the history has at least one move.
			if(DataSettings.getMarkLastMove() && startPos == null && isSinglePlayerOrOnline() && Judge.History != null && Judge.History.size() > 0)
			{
				List<CheckerMove> lastMoves = Judge.History.GetLastMoves(1);
				CheckerMove lastMove = lastMoves.get(0);				
				boardCanvas.ActivateCell(lastMove.FromPos, CellActivationStyle.Exclusive);
				boardCanvas.ActivateCell(lastMove.ToPos, CellActivationStyle.Exclusive);
			}
			
			// For each move starting at the chosen cell, both its ends are marked Selected; every
			// other move marks only its origin as Possible.
			for(CheckerMove move : Judge.PossibleMoves)
			{
				if(startPos != null && move.FromPos.IsEqual(startPos))
				{				
					boardCanvas.ActivateCell(startPos, CellActivationStyle.Selected);
					boardCanvas.ActivateCell(move.ToPos, CellActivationStyle.Selected);
				}
				else
				{
					boardCanvas.ActivateCell(move.FromPos, CellActivationStyle.Possible);				
				}								
			}
			// A single legal move is selected automatically, replacing any start cell that was
			// passed in.
			if(Judge.PossibleMoves.size() == 1)
			{
				selectedBoardPos = Judge.PossibleMoves.get(0).FromPos;
				boardCanvas.ActivateCell(Judge.PossibleMoves.get(0).FromPos, CellActivationStyle.Selected);
				boardCanvas.ActivateCell(Judge.PossibleMoves.get(0).ToPos, CellActivationStyle.Selected);									
			}
			else if(IsPossibleMoveFromOneCell())
			{
				// In this case the first move's origin becomes the selection, and every
				// destination is marked Selected.
				selectedBoardPos = Judge.PossibleMoves.get(0).FromPos;
				boardCanvas.ActivateCell(Judge.PossibleMoves.get(0).FromPos, CellActivationStyle.Selected);
				for(CheckerMove m : Judge.PossibleMoves)
				{
					boardCanvas.ActivateCell(m.ToPos, CellActivationStyle.Selected);									
				}							
			}
		}
		else
		{
			// Without highlighting, only the tapped start cell is shown.
			if(startPos != null)
			{
				boardCanvas.ActivateCell(startPos, CellActivationStyle.Selected);				
			}
		}
		// A redraw is requested so that the new cell states appear.
		boardCanvas.invalidate();
	}
	
	@Override
	public void OnBoardGameEnd(BoardGameResult result)
	{
		// The clock is suspended first, so the duration stored below is the final one.
		scoresGadget.SuspendTime();
		switch(result)
		{				
			case WhitesWin:
				// IWinLastTime is true only in single-player or online play when my colour is
				// white; in a local game it stays false.
				IWinLastTime = (this.getManualPlayer().MyFigureColor == FigureColor.WHITE) && isSinglePlayerOrOnline();
				
				// Stats are stored only for online or single-player games, never for local
				// two-player ones.
				if(DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
					onlineManager.storeGameStats(false, IWinLastTime, scoresGadget.Watcher.getDuration().Ticks);
				
				if(isSinglePlayerOrOnline())
				{
					if(IWinLastTime)
						sounds.Play(sounds.WinSound());
					else
						sounds.Play(sounds.LostSound());
				}				
				// The results dialog is posted to the view's queue instead of being shown inline.
				boardCanvas.post(OnlineResultsDialog.getShowAction(context, onlineManager, DataSettings, R.string.term_message_white_won, !IWinLastTime, true));
				break;
				
			case BlacksWin:
				IWinLastTime = (this.getManualPlayer().MyFigureColor == FigureColor.BLACK) && isSinglePlayerOrOnline();
				
				if(DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
					onlineManager.storeGameStats(false, IWinLastTime, scoresGadget.Watcher.getDuration().Ticks);
				
				if(isSinglePlayerOrOnline())
				{
					if(IWinLastTime)
						sounds.Play(sounds.WinSound());
				    else
						sounds.Play(sounds.LostSound());
				}
				boardCanvas.post(OnlineResultsDialog.getShowAction(context, onlineManager, DataSettings, R.string.term_message_black_won, !IWinLastTime, true));
				break;
					
			case Draw:								
				// A draw is stored with no win and a zero duration.
				if(DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
					onlineManager.storeGameStats(true, false, 0);
				
				sounds.Play(sounds.DrawSound());
				boardCanvas.post(OnlineResultsDialog.getShowAction(context, onlineManager, DataSettings, R.string.term_message_draw, false, true));
				break;				
		}
		
		// Whatever the result, the menu is refreshed, the online game variables are reset when a
		// manager exists, and the stats are saved.
		refreshMenu();
		if(onlineManager != null)
			onlineManager.resetGameVars();
		
		DataSettings.saveStats();		
	}
		
	public void OnMoveUndone(CheckerMove undoneMove, CheckersGameHistory history, GamePlayer player)
	{
		// The scores are recomputed from the current Data, which already reflects the undo.
		RenewGadgets(new JMChPositionState(this.Data), false);
		board.hideCancelButton();
		
		try
		{
			// Both cells of the undone move are rebuilt from the data; a failure from GetCell is
			// printed and the remaining steps still run.
			boardCanvas.RebuildBoardCell(this.Data.GetCell(undoneMove.FromPos));
			boardCanvas.RebuildBoardCell(this.Data.GetCell(undoneMove.ToPos));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Cells are reselected when the undone move belonged to me or the game is local.
		if(player == getManualPlayer() || !isSinglePlayerOrOnline())
		{
			this.SelectActualCells(null);
		}
	}
	
	@Override
	public void OnMovePerformed(CheckerMove move, CheckersGameHistory history, GamePlayer player)
	{	
		RenewGadgets(new JMChPositionState(this.Data), false);
		
		board.hideCancelButton();
		
		// The view moves the checker itself; the judge has already updated Data.
		boardCanvas.MoveAndPromoteChecker(move.FromPos, move.ToPos, null);
		
		// The sound depends on the colour that moved.
		if(move.Color == FigureColor.WHITE)
			sounds.Play(sounds.WoodenPieceSound(), 2);
		else
			sounds.Play(sounds.WoodenPiece2Sound(), 2);
		
		// The follow-up runs only when control is now with me, or in a local game: the move is
		// described, cells are reselected, a cancel button may be shown and the skip thread is
		// started.
		if(Judge.CurrentPlayer == getManualPlayer() || !isSinglePlayerOrOnline())
		{				
			DescribeMove(move);
			this.SelectActualCells(null);							
			
			if(MoveSkipThread.CanSkip(this))
			{
				BoardPosition pos = getCancelPos(move.ToPos);
				if(pos != null)
					board.showCancelButton(pos);
			}
			
			MoveSkipThread.StartSkipMove(this);			
		}
	}
	
	private BoardPosition getCancelPos(BoardPosition from)
	{
		BoardPosition cancelPos = null;		
		// A cancel position exists only when the first possible move starts at the given cell. The
		// button goes at the midpoint of that move, with integer halves: horizontal 2 to 4 and
		// vertical 4 to 6 give horizontal 3 and vertical 5.
		if(Judge != null && Judge.PossibleMoves.size() > 0 && Judge.PossibleMoves.get(0).FromPos.IsEqual(from))
		{
			BoardPosition to = Judge.PossibleMoves.get(0).ToPos;
			
			int x = (from.HorPos + to.HorPos) / 2;
			int y = (from.VerPos + to.VerPos) / 2;			
			cancelPos = new BoardPosition(x, y);	
		}
		return cancelPos;
	}
	
	@Override
	public String DescribeMove(CheckerMove move)
	{
		return super.DescribeMove(move);
	}
	
	@Override
	public void OnMoveSkipped(GamePlayer lostMoveOwner)
	{
		// The board is refreshed and the skip timer restarted when the game is local, or when the
		// skipped turn belonged to the computer or the online opponent.
		if(!isSinglePlayerOrOnline() || lostMoveOwner == getAutoPlayer() || lostMoveOwner == getOnlinePlayer())
		{
			SelectActualCells(null);
			MoveSkipThread.StartSkipMove(this);
		}
	}
	
	@Override
	public void OnCellSelected(int xCellPos, int yCellPos)
	{
		try
		{
			// A tap on the cancel button takes priority over everything else: it skips the move
			// and returns.
			if(board.isCancel(xCellPos, yCellPos))
			{
				new MoveSkipThread(this).SkipMove();				
				return;
			}
			
			// A tap while no game is running goes through the new-game flow before the tap is
			// handled.
			if(Judge == null || Judge.Status == BoardGameStatus.Ended || Judge.Status == BoardGameStatus.NotStarted)			
				StartGame(true);
						
			if(getManualPlayer() == null)
				return;
			
			// In single-player or online play, tapping out of turn only gives a sound and a toast.
			if(Judge.CurrentPlayer != getManualPlayer() && isSinglePlayerOrOnline() && isGameStarted())
			{
				sounds.Play(sounds.DropSound());
				Toast.makeText(context, R.string.term_toast_not_your_turn, Toast.LENGTH_SHORT).show();
			}
			else
			{		
				BoardPosition selectedPos = new BoardPosition(xCellPos, yCellPos);	
				// Positions outside the board are ignored.
				if(Data == null || !Data.IsPositionCorrect(selectedPos))
					return;
				
				// Each valid tap on the board restarts the skip timer.
				MoveSkipThread.RestartSkipMove(this);
				
				// When only one move is legal, its origin is forced as the selection, so the next
				// tap only needs to be a destination.
				if(Judge.PossibleMoves.size() == 1)
					selectedBoardPos = Judge.PossibleMoves.get(0).FromPos;				
				
				if(this.selectedBoardPos == null) 
				{
					// With nothing selected yet, only a cell that has a legal move becomes
					// selected; other taps are ignored.
					if(Judge.IsMoveFromPosPossible(selectedPos))
					{
						selectedBoardPos = selectedPos;
						SelectActualCells(selectedPos);
						OnMarkCell();								
					}					
				}
				else if(Judge.IsMovePossible(selectedBoardPos, selectedPos)) 
				{
					// The player is notified before the judge performs the move. In online play
					// the move is then sent as the two positions joined by a dash.
					boardCanvas.DeactivateAllCells();
					// Move was performed							
					Judge.CurrentPlayer.MovePerformed();
										
					BoardPosition from = selectedBoardPos;
					BoardPosition to = selectedPos;
					
					Judge.PerformMove(from, to);
					
					if(DataSettings.getIsOnlineMultiplayer())
						onlineManager.onSendMove(from + "-" + to);
				} 			
				else if(Judge.IsMoveFromPosPossible(selectedPos))
				{
					// Tapping another piece that can move switches the selection to it; any other
					// tap leaves the selection unchanged.
					selectedBoardPos = selectedPos;
					SelectActualCells(new BoardPosition(xCellPos, yCellPos));
					OnMarkCell();								
				}
			}		
		}
		catch(Exception e)
		{							
			e.printStackTrace();
		}
	}	
}
