/*
 * Names of the XML elements and attributes that ConnectionDeserializer reads from a saved
 * connection, plus a few literal values and the date pattern used for its timestamps. Child
 * elements are matched by exact, case-sensitive name, so changing a value here makes the matching
 * elements in existing files read as missing.
 */
package com.raldaro.toad.services.impl;

public interface ConnectionConstants {
    /**
     * The literal text "null", not a null reference.
     */
    public static final String NULL = "null";
    public static final String TIMEOUT = "Timeout";
    public static final String SAVE_PASSWORD = "SavePassword";
    public static final String USER = "User";
    public static final String PORT = "Port";
    public static final String HOST = "Host";
    public static final String NAME = "Name";
    public static final String JDBC = "Jdbc";
    public static final String PATH = "Path";
    /**
     * Read as an attribute of the connection element rather than as a child element, and spelled
     * with a lower-case first letter.
     */
    public static final String AUTO_COMMIT = "autoCommit";
    public static final String TYPE = "type";
    public static final String CONNECTION = "Connection";
    public static final String CONNECTIONS_ROOT_ELEMENT_NAME = "Connections";
    public static final String RESTORE_WORK = "RestoreWork";
    public static final String PASSWORD = "Password";
    public static final String LAST_CONNECTION_DATE = "LastConnectionDate";
    public static final String LAST_DISCONNECTION_DATE = "LastDisconnectionDate";
    public static final String OPTIONS = "Options";
    public static final String PERFORMANCE_OPTIONS = "PerformanceOptions";
    public static final String PERFORMANCE_OPTION = "PerformanceOption";
    /**
     * Its text is parsed with UUID.fromString, so the element must be present and well formed.
     */
    public static final String UUID = "UUID";
    public static final String SUB_TYPE = "SubType";
    public static final String COLOR = "Color";
    public static final String ORIGIN = "Origin";
    public static final String AUTO_LOGON = "AutoLogon";
    public static final String RESTORE_STATE = "RestoreState";
    public static final String PERFORMANCE = "Performance";
    public static final String DRIVER_PATH = "DriverPath";
    public static final String SSH = "SSH";
    public static final String ENABLE = "Enable";
    public static final String SSH_CERT_AUTH_ENABLED = "SshCertAuthorizationEnabled";
    public static final String SSL = "SSL";
    public static final String CA_CERTIFICATE_PATH = "CaCertificatePath";
    public static final String PUBLIC_KEY_CERTIFICATE_PATH = "PublicKeyCertificatePath";
    public static final String PRIVATE_KEY_CERTIFICATE_PATH = "PrivateKeyCertificatePath";
    public static final String PRIVATE_KEY_CERTIFICATE_PASSPHRASE = "PrivateKeyCertificatePassphrase";
    /**
     * Pattern for SimpleDateFormat. Timestamps are a date, a literal T, then hours, minutes and
     * seconds, with no zone or fraction, and are read in the default time zone.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Compared, ignoring case, against the SSH and SSL Enable text.
     */
    public static final String TRUE = "true";
    public static final String CONNECTION_STRING = "ConnectionString";
    public static final String DATABASE = "Database";
    public static final String SCHEMA = "Schema";
    public static final String CHARACTER_ENCODING = "CharacterEncoding";
    public static final String KEY = "Key";
    public static final String VALUE = "Value";
    public static final String DESCRIPTION = "Description";
    /**
     * Though declared without modifiers, it is public, static and final like every field of an
     * interface.
     */
    String DOMAIN_USERNAME = "DomainUsername";

}
