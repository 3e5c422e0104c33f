/*
 * Holds one player's online statistics and rating, and computes derived figures (win rates, a
 * capped score, ELO updates) from the counters. Append records a game result, and updateNewELO
 * adjusts ELO against an opponent. Parse and toString convert to and from a semicolon-separated
 * row, using the same field order.
 */
package elmelio.games.board;

public class PersonalOnlineInfo  {
	public enum GameResult { Win, Lost, Draw };
	public static int ELO_MAX = 2747;
	public static int ELO_DEFAULT = 1598;
	public static int ELO_MIDDLE = 1806;
	public long Scores = 0;
	public int Wins = 0;
	public int Losts = 0;
	public int Draws = 0;
	public int Level = 1;
	public float ELO = ELO_DEFAULT;
	public long TotalPlayTime = 0;
	public String DisplayName = "";
	public String CountryCode = "";
	public int Bonus = 0;
	public int PuzzlesScore = 0;

	private int Coins = 0;
	
	public void addCoins(int v) {
		Coins += v;
	}
	
	public int getCoins() {
		return Coins;
	}
	
	public int getTotalGames() {
		return Wins+Losts+Draws;
	}

	public float getWinLostRate() {
		// Returns 0 whenever either count is zero, so a player with wins but no losses also reads
		// 0 instead of dividing by zero.
		return (Losts == 0 || Wins == 0) ? 0 : ((float)Wins / Losts);
	}
	
	public float getWinRate() {
		// Draws count as half a win: 6 wins, 2 draws and 2 losses give (6 + 1) / 10 = 0.7.
		return (Losts + Wins + Draws == 0) ? 0 : ((float)Wins + (float)Draws / 2) / (Losts + Wins + Draws);
	}
	
	public long getScores() {
			// Derived from the counters alone; the Scores field plays no part. Example: Bonus 150,
			// 10 wins, 2 draws and 3 losses give 100 + 30 + 2 - 3 + 15/5 + 10*2 = 152.
			int val = Math.min(100, Bonus) + Wins * 3 + Draws - Losts + getTotalGames() / 5 + Math.min(getTotalGames(), 10) * 2;
			
			// Each 10 points above 6000 count as 1
			int enhancedVal =  val > 6000 ? (val-6000) / 10 : 0;

			// The excess over 6000 is taken before clamping, so a raw 7000 becomes 6000 + 100 =
			// 6100.
			val = Math.max(0, val);
			val = Math.min(6000, val);
			val += enhancedVal;
			val = Math.min(8000, val);
			return val;
	}
	
	public float getELOWinProbability(float opponentELO) {
		// Logistic expectation on a 400-point scale: equal ratings give 0.5, and an opponent 400
		// higher gives 1/11, about 0.09.
		return (float)(1 / (Math.pow(10, (opponentELO - ELO) / 400) + 1));
	}
	
	public float getELOConstant() {
		// The step shrinks as the rating rises; the bands use strict comparisons, so exactly 1600
		// gets 30, not 25.
		return ELO > 2600 ? 2 : ELO > 2400 ? 5 : ELO > 2200 ? 10 : ELO > 2000 ? 15 : ELO > 1800 ? 20 : ELO > 1600 ? 25 : ELO > 1000 ? 30 : 35;
	}
	
	public float updateNewELO(float opponentELO, float winPoint) {
		float probability = getELOWinProbability(opponentELO);
		// Example: 1598 beating an equal opponent with winPoint 1 gains 30 * 0.5 = 15 and reaches
		// 1613; the result is kept between 0 and ELO_MAX.
		ELO = Math.min(ELO_MAX, Math.max(0, ELO + getELOConstant() * (winPoint - probability)));
		
		// Players with more than 10 wins and a win rate above one half are lifted to ELO_DEFAULT
		// plus their win rate in percent, e.g. 0.7 gives 1668.
		if (ELO < ELO_DEFAULT && getWinRate() > 0.5 && Wins > 10) {
			ELO = ELO_DEFAULT + (int)(getWinRate() * 100);
		}
		
		return ELO;
	}
	
	public void Append(GameResult result, int level, long time) { 
		
		switch (result) {
			case Win: ++Wins; break;
			case Lost: ++Losts; break;
			case Draw: ++Draws; break;
		}

		// Only the result counter and play time change; Scores, ELO and Level stay as they are.
		TotalPlayTime += time;
	}

	public static int TryParseInt(String str, int defaultValue)
	{
		try {
			// Any exception, including a null or malformed string, leaves the given default to be
			// returned.
			defaultValue = Integer.parseInt(str);
		}
		catch (Exception ex)
		{

		}

		return defaultValue;
	}

	public static long TryParseLong(String str, long defaultValue)
	{
		try {
			defaultValue = Long.parseLong(str);
		}
		catch (Exception ex)
		{

		}

		return defaultValue;
	}

	public static float TryParseFloat(String str, float defaultValue)
	{
		try {
			// Same fallback as the int version, but a failure also prints the stack trace.
			defaultValue = Float.parseFloat(str);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return defaultValue;
	}

	public static PersonalOnlineInfo Parse(String dataRow)
	{
		// Fields are read by position; index 8 is never read, matching the constant 0 that
		// toString writes there.
		String[] list = dataRow.split(";");

		PersonalOnlineInfo row = new PersonalOnlineInfo();
		
		// A row with fewer than eight fields throws at the first missing index; the catch keeps
		// the fields already set and leaves defaults for the rest.
		try
		{
			row.Level = TryParseInt(list[0], 1);
			// An unparsable ELO falls back to 0 here, unlike the ELO_DEFAULT of a new object.
			row.ELO = TryParseFloat(list[1], 0);
			row.Scores = TryParseInt(list[2], 0);
			row.Wins = TryParseInt(list[3], 0);
			row.Losts = TryParseInt(list[4], 0);
			row.Draws = TryParseInt(list[5], 0);
			row.TotalPlayTime = TryParseLong(list[6], 0);
			row.CountryCode = list[7];
			if (list.length > 9)
			{
				row.DisplayName = list[9];
			}
			if (list.length > 10)
			{
				row.PuzzlesScore = TryParseInt(list[10], 0);
			}
			if (list.length> 11)
			{
				row.Bonus = TryParseInt(list[11], 0);
			}
			if (list.length > 12)
			{
				row.Coins = TryParseInt(list[12], 0);
			}
		}
		catch (Exception ex)
		{ex.printStackTrace();}

        return row;
	}
	
	public String toString()
	{
		// Writes the thirteen fields in the order Parse reads them.
		return ""+Level+";"+ELO+";"+Scores+";"+Wins+";"+Losts+";"+Draws+";"+TotalPlayTime+";"+CountryCode+";"+"0;"+DisplayName+";"+PuzzlesScore+";"+Bonus+";"+Coins;
	}
}
