/*
 * Shows the publisher details that come in through the intent built by getAbout, joining its four
 * strings with newlines into the testo layout's single text view. An empty thanks string still
 * leaves a trailing newline, as InfoTest's expected text shows.
 */
package norteTix.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/** The about screen: the publisher's name, site, e-mail and the thanks line, one a line. */
public class Info extends Activity {

	public static Intent getAbout(Context context, String nome, String sito, String email, String ringraziamenti) {
		return new Intent(context, Info.class).putExtra("about", new String[] { nome, sito, email, ringraziamenti });
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testo);
		((TextView) findViewById(R.id.Testo)).setText(TextUtils.join("\n", getIntent().getStringArrayExtra("about")));
	}
}
