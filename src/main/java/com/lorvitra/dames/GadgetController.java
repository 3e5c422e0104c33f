package com.lorvitra.dames;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.TextView;

import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;
import elmelio.utility.TimeSpan;
import elmelio.utility.TimeWatcher;

/**
 * Binds the score and time views of the given activity; the constructor expects blackScores and
 * whiteScores in its current layout.
 */
public class GadgetController {
	
	public GadgetController(Activity mainActivity){
		super();
		
		m_activity = mainActivity;		
		
		// The timer refreshes the time view through UpdateTime on each tick.
		ActivityTimer timer = new ActivityTimer(m_activity); 		
		timer.setActionListener(new GeneralListener(){
			public void OnEvent(Object sender) {
				UpdateTime();
			}							
		}, true);
		
		// Init fonts
		Typeface font = Typeface.createFromAsset(m_activity.getAssets(), "buffied.ttf");
		
		TextView blackScoresView = m_activity.findViewById(R.id.blackScores);
		blackScoresView.setTypeface(font);				
		
		TextView whiteScoresView = m_activity.findViewById(R.id.whiteScores);
		whiteScoresView.setTypeface(font);
	}
	
	
	public TimeWatcher Watcher = new TimeWatcher();
	private Activity m_activity = null;
	
	/**
	 * Shows the Watcher's elapsed duration as text in timeView.
	 */
	private void UpdateTime()
	{ 
		TimeSpan elapsed = Watcher.getDuration();
		String time = elapsed.toString();    	    	
		TextView timeView = m_activity.findViewById(R.id.timeView);
		timeView.setText(time);  
	}
	
	public void StartTime(TimeSpan offset)
	{
		// Starts counting from the offset's ticks, so a resumed game continues from its stored
		// time rather than from zero.
		Watcher.Start(offset.Ticks);
	}
	
	public void SuspendTime()
	{
		Watcher.Suspend();
	}
	
	public void ResumeTime()
	{
		Watcher.Resume();
	}
    
    /**
     * May be called from any thread; the update is posted to the main looper because views may
     * only be touched on the UI thread.
     */
    public void UpdateScores(final String whiteScore, final String blackScore) 
    {
    	Handler h = new Handler(m_activity.getMainLooper());
    	h.post(new Runnable(){
    		public void run()
    		{
    	    	TextView whiteScores = m_activity.findViewById(R.id.whiteScores);
    	    	TextView blackScores = m_activity.findViewById(R.id.blackScores);    	    	
    	    	whiteScores.setText(whiteScore);
    	    	blackScores.setText(blackScore);		    		
    		}
    	});
    }
}
