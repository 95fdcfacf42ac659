/*
 * Drives List end to end under Robolectric and prints what a user would see. It builds and resumes
 * the activity, then waits for the load and the banner through ListTest's helpers. It then taps
 * the banner and reports the opened URL, every row and any error dialog.
 */
package si.welveno.sloski;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app: does the host's part for List, with Robolectric playing the phone, and prints
 * what the screen shows once the load is done. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		List list = Robolectric.buildActivity(List.class).setup().get();
		ListTest.awaitLoad();
		ImageView banner = list.findViewById(R.id.banner);
		// The outcome is only printed, not asserted, so the tap below still runs when the layout's
		// own image is still showing.
		boolean came = ListTest.awaitBanner(banner);
		banner.performClick();
		System.out.println("Banner: " + (came ? "came" : "did not come") + ", a tap opens "
				+ shadowOf(list).getNextStartedActivity().getDataString());
		// getChildCount counts the row views that are laid out, which can be fewer than the
		// adapter's items.
		for (int i = 0; i < list.getListView().getChildCount(); i++)
			System.out.println(ListTest.row(list, i));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog.isShowing())
			System.out.println("Error dialog: " + shadowOf(dialog).getMessage());
	}
}
