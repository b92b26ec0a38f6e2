package com.raldaro.toad.redshift.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stand-in for the front door of a Redshift server (which can't be had), for the tests and for a try of the program:
 * a loopback port that takes the Redshift driver's sign-on and passes the session on to a PostgreSQL server. It answers the driver's SSL request with "no", leaves out
 * the startup parameters PostgreSQL does not know (the driver's own ones), asks the driver for the password in clear
 * and signs on to PostgreSQL with it (SCRAM-SHA-256 or MD5, as PostgreSQL asks; the driver speaks neither SCRAM nor
 * the Redshift-only methods PostgreSQL lacks), then relays both ways.
 */
public final class RedshiftFrontDoor implements AutoCloseable {

	private static final Set<String> POSTGRESQL_PARAMETERS = Set.of("user", "database", "client_encoding", "DateStyle", "TimeZone",
			"extra_float_digits", "application_name", "options");

	private final ServerSocket server;
	private final String host;
	private final int port;

	/**
	 * Starts it: java -jar redshift-server.jar [PORT] [POSTGRESQL_HOST] [POSTGRESQL_PORT], by default on port 5439
	 * (Redshift's) in front of PostgreSQL on 127.0.0.1:5432; it runs until the process is stopped. The driver signs on
	 * with ssl=false, as the stand-in has no SSL.
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5439;
		String postgresqlHost = args.length > 1 ? args[1] : "127.0.0.1";
		int postgresqlPort = args.length > 2 ? Integer.parseInt(args[2]) : 5432;
		RedshiftFrontDoor door = new RedshiftFrontDoor(port, postgresqlHost, postgresqlPort);
		System.out.println("Redshift stand-in on 127.0.0.1:" + door.getPort() + " in front of PostgreSQL on " + postgresqlHost + ":" + postgresqlPort);
		Thread.currentThread().join();
	}

	/** Listens on the loopback port (0: a free one) in front of the PostgreSQL server. */
	public RedshiftFrontDoor(int port, String postgresqlHost, int postgresqlPort) throws IOException {
		this.host = postgresqlHost;
		this.port = postgresqlPort;
		server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "Redshift front door");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				Thread session = new Thread(() -> serve(client), "Redshift session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try (client; Socket backend = new Socket(host, port)) {
			DataInputStream fromClient = new DataInputStream(client.getInputStream());
			DataOutputStream toClient = new DataOutputStream(client.getOutputStream());
			byte[] startup = readStartup(fromClient);
			// A CancelRequest is read here as a startup packet and never reaches PostgreSQL, so
			// cancelling a running query does nothing, unlike on a Redshift server.
			while (readInt(startup, 4) == 80877103) { // SSLRequest
				toClient.write('N');
				toClient.flush();
				startup = readStartup(fromClient);
			}
			Map<String, String> parameters = parameters(startup);
			message(toClient, 'R', intBytes(3)); // AuthenticationCleartextPassword
			byte[] passwordMessage = readMessage(fromClient, 'p');
			String password = new String(passwordMessage, 0, passwordMessage.length - 1, StandardCharsets.UTF_8);

			DataInputStream fromBackend = new DataInputStream(backend.getInputStream());
			DataOutputStream toBackend = new DataOutputStream(backend.getOutputStream());
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			packet.write(intBytes(196608));
			parameters.forEach((name, value) -> {
				if (POSTGRESQL_PARAMETERS.contains(name)) {
					packet.writeBytes(cString(name));
					packet.writeBytes(cString(value));
				}
			});
			packet.write(0);
			toBackend.writeInt(packet.size() + 4);
			toBackend.write(packet.toByteArray());
			toBackend.flush();
			if (signOn(fromBackend, toBackend, toClient, parameters.get("user"), password)) {
				Thread up = new Thread(() -> relay(fromClient, toBackend), "Redshift relay");
				up.setDaemon(true);
				up.start();
				relay(fromBackend, toClient);
			}
		} catch (Exception e) {
			// the session ends
		}
	}

	/** Signs on to PostgreSQL; its error goes to the driver. True when PostgreSQL accepted the sign-on. */
	private boolean signOn(DataInputStream in, DataOutputStream out, DataOutputStream toClient, String user, String password) throws Exception {
		String clientFirstBare = null;
		String serverFirst = null;
		byte[] saltedPassword = null;
		while (true) {
			int type = in.readUnsignedByte();
			byte[] body = new byte[in.readInt() - 4];
			in.readFully(body);
			if (type != 'R') {
				message(toClient, type, body);
				return false;
			}
			int request = readInt(body, 0);
			if (request == 0) { // AuthenticationOk
				message(toClient, 'R', body);
				return true;
			} else if (request == 3) {
				message(out, 'p', cString(password));
			} else if (request == 5) {
				String inner = hex(MessageDigest.getInstance("MD5").digest((password + user).getBytes(StandardCharsets.UTF_8)));
				byte[] salted = concat(inner.getBytes(StandardCharsets.US_ASCII), java.util.Arrays.copyOfRange(body, 4, 8));
				message(out, 'p', cString("md5" + hex(MessageDigest.getInstance("MD5").digest(salted))));
			} else if (request == 10) { // SASL: SCRAM-SHA-256
				byte[] nonce = new byte[18];
				new SecureRandom().nextBytes(nonce);
				clientFirstBare = "n=,r=" + Base64.getEncoder().encodeToString(nonce);
				byte[] first = ("n,," + clientFirstBare).getBytes(StandardCharsets.UTF_8);
				message(out, 'p', concat(concat(cString("SCRAM-SHA-256"), intBytes(first.length)), first));
			} else if (request == 11) { // SASLContinue
				serverFirst = new String(body, 4, body.length - 4, StandardCharsets.UTF_8);
				Map<String, String> fields = new LinkedHashMap<>();
				for (String field : serverFirst.split(",")) {
					fields.put(field.substring(0, 1), field.substring(2));
				}
				saltedPassword = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(),
						Base64.getDecoder().decode(fields.get("s")), Integer.parseInt(fields.get("i")), 256)).getEncoded();
				String clientFinal = "c=biws,r=" + fields.get("r");
				byte[] clientKey = hmac(saltedPassword, "Client Key");
				byte[] signature = hmac(MessageDigest.getInstance("SHA-256").digest(clientKey), clientFirstBare + "," + serverFirst + "," + clientFinal);
				for (int i = 0; i < clientKey.length; i++) {
					clientKey[i] ^= signature[i];
				}
				message(out, 'p', (clientFinal + ",p=" + Base64.getEncoder().encodeToString(clientKey)).getBytes(StandardCharsets.UTF_8));
			} else if (request != 12) { // 12: SASLFinal, AuthenticationOk follows
				throw new IOException("Sign-on request " + request + " of PostgreSQL not served");
			}
		}
	}

	private static void relay(InputStream in, OutputStream out) {
		try {
			in.transferTo(out);
		} catch (IOException e) {
			// the other side closed
		}
	}

	private static byte[] readStartup(DataInputStream in) throws IOException {
		byte[] packet = new byte[in.readInt()];
		in.readFully(packet, 4, packet.length - 4);
		return packet;
	}

	private static byte[] readMessage(DataInputStream in, int expected) throws IOException {
		int type = in.readUnsignedByte();
		byte[] body = new byte[in.readInt() - 4];
		in.readFully(body);
		if (type != expected) {
			throw new IOException("Unexpected message " + (char) type);
		}
		return body;
	}

	private static Map<String, String> parameters(byte[] startup) {
		Map<String, String> parameters = new LinkedHashMap<>();
		String[] parts = new String(startup, 8, startup.length - 8, StandardCharsets.UTF_8).split("\0");
		for (int i = 0; i + 1 < parts.length; i += 2) {
			parameters.put(parts[i], parts[i + 1]);
		}
		return parameters;
	}

	private static void message(DataOutputStream out, int type, byte[] body) throws IOException {
		out.write(type);
		out.writeInt(body.length + 4);
		out.write(body);
		out.flush();
	}

	private static byte[] hmac(byte[] key, String text) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	private static int readInt(byte[] bytes, int at) {
		return ((bytes[at] & 0xff) << 24) | ((bytes[at + 1] & 0xff) << 16) | ((bytes[at + 2] & 0xff) << 8) | (bytes[at + 3] & 0xff);
	}

	private static byte[] intBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	private static byte[] cString(String text) {
		return concat(text.getBytes(StandardCharsets.UTF_8), new byte[] { 0 });
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] joined = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, joined, a.length, b.length);
		return joined;
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
}
