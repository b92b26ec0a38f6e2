/*
 * Opens and keeps SSH tunnels that database connections use to reach their server, one tunnel per
 * connector UUID. createAndOpen checks the shared static map and builds a new tunnel only when no
 * connected one is stored there. createTunel logs in with JSch and forwards a free local port to
 * the database host and port. Callers then connect to getTunelHost and getTunelPort instead of the
 * real server. A log-off participant, registered once when the class loads, disconnects and
 * removes the map entry for the connector being logged off, and JSch log output goes to the
 * application logger by level.
 */
package com.raldaro.toad.secure;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.raldaro.toad.core.connector.LogOffHandler;
import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.util.string.Str;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.osgi.util.NLS;

/**
 * The <code>SshConnection</code> class represents an SSH tunnel used by a database connection
 */
public class SshConnection {

	private final String db;
	private int tunelPort;
	
	/**
	 * Local forwarding binds to this loopback address by default, so the tunnel is reachable only
	 * from this machine.
	 */
	private static final String LOCAL_TUNEL_END_POINT = "127.0.0.1";
	private static final String PREFERRED_AUTH_KEY = "PreferredAuthentications";
	private static final String PREFERRED_AUTH_VALUE = "publickey,password,keyboard-interactive";

	private final SqlConnectorProperties cp;
	private final String uuid;
	private Session session;

	/**
	 * Shared by all instances: createAndOpen adds entries keyed by connector UUID and the log-off
	 * callback removes them.
	 */
	private static Map<String, SshConnection> sshConnectionMap = new ConcurrentHashMap<>();
	
	static {
		addCollectionListener();
	}
	
	private static void addCollectionListener() {
		// The participant returns true whether or not a tunnel was stored for the connector.
		LogOffHandler.getInstance().addLogOffParticipant((connector, isTesting, silentLogon) -> {
			String modelUuid = connector.getUUID().toString();
			
			if(sshConnectionMap.containsKey(modelUuid)) {
				sshConnectionMap.get(modelUuid).disconnect();
				
				sshConnectionMap.remove(modelUuid);
			}
			
			return true;
		});
	}

	SshConnection(SqlConnectorProperties cp, String uuid, String database) {
		this.cp = cp;
		this.uuid = uuid;
		
		this.db = database;
	}

	/**
	 * Creates a new SSH Connection for specific connector instance and initiate
	 * connection call. Connection instance is stored by SSH Connection Map to avoid 
	 * reconnection 
	 */
	public static SshConnection createAndOpen(SqlConnectorProperties cp, String uuid, String database) throws SecureConnectionException {
		// A stored but disconnected entry is replaced. A connected one is returned as is and keeps
		// its original database and properties, even if different ones are passed.
		SshConnection sshCon = sshConnectionMap.get(uuid);
		if(sshCon == null || !sshCon.isConnected()) {
			sshCon = new SshConnection(cp, uuid, database);
			sshCon.createTunel();
			
			sshConnectionMap.put(uuid, sshCon);
		}
		
		return sshCon;
	}
	
	public void createTunel() throws SecureConnectionException {

		// On an already connected session this does nothing, so the port from the earlier call
		// stays valid.
		if(session == null || !session.isConnected()) {
			try {
				JSch jsch = new JSch();
				JSch.setLogger(new JSCHLogger());
				jsch.setKnownHosts("~/.ssh/known_hosts");
				
				session = jsch.getSession(cp.getSshUser(), cp.getSshHost(), cp.getSshPort());
				ISshKeyboardInteraction userInteraction = SshKeyboardInteractionAuthExtensionRegistry.getInstance().getKeyboardInteraction();
				userInteraction.setPassword(cp.getSshPassword(uuid));
				
				if(cp.isSshCertAuthorizationEnabled()) {
					userInteraction.setPassphrase(cp.getSshCertPassphrase(uuid));
					
					jsch.addIdentity(cp.getSshCertPath());
				}
				
				session.setUserInfo(userInteraction);
	
				Properties config = new Properties();
				// With "ask", unknown host keys are put to the user through the interaction object
				// set on the session above.
				config.put("StrictHostKeyChecking", "ask");
				
				// this system property overrides the default PREFERRED_AUTH_VALUE authentication methods
				String customPreferredAuthString = System.getProperty(PREFERRED_AUTH_KEY);
				config.put(PREFERRED_AUTH_KEY, Str.isBlank(customPreferredAuthString) ? PREFERRED_AUTH_VALUE : customPreferredAuthString);
				
				session.setConfig(config);
				// JSch reads this timeout as milliseconds.
				session.connect(cp.getSshTimeout());
				
				// Port 0 lets the system choose a free local port. The returned number, for
				// example 53124, is what getTunelPort reports, while the far end is the database
				// host and port.
				tunelPort = session.setPortForwardingL(0, cp.getHost(), cp.getPort());
			} catch (JSchException e) {
				throw new SecureConnectionException(NLS.bind("Cannot establish SSH connection: {0}", e.getMessage()));
			}
		}
	}

	public void disconnect() {
		session.disconnect();
	}

	public boolean isConnected() {
		boolean result = false;
		
		if(session != null) {
			result = session.isConnected();
		}
		
		return result;
	}

	public String getTunelHost() {
		return LOCAL_TUNEL_END_POINT;
	}

	public int getTunelPort() {
		return tunelPort;
	}
	
	public String getDb() {
		return db;
	}

	private class JSCHLogger implements com.jcraft.jsch.Logger {
		@Override
		public boolean isEnabled(int pLevel) {
			return true;
		}

		@Override
		public void log(int pLevel, String pMessage) {

			com.raldaro.toad.util.logging.Logger  logger = com.raldaro.toad.util.logging.Logger.getLogger(SshConnection.class);
			
			switch (pLevel) {
				case com.jcraft.jsch.Logger.DEBUG:
					logger.debug(pMessage);
					break;
				case com.jcraft.jsch.Logger.INFO:
					logger.info(pMessage);
					break;
				case com.jcraft.jsch.Logger.WARN:
					logger.warn(pMessage);
					break;
				// ERROR, FATAL and any unknown level all go to error.
				default:
					logger.error(pMessage);				
			}
		}
	}
}
