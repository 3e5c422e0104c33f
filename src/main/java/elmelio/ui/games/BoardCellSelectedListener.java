package elmelio.ui.games;

public interface BoardCellSelectedListener
{
	/**
	 * The tapped cell's column and row, both counted from 0.
	 */
	void OnCellSelected(int xCellPos, int yCellPos);
}
