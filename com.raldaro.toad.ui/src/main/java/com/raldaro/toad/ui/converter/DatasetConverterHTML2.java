/*
 * Exports dataset rows to an XHTML file. beginConvert builds a DOM skeleton in the shared document
 * field: a head with title, meta tags and the CSS text chosen by the "cssStyle" preference from a
 * bundled properties XML, plus a body holding an empty table. convert then appends one header row
 * and one row per exported dataset row, and transformHTML serialises the document to the file with
 * an XHTML Transitional doctype. beginConvert must run first in each conversion, because
 * convertHeader, convertValue and transformHTML all work on whichever document it last created.
 * The file is opened afterwards if the "openFile" preference is set.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.util.url.URLHepler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class DatasetConverterHTML2 extends AbstractDatasetFileConverter
{
    private static final String HTML_CLASS = "class";
	private static final String HTML_CONTENT = "content";
	
	private static final String PRODUCT_NAME = ConfigurationRegistry.getProductName();
	
	/**
	 * A LinkedHashMap keeps insertion order, so iteration yields the HTML filter before the
	 * catch-all filter.
	 */
	private static final Map<String,String> fileDialogFilters = new LinkedHashMap<String,String>(2);
    
    static
    {
        fileDialogFilters.put("HTML files",     "*.html");
        fileDialogFilters.put("All files",      "*.*");
    }
    
	@Override
	protected Map<String, String> getFileDialogFilters()
	{
		return fileDialogFilters;
	}
	
	@Override
	protected String getDefaultFilenameKey()
	{
		return "htmlFilename";
	}
	
	@Override
	protected String getDefaultFilepathKey()
	{
		return "htmlPathname";
	}
	
	/**
	 * Replaced by every beginConvert call and shared by the row builders and the serialiser.
	 */
	private Document document;

    private Element beginConvert()
    {        
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        try
        {
            db = documentBuilderFactory.newDocumentBuilder();
            
            // createDocument names the root element after the doctype, giving an "html" element in
            // the XHTML namespace. The public and system identifiers written to the file are set
            // in transformHTML.
            DocumentType doctype = db.getDOMImplementation().createDocumentType("html", "non", "non");
            document = db.getDOMImplementation().createDocument("http://www.w3.org/1999/xhtml", doctype.getName(), doctype);
            
            // HEADER
            Element eHead = document.createElement("head");
            // The document element is the html root created above; head is appended before body,
            // so they appear in that order.
            document.getDocumentElement().appendChild(eHead);

            Element eTitle = document.createElement("title");
            eTitle.setTextContent(PRODUCT_NAME+" - HTML Report");
            eHead.appendChild(eTitle);

            Element eMeta = document.createElement("meta");
            eMeta.setAttribute("http-equiv", "Content-Type");
            eMeta.setAttribute("content", "text/html; charset=UTF-8");
            eHead.appendChild(eMeta);
            
            eMeta = document.createElement("meta");
            eMeta.setAttribute("name", "keywords");
            eMeta.setAttribute("content", "toad edge, report, tee");
            eHead.appendChild(eMeta);

            eMeta = document.createElement("meta");
            eMeta.setAttribute("name", "description");
            eMeta.setAttribute("content", PRODUCT_NAME+" - HTML Report.");
            eHead.appendChild(eMeta);
            
            Element eStyle = document.createElement("style");
            eStyle.setAttribute("type", "text/css");
            // If the styles could not be loaded or the key is absent, getProperty returns null,
            // and setting null text leaves the style element empty.
            eStyle.setTextContent(getStyleProperties().getProperty(store.getString("cssStyle")));
            eHead.appendChild(eStyle);
            
            // BODY
            Element eBody = document.createElement("body");
            document.getDocumentElement().appendChild(eBody);

            Element eDiv = document.createElement("div");
            eDiv.setAttribute("class", "ToadEdgeTableContainer");
            eBody.appendChild(eDiv);

            Element eTable = document.createElement("table");
            eTable.setAttribute("class", "ToadEdgeTable");
            eDiv.appendChild(eTable);

            // The table is returned so that the caller can append rows to it; the method returns
            // null only after a ParserConfigurationException, once its dialog has been shown.
            return eTable;
            
        }
        catch (ParserConfigurationException e)
        {
        	SheetMessageDialog.openError(ToadextUiPlugin.getShell(), "Error", "Error occured while creating the document. "+e);
        }
        
        return null;
    }

    @Override
	public void convert(IDataset ds, int[] selectedIndices, int[] orderedVisibleColumns, Shell shell)
	{
		File file = createFile(shell);
    	if (file != null) 
    	{
    		convert(ds, selectedIndices, orderedVisibleColumns, file);
    	}
	}
    
	@Override
	public void convert(IDataset ds, int[] selectedIndices, int[] orderedVisibleColumns, File file) 
	{
		Element eTable = beginConvert();
		if (eTable == null)
		{
			// The caller shows a second, generic error, and no file is written or opened.
			SheetMessageDialog.openError(ToadextUiPlugin.getShell(), "Error", "Error occured while creating html document.");
		}
		else
		{

			// TABLE HEADERS
			convertHeader(ds, orderedVisibleColumns, eTable);

			// A non-empty selection exports only those rows, in the order given. Otherwise the
			// cursor is reset to -1 so that the first next() lands on row 0, and every row is
			// exported.
			if (selectedIndices.length > 0)
			{
				for (int row : selectedIndices)
				{
					convertValue(row, eTable, orderedVisibleColumns, ds);
				}
			}
			else
			{
				ds.setCurrentRowIndex(-1);
				while (ds.next())
				{
					convertValue(ds.getCurrentRowIndex(), eTable, orderedVisibleColumns, ds);
				}
			}
			
			try
			{
				transformHTML(file);
			}
			catch (TransformerException e)
			{
				// A failed transformation is reported, but execution continues, so the openFile
				// step below still runs.
				SheetMessageDialog.openError(ToadextUiPlugin.getShell(), "Error", "Error occured during the transformation. "+e);
			}

			if (store.getBoolean("openFile"))
			{
				URLHepler.open(file.getAbsolutePath());
			}
		}
	}

	private void convertHeader(IDataset ds, int[] orderedVisibleColumns, Element eTable)
    {
        Element eTr = document.createElement("tr");
        eTable.appendChild(eTr);
        
        for (int j = 0; j < orderedVisibleColumns.length; j++)
        {
            Element eTh = document.createElement("th");
            // Classes alternate by position in the visible order, not by dataset column index: j=0
            // gives HeaderColumnEven and j=1 gives HeaderColumnOdd.
            eTh.setAttribute(HTML_CLASS, j % 2 == 0 ? "HeaderColumnEven" : "HeaderColumnOdd");
            eTh.setTextContent(ds.getColumn(orderedVisibleColumns[j]).name);
            eTr.appendChild(eTh);
        }
    }
	
	private void convertValue(int selectedIndex, Element eTable, int[] orderedVisibleColumns, IDataset ds)
    {
        Element eTr = document.createElement("tr");
        eTable.appendChild(eTr);

        for (int j = 0; j < orderedVisibleColumns.length; j++)
        {
            String data = ds.toString(selectedIndex, orderedVisibleColumns[j]);
            // Null cells are written as the literal text "{null}".
            data = data == null ? "{null}" : data;
            
            Element eTd = document.createElement("td");
            // The class encodes row parity and column parity, for example dataset row 5 and column
            // position 2 give "R1C0". The row part uses the dataset index, not the output
            // position, so selected rows 2 and 4 both get R0.
            eTd.setAttribute(HTML_CLASS, "R" + selectedIndex % 2 + "C" + j % 2);
            eTd.setTextContent(data);
            eTr.appendChild(eTd);
        }
    }
    
    private Properties getStyleProperties()
    {
        Properties properties = new Properties();
        // try-with-resources closes the stream; a read or parse failure is logged, and the empty
        // or partly filled Properties object is still returned.
        try (InputStream stream = getClass().getResourceAsStream("/export/styles/cssStyles.xml")) { //load styles from file
            properties.loadFromXML(stream);
        } catch (IOException e) {
            ILog log = ToadextPlugin.getDefault().getLog();
            log.log(new Status(IStatus.ERROR, "com.raldaro.toad", "Cannot read CSS styles from file.", e));
        }
        return properties;
    }
    
    private void transformHTML(File file) throws TransformerException
    {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(file);
        
        // UTF-8 matches the charset declared in the meta tag built by beginConvert. The XML
        // declaration is omitted, so the file starts with the doctype.
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD XHTML 1.0 Transitional//EN");
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd");
        
        transformer.transform(source, result);
    }
}
