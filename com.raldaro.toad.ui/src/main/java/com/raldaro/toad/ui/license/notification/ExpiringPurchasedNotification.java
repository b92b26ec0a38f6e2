/*
 * Notification for a purchased license nearing expiry, titled for example "License Expiring in 3
 * Days", with the expiry date and the entitlement's database platform in its text. It can be
 * dismissed only while the entitlement is outside its five-day expiration interval. Its Buy Now
 * link is wired through the "bn" key.
 */
package com.raldaro.toad.ui.license.notification;

import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.services.notification.api.INotification;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringPurchasedNotification extends ExpirationEntitlementAdapter implements INotification {

	public ExpiringPurchasedNotification(final IEntitlement e) {
		super(e);
	}

	@Override
	public String getTitle() {
		return "License Expiring ".concat(toDayStringCapitalized());
	}

	@Override
	public String getContent() {
		return MessageFormat.format("Your license for Toad Edge for {0} expires on {1}.\r\n"
						+ "Renew your license to avoid any change to your access.\r\n"
						+ "<a href=\"bn\">Buy Now</a>",
						DatabaseSystem.getDatabaseSystemFromString(entitlement.getPlatform().name()).getDisplayName(),
						getFormattedDate());
	}

	@Override
	public boolean isCloseable() {
		return !isIn5DaysExpirationInterval();
	}

	@Override
	public Map<String, Runnable> getRunnables() {
		final Map<String, Runnable> runnables = new HashMap<String, Runnable>();
		runnables.put("bn", QuestUrl.QUEST_BUY::open);
		return Collections.unmodifiableMap(runnables);
	}
}
