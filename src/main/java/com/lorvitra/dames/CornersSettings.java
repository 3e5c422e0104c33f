package com.lorvitra.dames;

import android.app.Activity;

import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameViewController;

/**
 * Settings for the corners game; the constructor overrides the base defaults, so difficulty runs
 * from 0 to 4 and starts at 3.
 */
public class CornersSettings extends BoardGameSettings {
	
	public static int licenseResponseID = 10101;
	public static String licenseSKU = "ad_free";
	/**
	 * Placeholder values; license checks fail until real keys replace them.
	 */
	public static String licenseHelperKey = "YOUR_LICENSE_HELPER_KEY";
	public static String licenseKey = "YOUR_LICENSE_KEY";	
	
	
	public CornersSettings(Activity mainActivity){
		super(mainActivity);		
		MinDifficultyValue = 0;
		DefaultDifficultyValue = 3;		
		MaxDifficultyValue = 4;
		
		UseStatsTime = true;
		IsNewGameDialogEnabled = true;
		
		setWhiteFigureRes(R.drawable.ch_white_big, R.string.term_new_game_white);
		setBlackFigureRes(R.drawable.ch_black_big, R.string.term_new_game_black);
		
		UseDisablingUndoMove = true;
		UseBoardFrameHiding = true;		
		
		UseOnline = true;
	}
	
	@Override
	public SavedGameViewController getSavedGameViewController(SavedBoardGame prevGame) {		
		return null;
	}
}
