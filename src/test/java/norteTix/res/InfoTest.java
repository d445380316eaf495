/*
 * Checks the main screen's routes to the about, thanks and outside pages. Each click or menu
 * choice must leave exactly the expected started intent, which next or getNextStartedActivity then
 * consumes.
 */
package norteTix.res;

import static norteTix.res.Avvio.next;
import static norteTix.res.Avvio.start;
import static norteTix.res.Avvio.testo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * The publisher's name, site and e-mail each end in a newline. The Info button passes an empty
	 * thanks line, so nothing follows the last newline.
	 */
	private static final String EDITORE = "Quiz Publisher\nhttp://quizpublisher.example\ninfo@quizpublisher.example\n";

	@Test
	public void infoButtonMenuAndOnClickOpenTheAboutScreen() {
		TrivialQuiz main = start();
		main.findViewById(R.id.Info).performClick();
		assertEquals(EDITORE, testo(next(main, Info.class).findViewById(R.id.Testo)));

		// A RoboMenu lets the options menu be built and item 1 chosen without a real menu panel;
		// that path adds the thanks line.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1));
		assertEquals(EDITORE + "Thanks Jane Doe for collaboration.", testo(next(main, Info.class).findViewById(R.id.Testo)));
		// onClick with a null view must still open Info.
		main.onClick(null);
		next(main, Info.class);
	}

	@Test
	public void thanksDevShowsItsText() {
		TrivialQuiz main = start();
		main.findViewById(R.id.ThanksDev).performClick();
		thanksDev grazie = next(main, thanksDev.class);
		assertEquals(grazie.getString(R.string.ringraziamenti), testo(grazie.findViewById(R.id.Testo)));
	}

	@Test
	public void moreAndFacebookOpenTheirPages() {
		TrivialQuiz main = start();
		main.findViewById(R.id.More).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Quiz+Publisher", more.getDataString());
		main.findViewById(R.id.Facebook).performClick();
		Intent facebook = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("http://www.facebook.com/pages/Example-Quiz-Page/000000000000000", facebook.getDataString());
	}
}
