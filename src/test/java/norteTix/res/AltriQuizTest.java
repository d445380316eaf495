/*
 * Checks the main screen's strip of other quizzes, which is filled from the feed that
 * PublisherServer serves. The test expects four titles in order, an image behind each slot, and a
 * market link opened on each click. The server runs once for the whole class, because the strip
 * loads while start() builds the screen.
 */
package norteTix.res;

import static norteTix.res.Avvio.start;
import static norteTix.res.Avvio.testo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class AltriQuizTest {

	private static HttpServer server;

	@BeforeClass
	public static void avviaServer() throws IOException {
		server = PublisherServer.start();
	}

	@AfterClass
	public static void fermaServer() {
		// stop(0) closes the server at once and frees port 80 for later test classes that bind it
		// again.
		server.stop(0);
	}

	@Test
	public void stripShowsFourOtherQuizzesAndOpensTheirLinks() {
		TrivialQuiz main = start();
		assertEquals(View.VISIBLE, main.Lnotherquiz.getVisibility());
		// the app's own entry is skipped, the fifth other one is left out, and slots fill from the last
		int[] etichette = { R.id.Txtotherquiz1, R.id.Txtotherquiz2, R.id.Txtotherquiz3, R.id.Txtotherquiz4 };
		String[] titoli = { "Planets", "Animals", "Capitals", "Flags" };
		for (int i = 0; i < 4; i++)
			assertEquals(titoli[i], testo(main.findViewById(etichette[i])));
		for (View slot : new View[] { main.Btotherquiz1, main.Btotherquiz2, main.Btotherquiz3, main.Btotherquiz4 })
			assertNotNull(slot.getBackground());

		main.Btotherquiz1.performClick();
		// getNextStartedActivity removes the intent it returns, so the next check sees only the
		// fourth slot's click.
		assertEquals("market://details?id=quizpublisher.planets", shadowOf(main).getNextStartedActivity().getDataString());
		main.Btotherquiz4.performClick();
		assertEquals("market://details?id=quizpublisher.flags", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
