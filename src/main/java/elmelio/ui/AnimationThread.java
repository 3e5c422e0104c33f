package elmelio.ui;

import com.nineoldandroids.animation.Animator;

/**
 * Starts an animator when it is run, so that it can be posted to the view's UI thread.
 */
public class AnimationThread implements Runnable
{
	private final Animator animator;

	public AnimationThread(Animator animator)
	{
		this.animator = animator;
	}

	public void run()
	{
		// Not a thread: the animator starts on whichever thread runs this.
		animator.start();
	}
}
