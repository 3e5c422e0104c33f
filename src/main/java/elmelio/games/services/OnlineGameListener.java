/*
 * A callback for two events: scores to update, an achievement to unlock.
 */
package elmelio.games.services;

public interface OnlineGameListener
{
	void onUpdateScores();

	void onUnlockAchievement();
}
