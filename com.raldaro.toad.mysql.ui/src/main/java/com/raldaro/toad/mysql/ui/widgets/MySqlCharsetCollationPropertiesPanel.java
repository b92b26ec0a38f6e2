/*
 * Builds two labelled read-only combo viewers for choosing a MySQL character set and then one of
 * its collations; the charset list is loaded through a runnable context that the subclass
 * supplies. createPanel must run first: it creates the widgets, registers the charset listener
 * that refills the collation combo from the connector's model, and starts the load. The load
 * fetches charset names from the connector, then on the UI thread sets them as input, preselects
 * the initial or server charset, and enables both combos. initDataBinding, called after
 * createPanel, copies the choices into CharsetCollationModel and stores a first-entry choice as an
 * empty string.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.model.MySqlCollation;
import com.raldaro.toad.mysql.ui.util.MySqlCollationFilter;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Create panel containing combo viewers for charsets and collations with loading own charset names and collation names
 *  
 */
public abstract class MySqlCharsetCollationPropertiesPanel {

	private static final Logger LOGGER = Logger.getLogger(MySqlCharsetCollationPropertiesPanel.class);

	
	/**
	 * Source of the charset names, the server charset and collation, and, through
	 * MySqlCollationFilter, the collation model.
	 */
	private final MySqlConnector connector;
	private final Composite parent;

	private Label charsetLabel;
	private Label collationLabel;

	private ComboViewer charsetComboViewer;
	private ComboViewer collationComboViewer;
	
    private final CharsetCollationModel model;

	/**
	 * Preselection names read when the charset list arrives and on each charset change; a null
	 * charset falls back to the server charset, and a null collation falls back to
	 * getDefaultCollation.
	 */
	private String initialCharset;
	private String initialCollation;

	/**
	 * Bean that data binding writes the chosen names into; PojoProperties reaches it through these
	 * getters and setters, so the property names charset and collation must stay in step with the
	 * binding code.
	 */
	public class CharsetCollationModel {
		private String charset;
	    private String collation;
	    
		public String getCharset() {
			return charset;
		}

		public void setCharset(String charset) {
			this.charset = charset;
		}

		public String getCollation() {
			return collation;
		}

		public void setCollation(String collation) {
			this.collation = collation;
		}
	}
	
	/**
	 * Marks the server's charset as <Default - name> so the user can see which entry the server
	 * uses; other entries show their plain text.
	 */
	private class CharsetLabelProvider extends LabelProvider {

		@Override
		public String getText(Object element) {
			if (element !=null && element.toString().equals(getDefaultCharset())) {
				return NLS.bind("<Default - {0}> ", element); 
			}
			return super.getText(element);
		}
	}
	
	/**
	 * Marks collations the same way, but getDefaultCollation gives a name only while the charset
	 * combo's first entry is selected, so at other times no collation is marked.
	 */
	private class CollationLabelProvider extends LabelProvider {

		@Override
		public String getText(Object element) {
			if (element !=null && element.toString().equals(getDefaultCollation())) {
				return NLS.bind("<Default - {0}> ", element); 
			}
			return super.getText(element);
		}
	}

	/**
	 * Only the connector call runs inside the runnable context; the widget updates are posted with
	 * asyncExec because SWT widgets may be touched only on the UI thread.
	 */
	private class CharsetLoadRunnable implements IRunnableWithProgress {

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			// Two work units: one is reported before the fetch, and done() closes the task after
			// it.
			monitor.beginTask("Loading set of characters and collations", 2);
            monitor.worked(1);
			final List<String> input = connector.getDatabaseCharsetNames();
            monitor.done();
            E4Services.getUISynchronize().asyncExec(new Runnable() {
				@Override
				public void run() {
					// The panel may have been closed while the charsets were loading, so a
					// disposed combo is left alone.
					if (!charsetComboViewer.getCombo().isDisposed()) {
						charsetComboViewer.setInput(input);
						// The initial charset, or else the server charset, is preselected when it is
						// in the list; otherwise the first entry is chosen.
						if (initialCharset == null)
							initialCharset = getDefaultCharset();
						// Example: an initial charset latin1 that is in the list gets selected,
						// and if it is missing the first sorted entry is chosen. Either selection
						// fires the listener that fills the collations.
						if (initialCharset != null && input.contains(initialCharset))
							charsetComboViewer.setSelection(new StructuredSelection(initialCharset));
						else
							setFirstCharsetInCombo();
						// Both combos are enabled once the charset list is in place.
						charsetComboViewer.getCombo().setEnabled(true);
						collationComboViewer.getCombo().setEnabled(true);
					}
				}

				private void setFirstCharsetInCombo() {
					// Element 0 is the first entry after the viewer's sorting; an empty list
					// leaves nothing selected and logs a warning.
					Object object = charsetComboViewer.getElementAt(0);
					if (object != null)
						charsetComboViewer.setSelection(new StructuredSelection(charsetComboViewer.getElementAt(0)), true);
					else
						LOGGER.warn("No charset selected!");
				}
		     });
		}
    }
	
    /**
     * Constructor
     * @param connector
     * @param parent
     */
    public MySqlCharsetCollationPropertiesPanel(MySqlConnector connector, Composite parent) {
		this.connector = connector;
		this.parent = parent;
		this.model = new CharsetCollationModel();
	}

	/**
     * Method should to use for create panel
     */
    public void createPanel() {
        createPanel("Character set:", "Collation:");
    }
    
    public abstract IRunnableContext getRunnableContext();

    /**
     * Labels and combos are added to the parent in this order: charset label, charset combo,
     * collation label, collation combo. Their GridData expects the parent to use a GridLayout.
     */
    public void createPanel(String charsetLabel, String collationLabel) {
        this.charsetLabel = addLabel(parent, charsetLabel);
        charsetComboViewer = createComboViewer(parent);
        charsetComboViewer.setLabelProvider(new CharsetLabelProvider());

        this.collationLabel = addLabel(parent, collationLabel);
        collationComboViewer = createComboViewer(parent);
        collationComboViewer.setLabelProvider(new CollationLabelProvider());

		charsetComboViewer.addSelectionChangedListener(event -> {
			// An empty selection leaves the collations as they are. Otherwise the collations of
			// the new charset replace the input, and the initial collation, or else the default
			// one, is selected when it is in the list; if not, the first entry is selected.
			if (!event.getSelection().isEmpty()) {
				final List<MySqlCollation> collations = getCollations();
				collationComboViewer.setInput(collations);
				if (collationComboViewer.getCombo().getItemCount() > 0) {
					MySqlCollation defaultItem = null;
					if (initialCollation != null)
						defaultItem = getCollationByName(collations, initialCollation);
					else
						defaultItem = getCollationByName(collations, getDefaultCollation());
					collationComboViewer.setSelection(
							new StructuredSelection(defaultItem != null ? defaultItem : collationComboViewer.getElementAt(0)), true);
				}
			}
		});
		// The load starts last, so the listener is already registered when the asynchronous
		// charset selection fires.
		loadCharsetsAndCollations();
	}
    
	protected void loadCharsetsAndCollations() {
		try {
			// Runs forked and cancelable. An InvocationTargetException from the runnable is
			// logged, and an interruption is ignored.
			getRunnableContext().run(true, true, new CharsetLoadRunnable());
		} catch (InvocationTargetException e) {
			LOGGER.error(e);
		} catch (InterruptedException e) {
		}
	}

    /**
     * Databinding the combo viewers with the model's charset and collation properties
     * @param bindingContext
     */
    public void initDataBinding(DataBindingContext bindingContext) {
    	// binding character set
    	final UpdateValueStrategy charsetComboToModelUVS = new UpdateValueStrategy() {
    		@Override
    		public Object convert(Object value) {
    			// A selection at index 0 is stored as an empty string; any other choice goes
    			// through the normal conversion of the combo text.
    			if(charsetComboViewer.getCombo().getSelectionIndex() == 0){
    				return "";
    			}
		    	return super.convert(value);
    		}
    	};
    	IObservableValue charsetTarget = WidgetProperties
				.text().observe(charsetComboViewer.getCombo());
		IObservableValue charsetModel = PojoProperties
				.value("charset")
				.observe(model);
		bindingContext.bindValue(charsetTarget, charsetModel, charsetComboToModelUVS, null);
    	// binding collation
    	final UpdateValueStrategy collationComboToModelUVS = new UpdateValueStrategy() {
    		@Override
    		public Object convert(Object value) {
    			// Because && binds tighter than ||, the result is an empty string when both combos
    			// are at index 0 or when no collation is selected. Otherwise the collation's
    			// toString is stored.
    			if((charsetComboViewer.getCombo().getSelectionIndex() == 0) && (collationComboViewer.getCombo().getSelectionIndex() == 0) || (value == null)){
    				return "";
    			}
		    	return super.convert(((MySqlCollation)value).toString());
    		}
    	};
    	// The collation side observes the viewer's selected MySqlCollation, whereas the charset
    	// side observes the combo's text.
    	IObservableValue collationTarget = ViewerProperties.singleSelection().observe(collationComboViewer);
		IObservableValue collationModel = PojoProperties
				.value("collation")
				.observe(model);
		bindingContext.bindValue(collationTarget, collationModel, collationComboToModelUVS, null);
    }
    
    /**
     * Method should to use for getting default charset
     * @return the charset name
     */
    public String getDefaultCharset() {
    	return connector.getServerCharsetName();
    }
    
    /**
     * Method should to use for getting default collation
     * @return the collation name
     */
    public String getDefaultCollation() {
    	// Gives the server collation name only while the charset combo's first entry is selected,
    	// and null otherwise; the selection listener then falls back to the first collation in the
    	// list.
    	return charsetComboViewer.getCombo().getSelectionIndex() == 0 ? connector.getServerCollation().getName() : null;
    }
    
    /**
     * Method should to use for getting collations from charset
     * @return the list of collations 
     */
    public List<MySqlCollation> getCollations() {
		// With no charset selected the filter receives null, so the result is an empty list.
		return new MySqlCollationFilter(connector).filter(getCharset());
    }

    private ComboViewer createComboViewer(Composite parent) {
        // ArrayContentProvider lets a List be set as input, and ViewerComparator sorts the entries
        // by their label text.
        ComboViewer cv = new ComboViewerWithFiltering(parent, SWT.BORDER | SWT.READ_ONLY);
        cv.setContentProvider(new ArrayContentProvider());
        cv.setComparator(new ViewerComparator());
        GridData gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
		gd.minimumWidth = 150;
		cv.getCombo().setLayoutData(gd);
        // The GridData set by setComboLayout replaces the one assigned just above, so the combo
        // fills horizontally and the 150 minimum width no longer applies.
        setComboLayout(cv);
        return cv;
    }

	private void setComboLayout(ComboViewer cv) {
		cv.getCombo().setLayout(new FillLayout(SWT.HORIZONTAL));
        cv.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
        
    private Label addLabel(Composite parent, String text) {
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        Label label = new Label(parent, 8519680);
        label.setText(text);
        label.setLayoutData(gd);
        return label;
    }
    
	/**
	 * @return comboViewer for charset
	 */
	public ComboViewer getCharsetComboViewer() {
		return charsetComboViewer;
	}

	/**
	 * @return comboViewer for collation
	 */
	public ComboViewer getCollationComboViewer() {
		return collationComboViewer;
	}
	
	/**
	 * @return selected charset
	 */
	public String getCharset() {
		IStructuredSelection selection = charsetComboViewer.getStructuredSelection();
		// Returns the selected element's toString, or null when nothing is selected, for example
		// before the charset list has loaded.
		return !selection.isEmpty() ? selection.getFirstElement().toString() : null;
	}

	/**
	 * @return selected collation
	 */
	public String getCollation() {
		IStructuredSelection selection = collationComboViewer.getStructuredSelection();
		return !selection.isEmpty() ? selection.getFirstElement().toString() : null;
	}

	/**
	 * @return CharsetLabel
	 */
	public Label getCharsetLabel() {
		return charsetLabel;
	}

	/**
	 * @return CollationLabel
	 */
	public Label getCollationLabel() {
		return collationLabel;
	}

	/**
	 * @return model with selected charset and collation
	 */
	public CharsetCollationModel getModel() {
		return model;
	}
	
	/**
	 * Searches the collation item by its name.
	 * 
	 * @param collationName 
	 * @return searched collation
	 */
	private static MySqlCollation getCollationByName(List<MySqlCollation> collations, String collationName) {
		// Linear search by exact name; a null name matches nothing and gives null, which the
		// listener treats as a signal to pick the first entry.
		for (MySqlCollation collation : collations) {
			if (collation.getName().equals(collationName))
				return collation;
		}
		return null;
	}

	public String getInitialCollation() {
		return initialCollation;
	}

	public void setInitialCollation(String initialCollation) {
		this.initialCollation = initialCollation;
	}

	public String getInitialCharset() {
		return initialCharset;
	}

	public void setInitialCharset(String initialCharset) {
		this.initialCharset = initialCharset;
	}
}
