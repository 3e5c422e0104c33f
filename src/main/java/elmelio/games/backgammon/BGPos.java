/*
 * One point:count pair of board text, before it is summed into a side's counts.
 */
package elmelio.games.backgammon;

public class BGPos
{
	public int Point;
	public int Count;

	public BGPos(int point, int count)
	{
		Point = point;
		Count = count;
	}
}
