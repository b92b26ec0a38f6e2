/*
 * Writes small Connections.xml files into a JUnit temporary folder and reads them with
 * ToadMysqlOldConnectionsLoader.loadAllMySqlDbPlatformConnections. The first test covers both
 * forms the loader accepts: a Connection element with child elements and a lowercase connection
 * element with attributes, both under a Connections element. The second test puts Connection
 * elements directly under the root and checks that the connection with another platform's provider
 * is dropped.
 */
package com.raldaro.toad.edge.common.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToadMysqlOldConnectionsLoaderTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so the tests do not see
	 * each other's files.
	 */
	@TempDir
	Path dir;

	private File write(String xml) throws Exception {
		Path file = dir.resolve("Connections.xml");
		// Files.writeString writes UTF-8 and replaces any file already there.
		Files.writeString(file, xml);
		return file.toFile();
	}

	@Test
	void readsTheMySqlConnectionsOfAToadForMySqlFile() throws Exception {
		File file = write("<ToadStudio>\n<Connections>\n"
				+ "<Connection><Name>prod</Name><Host>db1</Host><Port>3306</Port><User>root</User><Database>shop</Database>"
				+ "<AutoCommit>true</AutoCommit><ProtocolType>SSH</ProtocolType><SshHost>gate</SshHost><SshUser>me</SshUser><SshPort>22</SshPort></Connection>\n"
				+ "<connection host=\"db2\" port=\"3307\" user=\"app\" database=\"crm\" dbPlatform=\"MySQL 8\"/>\n"
				+ "</Connections>\n</ToadStudio>");

		List<ToadMysqlOldConnection> connections = ToadMysqlOldConnectionsLoader.loadAllMySqlDbPlatformConnections(file);

		assertEquals(2, connections.size());
		ToadMysqlOldConnection first = connections.get(0);
		assertEquals("prod", first.getName());
		assertEquals("db1", first.getHost());
		assertEquals("3306", first.getPort());
		assertEquals("shop", first.getDatabase());
		assertTrue(first.isAutoCommit());
		assertEquals("SSH", first.getProtocolType());
		assertEquals("gate", first.getSshHost());
		// A value the XML does not give, such as the SSL private key, comes back as null.
		assertNull(first.getSslPrivateKey());
		ToadMysqlOldConnection second = connections.get(1);
		assertEquals("db2", second.getHost());
		assertEquals("app", second.getUser());
		// The attribute form gives no name, so the name is null, and with no autocommit given the
		// flag is false.
		assertNull(second.getName());
		assertFalse(second.isAutoCommit());
	}

	@Test
	void skipsConnectionsOfOtherDatabasePlatforms() throws Exception {
		// Of the two connections, the one with provider PostgreSQL is dropped and the one with
		// provider MySql.Data is kept.
		File file = write("<ToadStudio><Connection><Host>pg</Host><Provider>PostgreSQL</Provider></Connection>"
				+ "<Connection><Host>my</Host><Provider>MySql.Data</Provider></Connection></ToadStudio>");

		List<ToadMysqlOldConnection> connections = ToadMysqlOldConnectionsLoader.loadAllMySqlDbPlatformConnections(file);

		assertEquals(1, connections.size());
		assertEquals("my", connections.get(0).getHost());
	}
}
