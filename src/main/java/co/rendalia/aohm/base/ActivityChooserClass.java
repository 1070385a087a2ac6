package co.rendalia.aohm.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import co.rendalia.aohm.app.InputDataActivity;
import co.rendalia.aohm.tutorial.TutorialActivity;

/**
 * @class ActivityChooserClass
 * This class contains the logic to launch the correct activity
 * <br> When on launch, this activity gets the IP of the local server from share preferences:
 *    <br>- if the IP its not been set yes, then launches the TutorialActivity
 *    <br>- if the IP has been set yet, then launches the InputDataActivity
 */
public class ActivityChooserClass extends Activity {
	
	
	/**
	 * @function onCreate
	 * Custom implementation of onCreate function. Function called when this activity is started
	 * first logic of app.
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    SharedPreferences settings = getSharedPreferences(InputDataActivity.PREFS_NAME, MODE_PRIVATE);
		    
		    // With null as the default, only a missing ip key routes to the tutorial.
		    String ip = settings.getString("ip",null);
		    if(ip==null){
		    	Intent i = new Intent(this, TutorialActivity.class);
		    	startActivity(i);
		    }else{
		    	Intent i = new Intent(this, InputDataActivity.class);
		    	startActivity(i);
		    }
		    // Finishing keeps this chooser off the back stack, so Back from the launched screen
		    // does not return here.
		    finish();
	}
    
    /**
	 * @function finish
	 * When this actual activity it's finished remove the animation of transition
	 */
	@Override
	public void finish() {
	    super.finish();
	    // Zero for both animation resources suppresses the transition when this screen closes.
	    overridePendingTransition(0, 0);
	}
}
