/*
 * Rebuilds one connector from a DOM element of a saved connection file. The given platform creates
 * the connector from the UUID and origin in the Options child. Name, host, user, description,
 * password, dates, color and connection string are then copied from the connection element. Next,
 * loadOptions adds auto-logon, adapter, SSH, SSL and performance options from Options. Most values
 * are read from direct children only, and a missing element reads as an empty string. Subclasses
 * may override loadOptions and loadPerformanceProperties.
 */
package com.raldaro.toad.services.impl;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.sql.internal.W;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.ToadUtil;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;
import com.thoughtworks.xstream.core.util.Base64Encoder;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class ConnectionDeserializer {

	public IConnector deserializeConnection(Element connectionElement, DbPlatform dbPlatform) {
		// Unlike the child lookups below, getElementsByTagName searches all descendants and takes
		// the first Options found. Without one, item(0) is null and the next read throws
		// NullPointerException.
		final Element optionsElement =
					(Element)connectionElement.getElementsByTagName(ConnectionConstants.OPTIONS).item(0);
		// A missing UUID element reads as an empty string, which UUID.fromString rejects with
		// IllegalArgumentException.
		UUID uuid = UUID.fromString(getElementTextValue(optionsElement, ConnectionConstants.UUID));

		// Only text exactly equal to Origin.DEFAULT.toString() maps to DEFAULT; any other text,
		// including none, maps to TOAD.
		Origin origin = getElementTextValue(optionsElement, ConnectionConstants.ORIGIN).equals(Origin.DEFAULT.toString()) ? Origin.DEFAULT : Origin.TOAD;
		IConnector cn = dbPlatform.createConnector(uuid, origin);

		// DOM getAttribute returns an empty string when the attribute is absent, so autoCommit is
		// then set to "".
		cn.setProperty(ConnectionConstants.AUTO_COMMIT, connectionElement.getAttribute(ConnectionConstants.AUTO_COMMIT));
		cn.setDisplayName(getElementTextValue(connectionElement, ConnectionConstants.NAME));
		cn.setProperty("host", getElementTextValue(connectionElement, ConnectionConstants.HOST));
		cn.setUserName(getElementTextValue(connectionElement, ConnectionConstants.USER));
		cn.getProperties().setDescription(getElementTextValue(connectionElement, ConnectionConstants.DESCRIPTION));
		if(hasElement(connectionElement, ConnectionConstants.PORT)) {
			cn.setProperty("port", getElementTextValue(connectionElement, ConnectionConstants.PORT));
		}

		// Boolean.parseBoolean is true only for "true" in any case, so a missing element means the
		// password is neither saved nor read.
		cn.setSavePassword(Boolean.parseBoolean(getElementTextValue(connectionElement, ConnectionConstants.SAVE_PASSWORD)));

		if (cn.isSavePassword()) {
			((AbstractConnector) cn).initPassword(getElementTextValue(connectionElement, ConnectionConstants.PASSWORD));
		}

		if(hasElement(connectionElement, ConnectionConstants.CONNECTION_STRING)) {
			cn.setProperty("customJdbcConnectString", getElementTextValue(connectionElement, ConnectionConstants.CONNECTION_STRING));
			cn.setProperty("useCustomConnectionString", Boolean.TRUE.toString());
		}

		// loadOptions later sets this flag again from Options/RestoreState, so that value wins.
		cn.setRestoreUiState(Boolean.parseBoolean(getElementTextValue(connectionElement, ConnectionConstants.RESTORE_WORK)));

		// Missing or unparsable dates are stored as "0".
		cn.setProperty("last_connected",String.valueOf(getTimeInMilis(getElementTextValue(connectionElement,
					ConnectionConstants.LAST_CONNECTION_DATE))));
		cn.setProperty("last_disconnected",String.valueOf(getTimeInMilis(getElementTextValue(connectionElement,
					ConnectionConstants.LAST_DISCONNECTION_DATE))));

		// A stored color also turns on use_color; without one, both properties are left as they
		// were.
		if(hasElement(connectionElement, ConnectionConstants.COLOR)) {
			cn.setProperty("color", getElementTextValue(connectionElement, ConnectionConstants.COLOR));
			cn.setProperty("use_color", "true");
		}

		loadOptions(optionsElement, cn, dbPlatform);

		return cn;
	}

	protected void loadOptions(Element optionsElement, IConnector cn, DbPlatform dbPlatform) {

		cn.setAutoLogon(Boolean.parseBoolean(getElementTextValue(optionsElement, ConnectionConstants.AUTO_LOGON)));
		cn.setRestoreUiState(Boolean.parseBoolean(getElementTextValue(optionsElement, ConnectionConstants.RESTORE_STATE)));
		cn.setProperty("performance", getElementTextValue(optionsElement, ConnectionConstants.PERFORMANCE));
		cn.setDatabaseAdapter(getDatabaseAdapter(optionsElement, dbPlatform));

		// SSH and SSL are found by descendant search and must exist, since loadSsh and loadSsl
		// read from them without a null check.
		Element sshElement = (Element) optionsElement.getElementsByTagName(ConnectionConstants.SSH).item(0);
		loadSsh(sshElement, cn);

		Element sslElement = (Element) optionsElement.getElementsByTagName(ConnectionConstants.SSL).item(0);
		loadSsl(sslElement, cn);

		if(hasElement(optionsElement, ConnectionConstants.PERFORMANCE_OPTIONS)) {
			loadPerformanceProperties(optionsElement, cn);
		}
	}

	protected void loadPerformanceProperties(Element optionsElement, IConnector cn) {
		// Found by descendant search, although loadOptions checked only direct children. Each
		// PerformanceOption below it, at any depth, adds its Key and Value, with missing ones
		// stored as empty strings.
		Element performanceOptions = (Element)optionsElement.getElementsByTagName(ConnectionConstants.PERFORMANCE_OPTIONS).item(0);

		NodeList perfOptions = performanceOptions.getElementsByTagName(ConnectionConstants.PERFORMANCE_OPTION);
		PerformanceProperties props = cn.getPerformanceProperties();

		for (int i = 0; i < perfOptions.getLength(); ++i) {
			final Element option = (Element) perfOptions.item(i);
			props.setProperty(getElementTextValue(option, ConnectionConstants.KEY), getElementTextValue(option, ConnectionConstants.VALUE));
		}
	}

	private void loadSsh(Element sshElement, IConnector cn) {
		// The Enable text is stored as given, but only text equal to "true", ignoring case, loads
		// the other SSH fields.
		String isEnabled = getElementTextValue(sshElement, ConnectionConstants.ENABLE);
		cn.setProperty("sshEnabled", isEnabled);

		if(isEnabled.equalsIgnoreCase(ConnectionConstants.TRUE)) {
			cn.setProperty("sshHost", getElementTextValue(sshElement, ConnectionConstants.HOST));
			cn.setProperty("sshPassword", getElementTextValue(sshElement, ConnectionConstants.PASSWORD));
			cn.setProperty("sshCertPassphrase", getElementTextValue(sshElement, ConnectionConstants.PRIVATE_KEY_CERTIFICATE_PASSPHRASE));
			cn.setProperty("sshUser", getElementTextValue(sshElement, ConnectionConstants.USER));
			cn.setProperty("sshPort", getElementTextValue(sshElement, ConnectionConstants.PORT));
			cn.setProperty("sshCertAuthorizationEnabled", getElementTextValue(sshElement, ConnectionConstants.SSH_CERT_AUTH_ENABLED));
			cn.setProperty("sshClientCertPath", getCertFilePath(sshElement, cn, ConnectionConstants.PRIVATE_KEY_CERTIFICATE_PATH));
			String sshTimeout = getElementTextValue(sshElement, ConnectionConstants.TIMEOUT);
			// An empty Timeout falls back to 10000.
			if( sshTimeout != null && !"".equals(sshTimeout)){
				cn.setProperty("sshTimeout", sshTimeout);
			}
			else{
				cn.setProperty("sshTimeout", "10000");
			}
		}
	}

	private void loadSsl(Element sslElement, IConnector cn) {
		String isEnabled = getElementTextValue(sslElement, ConnectionConstants.ENABLE);
		cn.setProperty("sslEnabled", isEnabled);

		if (isEnabled.equalsIgnoreCase(ConnectionConstants.TRUE)) {
			cn.setProperty("sslCacertPath", getCertFilePath(sslElement, cn, ConnectionConstants.CA_CERTIFICATE_PATH));
			cn.setProperty("sslClientCertPath", getCertFilePath(sslElement, cn, ConnectionConstants.PUBLIC_KEY_CERTIFICATE_PATH));
			cn.setProperty("sslClientKeyPath", getCertFilePath(sslElement, cn, ConnectionConstants.PRIVATE_KEY_CERTIFICATE_PATH));
		}
	}

	private String getCertFilePath(Element sslElement, IConnector cn, final String elementName) {
		String storedElementValue = getElementTextValue(sslElement, elementName);
		// Without the CLI installed, or with nothing stored, the stored text itself is returned as
		// the path.
		if(!ToadUtil.isCliInstalled() || storedElementValue.isEmpty()) {
			return storedElementValue;
		}
		try {
			// Otherwise the text returned by W.decrypt is written to a new temp file named from
			// the element name and connector name, and that file's absolute path is used. On any
			// exception the error is logged and the stored text is returned.
			String certFileContent = W.decrypt(storedElementValue);
			File certFile = createTempFile(elementName + cn.getName());
			FileUtils.writeToFile(certFile, certFileContent);
			return certFile.getAbsolutePath();

		} catch (Exception ex) {
			Logger.getLogger(getClass()).error("Cannot write certificate file: \n" + ex);
		}
		return storedElementValue;
	}

	/**
	 * The name is hashed with SHA-256, Base64-encoded and passed through
	 * FileUtils.convertStringToFilename to form the prefix; if SHA-256 is unavailable, the raw
	 * name is used. Files.createTempFile adds a random part and the .crt suffix, so each call
	 * creates a new file.
	 */
	private File createTempFile(String filename) throws Exception {
 		String encodedFileName = filename;
 		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
		
			md.update(filename.getBytes(), 0, filename.length());
			byte[] md5 = md.digest(filename.getBytes());
			Base64Encoder enc = new Base64Encoder();
			encodedFileName = enc.encode(md5);
			encodedFileName = FileUtils.convertStringToFilename(encodedFileName);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
 		return Files.createTempFile(encodedFileName, ".crt").toFile();
	}

	private IDatabaseAdapter getDatabaseAdapter(Element optionsElement, DbPlatform dbPlatform) {
		String adapterPath = getElementTextValue(optionsElement, ConnectionConstants.DRIVER_PATH);

		return dbPlatform.getFamily().getAdapter(adapterPath);
	}

	/**
	 * Parses text in DATE_TIME_FORMAT, in the default time zone, to epoch milliseconds; empty text
	 * or a ParseException gives 0.
	 */
	private long getTimeInMilis(String timeText) {
		if(!Str.isEmpty(timeText)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(ConnectionConstants.DATE_TIME_FORMAT);
			try {
				return dateFormat.parse(timeText).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	protected String getElementTextValue(Element parent, String elementName) {
		Element element = getChildElement(parent, elementName);
		// A missing child reads as an empty string.
		return element == null ? "" : element.getTextContent();
	}

	protected boolean hasElement(Element parent, String elementName) {
		if(getChildElement(parent, elementName) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Only direct children are checked, matching the node name exactly and case-sensitively. The
	 * first match is returned, or null if there is none.
	 */
	private Element getChildElement(Element parent, String elementName) {
		NodeList nodes = parent.getChildNodes();
		Element result = null;
		for(int i= 0; i<nodes.getLength(); i++) {
			if(elementName.equals(nodes.item(i).getNodeName()) && nodes.item(i) instanceof Element) {
				result = (Element)nodes.item(i);
				break;
			}
		}
		return result;
	}
}
