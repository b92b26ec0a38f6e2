/*
 * Base class for database platforms. Subclasses supply the model factory, the model helper and
 * registration. They must call init before getModelHelper returns anything other than null, and
 * setFamily before calling getDatabaseSystem. Connections are serialized and deserialized through
 * shared singleton helpers, and the static restoreConnections reads a saved file back by finding
 * each entry's platform in DbPlatformRegistry. The defaults are no intrinsic functions, the null
 * session provider, non-beta status, and a trade name equal to the name.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.core.dbstructdef.IDbStructDefRoot;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.impl.DatabaseConnectionDeserializer;
import com.raldaro.toad.services.impl.DatabaseConnectionSerializer;
import com.raldaro.toad.util.xml.SecuredXmlDocumentBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class DbPlatform implements IDbPlatform
{
    private IDbPlatformFamily family;
    protected IDbStructDefRoot structDefRoot;
    /**
     * Stays null until init runs createModelHelper.
     */
    private IOwnerableHelper modelHelper;

    public DbPlatform()
    {
    }

    @Override
    public IDbModel createModel(IConnector connector)
    {
        // Delegates directly, so subclasses shape model creation in doCreateModel.
        return doCreateModel(connector);
    }

    protected abstract IOwnerableHelper createModelHelper();

    protected abstract IDbModel doCreateModel(IConnector connector);

    @Override
    public IDbPlatformFamily getFamily()
    {
        return family;
    }

    @Override
    public IOwnerableHelper getModelHelper()
    {
        return this.modelHelper;
    }

    public void setFamily(IDbPlatformFamily family)
    {
        this.family = family;
    }

    /**
     * Reads the connections stored in the given file.
     */
    public final static List<IConnector> restoreConnections(File file)
    {
        // Parser setup, parse and I/O failures can only occur before the loop adds anything, so in
        // each of those cases the stack trace is printed and an empty list is returned. Runtime
        // exceptions propagate to the caller.
        List<IConnector> connectors = new ArrayList<IConnector>();
        try
        {
            DocumentBuilder docBuilder = SecuredXmlDocumentBuilder.getInstance().getDocumentBuilder();

            Document doc = docBuilder.parse(file);
            doc.setDocumentURI(file.getAbsolutePath());

            // Matches "Connection" elements at any depth, in document order, not only direct
            // children of the root.
            NodeList cnNodes = doc.getElementsByTagName("Connection");
            for (int i = 0; i < cnNodes.getLength(); i++)
            {
                Element cnNode = (Element) cnNodes.item(i);
                // SubType selects the platform, and a missing attribute reads as an empty string.
                // Entries whose platform is unknown, or whose deserialization returns null, are
                // skipped without notice.
                IDbPlatform platform = DbPlatformRegistry.getInstance().getDbPlatformById(cnNode.getAttribute("SubType"));
                if (platform != null)
                {
                    IConnector cn = platform.deserializeConnection(cnNode);
                    if (cn != null)
                    {
                        connectors.add(cn);
                    }
                }
            }
            return connectors;
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return connectors;
    }

    @Override
    public IConnector deserializeConnection(Element connectorElement)
    {
        return DatabaseConnectionDeserializer.getInstance().deserializeConnection(connectorElement, this);
    }

    @Override
    public IIntrinsicFunctionProvider getIntrinsicFunctionProvider()
    {
        // By default, every text lookup returns null.
        return text -> null;
    }

    @Override
    public Node serializeConnection(IConnector cn, Document doc, boolean isWithWorkspaceId)
    {
        return DatabaseConnectionSerializer.getInstance().serializeConnection(cn, doc, isWithWorkspaceId);
    }

    @Override
    public DatabaseSystem getDatabaseSystem()
    {
        // Requires setFamily to have been called first, because the family is dereferenced here.
        return getFamily().getId();
    }

    @Override
    public ISessionProvider getSessionProvider()
    {
        return ISessionProvider.NULL;
    }

    /**
     * Performs core initialization for dbPlatform
     */
    protected void init()
    {
        modelHelper = createModelHelper();
    }

    /**
     * Register this dbPlatform at the appropriate central registries.
     */
    protected abstract void register();

    @Override
    public boolean isBeta()
    {
        return false;
    }

    @Override
    public String getTradeName()
    {
        // Falls back to getName unless a subclass overrides it.
        return getName();
    }
}
