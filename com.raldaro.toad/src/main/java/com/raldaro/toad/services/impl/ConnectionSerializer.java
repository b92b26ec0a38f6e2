/*
 * Builds a DOM "Connection" element for one connector: attributes for type, platform and
 * auto-commit, then child elements for identity, credentials, dates and color, then a subclass
 * hook, and last a nested "Options" element with performance, SSH and SSL sub-elements. Every text
 * value goes through appendElement, which drops empty or "null" values, so a property that is not
 * set leaves no element. The keepWorkspaceDependency flag picks the output form. When true, stored
 * values and file paths are written as they are. When false, secrets are passed through
 * W.reencrypt with the connector UUID, and certificate file contents are embedded as CDATA.
 */
package com.raldaro.toad.services.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.sql.internal.W;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.string.Str;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ConnectionSerializer
{
    /**
     * Returns the element without attaching it to doc, so the caller must append it. Child order
     * follows the call order below.
     */
    public Node serializeConnection(IConnector cn, Document doc, boolean keepWorkspaceDependency)
    {
        Element connection = doc.createElement("Connection");
        connection.setAttribute("type", "Jdbc");
        connection.setAttribute("SubType", cn.getPlatform().getID());
        // This attribute is set directly rather than through appendElement, so an empty or "null"
        // autoCommit value is not filtered out here.
        connection.setAttribute("autoCommit", cn.getProperty("autoCommit"));
        
        appendElement(doc, connection, "Path", cn.getPlatform().getID());
        appendElement(doc, connection, "Name", cn.getName());
        appendElement(doc, connection, "Host", cn.getProperty("host"));
        appendElement(doc, connection, "Port", cn.getProperty("port"));
        appendElement(doc, connection, "User", cn.getUserName());
        appendElement(doc, connection, "Description", cn.getProperties().getDescription());
        // Boolean.parseBoolean is true only for "true" in any letter case, and a missing property
        // reads as false, so the custom string is written only when the flag is set.
        if(Boolean.parseBoolean(cn.getProperty("useCustomConnectionString")))
        {
        	appendElement(doc, connection, "ConnectionString", cn.getProperty("customJdbcConnectString"));
        }

        appendElement(doc, connection, "SavePassword", String.valueOf(cn.isSavePassword()));
        // SavePassword is written in both cases, but the Password element appears only when saving
        // is on.
        if(cn.isSavePassword())
        {
        	String password = cn.getPassword();
        	// When workspace dependency is dropped, the stored password is passed through
        	// W.reencrypt, with the connector UUID as its first argument, before it is written.
        	if(!keepWorkspaceDependency)
        	{
        		password = W.reencrypt(cn.getUUID().toString(), password);
        	}
            appendElement(doc, connection, "Password", password);
        }
        
        appendElement(doc, connection, "RestoreWork", String.valueOf(cn.isRestoreUiState()));
        // Both dates are epoch-millisecond properties. getDate turns a missing one into an empty
        // string, which appendElement then skips.
        appendElement(doc, connection, "LastConnectionDate", getDate(cn.getProperty("last_connected")));
        appendElement(doc, connection, "LastDisconnectionDate", getDate(cn.getProperty("last_disconnected")));
        if(Boolean.parseBoolean(cn.getProperty("use_color")))
        {
            appendElement(doc, connection, "Color", cn.getProperty("color"));
        }

        // Runs after Color and before Options, so any subclass elements sit between them in the
        // output.
        appendSpecificConnectionElements(doc, connection, cn);
        
        connection.appendChild(getOptionsElement(cn, doc, keepWorkspaceDependency));
        return connection;
    }
    
    /**
     * Override this method to add element into {@code Connection} node when connection is serialized
     */
    protected void appendSpecificConnectionElements(Document doc, Node connection, IConnector cn)
    {
        
    }
    
    /**
     * RestoreState repeats the isRestoreUiState value already written as RestoreWork on the
     * Connection element.
     */
    protected Node getOptionsElement(IConnector cn, Document doc, boolean keepWorkspaceDependency)
    {
        Element options = doc.createElement("Options");
        appendElement(doc, options, "UUID", String.valueOf(cn.getUUID()));
        appendElement(doc, options, "Origin", String.valueOf(cn.getOrigin()));
        appendElement(doc, options, "AutoLogon", String.valueOf(cn.isAutoLogon()));
        appendElement(doc, options, "RestoreState", String.valueOf(cn.isRestoreUiState()));
        // When no performance property is set, the ordinal of ON_DEMAND is written as its decimal
        // string.
        appendElement(doc, options, "Performance", String.valueOf(cn.getProperty("performance", String.valueOf(ConnectorProperties.LoadingType.ON_DEMAND.ordinal()))));
        appendElement(doc, options, "DriverPath", cn.getDriverPath());
        // With the base implementations, PerformanceOptions, SSH and SSL are always appended, even
        // when they are empty.
        options.appendChild(getPerformanceProperties(cn, doc));
        options.appendChild(getSshElement(cn, doc, keepWorkspaceDependency));
        options.appendChild(getSslElement(cn, doc, keepWorkspaceDependency));

        return options;
    }
    
    /**
     * Adds one PerformanceOption per map entry, each with Key and Value taken from toString. An
     * entry whose string is empty or "null" loses that child element. An empty map yields an empty
     * PerformanceOptions element.
     */
    protected Node getPerformanceProperties(IConnector cn, Document doc)
    {
        Element perfOptions = doc.createElement("PerformanceOptions");
        for (Map.Entry<Object, Object> e : cn.getPerformanceProperties().entrySet())
        {
            Element perfOption = doc.createElement("PerformanceOption");
            appendElement(doc, perfOption, "Key", e.getKey().toString());
            appendElement(doc, perfOption, "Value", e.getValue().toString());

            perfOptions.appendChild(perfOption);
        }
        return perfOptions;
    }
    
    private Node getSshElement(IConnector cn, Document doc, boolean keepWorkspaceDependency)
    {
        Element ssh = doc.createElement("SSH");
        
        String val = cn.getProperty("sshEnabled");
        // Only a case-insensitive "true" enables SSH. Null or any other text leaves it disabled
        // and writes just Enable=false.
        boolean enabled = val != null && val.equalsIgnoreCase("true");
        appendElement(doc, ssh, "Enable", String.valueOf(enabled));
        if(enabled)
        {
            appendElement(doc, ssh, "Host", cn.getProperty("sshHost"));
            String password = cn.getProperty("sshPassword");
            String passphrase = cn.getProperty("sshCertPassphrase");
            // Both secrets pass through W.reencrypt with the UUID only when workspace dependency
            // is dropped; otherwise the stored values are written as they are.
            if(!keepWorkspaceDependency)
            {
                password = W.reencrypt(cn.getUUID().toString(), password);
                passphrase = W.reencrypt(cn.getUUID().toString(), passphrase);
            }
            appendElement(doc, ssh, "Password", password);
            appendElement(doc, ssh, "PrivateKeyCertificatePassphrase", passphrase);
            appendElement(doc, ssh, "User", cn.getProperty("sshUser"));
            appendElement(doc, ssh, "Port", cn.getProperty("sshPort"));
            appendElement(doc, ssh, "Timeout", cn.getProperty("sshTimeout"));
            appendElement(doc, ssh, "SshCertAuthorizationEnabled", String.valueOf(cn.getProperties().isSshCertAuthorizationEnabled()));
            // With workspace dependency the key path itself is written. Without it, the file
            // content is embedded as CDATA under the same element name.
            if(keepWorkspaceDependency)
            {
                appendElement(doc, ssh, "PrivateKeyCertificatePath", cn.getProperty("sshClientCertPath"));
            }
            else
            {
                appendCDataElement(doc, ssh, "PrivateKeyCertificatePath", cn.getProperty("sshClientCertPath"));
            }
        }
        
        return ssh;
    }
    
    private Node getSslElement(IConnector cn, Document doc, boolean keepWorkspaceDependency)
    {
        Element ssl = doc.createElement("SSL");
        
        String val = cn.getProperty("sslEnabled");
        boolean enabled = val != null && val.equalsIgnoreCase("true");
        appendElement(doc, ssl, "Enable", String.valueOf(enabled));
        if(enabled)
        {
            appendSSlElement(doc, ssl, cn, keepWorkspaceDependency);
        }
        
        return ssl;
    }
    
    /**
     * Makes the same path-or-content choice as SSH, for the CA, client certificate and client key
     * paths. A missing path adds no element in either branch.
     */
    private void appendSSlElement(Document doc, Node parent, IConnector cn, boolean keepWorkspaceDependency)
    {
        if(keepWorkspaceDependency)
        {
            appendElement(doc, parent, "CaCertificatePath", cn.getProperty("sslCacertPath"));
            appendElement(doc, parent, "PublicKeyCertificatePath", cn.getProperty("sslClientCertPath"));
            appendElement(doc, parent, "PrivateKeyCertificatePath", cn.getProperty("sslClientKeyPath"));
        } 
        else
        {
            appendCDataElement(doc, parent, "CaCertificatePath", cn.getProperty("sslCacertPath"));
            appendCDataElement(doc, parent, "PublicKeyCertificatePath", cn.getProperty("sslClientCertPath"));
            appendCDataElement(doc, parent, "PrivateKeyCertificatePath", cn.getProperty("sslClientKeyPath"));
        }
    }
    
    private void appendCDataElement(Document doc, Node parent, String elementName, String certificatePath)
    {
        // Empty paths and the literal "null" are skipped before any file is read, so an unset
        // certificate yields no element and no read attempt.
        if(Str.isEmpty(certificatePath) || certificatePath.equalsIgnoreCase("null"))
        {
            return;
        }
        Element element = doc.createElement(elementName);
        // The content read from the path goes through W.encryptNoDigest and is stored in a CDATA
        // section, so it is kept as text and not parsed as markup.
        Node cdataNode = doc.createCDATASection(W.encryptNoDigest(FileUtils.readFileContent(certificatePath)));
        element.appendChild( cdataNode );
        parent.appendChild(element);
    }
    
    private String getDate(String time)
    {
        // Returns "" for a null time. SimpleDateFormat uses the JVM default zone, so "0" formats
        // to 1970-01-01T00:00:00 under UTC. A non-numeric value throws NumberFormatException out
        // of serializeConnection.
        String strDate = "";
        if(time != null)
        {
            Date date = new Date(Long.parseLong(time));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            strDate = dateFormat.format( date );
        }
        return strDate;
    }
        
    protected void appendElement(Document doc, Node parent, String elementName, String elementValue)
    {
        // "null" is compared case-insensitively, so a property holding "NULL" or "null" text is
        // treated as absent and no element is created.
        if(Str.isEmpty(elementValue) || elementValue.equalsIgnoreCase("null"))
            return;
        Element element = doc.createElement(elementName);
        element.setTextContent(elementValue);
        parent.appendChild(element);
    }
}
