/*
 * Shows the ringraziamenti string resource in the same testo layout that Info uses.
 */
package norteTix.res;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The thanks screen. */
public class thanksDev extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testo);
		((TextView) findViewById(R.id.Testo)).setText(R.string.ringraziamenti);
	}
}
