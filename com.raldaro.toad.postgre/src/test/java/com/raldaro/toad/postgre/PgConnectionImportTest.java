package com.raldaro.toad.postgre;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.postgre.core.services.impl.PgConnectorComparator;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/** Import Connections tells a connection of the file that is already there by the store's comparator. */
class PgConnectionImportTest {

	@Test
	void anExportedConnectionWithoutDatabaseOrSchemaIsKnownWhenImported() throws Exception {
		// Does not call assumeServer, since nothing here logs on, so the test runs without a
		// server.
		LiveRuntime.start(ToadextPlugin.class, PostgrePlugin.class);
		// As the New Connection dialog makes it, with the Database field left empty and no schema.
		PgConnector connector = (PgConnector) PgPlatformFamily.getInstance().createConnector(null, Origin.DEFAULT);
		PgConnectionProperties properties = (PgConnectionProperties) connector.getProperties();
		properties.setHost("127.0.0.1");
		properties.setPort(5432);
		properties.setSshEnabled(false);
		properties.setSslEnabled(false);
		connector.setUserName("postgres");

		// A round trip through a new DOM document; only the returned element is passed to the
		// import.
		Element exported = (Element) connector.getPlatform().serializeConnection(connector,
				DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(), false);
		IConnector imported = connector.getPlatform().deserializeConnection(exported);
		// The imported copy has no database or schema either, and the comparator must still match
		// it with the one exported.
		assertTrue(new PgConnectorComparator().compare(connector, imported));
	}
}
