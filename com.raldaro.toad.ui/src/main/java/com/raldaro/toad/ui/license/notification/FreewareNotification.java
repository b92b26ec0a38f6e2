/*
 * Fixed INFO notice that cannot be dismissed, shown when no valid entitlement exists. Its content
 * has two links, whose href values "limitations" and "bn" are the keys in getRunnables: one opens
 * the feature comparison page and the other the buy page.
 */
package com.raldaro.toad.ui.license.notification;

import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;
import com.raldaro.toad.ui.services.notification.api.INotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class FreewareNotification implements INotification {
	@Override
	public String getTitle() {
		return "Freeware Version";
	}

	@Override
	public String getContent() {
		return "You are using the Freeware version of Toad Edge." + "\r\n" +
						"<a href=\"limitations\">What are the limitations of the Freeware Version?</a>" +
						"\r\n" +
						"<a href=\"bn\">Buy Now</a>";
	}

	@Override
	public String getId() {
		return "FREEWARE_NOTIFICATION_ID";
	}

	@Override
	public Map<String, Runnable> getRunnables() {
		final Map<String, Runnable> runnables = new HashMap<String, Runnable>();
		runnables.put("limitations", () -> QuestUrl.TOADEDGE_FEATURES_COMPARISON.open());
		runnables.put("bn", QuestUrl.QUEST_BUY::open);
		return Collections.unmodifiableMap(runnables);

	}

	@Override
	public boolean isCloseable() {
		return false;
	}

	@Override
	public ENotificationPriority getPriority() {
		return ENotificationPriority.INFO;
	}
}
