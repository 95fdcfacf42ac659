/*
 * Checks SkiResortHandler and SkiResort without a screen. One test feeds mixed-case XML through a
 * SAX parser and reads the handler's list. The other builds SkiResort values and compares each
 * weather word's icon.
 */
package si.welveno.sloski;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/** The rules that the rows of the list rest on. */
public class SkiResortHandlerTest {

	@Test
	public void readsTagsInAnyCaseAndFillsWhatTheFeedLeavesOut() throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// With namespace awareness on, the parser fills the local name of each element it reports.
		spf.setNamespaceAware(true);
		SkiResortHandler handler = new SkiResortHandler();
		// The resort element comes in three casings, and Vogel leaves out temperature, snow height
		// and hours.
		spf.newSAXParser().parse(new InputSource(new StringReader("<SKIRESORTS>"
				+ "<SkiResort><TITLE>Vogel</TITLE><Weather>Sunny</Weather><operates>yes</operates></SkiResort>"
				+ "<skiresort><title>Kanin</title><OPERATES>YES</OPERATES></skiresort>"
				+ "<skiResort><title>Golte</title><operates>no</operates></skiResort></SKIRESORTS>")), handler);
		ArrayList<SkiResort> resorts = handler.getParsedData();
		assertEquals(3, resorts.size());
		SkiResort vogel = resorts.get(0);
		assertEquals("Vogel", vogel.getTitle());
		assertEquals(R.drawable.sunny, vogel.getSkyResource());
		// Each field missing from the feed comes back as "?".
		assertEquals("? ? ?", vogel.getTemperature() + " " + vogel.getSnowHeight() + " " + vogel.getWorkingHours());
		// "yes" and "YES" both give true and "no" gives false; operates is read as a field.
		assertEquals("true true false", vogel.operates + " " + resorts.get(1).operates + " " + resorts.get(2).operates);
	}

	@Test
	public void givesEachWeatherWordItsIcon() {
		// "FOGGY" and "semiCloudy" show that the match ignores case, and "hail" and the empty word
		// both fall to unknown.
		String[] words = {"cloudy", "FOGGY", "rainy", "semiCloudy", "snowy", "sunny", "hail", ""};
		int[] icons = {R.drawable.cloudy, R.drawable.foggy, R.drawable.rainy, R.drawable.semicloudy,
				R.drawable.snowy, R.drawable.sunny, R.drawable.unknown, R.drawable.unknown};
		for (int i = 0; i < words.length; i++)
			assertEquals(words[i], icons[i], new SkiResort("t", words[i], "0", "0", "0", true).getSkyResource());
	}
}
