/*
 * Tests List against a local HttpServer that plays both remote servers. The JVM's proxy settings
 * point at it, and getPath drops the host, so both sites' requests land in one handler keyed by
 * path. Each test fills the served map before building the activity. The banner handler blocks on
 * a latch, so a test can see the layout's image first. The static await helpers pump the main
 * looper until a dialog closes or an image changes, and Launcher reuses them.
 */
package si.welveno.sloski;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts List as the phone does, with its two web servers played by a small HTTP server on this
 * machine that the test sets as the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

	/**
	 * Matched against the path only, so any host the app names reaches the same entry.
	 */
	private static final String FEED = "/script/smucisca.xml";
	private static final String BANNER = "/demo/banner.php";
	/** What the server answers for each path; any other path answers 404. */
	private final Map<String, byte[]> served = new ConcurrentHashMap<>();
	/**
	 * Created fresh for each test by startServer and stopped by stopServer.
	 */
	private HttpServer server;
	/** The banner server answers once the test counts this down. */
	private final CountDownLatch bannerHeld = new CountDownLatch(1);
	/**
	 * Counts per test instance, so the first banner in a test is named 1.gif, which the tap test
	 * expects back as ID=1.
	 */
	private final AtomicInteger bannerAnswers = new AtomicInteger();

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = served.get(path);
			// Only a served banner is held back; a missing banner answers 404 at once.
			if (body != null && path.equals(BANNER)) {
				try {
					// On timeout await returns false and the answer still goes out, so a test that
					// never counts down stalls the banner by up to five seconds.
					bannerHeld.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// HttpHandler.handle may only throw IOException, so the interruption is
					// wrapped.
					throw new IOException(e);
				}
				// Each answer names another banner, as a server that rotates its ads does.
				exchange.getResponseHeaders().set("Content-Disposition",
						"Inline; filename=" + bannerAnswers.incrementAndGet() + ".gif");
			}
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A length of -1 tells HttpExchange there is no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Set only after start, because the port is known only then; the JVM's default proxy
		// selector then sends plain-http requests for any host here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void serveFeed(String resorts) {
		// The failed-load test never calls this, so the feed path stays absent and answers 404.
		served.put(FEED, ("<skiResorts>" + resorts + "</skiResorts>").getBytes(UTF_8));
	}

	/**
	 * Snow height and temperature are fixed, so every row shows -7 °C and 120 cm.
	 */
	private static String resort(String title, String weather, String hours, String operates) {
		return "<skiResort><title>" + title + "</title><weather>" + weather + "</weather><snowHeight>120"
				+ "</snowHeight><temperature>-7</temperature><openingHours>" + hours
				+ "</openingHours><operates>" + operates + "</operates></skiResort>";
	}

	@Test
	public void opensBehindTheProgressDialogAndListsTheFeed() {
		// Kanin checks the fallbacks: "hail" gives the unknown icon, blank hours give "?", and
		// "no" gives (Zaprto), while "yes" leaves that cell empty.
		serveFeed(resort("Vogel", "snowy", "8-16", "yes") + resort("Kanin", "hail", "    ", "no"));
		List list = Robolectric.buildActivity(List.class).setup().get();
		// The load runs in the background, so the progress dialog is already open when setup
		// returns.
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertEquals("Prosimo počakajte", shadowOf((ProgressDialog) progress).getTitle());
		assertTrue(awaitLoad());
		// No banner is served here, so the view shows with the layout's own image.
		assertTrue(list.findViewById(R.id.banner).isShown());
		assertEquals("VOGEL | snowy | -7 °C | 120 cm | 8-16 | ", row(list, 0));
		assertEquals("KANIN | unknown | -7 °C | 120 cm | ? | (Zaprto)", row(list, 1));
	}

	@Test
	public void aFailedLoadShowsTheErrorDialogWhoseButtonLoadsAgain() {
		// Nothing is served, so the feed answers 404 and the load fails.
		List list = Robolectric.buildActivity(List.class).setup().get();
		assertTrue(awaitLoad());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("Prišlo je do napake pri dostopu do podatkov.", shadowOf(error).getMessage());
		assertEquals(0, list.getListView().getCount());

		// The feed is served before the click, because the click starts the new load.
		serveFeed(resort("Krvavec", "sunny", "9-16", "yes"));
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(awaitLoad());
		assertEquals("KRVAVEC | sunny | -7 °C | 120 cm | 9-16 | ", row(list, 0));
	}

	@Test
	public void aTapOnTheBannerOpensItsPageInTheBrowser() throws IOException {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		served.put(BANNER, Files.readAllBytes(Path.of("stubs/42.png")));
		assertEquals("http://banner.example/demo/bannerKlik.php?ID=1", tapBanner(true));
		served.clear();
		// With the map cleared the banner answers 404 and the tap carries ID=-1.
		assertEquals("http://banner.example/demo/bannerKlik.php?ID=-1", tapBanner(false));
	}

	/** The screen is up with the layout's own image before the banner server answers. */
	private String tapBanner(boolean comes) {
		List list = Robolectric.buildActivity(List.class).setup().get();
		ImageView banner = list.findViewById(R.id.banner);
		assertEquals(R.drawable.hervis_banner, resourceOf(banner));
		// The latch is released only after the layout image is checked, so the banner cannot
		// arrive before that check.
		bannerHeld.countDown();
		if (comes)
			assertTrue(awaitBanner(banner));
		banner.performClick();
		// Robolectric records the started intent instead of opening a browser, and this call takes
		// it.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		return intent.getDataString();
	}

	/** Waits until List's background load has dismissed its progress dialog. */
	static boolean awaitLoad() {
		// Keeps the last ProgressDialog shown, so after a retry it waits on the new dialog rather
		// than the one already dismissed.
		Dialog progress = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog)
				progress = dialog;
		// A final copy, because the lambda cannot capture progress, which the loop reassigns.
		Dialog shown = progress;
		return await(() -> !shown.isShowing());
	}

	/** Waits until the banner server's image has replaced the layout's own. */
	static boolean awaitBanner(ImageView banner) {
		// A decoded network image carries no resource id, so any value other than hervis_banner
		// means the server's image is in.
		return await(() -> resourceOf(banner) != R.drawable.hervis_banner);
	}

	/**
	 * Runs the main looper, as the phone does, until done holds; false when that takes over five
	 * seconds.
	 */
	private static boolean await(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			// Runs the tasks queued on the main looper, including results posted by background
			// threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			// Gives the background loader and server threads time before the next check.
			Thread.yield();
		}
		return false;
	}

	static int resourceOf(ImageView image) {
		// Robolectric's shadow records which resource a drawable was created from.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** The cells of a row of the list as the screen shows them, the weather icon by its name. */
	static String row(List list, int position) {
		// This is a child index, so it matches the adapter position only while the list is
		// scrolled to the top.
		View row = list.getListView().getChildAt(position);
		// The weather cell is an image, so its icon is named by the resource entry name, for
		// example "snowy".
		String cells = ((TextView) row.findViewById(R.id.TITLE_CELL)).getText() + " | "
				+ list.getResources().getResourceEntryName(resourceOf(row.findViewById(R.id.WEATHER_CELL)));
		// An empty last cell leaves a trailing " | ", as in "VOGEL | snowy | -7 °C | 120 cm | 8-16
		// | ".
		for (int id : new int[] {R.id.TEMPERATURE_CELL, R.id.SNOW_CELL, R.id.HOURS_CELL, R.id.OPERATES_CELL})
			cells += " | " + ((TextView) row.findViewById(id)).getText();
		return cells;
	}
}
