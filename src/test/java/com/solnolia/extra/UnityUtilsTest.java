/*
 * Checks which Unity game object UnityUtils.call sends each message to.
 * UnityPlayer.UnitySendMessage logs every message under the tag "UnityPlayer", and the test reads
 * those log lines through ShadowLog.
 */
package com.solnolia.extra;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityUtilsTest {

	@After
	public void restoreDefault() {
		// The default game object is static state, so it is reset to "MonoObject" after each test
		// so a change does not carry into other tests.
		UnityUtils.setDefaultCallbackGameObj("MonoObject");
	}

	@Test
	public void messagesReachTheDefaultOrTheGivenGameObject() {
		UnityUtils.call("OnLogin", "ok");
		UnityUtils.setDefaultCallbackGameObj("GameManager");
		UnityUtils.call("OnPay", "done");
		// The third argument names the game object, in place of the default "GameManager".
		UnityUtils.call("OnShare", "x", "ShareObject");

		StringBuilder sent = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			sent.append(item.msg).append('\n');
		}
		assertEquals("UnitySendMessage MonoObject.OnLogin(ok)\n"
				+ "UnitySendMessage GameManager.OnPay(done)\n"
				+ "UnitySendMessage ShareObject.OnShare(x)\n", sent.toString());
	}
}
