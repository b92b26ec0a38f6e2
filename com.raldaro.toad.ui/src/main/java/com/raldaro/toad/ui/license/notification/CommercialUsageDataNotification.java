/*
 * Usage-data notice that EntitlementNotificationFactory picks for packages holding a valid
 * purchased entitlement.
 */
package com.raldaro.toad.ui.license.notification;

public class CommercialUsageDataNotification extends AbstractUsageDataNotification {
	@Override
	public String getContent() {
		// concat applies only to the last literal, but the result equals plain concatenation: the
		// shared text plus a line on how to opt out.
		return "Currently you are sending anonymous usage data.\r\n" +
				"Our product teams will analyze the data to improve our products.\r\n" +
				"<a href=\"lm\">Learn more</a> about how we collect data and our privacy policy."
						.concat("\r\n" + "You can stop participating in View | Preferences | Feedback.");
	}

	@Override
	public String getId() {
		return "PURCHASED_USAGE_DATA_NOTIFICATION_ID";
	}
}
