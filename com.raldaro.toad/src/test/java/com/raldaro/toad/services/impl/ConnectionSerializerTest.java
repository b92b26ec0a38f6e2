/*
 * Checks the XML element that DatabaseConnectionSerializer writes for a MySQL connector proxy
 * answering from a ConnectorProperties object. One test checks the fields and options that are
 * written, and the other checks which values are left out.
 */
package com.raldaro.toad.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.Origin;

import java.lang.reflect.Proxy;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ConnectionSerializerTest {

  /**
   * A fixed UUID, so the UUID element can be compared with a known string.
   */
  private static final UUID ID = UUID.fromString("7d3f7f4e-1c1a-4e43-9b0e-2f4f4d1c2a11");

  /** A connector answering from its properties, as the serializer reads it. */
  private static IConnector connector(ConnectorProperties props, boolean savePassword) {
    // The platform's ID is what the serializer writes as the SubType attribute.
    IDbPlatform platform = (IDbPlatform) Proxy.newProxyInstance(IDbPlatform.class.getClassLoader(),
        new Class<?>[] { IDbPlatform.class }, (p, m, a) -> m.getName().equals("getID") ? "MySQL" : null);
    // One performance option, fetchSize, which is expected to appear as a Key element.
    PerformanceProperties perf = new PerformanceProperties();
    perf.setProperty("fetchSize", "500");
    return (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] { IConnector.class },
        (p, m, a) -> switch (m.getName()) {
          case "getPlatform" -> platform;
          case "getProperties" -> props;
          // getProperty is overloaded with one or two arguments; the two-argument form passes its
          // second argument on as the default.
          case "getProperty" -> a.length == 1 ? props.getProperty((String) a[0]) : props.getProperty((String) a[0], (String) a[1]);
          case "getName" -> "local";
          case "getUserName" -> "root";
          case "getPassword" -> "pw";
          case "isSavePassword" -> savePassword;
          case "getUUID" -> ID;
          case "getOrigin" -> Origin.TOAD;
          case "getDriverPath" -> "/drivers/mysql.jar";
          case "getPerformanceProperties" -> perf;
          // These boolean getters return primitives, as does isSavePassword, so the proxy must
          // answer them with a value, since a null there would throw.
          case "isAutoLogon", "isRestoreUiState" -> false;
          default -> null;
        });
  }

  /**
   * Serializes into a new empty document and casts the returned node to the element under test.
   */
  private static Element write(IConnector cn) throws Exception {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    return (Element) DatabaseConnectionSerializer.getInstance().serializeConnection(cn, doc, true);
  }

  private static String text(Element parent, String tag) {
    // Returns the text of the first element with the tag at any depth below parent, or null when
    // there is none.
    return parent.getElementsByTagName(tag).getLength() == 0 ? null : parent.getElementsByTagName(tag).item(0).getTextContent();
  }

  @Test
  void connectionIsWrittenWithOptionsAndDatabase() throws Exception {
    ConnectorProperties props = new ConnectorProperties() {
    };
    props.setProperty("host", "127.0.0.1");
    props.setProperty("port", "3306");
    props.setProperty("db", "shop");
    // With useCustomConnectionString true, the custom JDBC string is expected as the
    // ConnectionString element.
    props.setProperty("useCustomConnectionString", "true");
    props.setProperty("customJdbcConnectString", "jdbc:mysql://127.0.0.1/shop");
    Element c = write(connector(props, true));
    assertEquals("Connection", c.getTagName());
    assertEquals("MySQL", c.getAttribute("SubType"));
    assertEquals("127.0.0.1", text(c, "Host"));
    assertEquals("root", text(c, "User"));
    assertEquals("pw", text(c, "Password"));
    assertEquals("shop", text(c, "Database"));
    assertEquals("jdbc:mysql://127.0.0.1/shop", text(c, "ConnectionString"));
    assertEquals(ID.toString(), text(c, "UUID"));
    assertEquals("/drivers/mysql.jar", text(c, "DriverPath"));
    // The performance option is written with its name in a Key element.
    assertEquals("fetchSize", text(c, "Key"));
    // SSH settings go under their own SSH element, and Enable is false because no SSH property is
    // set.
    assertEquals("false", text((Element) c.getElementsByTagName("SSH").item(0), "Enable"));
  }

  @Test
  void unsavedPasswordNullValuesAndUnusedConnectionStringAreLeftOut() throws Exception {
    ConnectorProperties props = new ConnectorProperties() {
    };
    // A port holding the text "null" is treated as no value, so no Port element is written.
    props.setProperty("port", "null");
    // A custom string set without useCustomConnectionString is expected to be dropped.
    props.setProperty("customJdbcConnectString", "jdbc:mysql://x/y");
    Element c = write(connector(props, false));
    // With isSavePassword false, the flag is written as false and the password is left out of the
    // element.
    assertEquals("false", text(c, "SavePassword"));
    assertEquals(null, text(c, "Password"));
    assertEquals(null, text(c, "Port"));
    assertEquals(null, text(c, "ConnectionString"));
  }
}
