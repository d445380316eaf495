/*
 * Drives whole rounds of Play through the real screens and the bundled database: start the app,
 * choose Play, then choose a mode. The helpers rely on state that Play exposes. opz[3] is the
 * right name, idDomande changes whenever a new question is asked, and db is the database the
 * scores land in. Error and end dialogs are reached through ultimoDialog and closed with Button01.
 */
package norteTix.res;

import static norteTix.res.Avvio.next;
import static norteTix.res.Avvio.start;
import static norteTix.res.Avvio.testo;
import static norteTix.res.Avvio.ultimoDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** The main screen's button, then the mode's button on ScegliModalita. */
	private static ScegliModalita scegli(TrivialQuiz main, int pulsante, int modalita) {
		main.findViewById(pulsante).performClick();
		ScegliModalita scegli = next(main, ScegliModalita.class);
		scegli.findViewById(modalita).performClick();
		return scegli;
	}

	private static Play gioca(int modalita) {
		return next(scegli(start(), R.id.Play, modalita), Play.class);
	}

	private static Button[] bottoni(Play play) {
		return new Button[] { play.B1, play.B2, play.B3, play.B4 };
	}

	/**
	 * Returns the first button whose text equals opz[3] when giusta is true, or differs from it
	 * when giusta is false; if no button matches, the test fails.
	 */
	private static Button risposta(Play play, boolean giusta) {
		for (Button b : bottoni(play))
			if (b.getText().equals(play.opz[3]) == giusta)
				return b;
		throw new AssertionError();
	}

	/**
	 * Every error dialog but the last is closed so the round goes on. The last one is left open,
	 * so after three errors in a three-error mode the caller finds the end dialog.
	 */
	private static void sbaglia(Play play, int volte) {
		for (int i = 0; i < volte; i++) {
			risposta(play, false).performClick();
			if (i < volte - 1)
				ultimoDialog().findViewById(R.id.Button01).performClick();
		}
	}

	/**
	 * Counts saved scores for one mode's errori value, "3" or "305".
	 */
	private static long punteggi(String errori) {
		return DatabaseUtils.longForQuery(Play.db, "select count(*) from score where errori = ?", new String[] { errori });
	}

	private static void aspetta(int secondi) {
		// Moves the main looper's clock ahead, so Play's delayed tasks, such as its timer, run as
		// if that many seconds had passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondi));
	}

	@Test
	public void roundShowsTheImageAndFourDistinctNamesOfOneCategory() {
		Play play = gioca(R.id.TreErrori);
		assertNotNull(play.image.getDrawable());
		assertEquals(View.INVISIBLE, play.mProgressBar.getVisibility());
		assertEquals("Score: 0", testo(play.score));
		assertEquals("Best score: 0", testo(play.bestScore));
		assertEquals("Errors: 0", testo(play.lblErrori));

		Set<String> nomi = new HashSet<>();
		for (Button b : bottoni(play))
			nomi.add(b.getText().toString());
		assertEquals(4, nomi.size());
		assertTrue(nomi.contains(play.opz[3]));
		String categoria = DatabaseUtils.stringForQuery(Play.db, "select categoria from anatomy where nome = ?", new String[] { play.opz[3] });
		// A null category skips the check; otherwise all four options must be rows of the right
		// answer's category.
		if (categoria != null)
			assertEquals(4, DatabaseUtils.longForQuery(Play.db, "select count(*) from anatomy where categoria = ? and nome in (?,?,?,?)",
					new String[] { categoria, play.opz[0], play.opz[1], play.opz[2], play.opz[3] }));
	}

	@Test
	public void rightAnswerScoresAndWrongOneShowsTheRightName() {
		Play play = gioca(R.id.TreErrori);
		String chieste = play.idDomande;
		risposta(play, true).performClick();
		assertEquals("Score: 1", testo(play.score));
		assertNotEquals(chieste, play.idDomande);

		String giusta = play.opz[3];
		chieste = play.idDomande;
		risposta(play, false).performClick();
		assertEquals("Errors: 1", testo(play.lblErrori));
		Dialog errore = ultimoDialog();
		assertEquals("Error: 1", testo(errore.findViewById(R.id.DialogScore)));
		assertTrue(testo(errore.findViewById(R.id.TextScore)).contains(giusta));
		errore.findViewById(R.id.Button01).performClick();
		assertNotEquals(chieste, play.idDomande);
		assertEquals("Score: 1", testo(play.score));
	}

	@Test
	public void threeErrorsLoseSavingOnlyNonZeroScoresUnderTheirMode() {
		Play play = gioca(R.id.TreErrori);
		risposta(play, true).performClick();
		sbaglia(play, 3);
		Dialog fine = ultimoDialog();
		assertEquals("You lose!", testo(fine.findViewById(R.id.DialogScore)));
		assertEquals(1, punteggi("3"));
		// One right answer then three wrong ones: score 1 is saved once under 3, and nothing is
		// saved under 305.
		assertEquals(0, punteggi("305"));
		fine.findViewById(R.id.Button01).performClick();
		Dialog classifica = ultimoDialog();
		assertEquals("New Best Score!", testo(classifica.findViewById(R.id.DialogScore)));
		assertEquals("1.          1\n", testo(classifica.findViewById(R.id.TextScore)));

		// a zero score is not saved and does not reach the board: back to the main screen
		play = gioca(R.id.TreErrori);
		assertEquals("Best score: 1", testo(play.bestScore));
		sbaglia(play, 3);
		assertEquals(1, punteggi("3"));
		ultimoDialog().findViewById(R.id.Button01).performClick();
		next(play, TrivialQuiz.class);
	}

	@Test
	public void answeringAllButThreeRowsCongratulates() {
		Play play = gioca(R.id.TreErrori);
		// The bundled table has 12 rows, so 12 − 3 = 9 right answers end the round.
		for (int i = 0; i < 9; i++)
			risposta(play, true).performClick();
		Dialog fine = ultimoDialog();
		assertTrue(testo(fine.findViewById(R.id.DialogScore)).startsWith("Congratulations!"));
		fine.findViewById(R.id.Button01).performClick();
		assertEquals("1.          9\n", testo(ultimoDialog().findViewById(R.id.TextScore)));
	}

	@Test
	public void timedModeCountsTwentySecondsWithoutAnswerAsAnError() {
		Play play = gioca(R.id.TreErroriTempo);
		assertEquals(View.VISIBLE, play.mProgressBar.getVisibility());
		aspetta(10);
		// Answering at 10 seconds restarts the 20-second count. 15 more seconds give no error, and
		// 5 after that make 20 and count one error.
		risposta(play, true).performClick();
		aspetta(15);
		assertEquals("Errors: 0", testo(play.lblErrori));
		aspetta(5);
		assertEquals("Errors: 1", testo(play.lblErrori));
		assertEquals("Error: 1", testo(ultimoDialog().findViewById(R.id.DialogScore)));
	}

	@Test
	public void scoresShowTheChosenModeOnly() {
		TrivialQuiz main = start();
		scegli(main, R.id.Scores, R.id.TreErrori);
		assertEquals("No score.", testo(ultimoDialog().findViewById(R.id.TextScore)));

		// Scores are written directly: 4 and 7 under 3, and 2 under 305. Each mode's board must
		// list only its own scores.
		main.db.execSQL("insert into score (punteggio, errori) values (4, 3), (7, 3), (2, 305)");
		scegli(main, R.id.Scores, R.id.TreErrori);
		assertEquals("1.          7\n2.          4\n", testo(ultimoDialog().findViewById(R.id.TextScore)));
		ScegliModalita scegli = scegli(main, R.id.Scores, R.id.TreErroriTempo);
		Dialog classifica = ultimoDialog();
		assertEquals("1.          2\n", testo(classifica.findViewById(R.id.TextScore)));
		classifica.findViewById(R.id.Button01).performClick();
		// Runs the tasks already queued on the main looper, including the cancel listener that
		// starts TrivialQuiz.
		aspetta(0);
		next(scegli, TrivialQuiz.class);
	}

	@Test
	public void backInARoundReturnsToTheMainScreen() {
		Play play = gioca(R.id.TreErrori);
		// Back finishes Play and starts TrivialQuiz, which next checks.
		play.onBackPressed();
		assertTrue(play.isFinishing());
		next(play, TrivialQuiz.class);
	}
}
