/*
 * Common base for the two usage-data notifications, which share a fixed title, INFO priority, a
 * closeable state and one link; subclasses supply only the content and the id.
 */
package com.raldaro.toad.ui.license.notification;

import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;
import com.raldaro.toad.ui.services.notification.api.INotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

abstract class AbstractUsageDataNotification implements INotification {
	@Override
	public String getTitle() {
		return "Product Improvement Program";
	}

	@Override
	public Map<String, Runnable> getRunnables() {
		// The key "lm" must match the href="lm" anchor in the subclass content. A new unmodifiable
		// map is built on each call.
		final Map<String, Runnable> runnables = new HashMap<String, Runnable>();
		runnables.put("lm", QuestUrl.QUEST_PRIVACY::open);
		return Collections.unmodifiableMap(runnables);
	}

	@Override
	public boolean isCloseable() {
		return true;
	}

	@Override
	public ENotificationPriority getPriority() {
		return ENotificationPriority.INFO;
	}
}
