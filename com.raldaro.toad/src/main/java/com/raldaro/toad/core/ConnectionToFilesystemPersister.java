/*
 * Writes a collection of connectors to an XML file on a background thread. Each connector's own
 * platform turns it into a DOM node under a "Connections" root. The finished document is indented
 * and written to the file as UTF-8. storeConnections returns at once, and errors are only logged.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConnectionToFilesystemPersister
{
    private static class LazyHolder
    {
        static ConnectionToFilesystemPersister INSTANCE = new ConnectionToFilesystemPersister();
    }

    /**
     * Reads LazyHolder.INSTANCE while this class itself is being initialized, so the single shared
     * persister is created as soon as the class is.
     */
    public static ConnectionToFilesystemPersister instance = LazyHolder.INSTANCE;
    /**
     * With a single worker thread, queued stores run one at a time in the order they were
     * submitted, so two writes to the same file never overlap.
     */
    private final ExecutorService cnStoreExecService = Executors.newFixedThreadPool(1);

    public void storeConnections(final Collection<IConnector> cns, final File file, boolean isWithWorkspaceId)
    {
        cnStoreExecService.submit(() ->
        {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // The document is built in memory first; the file is only opened once it is complete.
            try (StringWriter writer = new StringWriter())
            {
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

                // Create Elements
                Document doc = docBuilder.newDocument();
                doc.setXmlStandalone(true);
                doc.setDocumentURI(file.getAbsolutePath());
                Element connections = doc.createElement("Connections");
                for (IConnector cn : cns)
                {
                    // Dispatching through each connector's platform lets connectors of different
                    // platforms share one file. The elements follow the iteration order of cns.
                    connections.appendChild(cn.getPlatform().serializeConnection(cn, doc, isWithWorkspaceId));
                }
                // The root is attached only after all of its children are added, so the document
                // gets a complete root element.
                doc.appendChild(connections);

                //transform the DOM to XML 
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // This output property is read by the JDK's Xalan-based transformer and sets two
                // spaces per nesting level. Without it, INDENT alone may insert line breaks
                // without any indentation.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(writer);

                transformer.transform(source, result);
                // FileOutputStream truncates any existing file, and UTF-8 is used instead of the
                // platform default encoding.
                try (Writer fileWriter = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
                {
                    fileWriter.write(writer.toString());
                }
            }
            catch (TransformerFactoryConfigurationError | TransformerException | ParserConfigurationException | IOException e)
            {
                // XML setup, transform and I/O errors are logged.
                Logger.getLogger(getClass()).error("Can't store the connection store state.", e);
            }
            // Returning a value makes the lambda a Callable. The Future that submit returns is
            // discarded, so the caller never learns whether the store succeeded.
            return null;
        });
    }
}
