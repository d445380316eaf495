/*
 * Checks the main screen's start: the database is filled from the script only once, and later
 * starts keep any rows added since.
 */
package norteTix.res;

import static norteTix.res.Avvio.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrivialQuizTest {

	@Test
	public void startCreatesTheDatabaseOnceAndKeepsScores() {
		TrivialQuiz first = start();
		assertNotNull(first.findViewById(R.id.Play));
		assertEquals(12, DatabaseUtils.queryNumEntries(first.db, "anatomy"));
		first.db.execSQL("insert into score (punteggio, errori) values (5, 3)");

		// The second start in the same test finds the database file, so the script is not rerun
		// and the score row survives.
		TrivialQuiz second = start();
		assertEquals(12, DatabaseUtils.queryNumEntries(second.db, "anatomy"));
		assertEquals(1, DatabaseUtils.queryNumEntries(second.db, "score"));
	}

	@Test
	public void unreachableFeedLeavesTheStripHidden() {
		// No server runs in this class, so the feed can't load; any state but VISIBLE passes.
		assertNotEquals(View.VISIBLE, start().Lnotherquiz.getVisibility());
	}

	@Test
	public void backClosesTheMainScreen() {
		TrivialQuiz main = start();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
