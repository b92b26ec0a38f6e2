/*
 * Notification for a trial entitlement nearing expiry; it can never be dismissed. Its text adds a
 * sentence about the downgrade to Freeware when the whole package holds only trial entitlements.
 * Priority and id come from ExpirationEntitlementAdapter.
 */
package com.raldaro.toad.ui.license.notification;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.EntitlementType;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.services.notification.api.INotification;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringTrialNotification extends ExpirationEntitlementAdapter implements INotification {
	public final EntitlementPackage currentPackage;

	public ExpiringTrialNotification(final IEntitlement e,
																	 EntitlementPackage currentPackage
	) {
		super(e);
		this.currentPackage = currentPackage;

	}

	@Override
	public String getTitle() {
		return "Free Trial Expires ".concat(toDayStringCapitalized());
	}

	@Override
	public String getContent() {

		// This checks the whole package, so the downgrade sentence appears only if no entitlement
		// in it has a non-trial type.
		if (isTrialOnly(currentPackage))
			return MessageFormat.format("Your Free Trial of Toad Edge expires on {0}." + "\r\n"
							+ "At the end of the trial period, Toad Edge will be\r\ndowngraded to the Freeware edition." + "\r\n"
							+ "<a href=\"bn\">Buy Now</a>",
							getFormattedDate());
		else
			return MessageFormat.format("Your Free Trial of Toad Edge expires on {0}." + "\r\n" + "<a href=\"bn\">Buy Now</a>", getFormattedDate());
	}


	@Override
	public Map<String, Runnable> getRunnables() {
		final Map<String, Runnable> runnables = new HashMap<String, Runnable>();
		// The "bn" key must match the href in getContent.
		runnables.put("bn", () -> QuestUrl.QUEST_BUY.open());
		return Collections.unmodifiableMap(runnables);
	}

	@Override
	public boolean isCloseable() {
		return false;
	}

	/**
	 * True when every entitlement is TRIAL or STATICTRIAL. An empty package also gives true,
	 * because allMatch on an empty stream is true.
	 */
	boolean isTrialOnly(EntitlementPackage ep) {
		return ep.getEntitlements().stream().allMatch(e -> e.getType() == EntitlementType.STATICTRIAL || e.getType() == EntitlementType.TRIAL);
	}
}
