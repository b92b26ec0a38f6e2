/*
 * Keeps connection settings as text key/value pairs in a Properties map, with typed accessors on
 * top of it. Each getter reads one key and falls back to a fixed default when the key is absent,
 * parsing numbers and booleans from the stored text. Each setter turns its value into text and
 * stores it under the same key. The SSH password and certificate passphrase can be stored either
 * as given or encrypted through the Cryptograph with a UUID, and must be read back with the
 * matching getter. Subclasses add the connection-specific parts.
 */
package com.raldaro.toad.core.connector;

import com.raldaro.toad.sql.internal.Cryptograph;

import java.util.Date;
import java.util.Properties;
import java.util.UUID;

public abstract class ConnectorProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * setPerfomance stores these by ordinal and getPerformance reads them back by index, so
	 * reordering the constants changes the meaning of settings already stored.
	 */
	public static enum LoadingType {
		ALL, ON_DEMAND, SELECTED
	}

	public static final String COLOR = "color";
	private static final String DESCRIPTION = "description";
	public static final String CUSTOM_JDBC_CONNECT_STRING = "customJdbcConnectString";
	private static final String DEFAULT_CONNECTION_COLOR = "#7B7B7B";
	public static final String HOST = "host";
	public static final String LAST_CONNECTED = "last_connected";
	public static final String LAST_DISCONNECTED = "last_disconnected";
	public static final String PERFORMANCE = "performance";
	public static final String PORT = "port";
	public static final String RESTORE_STATE = "restore_state";
	public static final String SSH_ENABLED = "sshEnabled";
	public static final String SSH_PASSWORD = "sshPassword";
	public static final String SSH_USER = "sshUser";
	public static final String SSH_HOST = "sshHost";
	public static final String SSH_PORT = "sshPort";
	public static final String SSH_TIMEOUT = "sshTimeout";
	public static final String SSL_CACAERT_PATH = "sslCacertPath";
	public static final String SSL_CLIENT_CERT_PATH = "sslClientCertPath";
	public static final String SSL_CLIENT_KEY_PATH = "sslClientKeyPath";

	public static final String SSH_CERT_AUTH_ENABLED = "sshCertAuthorizationEnabled";
	
	public static final String SSH_CERT_PATH = "sshClientCertPath";
	public static final String SSH_CERT_PASSPHRASE = "sshCertPassphrase";
	
	public static final String SSL_ENABLED = "sslEnabled";
	public static final String DEFAULT_SSH_PORT = "22";
	public static final String DEFAULT_SSH_TIMEOUT = "10000";
	public static final String USE_CUSTOM_CONNECTION_STRING = "useCustomConnectionString";
	/**
	 * Used by the UUID-taking SSH password and passphrase accessors; the same UUID string must be
	 * given to decrypt what was encrypted.
	 */
	private final Cryptograph cryptograph = new Cryptograph();

	public ConnectorProperties() {
		super();
	}

	/**
	 * Returns the stored color unchanged unless it splits into exactly three space-separated
	 * parts, which are read as decimal red, green and blue and formatted as a hex color; a part
	 * that is not a number makes Integer.valueOf throw NumberFormatException.
	 */
	public String getConnectionColor() {
		String color = getProperty(COLOR, DEFAULT_CONNECTION_COLOR);
		String[] rgbs = color.split(" ");
		// For example "123 45 6" becomes "#7B2D06", while the default "#7B7B7B" splits into one
		// part and is returned as is.
		if (rgbs.length == 3) {
			return String.format("#%02X%02X%02X", Integer.valueOf(rgbs[0]), Integer.valueOf(rgbs[1]), Integer.valueOf(rgbs[2]));
		} else {
			return color;
		}
	}

	public String getCustomJdbcConnectString() {
		return getProperty(CUSTOM_JDBC_CONNECT_STRING, "");
	}

	public String getHost() {
		return getProperty(HOST, "");
	}

	/**
	 * setLastConnected stores the time as decimal text; 0 is returned when the key is absent.
	 */
	public long getLastConnected() {
		return Long.parseLong(getProperty(LAST_CONNECTED, "0"));
	}

	public long getLastDisconnected() {
		return Long.parseLong(getProperty(LAST_DISCONNECTED, "0"));
	}

	/**
	 * Defaults to ON_DEMAND by using its ordinal, 1, as the fallback text, then maps the parsed
	 * number back through values().
	 */
	public LoadingType getPerformance() {
		int i = Integer.valueOf(getProperty(PERFORMANCE, String.valueOf(LoadingType.ON_DEMAND.ordinal())));
		return LoadingType.values()[i];
	}

	public int getPort() {
		return Integer.parseInt(getProperty(PORT, "0"));
	}

	/**
	 * Unlike the other boolean flags, this one defaults to true when the key is missing.
	 */
	public boolean getRestoreState() {
		return Boolean.valueOf(getProperty(RESTORE_STATE, "true"));
	}

	/**
	 * Returns the stored text as is, which is ciphertext if the value was set through the UUID
	 * overload; getSshPassword(String) gives the decrypted form.
	 */
	public String getSshPassword() {
		return getProperty(SSH_PASSWORD, "");
	}
	
	public String getSshCertPassphrase()
	{
		return getProperty(SSH_CERT_PASSPHRASE,"");
	}
	
	/**
	 * Decrypts with the given string, which must equal the uuid.toString() used in
	 * setSshPassword(UUID, String); an empty stored value is returned without calling the
	 * Cryptograph.
	 */
	public String getSshPassword(final String uuid) {
		String passwd = getProperty(SSH_PASSWORD, "");
		if (passwd.length() > 0) {
			try {
				passwd = cryptograph.decrypt(uuid, passwd);
			} catch (SecurityException e) {
				passwd = "";
			}
		}
		return passwd;
	}
	
	/**
	 * Same scheme as getSshPassword(String): decrypts with the UUID string, and returns empty text
	 * when nothing is stored or decryption throws SecurityException.
	 */
	public String getSshCertPassphrase( final String uuid)
	{
		String passphrase = getProperty(SSH_CERT_PASSPHRASE, "");
		if(passphrase.length() > 0){
			try{
				passphrase = cryptograph.decrypt(uuid, passphrase);
			}
			catch (SecurityException e){
				passphrase = "";
			}
		}
		return passphrase;
	}
	
	public String getSshCertPath()
	{
		return getProperty(SSH_CERT_PATH,"");
	}
	
	public boolean isSshCertAuthorizationEnabled()
	{
		// parseBoolean treats only "true", ignoring case, as true, so any other stored text leaves
		// certificate authentication off.
		return Boolean.parseBoolean(getProperty(SSH_CERT_AUTH_ENABLED, "false"));
	}
	
	public void setSshCertAuthorizationEnabled( boolean useCert )
	{
		setProperty(SSH_CERT_AUTH_ENABLED, String.valueOf(useCert));
	}
	
	public void setSshCertPath(String sshCertPath) {
		setProperty(SSH_CERT_PATH, sshCertPath);
	}
	
	public String getSshHost() {
		return getProperty(SSH_HOST, "");
	}

	/**
	 * Port and timeout fall back to DEFAULT_SSH_PORT ("22") and DEFAULT_SSH_TIMEOUT ("10000") and
	 * are parsed again with Integer.parseInt on every call.
	 */
	public int getSshPort() {
		return Integer.parseInt(getProperty(SSH_PORT, DEFAULT_SSH_PORT));
	}

	public int getSshTimeout() {
		return Integer.parseInt(getProperty(SSH_TIMEOUT, DEFAULT_SSH_TIMEOUT));
	}

	public String getSshUser() {
		return getProperty(SSH_USER, "");
	}

	public String getSslCacertPath() {
		return getProperty(SSL_CACAERT_PATH, "");
	}

	public String getSslClientCertPath() {
		return getProperty(SSL_CLIENT_CERT_PATH, "");
	}

	public String getSslClientKeyPath() {
		return getProperty(SSL_CLIENT_KEY_PATH, "");
	}

	/**
	 * Reads the USE_COLOR key declared near the end of the class; getConnectionColor does not
	 * consult this flag.
	 */
	public boolean getUseConnectionColor() {
		return Boolean.valueOf(getProperty(USE_COLOR, "false"));
	}

	public boolean getUseCustomConnectionString() {
		return Boolean.valueOf(getProperty(USE_CUSTOM_CONNECTION_STRING, "false"));
	}

	public boolean isSshEnabled() {
		return Boolean.valueOf(getProperty(SSH_ENABLED, "false"));
	}

	public boolean isSslEnabled() {
		return Boolean.valueOf(getProperty(SSL_ENABLED, "false"));
	}

	public void setConnectionColor(final String color) {
		setProperty(COLOR, color);
	}

	public void setCustomJdbcConnectString(final String customJdbcConnectString) {
		setProperty(CUSTOM_JDBC_CONNECT_STRING, customJdbcConnectString);
	}

	public void setHost(final String host) {
		setProperty(HOST, host);
	}

	/**
	 * Both Date setters store getTime() as decimal text, the form getLastConnected and
	 * getLastDisconnected parse with Long.parseLong.
	 */
	public void setLastConnected(final Date date) {
		setLastConnected(date.getTime());
	}

	public void setLastDisconnected(final Date date) {
		setProperty(LAST_DISCONNECTED, String.valueOf(date.getTime()));
	}

	public void setLastConnected(final long lastConnected) {
		setProperty(LAST_CONNECTED, String.valueOf(lastConnected));
	}

	/**
	 * Writes the ordinal, so SELECTED is stored as "2".
	 */
	public void setPerfomance(final LoadingType performance) {
		setProperty(PERFORMANCE, String.valueOf(performance.ordinal()));
	}

	public void setPort(final int port) {
		setProperty(PORT, String.valueOf(port));
	}

	public void setRestoreState(final boolean restore) {
		setProperty(RESTORE_STATE, String.valueOf(restore));
	}

	public void setSshEnabled(final boolean sshEnabled) {
		setProperty(SSH_ENABLED, String.valueOf(sshEnabled));
	}

	/**
	 * Encrypts with uuid.toString() before storing; the one-argument getter would then return the
	 * ciphertext.
	 */
	public void setSshPassword(final UUID uuid, final String sshPassword) {
		setProperty(SSH_PASSWORD, cryptograph.encrypt(uuid.toString(), sshPassword));
	}
	
	public void setSshCertPassphrase( final UUID uuid, final String sshCertPassphrase )
	{
		setProperty(SSH_CERT_PASSPHRASE, cryptograph.encrypt(uuid.toString(), sshCertPassphrase));
	}

	/**
	 * Stores the text unchanged, so it is returned as is by getSshPassword() and only decrypted by
	 * getSshPassword(String) if it was already encrypted.
	 */
	public void setSshPassword(final String sshPassword) {
		setProperty(SSH_PASSWORD, sshPassword);
	}
	
	public void setSshCertPassphrase(String sshCertPassphrase)
	{
		setProperty(SSH_CERT_PASSPHRASE, sshCertPassphrase);
	}

	public void setSshHost(final String sshHost) {
		setProperty(SSH_HOST, sshHost);
	}

	public void setSshPort(final int sshPort) {
		setProperty(SSH_PORT, String.valueOf(sshPort));
	}

	public void setSshTimeout(final int sshTimeout) {
		setProperty(SSH_TIMEOUT, String.valueOf(sshTimeout));
	}

	public void setSshUser(final String sshUser) {
		setProperty(SSH_USER, sshUser);
	}

	public void setSslCacertPath(final String sslCacertPath) {
		setProperty(SSL_CACAERT_PATH, sslCacertPath);
	}

	public void setSslClientCertPath(final String sslClientCertPath) {
		setProperty(SSL_CLIENT_CERT_PATH, sslClientCertPath);
	}

	public void setSslClientKeyPath(final String sslClientKeyPath) {
		setProperty(SSL_CLIENT_KEY_PATH, sslClientKeyPath);
	}

	public void setSslEnabled(final boolean sslEnabled) {
		setProperty(SSL_ENABLED, String.valueOf(sslEnabled));
	}

	public void setUseConnectionColor(final boolean use) {
		setProperty(USE_COLOR, Boolean.toString(use));
	}

	public void setUseCustomConnectionString(final boolean useCustomConnectinString) {
		setProperty(USE_CUSTOM_CONNECTION_STRING, Boolean.valueOf(useCustomConnectinString).toString());
	}

	public void setDescription(String description) {
		setProperty(DESCRIPTION, description);
	}

	public String getDescription() {
		return getProperty(DESCRIPTION, "");
	}

	public static final String DB = "db";
	public static final String USE_COLOR = "use_color";

	/**
	 * Uses getProperty without a default, so it returns null when no DB value is set, unlike the
	 * other string getters, which return empty text.
	 */
	public String getContainer() {
		return getProperty(DB);
	}

	public void setContainer(final String container) {
		setProperty(DB, container);

	}

}
