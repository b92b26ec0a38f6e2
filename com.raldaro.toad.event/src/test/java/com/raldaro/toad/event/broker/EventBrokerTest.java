/*
 * Exercises EventBroker with two record event types. Records compare by value, so a new instance
 * can be matched against the delivered one. Subscribers are SynchronousDispatchers that feed
 * thread-safe collections, and results are read with timed polls, so the broker may deliver on
 * another thread.
 */
package com.raldaro.toad.event.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.event.IEvent;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EventBrokerTest {

	record Saved(int n) implements IEvent {}
	record Closed() implements IEvent {}

	@Test
	void sentEventsReachTheirClassSubscribersInOrder() throws Exception {
		EventBroker broker = new EventBroker();
		BlockingQueue<IEvent> seen = new LinkedBlockingQueue<>();
		List<IEvent> others = new CopyOnWriteArrayList<>();
		broker.subscribe(Saved.class, new SynchronousDispatcher(seen::add));
		broker.subscribe(Closed.class, new SynchronousDispatcher(others::add));

		// Five events are sent in turn; they must arrive in the order sent and only at the
		// subscriber of their class.
		for (int i = 0; i < 5; i++) {
			broker.send(new Saved(i));
		}
		for (int i = 0; i < 5; i++) {
			assertEquals(new Saved(i), seen.poll(5, TimeUnit.SECONDS));
		}
		assertTrue(others.isEmpty());
	}

	@Test
	void postedEventReachesSubscriberAndUnsubscribedOneGetsNothing() throws Exception {
		EventBroker broker = new EventBroker();
		BlockingQueue<IEvent> seen = new LinkedBlockingQueue<>();
		BlockingQueue<IEvent> gone = new LinkedBlockingQueue<>();
		SynchronousDispatcher leaving = new SynchronousDispatcher(gone::add);
		broker.subscribe(Saved.class, new SynchronousDispatcher(seen::add));
		broker.subscribe(Saved.class, leaving);
		broker.unsubscribe(Saved.class, leaving);

		broker.post(new Saved(7));
		assertEquals(new Saved(7), seen.poll(5, TimeUnit.SECONDS));
		// The 200 ms wait gives a stray delivery time to arrive; null means the unsubscribed
		// dispatcher received nothing.
		assertEquals(null, gone.poll(200, TimeUnit.MILLISECONDS));
	}
}
