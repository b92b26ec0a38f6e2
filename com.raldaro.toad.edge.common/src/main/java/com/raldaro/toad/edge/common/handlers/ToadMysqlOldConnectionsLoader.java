/*
 * Reads an XML file into ToadMysqlOldConnection objects. loadAllMySqlDbPlatformConnections parses
 * the file and walks every element in document order. For each element whose tag is "connection"
 * in any letter case, it calls isMySql and then toConnection. Both look their settings up through
 * value(), which tries a direct child element first and then an attribute, matching names without
 * regard to case. The result lists the kept connections in file order, and it is empty when none
 * match.
 */
package com.raldaro.toad.edge.common.handlers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the connections of a Toad for MySQL Connections.xml: the root ToadStudio holds Connection
 * elements whose settings are child elements (or attributes) named like the properties of
 * ToadMysqlOldConnection, in any letter case. A connection naming a database platform other than
 * MySQL is skipped.
 */
public final class ToadMysqlOldConnectionsLoader
{
    /**
     * Compared with equalsIgnoreCase, so Connection and CONNECTION both match.
     */
    private static final String CONNECTION = "connection";
    /**
     * Tried in this order: the first key that has a non-empty value decides, and later keys are
     * ignored.
     */
    private static final String[] PLATFORM_KEYS = { "dbPlatform", "platform", "provider" };

    private ToadMysqlOldConnectionsLoader()
    {
    }

    public static List<ToadMysqlOldConnection> loadAllMySqlDbPlatformConnections(final File file) throws Exception
    {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With this feature on, parse throws on any file that declares a DOCTYPE, so no DTD is
        // read.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // "*" yields every element at any depth in document order, so connection elements are
        // found wherever they are nested.
        final NodeList elements = factory.newDocumentBuilder().parse(file).getElementsByTagName("*");
        final List<ToadMysqlOldConnection> connections = new ArrayList<>();
        for (int i = 0; i < elements.getLength(); i++)
        {
            // The cast holds because getElementsByTagName returns only elements.
            final Element element = (Element)elements.item(i);
            if (CONNECTION.equalsIgnoreCase(element.getTagName()) && isMySql(element))
            {
                connections.add(toConnection(element));
            }
        }
        return connections;
    }

    private static boolean isMySql(final Element element)
    {
        for (final String key : PLATFORM_KEYS)
        {
            final String platform = value(element, key);
            if (platform != null)
            {
                // Locale.ROOT keeps lowercasing independent of the default locale; for example
                // "MySQL 8" becomes "mysql 8" and is kept, while "SQL Server" is skipped.
                return platform.toLowerCase(Locale.ROOT).contains("mysql");
            }
        }
        // An element with none of the platform keys counts as MySQL and is kept.
        return true;
    }

    private static ToadMysqlOldConnection toConnection(final Element element)
    {
        final ToadMysqlOldConnection connection = new ToadMysqlOldConnection();
        connection.setName(value(element, "name"));
        connection.setHost(value(element, "host"));
        connection.setPort(value(element, "port"));
        connection.setUser(value(element, "user"));
        connection.setDatabase(value(element, "database"));
        // parseBoolean is true only for "true" in any case, so a missing value (null) or "yes"
        // gives false.
        connection.setAutoCommit(Boolean.parseBoolean(value(element, "autoCommit")));
        connection.setProtocolType(value(element, "protocolType"));
        connection.setSshHost(value(element, "sshHost"));
        connection.setSshUser(value(element, "sshUser"));
        connection.setSshPort(value(element, "sshPort"));
        connection.setSslPrivateKey(value(element, "sslPrivateKey"));
        connection.setSslCaCert(value(element, "sslCaCert"));
        connection.setSslCert(value(element, "sslCert"));
        return connection;
    }

    /**
     * The trimmed text of the child element, else the attribute, of that name; null when absent or
     * empty.
     */
    private static String value(final Element element, final String name)
    {
        // Only direct children are searched. The first child with a matching name wins, even when
        // its text is blank, and in that case null is returned without checking the attribute.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child instanceof Element && name.equalsIgnoreCase(((Element)child).getTagName()))
            {
                return emptyToNull(child.getTextContent());
            }
        }
        for (int i = 0; i < element.getAttributes().getLength(); i++)
        {
            final Node attribute = element.getAttributes().item(i);
            if (name.equalsIgnoreCase(attribute.getNodeName()))
            {
                return emptyToNull(attribute.getNodeValue());
            }
        }
        return null;
    }

    private static String emptyToNull(final String text)
    {
        // For example "  3306 " gives "3306", and "   " or null gives null.
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }
}
