/*
 * Robolectric tests of HttpClient2 and ResponseHandler against the Host server. The handler
 * records each JSON reply or error in replies, in the order the callbacks run.
 */
package com.renvonia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvonia.host.Host;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {
	@Rule
	public final ExternalResource platform = Host.serverRule();
	/**
	 * This is filled by the handler's callbacks and read by the asserts. An index refers to the
	 * callback's position in arrival order.
	 */
	private final List<Object> replies = new ArrayList<Object>();

	private final ResponseHandler handler = new ResponseHandler() {
		@Override
		protected void onJson(JSONObject response) {
			replies.add(response);
		}

		@Override
		protected void onError(Throwable e) {
			replies.add(e);
		}
	};

	@Test
	public void errorRepliesGiveTheirConnectionBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Three failing requests precede the logout, so a fourth request must still get through
		// after three error replies.
		for (int i = 0; i < 3; i++)
			HttpClient2.send(activity, "http://" + Host.address + "/none", null, handler);
		HttpClient2.send(activity, "http://" + Host.address + "/LoginAction_logout.action", null, handler);
		Host.waitFor(() -> replies.size() == 4);
		// Index 2 is the third 404 and index 3 is the logout reply. optInt's default of -1 makes a
		// missing result fail.
		assertEquals(404, ((HttpResponseException) replies.get(2)).getStatusCode());
		assertEquals(0, ((JSONObject) replies.get(3)).optInt("result", -1));
	}

	@Test
	public void aBodyThatIsNoObjectIsAnError() throws Exception {
		// onSuccess is called directly, with no network. Both a JSON array and plain text have to
		// reach onError as ClassCastException.
		handler.onSuccess(new StringEntity("[1]"));
		handler.onSuccess(new StringEntity("plain"));
		assertTrue(replies.get(0) instanceof ClassCastException && replies.get(1) instanceof ClassCastException);
	}
}
