/*
 * Inflates the activity_main layout when the activity is created and does nothing else.
 */
package cn.dorvanor.encryptdemo;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

}
