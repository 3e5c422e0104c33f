package elmelio.games.backgammon;

public class BGConstants {
    
	public static int MAX_BG_SCORE = 167;
	public static int MAX_NARDE_SCORE = 360;
	
	public static int POS_COLLECTED = 24;
	public static int POS_OUT = 25;
		
	public static int MAX_FIGURES =  15;  
	/**
	 * Playable points are 0 to 23; 24 and 25 mark collected and out.
	 */
	public static int POSITIONS = POS_COLLECTED;
	
	public static int NARDE_HEAD_WHITE = 23;
	public static int NARDE_HEAD_BLACK = 11;
	
	public static int NARDE_HOME_FROM_WHITE = 0;
	public static int NARDE_HOME_TO_WHITE   = 5;		
	public static int NARDE_HOME_FROM_BLACK = 12;
	public static int NARDE_HOME_TO_BLACK   = 17;	
	
	public static int NARDE_INVALID_POS = -13;
	
	/**
	 * Black's travel order, starting from its head at 11 and wrapping from 0 to 23.
	 */
	public static int[] NARDE_BLACK_SEQ = 
	{
	     11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12
	};
	
	/**
	 * Inverse of NARDE_BLACK_SEQ: index a point to get its step in black's travel order.
	 */
	public static int[] NARDE_BLACK_SEQ_INV = 
	{
	    11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12
	};
}
