package com.lorvitra.dames;

import elmelio.games.board.FigureColor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Skips the current player's move automatically after a four-second delay when the judge allows a
 * skip.
 */
public class MoveSkipThread extends Thread{
	
	CornersGameManager game = null;
	public MoveSkipThread(CornersGameManager game){
		this.game = game;
	}
	private static final AtomicInteger skipCounter = new AtomicInteger();
	public void run()
	{
		SleepSkipMove();
	}
	
	static void RestartSkipMove(CornersGameManager game)
	{
		// Bumping the shared counter makes any sleeping thread see a stale value, so only the
		// newest thread skips.
		skipCounter.incrementAndGet();
		StartSkipMove(game);
	}
	
	static void StartSkipMove(CornersGameManager game)
	{
		if(CanSkip(game))
			new MoveSkipThread(game).start();
	}
	
	static boolean CanSkip(CornersGameManager game)
	{
		// The manual player's color always counts; both colors count only in multiplayer.
		return game.Judge.CanSkipMove(game.getManualPlayer().MyFigureColor) || !game.IsSinglePlayer &&
				(game.Judge.CanSkipMove(FigureColor.BLACK) || game.Judge.CanSkipMove(FigureColor.WHITE));
	}
	
	public void SkipMove()
	{
		// Rechecked after the delay because the board may have changed, and never applied for the
		// online opponent's turn.
		if(CanSkip(game) && game.Judge.CurrentPlayer != game.getOnlinePlayer())
		{						
			game.board.hideCancelButton();
			
			game.boardCanvas.DeactivateAllCells();
			
			game.Judge.CurrentPlayer.MovePerformed();
			game.Judge.SkipMove(game.Judge.CurrentPlayer.MyFigureColor);
	    	
	    	if(!game.isSinglePlayerOrOnline())
	    		game.SelectActualCells(null);
		
        	if(game.DataSettings.getIsOnlineMultiplayer())	{        		
        		// "-" tells the remote side that this move was skipped.
        		game.onlineManager.onSendMove("-");
        		game.onlineManager.onlineActivity.runOnUiThread(new Runnable() {        	          
					@Override
					public void run() {
						game.boardCanvas.invalidate();								
					}
				});       		        		
        	}	        
		}		
	}
	
	void SleepSkipMove()
	{
		// Each thread records its own counter value; a later restart changes skipCounter and
		// cancels this skip.
		int localCounter = skipCounter.incrementAndGet();
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		if(localCounter == skipCounter.get())
			SkipMove();
	}    		    	
}
