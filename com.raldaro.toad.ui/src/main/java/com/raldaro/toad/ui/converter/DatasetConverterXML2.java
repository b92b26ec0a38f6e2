/*
 * Exports dataset rows to an XML file. The root and row element names, trimming, inclusion of null
 * cells, output encoding and indent size all come from preferences. Each exported row becomes a
 * row element holding one "column" element per visible column, with a name attribute. The value is
 * wrapped in CDATA when the column's data type is listed in the "columnAsCdata" preference. Rows
 * come from the selection, or from the whole dataset when nothing is selected. The DOM is
 * serialised to the file and optionally opened afterwards.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DatasetConverterXML2 extends AbstractDatasetFileConverter
{
	private static final Map<String,String> fileDialogFilters = new LinkedHashMap<String,String>(2);
    
    static
    {
        fileDialogFilters.put("XML files",     "*.xml");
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
		return "xmlFilename";
	}
	
	@Override
	protected String getDefaultFilepathKey()
	{
		return "xmlPathname";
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

		// The tag name is used verbatim as an element name.
		String rootTagName = store.getString("rootTagName");
		boolean openFile = store.getBoolean("openFile");
		
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = null;
		try
		{
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			SheetMessageDialog.openError(ToadextUiPlugin.getShell(), "Error", "Error occured while creating the document.\n"+e);
			// Returns early, so no file is written or opened.
			return;
		}
		Document document = documentBuilder.newDocument();
		// Marks the written XML declaration as standalone="yes".
		document.setXmlStandalone(true);
		
		Element rootElement = document.createElement(rootTagName);
		document.appendChild(rootElement);

		// Uses the same row choice as the HTML exporter: the selected rows in the given order, or,
		// after a reset to -1, every row through next().
		if (selectedIndices.length > 0)
		{
			for (int row : selectedIndices)
			{
				convertValues(row, document, rootElement, orderedVisibleColumns, ds);
			}
		}
		else
		{
			ds.setCurrentRowIndex(-1);
			while (ds.next())
			{
				convertValues(ds.getCurrentRowIndex(), document, rootElement, orderedVisibleColumns, ds);
			}
		}

		try
		{
			transformXML(document, file);
		}
		catch (TransformerException e)
		{
			SheetMessageDialog.openError(ToadextUiPlugin.getShell(), "Error", "Error occured during the transformation.\n"+e);
		}
		
		// This step runs even when the transformation above failed.
		if (openFile)
		{
			URLHepler.open(file.getAbsolutePath());
		}
	}

    private void convertValues(int selectedIndex, Document document, Node rootElement, int[] orderedVisibleColumns, IDataset ds)
    {
    	
    	// The preferences are re-read for every row, and isCData re-parses its list for every
    	// cell.
    	final boolean trimValues = store.getBoolean("trimValues");
        final boolean nullFields = store.getBoolean("nullFields");
        String rowTagName = store.getString("rowTagName");
    	
		List<DatasetColumn> columns = ds.getColumns();
        Element eRow = document.createElement(rowTagName);
        rootElement.appendChild(eRow);
        
        for (int visibleColumn : orderedVisibleColumns)
        {
            Object data = ds.get(selectedIndex, visibleColumn);
            // A null cell produces no column element at all unless nullFields is set. When it is
            // included, its text is "{null}".
            if (nullFields || data != null)
            {
                Element column = document.createElement("column");
                column.setAttribute("name", columns.get(visibleColumn).name);
                
                String stringData = data == null ? "{null}" : ds.toString(selectedIndex, visibleColumn);
                
                // For example, "  ab " is written as "ab" when trimValues is set.
                if (trimValues)
                	stringData = stringData.trim();
                
                // In a CDATA section, characters such as < appear unescaped in the file; a text
                // node has them escaped by the serialiser.
                Node dataElement = isCData(columns.get(visibleColumn)) ? 
                		document.createCDATASection(stringData) :
                		document.createTextNode(stringData);
                
                column.appendChild(dataElement);
            	eRow.appendChild(column);
            }
        }
    }

    private boolean isCData(DatasetColumn column)
    {
    	// The column is matched by comparing its numeric dataType against each parsed value; an
    	// empty list means no column uses CDATA.
    	int[] cdata = Str.stringToIntArray(store.getString("columnAsCdata"));
    	for (int cdataType : cdata)
    	{
    		if (column.dataType == cdataType)
			{
    			return true;
			}
    	}
    	return false;
    }
    
    private void transformXML(Node document, File file) throws TransformerException
    {
        String encoding = store.getString("encoding");
        int indentSize = store.getInt("indentSize");
        
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(file);

        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Indentation width uses the Apache serializer's indent-amount property, which the JDK's
        // built-in transformer recognises.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indentSize));
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.transform(source, result);
    }
}
