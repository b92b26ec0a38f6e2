/*
 * Lists the fixed web addresses the UI opens or probes, each holding a ready URL string. The
 * user-guide and release-notes constants take the application configuration and substitute its
 * major-minor version at enum initialisation, so those URLs stay fixed while the process runs.
 * Static selectors pick the licensing API, sign-in and licensing web UI addresses from
 * AppUtil.getAppUrls: QA, DEV, or production for any other value. open posts a click-stream event
 * naming the constant and then hands the URL to URLHepler. isAccessible probes the URL for an HTTP
 * 200 response.
 */
package com.raldaro.toad.ui.quest;

import com.ibm.icu.text.MessageFormat;
import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.configuration.IConfiguration;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;

public enum QuestUrl {
	QUEST_OID_PROD("https://id.vendor.example/auth/realms/vendor/protocol/openid-connect"),
	TOADWORLD_LICENSING_UI_PROD("https://licensing.community.example"),
	QUEST("https://www.vendor.example"),	
	QUEST_BUY("https://shop.vendor.example/682/purl-Toad-Edge-Selection?x-adcode=TDEX"),
	QUEST_BUY_POSTGRESQL("https://shop.vendor.example/682/purl-Toad-Edge-PostgreSQL?x-adcode=TDEX"),
	QUEST_BUY_MYSQL("https://shop.vendor.example/682/purl-Toad-Edge-MySQL?x-adcode=TDEX"),
	QUEST_CONTACT_US("https://www.vendor.example/company/contact-us.aspx"),
	QUEST_LICENSES("https://www.vendor.example/legal/sta.aspx"),
	QUEST_PRIVACY("https://www.vendor.example/legal/privacy.aspx"),
	QUEST_TRADEMARKS("https://www.vendor.example/legal"),
	QUEST_SUPPORT_TOAD_EDGE("https://support.vendor.example/toad-edge/"),
	QUEST_SUPPORT_USER_GUIDE("https://support.vendor.example/technical-documents/toad-edge/{0}/user-guide/", ConfigurationRegistry.getConfiguration()),
	QUEST_SUPPORT_USER_GUIDE_CICD("https://support.vendor.example/technical-documents/toad-edge/{0}/user-guide/12#TOPIC-1189240", ConfigurationRegistry.getConfiguration()),
	QUEST_SUPPORT_RELEASE_NOTES("https://support.vendor.example/technical-documents/toad-edge/{0}/release-notes/", ConfigurationRegistry.getConfiguration()),
	
	TOADWORLD("https://www.community.example/"),
	TOADWORLD_OID_REDIRECT_URI("https://www.community.example/products/toad-edge/p/verify_email"),
	TOADWORLD_TOAD_EDGE("https://www.community.example/products/toad-edge/"),
	TOADWORLD_LICENSING_API_PROD("https://licensing-api.community.example/v1"),
	
	QUEST_OID_QA("https://id-qa.vendor.example/auth/realms/vendor/protocol/openid-connect"),
	TOADOWORLD_LICENSING_API_QA("https://licensing-api-qa.community.example/v1"),
	TOADWORLD_LICENSING_UI_QA("https://licensing-ui-qa.community.example"),
	
	TOADOWORLD_LICENSING_API_DEV("https://licensing-api-dev.community.example/v1"),
	
	TOADEDGE_FEATURES_COMPARISON("https://downloads.community.example/tw-filestore/downloads/K4W0l8vDTMDZksV-2V6VIh4tF7U/Toad%20Edge%20Comparison%20Commercial%20to%20Freeware-1536591112423.pdf"),
	
	SURVEY("https://www.community.example/toad-edge-survey"),
	SURVEY_DONE("https://www.community.example/survey-thank-you"),
	SURVEY_TAKEN("https://www.surveymonkey.com/survey-taken"),
	;

	
	/**
	 * Set once in a constructor; for versioned constants it already holds the formatted result.
	 */
	private String url;
	
	private QuestUrl(String url) {
		this.url = url;		
	}
	
	/**
	 * ICU MessageFormat replaces {0} with the value of getMajorMinorVersion. Because this runs
	 * during enum initialisation, ConfigurationRegistry must supply a configuration before
	 * QuestUrl is first touched.
	 */
	private QuestUrl(String url, IConfiguration config) {
		this.url = MessageFormat.format(url, config.getMajorMinorVersion());		
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * QA and DEV each have their own API address; every other value maps to production.
	 */
	public static String getSubscriptionsUrl() {
		switch (AppUtil.getAppUrls()) {
		case QA:
			return TOADOWORLD_LICENSING_API_QA.getUrl();
		case DEV:
			return TOADOWORLD_LICENSING_API_DEV.getUrl();
		default:
			return TOADWORLD_LICENSING_API_PROD.getUrl();
		}
	}
	
	/**
	 * DEV shares the QA sign-in endpoint, because no DEV-specific one exists here.
	 */
	public static String getSigninUrl() {
		switch (AppUtil.getAppUrls()) {
		case QA:
		case DEV:
			return QUEST_OID_QA.getUrl();
		default:
			return QUEST_OID_PROD.getUrl();
		}
	}
	
	/**
	 * Returns the constant rather than a string, so callers can call open or isAccessible on it;
	 * as with sign-in, DEV uses the QA UI.
	 */
	public static QuestUrl getLicensingWebUI() {
		switch (AppUtil.getAppUrls()) {
		case QA:
		case DEV:
			return TOADWORLD_LICENSING_UI_QA;
		default:
			return TOADWORLD_LICENSING_UI_PROD;
		}		
	}
	
	/**
	 * The event carries the constant's name, not the URL, under the key "Url". It is posted before
	 * the browser call, so it goes out even when opening fails; the result is URLHepler.open's
	 * return value.
	 */
	public boolean open() {
		ClickStreamEventBuilder builder = new ClickStreamEventBuilder(ReactiveClickStreamEvent.APPLICATION_OPEN_URL);
		builder.addValue("Url", name());
		EventBroker.getInstance().post(builder.build());
		
		return URLHepler.open(url);
	}
	
	public boolean isAccessible() {
		try {
			// Only status 200 counts; any other status returns false, and an IOException is logged
			// at debug level and also returns false.
			return URLHepler.testResponse(url) == 200 ? true : false;
		} catch(IOException e) {
			Logger.getLogger(getClass()).debug(e);
			return false;
		}			
	}
	
}
