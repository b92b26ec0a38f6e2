/*
 * Drives SqlHistoryService through an in-memory persistence manager. run(monitor) restores the
 * saved list and keeps the job going until the monitor is canceled, storing changes as they
 * happen. The first test runs the job on its own thread, polls getItems until the restore shows,
 * then reads the list that a pin stores from a blocking queue. The second test cancels the monitor
 * before calling run, so run only restores. It then checks that truncation drops the oldest
 * unpinned entries and keeps pinned ones at any limit.
 */
package com.raldaro.toad.ui.view.history.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ui.view.history.ISqlHistoryItem;
import com.raldaro.toad.ui.view.history.SqlHistoryItem;
import com.raldaro.toad.util.IPersistenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

class SqlHistoryServiceTest {

	/** Hands out the saved history once and records every list the service stores. */
	private static final class MemoryPersistence implements IPersistenceManager<ArrayList<ISqlHistoryItem>> {
		/**
		 * restore returns this same list instance on every call.
		 */
		private final ArrayList<ISqlHistoryItem> saved;
		/**
		 * Holds up to 10 snapshots; add throws IllegalStateException once 10 are waiting unpolled.
		 */
		final BlockingQueue<List<ISqlHistoryItem>> stored = new ArrayBlockingQueue<>(10);

		MemoryPersistence(ISqlHistoryItem... saved) {
			this.saved = new ArrayList<>(Arrays.asList(saved));
		}

		@Override
		public ArrayList<ISqlHistoryItem> restore() {
			return saved;
		}

		@Override
		public void store(ArrayList<ISqlHistoryItem> object) {
			// Copies the list, so later changes the service makes to its own list do not alter a
			// recorded snapshot.
			stored.add(new ArrayList<>(object));
		}
	}

	private final UUID cn = UUID.randomUUID();

	/**
	 * Runs the job on a separate thread so the test thread can watch it. The monitor must be
	 * canceled to end it.
	 */
	private Thread start(SqlHistoryService service, NullProgressMonitor monitor) {
		Thread t = new Thread(() -> service.run(monitor));
		t.start();
		return t;
	}

	@Test
	void savedHistoryIsReadBackAndAChangeIsStoredWhenIdle() throws InterruptedException {
		SqlHistoryItem first = new SqlHistoryItem(cn, "db", "select 1");
		SqlHistoryItem second = new SqlHistoryItem(cn, "db", "select 2");
		MemoryPersistence persistence = new MemoryPersistence(first, second);
		SqlHistoryService service = new SqlHistoryService();
		service.setPersistenceManager(persistence);
		NullProgressMonitor monitor = new NullProgressMonitor();
		Thread job = start(service, monitor);
		try {
			// Waits up to 5 seconds, checking every 10 ms, for the restored two items to appear.
			long end = System.currentTimeMillis() + 5000;
			while (service.getItems().size() < 2 && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			assertEquals(Arrays.asList(first, second), service.getItems());

			service.pinItem(second, true);
			// Pinning an item should make the service store the whole list, now with the second
			// entry pinned. poll waits up to 5 seconds for that.
			List<ISqlHistoryItem> stored = persistence.stored.poll(5, TimeUnit.SECONDS);
			assertEquals(2, stored.size());
			assertTrue(stored.get(1).isPinned());
		} finally {
			// Canceling ends the job loop, and join waits at most 5 seconds for the thread.
			monitor.setCanceled(true);
			job.join(5000);
		}
	}

	@Test
	void truncationDropsTheOldestUnpinnedEntriesAndKeepsPinnedOnes() throws InterruptedException {
		SqlHistoryItem oldPinned = new SqlHistoryItem(cn, "db", "select 1");
		oldPinned.setPinned(true);
		// The short sleeps space the items out in time so each one is newer than the one before
		// it.
		Thread.sleep(5);
		SqlHistoryItem old = new SqlHistoryItem(cn, "db", "select 2");
		Thread.sleep(5);
		SqlHistoryItem recent = new SqlHistoryItem(cn, "db", "select 3");
		SqlHistoryService service = new SqlHistoryService();
		service.setPersistenceManager(new MemoryPersistence(recent, old, oldPinned));
		NullProgressMonitor monitor = new NullProgressMonitor();
		monitor.setCanceled(true);
		// a canceled monitor lets the job restore the history and return at once
		service.run(monitor);

		// With a limit of 2, old is dropped. The expected order is oldPinned, then recent.
		service.truncateItemList(2);
		assertEquals(Arrays.asList(oldPinned, recent), service.getItems());
		// Even a limit of 0 keeps the pinned item.
		service.truncateItemList(0);
		assertEquals(Arrays.asList(oldPinned), service.getItems());
	}
}
