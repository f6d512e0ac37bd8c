/*
 * Checks parts that no screen test reaches. First, the adapters: status rows, notice rows in both
 * sender modes, prompt rows, photo rows and the photo flow page that loads an image from the
 * campus server. Second, that reqFamilyAlix sends no trade request when no payment app is present.
 * PhotoAdapter reads photos from the MediaCenter singleton, so the test sets that shared array and
 * clears it in a finally block.
 */
package com.example.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.master.adapter.PersonStatusDataAdapter;
import com.example.master.adapter.PhotoAdapter;
import com.example.master.adapter.TeacherEvalutePromptAdapter;
import com.example.master.adapter.TeacherSendNotifactionAdapter;
import com.example.master.adapter.ViewFlowAdapter2;
import com.example.master.bean.PersonStatusDataItem;
import com.example.master.bean.Photo;
import com.example.master.bean.SendNotifaction;
import com.example.master.logic.MediaCenter;
import com.example.master.util.MyRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PartsTest extends CampusTestBase {

	@Test
	public void adaptersBindRowsFromTheirBeans() throws Exception {
		Context context = RuntimeEnvironment.getApplication();

		PersonStatusDataItem status = new PersonStatusDataItem();
		status.setTeacherName("张老师");
		status.setSendTime("2014-05-06");
		status.setSendContent("今天按时到校");
		// Two items let position 1 be bound, which is not the first row.
		View row = new PersonStatusDataAdapter(context, Arrays.asList(status, status)).getView(1, null, null);
		TextView name = (TextView) row.findViewById(R.id.person_teacher_name);
		assertEquals("张老师", name.getText().toString());
		assertEquals(Color.parseColor("#ff7200"), name.getCurrentTextColor());
		assertEquals("今天按时到校", ((TextView) row.findViewById(R.id.person_teacher_send_content)).getText().toString());

		SendNotifaction notice = new SendNotifaction();
		notice.setTitle("家长会");
		notice.setSender("王校长");
		notice.setContent("周五下午开家长会");
		notice.setSendTime("2014-05-07");
		// For a master notice the content sits in the sender field and the send time is hidden.
		// When not master, the sender and time show.
		notice.setMaster(true);
		row = new TeacherSendNotifactionAdapter(context, Arrays.asList(notice)).getView(0, null, null);
		assertEquals("家长会", ((TextView) row.findViewById(R.id.teacher_notifaction_item_title)).getText().toString());
		assertEquals("周五下午开家长会", ((TextView) row.findViewById(R.id.teacher_who_send)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.teacher_send_time).getVisibility());
		notice.setMaster(false);
		// The earlier row is passed back as convertView, so the adapter must reset the fields and
		// visibility it changed for the master case.
		row = new TeacherSendNotifactionAdapter(context, Arrays.asList(notice)).getView(0, row, null);
		assertEquals("王校长", ((TextView) row.findViewById(R.id.teacher_who_send)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.teacher_send_time).getVisibility());

		row = new TeacherEvalutePromptAdapter(context, Arrays.asList("上课认真")).getView(0, null, null);
		assertEquals("上课认真", ((TextView) row.findViewById(R.id.prompt_tv)).getText().toString());

		// A 10x10 picture served by the campus stand-in: the page doubles a square image.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encodes a blank 10x10 bitmap as PNG bytes for the server to return.
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		campus.serve("/photo.png", png.toByteArray());
		Photo photo = new Photo();
		photo.setMinPath("http://api.campus.example/photo.png");
		photo.setNomalPath("http://api.campus.example/photo.png");
		photo.setFlag(1);
		MediaCenter.getIns().setPhoto(new Photo[] { photo });
		try {
			PhotoAdapter photos = new PhotoAdapter(context);
			photos.getView(0, null, null);
			// A list of one asks for position 0 again, for a new row: it is bound as well.
			row = photos.getView(0, null, null);
			// The row's frame background must be created from bg30_2.
			assertEquals(R.drawable.bg30_2, shadowOf(row.findViewById(R.id.imgFrame).getBackground()).getCreatedFromResId());
		} finally {
			// Cleared so later tests do not find this photo in the shared singleton.
			MediaCenter.getIns().setPhoto(null);
		}
		final ImageView page = (ImageView) new ViewFlowAdapter2(context, new Photo[] { photo }, 720, 1280)
				.getView(0, null, null).findViewById(R.id.img_view);
		// The image loads in the background, so the width is read only once a drawable is set.
		waitFor(() -> page.getDrawable() != null);
		assertEquals(20, page.getLayoutParams().width);
	}

	@Test
	public void familyAlixSendsNothingWithoutPaymentApp() throws Exception {
		final List<String> paths = new CopyOnWriteArrayList<String>();
		// A local server on a free port records every request path. Each reply is 200 with length
		// -1, which sends no body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			paths.add(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// Requests from MyRequest go through the proxy port, so they all reach this server.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			MyRequest.getIns().reqFamilyAlix(RuntimeEnvironment.getApplication(), "学费", "五月学费", 300.0, 7, 1, "1");
			// A request on the same route afterwards shows the server is reached.
			MyRequest.getIns().reqFamilyGetStuLoc(7);
			waitFor(() -> !paths.isEmpty());
			// Once the later request has arrived, the earlier call should have sent nothing to the
			// trade path.
			assertFalse(paths.contains("/servlet/rsaTrade"));
		} finally {
			// Stops at once with no grace period.
			server.stop(0);
		}
	}
}
