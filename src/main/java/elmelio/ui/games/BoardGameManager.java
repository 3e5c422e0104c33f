package elmelio.ui.games;

/**
 * What the game activity and its dialogs ask of the game being played.
 */
public interface BoardGameManager
{
	void AutoStart();

	void StartGame(boolean isNewGame) throws Exception;

	void StartGameHelper(boolean newGame) throws Exception;

	void UpdateDepth();

	boolean isGameStarted();

	void UndoMove();

	/**
	 * whitePlayerDuration is stored with the saved game.
	 */
	void SaveGame(long whitePlayerDuration);

	void TerminateGame();
}
