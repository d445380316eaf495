/*
 * Shared by the test classes. Each helper wraps one Robolectric step so the tests read as user
 * actions.
 */
package norteTix.res;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the app's start, the screen it starts next, the latest dialog, a view's text. */
class Avvio {

	static TrivialQuiz start() {
		return Robolectric.buildActivity(TrivialQuiz.class).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Building the activity from the started intent itself keeps its extras, such as Info's
		// about strings.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Dialog ultimoDialog() {
		// Runs queued main-looper work first, so a dialog that a click posts exists before the
		// lookup.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	static String testo(View view) {
		return ((TextView) view).getText().toString();
	}
}
