/*
 * Usage-data notice for packages without a valid purchased entitlement; it has the same text as
 * the commercial notice but without the opt-out line.
 */
package com.raldaro.toad.ui.license.notification;

public class NotCommercialUsageDataNotification extends AbstractUsageDataNotification {
	@Override
	public String getContent() {
		return "Currently you are sending anonymous usage data.\r\n" +
				"Our product teams will analyze the data to improve our products.\r\n" +
				"<a href=\"lm\">Learn more</a> about how we collect data and our privacy policy.";
	}

	@Override
	public String getId() {
		return "NOT_PURCHASED_USAGE_DATA_NOTIFICATION_ID";
	}
}
