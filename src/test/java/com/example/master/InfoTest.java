/*
 * Exercises the info screen's paged notice list. The first page gives ten rows, a footer tap or a
 * pull past the end asks for the next page, and a failed page ends the loading state so it can be
 * asked for again. A row click opens a detail view with a back button, and paging stops after a
 * short last page. rows() compares data rows without the footer, and dragToEnd() builds the pull
 * from raw touch events.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import campus.CampusServer;

import com.example.master.activity.InfoMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoTest extends CampusTestBase {

	/**
	 * ListView.getCount also counts footer views, and only footers are subtracted here. For
	 * example, ten rows plus the load-more footer gives 11, and this returns 10.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void pagesLoadAndNoticeOpensItsDetail() throws Exception {
		InfoMainActivity info = Robolectric.buildActivity(InfoMainActivity.class).setup().get();
		ListView list = (ListView) info.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 10);
		// A page that fails to come ends the loading state and is asked for again on the next pull.
		campus.on("infonoticeList", form -> {
			throw new IllegalStateException("the stand-in answers 500");
		});
		// The footer tap asks for the second page. The test then waits for the progress bar to
		// hide, which marks the end of the failed load.
		info.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> info.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		campus.stop();
		// The field is reassigned so later requests in this test go to a server with the normal
		// handlers.
		campus = new CampusServer().start();
		info.findViewById(R.id.xlistview_footer_content).performClick();
		// The bar shows as soon as the footer is tapped again, which proves the failed page left
		// the footer able to load.
		assertEquals(View.VISIBLE, info.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		// Twenty rows means the second page was appended after the first instead of replacing it.
		waitFor(() -> rows(list) == 20);
		assertEquals(View.GONE, info.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		// Binding through the adapter reads row 11 without it having to be laid out on screen.
		View row = list.getAdapter().getView(11, null, list);
		assertEquals("教师节活动安排", text(row, R.id.title));

		shadowOf(list).performItemClick(11);
		View detail = info.findViewById(R.id.infodetail);
		waitFor(() -> text(detail, R.id.title).equals("教师节活动安排"));
		assertEquals("学生处", text(detail, R.id.name));
		assertEquals("2026-06-15", text(detail, R.id.date));
		assertEquals("各位家长、同学：\n\n教师节活动安排，详情请咨询所在校区。", text(detail, R.id.detail).trim());
		detail.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.info).getVisibility());
		assertEquals(View.GONE, detail.getVisibility());
	}

	/** Dragging the list up to its end loads the next page; after the last page the footer hides. */
	@Test
	public void loadingStopsAfterLastPage() {
		InfoMainActivity info = Robolectric.buildActivity(InfoMainActivity.class).setup().get();
		ListView list = (ListView) info.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 10);
		// The expected totals show pages of ten with a short last page: 10, then 20, then 23.
		for (int expected : new int[] { 20, 23 }) {
			dragToEnd(list);
			waitFor(() -> rows(list) == expected);
		}
		// After the short page arrives, the footer content is hidden.
		assertEquals(View.GONE, info.findViewById(R.id.xlistview_footer_content).getVisibility());
		dragToEnd(list);
		// A further pull starts no load, so the progress bar stays hidden.
		assertEquals(View.GONE, info.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
	}

	/**
	 * Starts 10 px above the bottom and moves up 200 px every 100 ms for 20 steps. The up event
	 * comes at 5 s, 4000 px above the start. That far exceeds the list's height, so the pull goes
	 * past the end whatever the number of rows.
	 */
	private static void dragToEnd(ListView list) {
		long down = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() - 10f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 5000, MotionEvent.ACTION_UP, x, y - 4000, 0));
	}
}
