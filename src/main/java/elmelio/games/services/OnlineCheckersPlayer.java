package elmelio.games.services;

import elmelio.games.checkers.CheckersPlayer;

/**
 * The opponent of an online game: its moves arrive through the online manager.
 */
public class OnlineCheckersPlayer extends CheckersPlayer
{
	private final BoardGameOnlineGameManager onlineManager;

	public OnlineCheckersPlayer(BoardGameOnlineGameManager onlineManager)
	{
		this.onlineManager = onlineManager;
	}
}
