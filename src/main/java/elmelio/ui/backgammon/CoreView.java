/*
 * Custom view that holds an ordered list of drawable board objects and paints the background, then
 * each object in list order, so later entries appear on top. Subclasses fill in initParams,
 * initObjects and arrangeObjects. init calls them in that order, and onSizeChanged reruns
 * initParams and arrangeObjects with the new size. Moves and fades run as animators posted to the
 * view through AnimationThread. onTouch returns false, so touches are not consumed here.
 */
package elmelio.ui.backgammon;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import elmelio.ui.AnimationThread;
import elmelio.ui.games.board.MDraw;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import elmelio.utility.DateTime;
import elmelio.utility.GeneralListener;

public class CoreView extends View implements View.OnTouchListener {
	public boolean IsReadOnly = false;
	
	protected Drawable backgroundDraw = null;

	/**
	 * Default board size, used until the first size change with both sides above zero.
	 */
	protected int boardSizeX = 480;
	protected int boardSizeY = 320;

	/**
	 * Draw order is list order. bringOnFront moves an entry to the end so it is drawn last.
	 */
	protected List<MDraw> objects = new ArrayList<MDraw>();

	protected boolean isFlippedVertically = false;
	protected boolean isRotated = true;

	private long lastFps = 0; // last recorded frame rate
	private long lastTime = 0; // the last recorded time

	/**
	 * Set by a field initializer, so a subclass override of getFPSPaint runs before the subclass's
	 * own fields are initialized. drawDebug uses this paint too.
	 */
	Paint fpsPaint = getFPSPaint();

	public String DebugInfo = "";
	
	public CoreView(Context context) {
		super(context);
	}

	public CoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Has effect only on API 11 and above. Otherwise, or if setRotation throws,
	 * isFlippedVertically keeps its old value.
	 */
	@TargetApi(11)
	public void flipVertically(boolean value) {
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				if (value)
					setRotation(180);
				else
					setRotation(0);

				isFlippedVertically = value;
			}
		} catch (Exception e) {
		}
	}

	public void setRotated(boolean val) {
		isRotated = val;
	}

	/**
	 * Objects must exist before arrangeObjects positions them, so this order is required.
	 */
	public void init(Context context) {
		initParams();
		initObjects(context);
		arrangeObjects();

		setFocusable(true);
		this.setOnTouchListener(this);
	}

	protected void initParams() {

	}

	protected void initObjects(Context context) {
	}

	protected void arrangeObjects() {
	}

	public void addObject(MDraw object) {
		objects.add(object);
	}
	
	public void removeObject(MDraw object) {
		objects.remove(object);
	}
	
	public void removeObjects(List<MDraw> list) {
		for (MDraw obj: list)
			objects.remove(obj);
	}

	public void removeObjects() {
		objects.clear();
	}

	/**
	 * With animation, the object fades from 255 to 0 alpha over 250 ms and is removed from the
	 * list only when the fade ends. Until then it is still drawn.
	 */
	public void removeObject(final MDraw object, boolean useAnimation)
			throws Exception {
		if (!useAnimation) {
			removeObject(object);
		} else {
			ObjectAnimator storyBoard = createDisappearAnimation(object);

			AnimationThread anim = new AnimationThread(storyBoard);

			post(anim);
		}
	}

	public void moveObject(MDraw object, int toX, int toY) {
		moveObject(object, toX, toY, null);
	}

	/**
	 * The move lasts 360 ms. onComplete is called when the animation ends and receives the
	 * animator listener as its argument.
	 */
	public void moveObject(final MDraw object, final int toX, final int toY,
			final GeneralListener onComplete) {
		AnimatorSet storyBoard = createMovementAnimation(object, toX, toY, 360);
		if (onComplete != null) {
			storyBoard.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					onComplete.OnEvent(this);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
				}

			});
		}

		AnimationThread anim = new AnimationThread(storyBoard);

		post(anim);
	}

	private ObjectAnimator createDisappearAnimation(final MDraw figure) {
		ObjectAnimator anim = ObjectAnimator.ofInt(figure, "alpha", new int[] {
				255, 0 });
		anim.setDuration(250);
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				removeObject(figure);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}

		});

		return anim;
	}

	private ObjectAnimator createAppearAnimation(MDraw figure) {
		ObjectAnimator anim = ObjectAnimator.ofInt(figure, "alpha", new int[] {
				0, 255 });
		anim.setDuration(250);

		return anim;
	}

	/**
	 * ObjectAnimator finds setters on MDraw by these property names. Only one animator uses an
	 * ...Invalidate property: moving (10,20) to (50,80) pairs leftInvalidate with plain top, and
	 * moving (10,20) to (10,80) uses topInvalidate alone. With no change, the set is empty.
	 */
	protected AnimatorSet createMovementAnimation(MDraw figure, int toLeft,
			int toTop, long duration) {
		Rect pos = figure.getBounds();
		Collection<Animator> animations = new ArrayList<Animator>();

		// only one of the animators needs to invalidate the view
		boolean needTop = true;
		if (pos.left != toLeft) {
			ObjectAnimator horAnim = ObjectAnimator.ofInt(figure,
					"leftInvalidate", new int[] { pos.left, toLeft });
			animations.add(horAnim);
			needTop = false;
		}

		if (pos.top != toTop) {
			ObjectAnimator verAnim = null;
			if (needTop)
				verAnim = ObjectAnimator.ofInt(figure, "topInvalidate",
						new int[] { pos.top, toTop });
			else
				verAnim = ObjectAnimator.ofInt(figure, "top", new int[] {
						pos.top, toTop });
			animations.add(verAnim);
		}

		AnimatorSet set = new AnimatorSet();
		set.playTogether(animations);
		set.setDuration(duration);

		return set;
	}

	public void deactivateObjects() {
		for (MDraw obj : objects)
			obj.deactivate(false);

		invalidate();
	}

	/**
	 * Index loop that skips null entries.
	 */
	protected void drawObjects(Canvas canvas) {
		for (int i = 0; i < objects.size(); i++) {
			MDraw shape = objects.get(i);

			if (shape != null)
				drawObject(canvas, shape);
		}
	}

	protected void drawObject(Canvas canvas, MDraw shape) {
		shape.draw(canvas);
	}

	protected Paint getFPSPaint() {
		Paint fpsPaint = new Paint();
		fpsPaint.setColor(Color.RED);
		fpsPaint.setTextSize(21.0f);
		fpsPaint.setStyle(Paint.Style.FILL);
		fpsPaint.setTextAlign(Paint.Align.LEFT);

		return fpsPaint;
	}

	/**
	 * Estimates the rate as 1000 divided by the tick gap, so a gap of 20 gives 50. The shown value
	 * updates when the estimate drops or rises by more than 5. For example, with 50 shown, 53
	 * keeps 50 and 48 shows 48.
	 */
	protected void drawFPS(Canvas canvas) {
		long curTime = DateTime.Now().getTicks();
		long deltaTime = curTime - lastTime;
		long approxFps = 1000 / deltaTime;
		if (Math.abs(approxFps - lastFps) > 5 || approxFps < lastFps) {
			lastFps = 1000 / deltaTime;

			canvas.drawText("FPS: " + lastFps, 20.0f, 21.0f, fpsPaint);
		} else {
			canvas.drawText("FPS: " + lastFps, 20.0f, 21.0f, fpsPaint);
		}

		lastTime = curTime;
	}
	
	protected void drawDebug(Canvas canvas) {
		canvas.drawText(DebugInfo, 20.0f, 21.0f, fpsPaint);
	}

	/**
	 * drawFPS is not called here. drawDebug draws DebugInfo every frame, and it is empty by
	 * default.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundDraw != null)
			backgroundDraw.draw(canvas);

		drawObjects(canvas);
		
		drawDebug(canvas);
	}

	/**
	 * Passes the size straight to View, without updating the board size or rearranging objects.
	 */
	protected void onOriginalSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Zero sizes are ignored, so the previous board size and layout stay.
		if (w > 0 && h > 0) {
			boardSizeX = w;
			boardSizeY = h;

			if (backgroundDraw != null)
				backgroundDraw.setBounds(0, 0, w - 1, h - 1);

			initParams();
			arrangeObjects();
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Does nothing for an object not in the list. It does not invalidate, so the new order appears
	 * on the next redraw.
	 */
	public void bringOnFront(MDraw obj) {
		if (objects.contains(obj)) {
			objects.remove(obj);
			objects.add(obj);
		}
	}
}
