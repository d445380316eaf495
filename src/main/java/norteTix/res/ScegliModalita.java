/*
 * Mode picker driven by static fields: db and tipo must be set before it starts. Each mode button
 * calls Modalita, which parses the button's tag as the errori value. In play mode it hands db and
 * errori to Play's static fields and switches to Play. Otherwise it shows that mode's best scores
 * in a dialog, and closing the dialog returns to TrivialQuiz.
 */
package norteTix.res;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Chooses the mode: with tipo PLAY a round of that mode starts, with tipo CLASSIFICA its top nine
 * scores show.
 * Each button's tag holds its errori value.
 */
public class ScegliModalita extends Activity {

	public static SQLiteDatabase db;
	public static int tipo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scegli_modalita);
	}

	public void Modalita(View v) {
		// The tag must be an integer string such as "3" or "305", or parseInt throws.
		int errori = Integer.parseInt((String) v.getTag());
		if (tipo == TrivialQuiz.PLAY) {
			Play.db = db;
			Play.errori = errori;
			Intent myIntent = new Intent(getBaseContext(), Play.class);
			finish();
			startActivity(myIntent);
		} else
			mostra_score(errori, ((Button) v).getText());
	}

	private void mostra_score(int errori, CharSequence modalita) {
		String listaScore = "";
		int x = 0;
		// Scores of 4 and 7 under errori 3 give "1.          7\n2.          4\n". When there are
		// no rows, x stays 0 and the text becomes "No score.".
		Cursor MyCursor = db.rawQuery("select punteggio from score where errori = ? order by punteggio desc limit 9",
				new String[] { String.valueOf(errori) });
		while (MyCursor.moveToNext()) {
			x++;
			listaScore = listaScore + x + ".          " + MyCursor.getString(0) + "\n";
		}
		MyCursor.close();
		if (x == 0)
			listaScore = "No score.";

		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);
		((TextView) dialog.findViewById(R.id.DialogScore)).setText(modalita);
		((TextView) dialog.findViewById(R.id.TextScore)).setText(listaScore);

		dialog.findViewById(R.id.Button01).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button calls cancel rather than dismiss, so the cancel listener below runs
				// and the app returns to TrivialQuiz.
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
				finish();
				startActivity(MyIntent);
			}
		});
		dialog.show();
	}
}
