/*
 * Wraps an entitlement to derive the expiry details shared by the two expiring notifications: a
 * day phrase for titles, a priority, a locale-formatted date and an id. The subclasses inherit
 * getPriority and getId as their INotification implementations.
 */
package com.raldaro.toad.ui.license.notification;

import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.text.MessageFormat;
import java.util.Date;

public class ExpirationEntitlementAdapter {
	protected final IEntitlement entitlement;

	public ExpirationEntitlementAdapter(final IEntitlement e) {
		this.entitlement = e;
	}

	/**
	 * For example, 0 days gives "Today", 1 gives "in 1 Day" and 12 gives "in 12 Days";
	 * MessageFormat formats the count with the locale's number format.
	 */
	public String toDayStringCapitalized() {
		switch (getExpiringTime()) {
			case TODAY:
				return "Today";
			case ONE_DAY:
				return "in 1 Day";
			default:
				return MessageFormat.format("in {0} Days", entitlement.getDaysToExpire());
		}
	}

	ExpiringTime getExpiringTime() {
		// The long day count is cast to int before matching. Any value other than 0 or 1, negative
		// values included, counts as more than one day.
		switch ((int) entitlement.getDaysToExpire()) {
			case 0:
				return ExpiringTime.TODAY;
			case 1:
				return ExpiringTime.ONE_DAY;
			default:
				return ExpiringTime.MORE_THAN_ONE_DAY;
		}
	}

	public ENotificationPriority getPriority() {
		// The boundary is exclusive: 6 days gives INFO, and 5 or fewer gives WARNING.
		return entitlement.getDaysToExpire() > 5 ?
						ENotificationPriority.INFO : ENotificationPriority.WARNING;
	}

	public String getFormattedDate() {
		// getExpiry is taken as epoch milliseconds for Date.
		return LocaleDateFormatter.getInstance().formatDate(new Date(entitlement.getExpiry()));
	}

	public String getId() {
		// The id is the decimal hash of the license number, so entitlements with equal numbers
		// share an id.
		return String.valueOf(entitlement.getLicenseNumber().hashCode());
	}

	public boolean isIn5DaysExpirationInterval() {
		return entitlement.isIn5DaysExpirationInterval();
	}

	public long getDaysToExpire() {
		return entitlement.getDaysToExpire();
	}

	private enum ExpiringTime {TODAY, ONE_DAY, MORE_THAN_ONE_DAY}
}
