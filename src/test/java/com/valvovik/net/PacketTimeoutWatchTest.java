/*
 * Registers a listener that collects the transaction ids of event 2201, watches two requests and
 * unwatches the second at once, then waits up to 9 s for a report and 1.5 s more for any further
 * one.
 */
package com.valvovik.net;

import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** packetTimeoutWatch reports a request left unanswered for more than 6 s (event 2201), and only that one. */
public class PacketTimeoutWatchTest {
	@Test
	public void unansweredRequestTimesOutAndAnsweredOneDoesNot() throws Exception {
		List<Long> timedOut = new CopyOnWriteArrayList<>();
		IMListenerMgr.add(e -> {
			if (e.getEventType() == 2201) timedOut.add(((packetTimeoutWatchEvent) e).GetuiTransactionId());
			return true;
		}, "timeout-test");
		long start = System.currentTimeMillis();
		packetTimeoutWatch.AddToWatchMap(head(start * 10 + 1));
		packetTimeoutWatch.AddToWatchMap(head(start * 10 + 2));
		packetTimeoutWatch.RemoveFronWatchMap(head(start * 10 + 2)); // its answer came
		while (timedOut.isEmpty() && System.currentTimeMillis() - start < 9000) Thread.sleep(50);
		long after = System.currentTimeMillis() - start;
		// The extra 1.5 s lets a late report for the answered request, or a second report for the
		// first, arrive before the list is checked.
		Thread.sleep(1500);
		assertEquals(List.of(start * 10 + 1), timedOut);
		// after is measured up to the first report, so this checks that it did not fire before 6
		// s.
		assertTrue("reported after " + after + " ms", after >= 6000);
	}

	private static ProtocolHead head(long transactionId) {
		ProtocolHead h = new ProtocolHead();
		h.uiTransactionId = transactionId;
		return h;
	}
}
