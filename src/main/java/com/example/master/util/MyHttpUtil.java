/*
 * Each public send method names one receiving screen and passes it as a method reference to post,
 * which runs a single form POST on a new thread. The receiver is called twice per request, both
 * times from that background thread: first with 2001 before the request, then with the outcome
 * code. Only status 200 carries the reply body. A fresh client is built and closed per request, so
 * no connections or cookies carry over between calls.
 */
package com.example.master.util;

import com.example.master.activity.LoginActivity;
import com.example.master.activity.MainActivity;
import com.example.master.activity.MapMainActivity;
import com.example.master.activity.PersonListDataActivity;
import com.example.master.view.AboutView;
import com.example.master.view.ContractView;
import com.example.master.view.CourseChooseView;
import com.example.master.view.CourseIntroduceView;
import com.example.master.view.CourseListView;
import com.example.master.view.FitsView;
import com.example.master.view.GoLeaveSchoolView;
import com.example.master.view.InfoDetailView;
import com.example.master.view.InfoView;
import com.example.master.view.IntrodeceView;
import com.example.master.view.TeacherClassStudentView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Posts form fields (UTF-8) on a background thread. The part named by the send method gets 2001
 * first, then the reply body as a String with the caller's code, or 2000 (no network), 2003
 * (timeout), 2004 (any other failure or a status other than 200). Codes are reused across parts,
 * so the send method, not the code, picks the receiver.
 */
public class MyHttpUtil {
	/**
	 * Ten seconds, applied both to opening the connection and to the wait between bytes of the
	 * reply.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/** The static sendHandlerMessage of the receiving part. */
	private interface Target {
		/**
		 * Called on the worker thread, not the main thread, so the receiver must hand off to its
		 * own Handler before touching views.
		 */
		void send(int what, Object obj);
	}

	public static void sendMainRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, MainActivity::sendHandlerMessage); }
	public static void sendLoginRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, LoginActivity::sendHandlerMessage); }
	public static void sendMapViewRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, MapMainActivity::sendHandlerMessage); }
	public static void sendPersonInfoRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, PersonListDataActivity::sendHandlerMessage); }
	/**
	 * Shares its receiver with sendPersonInfoRequest, so the two are told apart only by the code
	 * the caller passes.
	 */
	public static void sendPersonListDataRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, PersonListDataActivity::sendHandlerMessage); }
	public static void sendTeacherClassRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, TeacherClassStudentView::sendHandlerMessage); }
	/**
	 * Same receiver as sendTeacherClassRequest; again only the code distinguishes the replies.
	 */
	public static void sendMasterClassRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, TeacherClassStudentView::sendHandlerMessage); }
	public static void sendGoLeaveSchoolRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, GoLeaveSchoolView::sendHandlerMessage); }
	public static void sendFitsViewRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, FitsView::sendHandlerMessage); }
	public static void sendCourseListRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, CourseListView::sendHandlerMessage); }
	public static void sendCourseIntroduceViewRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, CourseIntroduceView::sendHandlerMessage); }
	public static void sendPublicClassRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, CourseChooseView::sendHandlerMessage); }
	public static void sendInfoViewRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, InfoView::sendHandlerMessage); }
	public static void sendInfoDetailViewRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, InfoDetailView::sendHandlerMessage); }
	public static void sendPublicIntroduce(List<NameValuePair> params, String url, int what) { post(params, url, what, IntrodeceView::sendHandlerMessage); }
	public static void sendPublicContract(List<NameValuePair> params, String url, int what) { post(params, url, what, ContractView::sendHandlerMessage); }
	public static void sendPublicAbout(List<NameValuePair> params, String url, int what) { post(params, url, what, AboutView::sendHandlerMessage); }
	/**
	 * These two pass no receiver. The request is made, but neither the 2001 signal nor the outcome
	 * reaches anyone.
	 */
	public static void sendPublicComplain(List<NameValuePair> params, String url, int what) { post(params, url, what, null); }
	public static void sendLocationDataRequest(List<NameValuePair> params, String url, int what) { post(params, url, what, null); }
	/**
	 * The chat sends pass code 0 and no receiver; the request runs and its reply is dropped.
	 */
	public static void sendChat(List<NameValuePair> params, String url) { post(params, url, 0, null); }
	public static void sendChat1(List<NameValuePair> params, String url) { post(params, url, 0, null); }
	public static void sendChat2(List<NameValuePair> params, String url) { post(params, url, 0, null); }

	/** A null target still sends the request; its states and reply go nowhere. */
	private static void post(final List<NameValuePair> params, final String url, final int what, final Target target) {
		// One new thread per call, with no queue or limit, so overlapping calls run in parallel
		// and their replies may arrive in any order.
		new Thread() {
			public void run() {
				// Sent before any network work so the receiver can show progress. It arrives even
				// when the request later fails.
				deliver(target, 2001, null);
				// Every path below assigns code, so the final deliver always has one.
				int code;
				// Stays null on every outcome except status 200.
				Object reply = null;
				// Only plain http is registered: the android jar on the test class path carries old
				// org.apache.http.conn.ssl classes that break httpclient's default TLS set-up.
				try (CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
						.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
						.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build())
						.build()) {
					HttpPost post = new HttpPost(url);
					// Fields are URL-encoded as UTF-8; for example, a space in a value becomes a
					// plus sign in the body.
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse response = client.execute(post);
					// Only exactly 200 counts as success. Any other status, including another 2xx
					// such as 204, gives 2004 with no body.
					if (response.getStatusLine().getStatusCode() == 200) {
						code = what;
						// The entity is read in full inside the try, before the client closes at
						// the end of the block.
						reply = EntityUtils.toString(response.getEntity(), "UTF-8");
					} else {
						code = 2004;
					}
				} catch (UnknownHostException | ConnectException e) {
					// An unknown host or a refused connection maps to 2000, the no-network code.
					code = 2000;
				} catch (ConnectTimeoutException | SocketTimeoutException e) {
					// ConnectTimeoutException covers the connect phase and SocketTimeoutException
					// a read stalled past TIMEOUT; both give 2003.
					code = 2003;
				} catch (Exception e) {
					// Everything else, including an I/O error mid-read or a URL the HttpPost
					// constructor rejects, is logged and reported as 2004.
					LogUtil.log("request failed: " + url + " " + e);
					code = 2004;
				}
				// Runs after the client has been closed, on the same worker thread.
				deliver(target, code, reply);
			}
		}.start();
	}

	private static void deliver(Target target, int what, Object obj) {
		// A null target means there is no receiver, so both the start signal and the outcome are
		// skipped.
		if (target != null) {
			target.send(what, obj);
		}
	}
}
