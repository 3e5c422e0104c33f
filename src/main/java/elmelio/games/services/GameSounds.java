/*
 * Sounds play at full volume on both channels, once and at normal speed, with at most four playing
 * together; the priority passed to Play decides which stream SoundPool drops when a fifth starts.
 */
package elmelio.games.services;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import elmelio.gameservices.R;

/**
 * The game's short sounds, loaded once into a SoundPool; the getters give the ids that Play takes.
 */
public class GameSounds
{
	private final SoundPool pool;
	private final int win, lost, draw, woodenPiece, woodenPiece2, drop;

	public GameSounds(Context context)
	{
		pool = new SoundPool.Builder().setMaxStreams(4)
				.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		// Each load returns the id that the matching getter hands out; SoundPool loads
		// asynchronously, so the ids are known before the sounds are ready to play.
		win = pool.load(context, R.raw.win, 1);
		lost = pool.load(context, R.raw.lost, 1);
		draw = pool.load(context, R.raw.draw, 1);
		woodenPiece = pool.load(context, R.raw.wooden_piece, 1);
		woodenPiece2 = pool.load(context, R.raw.wooden_piece2, 1);
		drop = pool.load(context, R.raw.drop, 1);
	}

	public void Play(int soundId)
	{
		Play(soundId, 1);
	}

	public void Play(int soundId, int priority)
	{
		// Left and right volume 1, loop 0 (play once) and rate 1 (normal speed).
		pool.play(soundId, 1f, 1f, priority, 0, 1f);
	}

	public int WinSound() { return win; }

	public int LostSound() { return lost; }

	public int DrawSound() { return draw; }

	public int WoodenPieceSound() { return woodenPiece; }

	public int WoodenPiece2Sound() { return woodenPiece2; }

	public int DropSound() { return drop; }
}
