/*
 * Chooses which license notifications to show from an entitlement package. It returns a freeware
 * notice when the package holds no unexpired, uncorrupted entitlement, and otherwise one expiring
 * notice per license number close to expiry. A separate method picks the usage-data notice by
 * whether a valid purchased entitlement exists. Purchased entitlement types get
 * ExpiringPurchasedNotification, and all other types get ExpiringTrialNotification.
 */
package com.raldaro.toad.ui.license.notification;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.core.license.IEntitlementsProvider;
import com.raldaro.toad.ui.services.notification.api.INotification;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public class EntitlementNotificationFactory {

	public INotification createExpiringNotification(final IEntitlement e,
							final EntitlementPackage currentPackage) {

		return e.getType().isPurchased() ? new ExpiringPurchasedNotification(e) :
						new ExpiringTrialNotification(e, currentPackage);
	}

	public INotification createFreewareNotification() {
		return new FreewareNotification();
	}

	public Collection<INotification> createEntitlementNotificationItems(
					EntitlementPackage currentPackage,
					IEntitlementsProvider entitlementProvider) {

		// In this branch the result may be empty when valid entitlements exist but none is within
		// 30 days of expiry.
		if (!currentPackage.containsNotExpiredNotCorruptedEntitlements()) {
			//no valid entitlements
			return Arrays.asList(createFreewareNotification());
		} else {
			return createExpiringNotifications(currentPackage, entitlementProvider);
		}
	}

	public Collection<INotification> createExpiringNotifications(
					final EntitlementPackage currentPackage,
					final IEntitlementsProvider entitlementProvider)
	{
		// Keyed by license number, so two entitlements sharing one number, both in the 30-day
		// window, yield a single notification built from whichever the provider returns first. The
		// values come back in HashMap order, not in provider order.
		final HashMap<String, INotification> itemsToAdd = new HashMap<>();
		entitlementProvider.getEntitlements().forEach(e -> {
					if (e.isIn30DaysExpirationInterval() &&
									e.isNotExpiredNotCorruptedNotFree() &&
									!itemsToAdd.containsKey(e.getLicenseNumber())) {
						itemsToAdd.put(e.getLicenseNumber(), createExpiringNotification(e, currentPackage));
					}
				}
		);
		return itemsToAdd.values();
	}

	public INotification createUsageDataEnabledNotification(final EntitlementPackage currentPackage) {
		return currentPackage.containsValidPurchased() ?
						new CommercialUsageDataNotification() :
						new NotCommercialUsageDataNotification();
	}
}
