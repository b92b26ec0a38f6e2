/*
 * Search dialog page for text search over the sources of database objects of the active
 * connection. createControl reads saved histories from the dialog settings and builds the pattern
 * fields and the container and object type check tables. It binds them through data binding to the
 * shared SearchData, which then starts with the current container and every search source
 * selected. performAction saves the updated histories and hands SearchData to a new
 * DatabaseSearchQuery that runs in the background. Without a logged-on connection only a message
 * is shown, and performAction then does nothing.
 */
package com.raldaro.toad.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class DatabaseSearchPage extends DialogPage implements ISearchPage {

	// Keys inside the dialog settings section named by PAGE_NAME; the key for unchecked search
	// sources comes from the helper instead.
	private static final String	CASE_SENSITIVE		= "caseSensitive";
	private static final String	NAME_PATTERNS		= "namePatterns";
	private static final String	PAGE_NAME			= "DatabaseSearchPage";

	private static final String	SEARCH_PATTERNS		= "searchPatterns";

	// Created in createControl unless a context was set earlier through setBindingContext.
	private DataBindingContext bindingContext;

	private Button				chkCaseSensitive;

	private Combo				cmbNamePattern;

	private Combo				cmbPattern;

	// Sorts the current container first and the rest by name; e.g. with current container X and
	// others B and A, the order is X, A, B.
	private static class DatabasesComparator extends ViewerComparator {
		public int compare(Viewer viewer, Object e1, Object e2) {
			if (((IDboContainer) e1).isCurrentContainer()) {
				return -1;
			}
			if (((IDboContainer) e2).isCurrentContainer()) {
				return 1;
			}

			return ((IDboContainer) e1).getName().compareTo(((IDboContainer) e2).getName());
		}
	}
	// Connector of the active connection, fixed when the page is built; if it is null or not
	// logged on, createControl shows only the message.
	private final IConnector				cn					=
			E4Services.getActiveConnectionService().getConnector();

	private CheckboxTableViewer				databasesTableViewer;

	// Helper for this connector; the code allows for null in addObjectTypesTable and
	// readConfiguration.
	private final DatabaseSearchHelper		helper				= UIRegistry.getDatabaseSearchPageHelper(cn);

	// History arrays from the dialog settings, newest entry first as createHistory orders them;
	// readConfiguration never leaves them null.
	private String[]						namePatterns;

	// Model every control is bound to and from which the query takes its settings.
	private final SearchData				searchData			= new SearchData(cn);

	private String[]						searchPatterns;

	// Names of unchecked sources as stored in the settings; an empty string when nothing is
	// stored.
	private String							uncheckedSearchSources;

	private CheckboxTableViewer				objectTypesTableViewer;

	private void addDatabasesTable(Composite parent) {
		databasesTableViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.FULL_SELECTION);
		databasesTableViewer.setComparator(new DatabasesComparator());

		Table databasesTable = databasesTableViewer.getTable();
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		layoutData.heightHint = 200;
		databasesTable.setLayoutData(layoutData);

		databasesTableViewer.setLabelProvider(new DatabasesLabelProvider());
		databasesTableViewer.setContentProvider(new DatabasesContentProvider());
		// The input is the connector's container list, which DatabasesContentProvider turns into
		// an array; the sort comes from DatabasesComparator.
		databasesTableViewer.setInput(cn.getContainers(true).getModels());
		CheckableSupport.addContextMenu(databasesTableViewer);
	}

	private void addObjectTypesTable(Composite parent) {
		objectTypesTableViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.FULL_SELECTION);
		Table objectTypesTable = objectTypesTableViewer.getTable();
		objectTypesTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		objectTypesTableViewer.setLabelProvider(new ObjectTypesLabelProvider());
		objectTypesTableViewer.setContentProvider(new ObjectTypesContentProvider());
		// Without a helper the table gets an empty set and shows no object types.
		objectTypesTableViewer.setInput(helper == null ? new HashSet<>() : helper.getSearchSources());
		CheckableSupport.addContextMenu(objectTypesTableViewer);
	}

	// Builds the text pattern combo, case checkbox and name pattern combo, filling both combos
	// from the history arrays; readConfiguration must run first, since iterating the still-null
	// arrays would throw.
	private void addTextPatternControls(Composite parent) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText("Containing &text:");
		label.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 2, 1));

		cmbPattern = new ComboViewerWithFiltering(parent, SWT.SINGLE | SWT.DROP_DOWN | SWT.BORDER).getCombo();
		cmbPattern.setFocus();

		for (String p : searchPatterns) {
			cmbPattern.add(p);
		}

		cmbPattern.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1));
		Label lblTextInfo = new Label(parent, SWT.NONE);
		lblTextInfo.setImage(ImageAdapter.INFO.getImage());
		lblTextInfo.setToolTipText("(* = any string, ? = any character, \\ = escape for literals: * ?)");

		chkCaseSensitive = new Button(parent, SWT.CHECK);
		chkCaseSensitive.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 2, 1));
		chkCaseSensitive.setText("&Case sensitive");

		Label lblNamePattern = new Label(parent, SWT.NONE);
		lblNamePattern.setText("Object name &patterns:");
		lblNamePattern.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 3, 1));
		cmbNamePattern = new ComboViewerWithFiltering(parent, SWT.SINGLE | SWT.DROP_DOWN | SWT.BORDER).getCombo();
		cmbNamePattern.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));

		for (String p : namePatterns) {
			cmbNamePattern.add(p);
		}

		Label lblPatternInfo = new Label(parent, SWT.NONE);
		lblPatternInfo.setImage(ImageAdapter.INFO.getImage());
		lblPatternInfo.setToolTipText("Patterns are separated by a comma (* = any string, ? = any character)");

	}

	@Override
	public void createControl(Composite parent) {
		// Returns with only a message; the pattern arrays stay null, which performAction checks.
		if (cn == null || !cn.isLoggedOn()) {
			Composite mainComposite = new Composite(parent, SWT.NO_FOCUS);
			mainComposite.setLayout(new GridLayout(2, false));
			mainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

			Label label = new Label(mainComposite, SWT.NONE);
			label.setText("No active connection selected, please select active connection first.");
			setControl(mainComposite);
			return;
		}

		initializeDialogUnits(parent);

		// Must come before addTextPatternControls, which reads the restored histories.
		readConfiguration();

		Composite mainComposite = new Composite(parent, SWT.NO_FOCUS);
		mainComposite.setLayout(new GridLayout(2, false));
		mainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		addTextPatternControls(mainComposite);

		Composite composite = new Composite(mainComposite, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
		// Headers for the two tables side by side; the first is the helper's container label with
		// "s:" appended, e.g. "Schema" gives "Schemas:".
		LabelFactory.createLabel(composite, helper.getContainersLabelName() + "s:");
		LabelFactory.createLabel(composite, "Object types:");

		addDatabasesTable(composite);
		addObjectTypesTable(composite);

		setControl(mainComposite);

		// Keeps a context given through setBindingContext.
		if (bindingContext == null) {
			bindingContext = new DataBindingContext();
		}

		initDataBindings();

		// Initial selection in searchData: only the current container, if there is one, and every
		// search source of the helper.
		Set<IDboContainer> conts = new HashSet<>();
		ActiveContainerService.getInstance().getCurrentContainer(cn).ifPresent(conts::add);
		searchData.setContainers(conts);

		Set<DatabaseSearchHelper.SearchSource> sources = new HashSet<>();
		sources.addAll(helper.getSearchSources());
		searchData.setSearchSources(sources);
	}

	// Moves item to the front, dropping its first earlier copy, and keeps at most 20 entries; e.g.
	// [a, b, c] with item b gives [b, a, c], and a full 20-entry list with a new item loses its
	// last entry.
	private String[] createHistory(String[] items, String item) {
		List<String> allItems = new ArrayList<String>(Arrays.asList(items));
		allItems.remove(item);
		allItems.add(0, item);

		while (allItems.size() > 20) {
			allItems.remove(20);
		}

		return allItems.toArray(new String[allItems.size()]);
	}

	private IDialogSettings getDialogSettings() {
		return ToadextSearchPlugin.getDefault().getDialogSettingsSection(PAGE_NAME);
	}

	// Collects the names of helper sources that are not selected in searchData, appended without
	// separator in set iteration order; e.g. sources Tables and Views with only Tables selected
	// give "Views".
	private String getUncheckedSearchSources() {
		StringBuilder sources = new StringBuilder();

		Set<DatabaseSearchHelper.SearchSource> searchSources = new HashSet<>();
		searchSources.addAll(helper.getSearchSources());

		searchSources.stream() //
				.filter(s -> !searchData.getSearchSources().contains(s)) //
				.forEach(s -> sources.append(s.getName()));
		return sources.toString();
	}

	@Override
	public boolean performAction() {
		// Nothing to search when createControl showed only the connection message.
		if (searchPatterns == null) {
			return false;
		}
		// Histories are saved before the query starts, so the patterns used now become the first
		// history entries.
		writeConfiguration();
		DatabaseSearchQuery query = new DatabaseSearchQuery(searchData, ConnectionService.getInstance());
		NewSearchUI.runQueryInBackground(query);
		return true;
	}

	// Restores case sensitivity, both histories and the unchecked-source string; the newest
	// history entries become the initial search and name patterns, and missing settings become
	// empty arrays or an empty string.
	private void readConfiguration() {
		IDialogSettings s = getDialogSettings();

		searchData.setCaseSensitive(s.getBoolean(CASE_SENSITIVE));
		searchPatterns = s.getArray(SEARCH_PATTERNS);
		if (helper != null) {
			uncheckedSearchSources = s.get(helper.getDialogSettingsSearchSourcesKey());
		}
		if (uncheckedSearchSources == null) {
			uncheckedSearchSources = "";
		}

		if (searchPatterns == null) {
			searchPatterns = new String[0];
		} else {
			// The first entry is the newest, since createHistory puts it at index 0.
			searchData.setSearchPattern(searchPatterns[0]);
		}

		namePatterns = s.getArray(NAME_PATTERNS);
		if (namePatterns == null) {
			namePatterns = new String[0];
		} else {
			searchData.setNamePattern(namePatterns[0]);
		}

	}

	@Override
	public void setContainer(ISearchPageContainer container) {
	}

	public void setBindingContext(DataBindingContext bindingContext) {
		this.bindingContext = bindingContext;
	}

	// DialogPage.setVisible acts on the control, which exists only once createControl has run.
	@Override
	public void setVisible(boolean visible) {
		if (getControl() != null) {
			super.setVisible(visible);
		}
	}

	private void writeConfiguration() {
		IDialogSettings s = getDialogSettings();

		String namePattern = searchData.getNamePattern();
		// An empty name pattern is stored as "*", so the history holds a match-all entry instead
		// of a blank one.
		if ("".equals(namePattern)) {
			namePattern = "*";
		}

		String[] allSearchPatterns = createHistory(searchPatterns, searchData.getSearchPattern());
		String[] allNamePatterns = createHistory(namePatterns, namePattern);
		String uncheckedSearchSources = getUncheckedSearchSources();

		s.put(CASE_SENSITIVE, searchData.isCaseSensitive());
		s.put(SEARCH_PATTERNS, allSearchPatterns);
		s.put(NAME_PATTERNS, allNamePatterns);
		s.put(helper.getDialogSettingsSearchSourcesKey(), uncheckedSearchSources);
	}

	private void initDataBindings() {
		// Each control is bound to a searchData property by name, so these strings must match the
		// property names of SearchData.
		DataBindingFactory.bindSelection(bindingContext, chkCaseSensitive, searchData, "caseSensitive");

		// The validator runs after conversion and reports an error status when the search text is
		// empty.
		DataBindingFactory.bindText(bindingContext, cmbPattern, searchData, "searchPattern",
				new UpdateValueStrategy().setAfterConvertValidator(new SearchPatternValidator()),
				null);

		DataBindingFactory.bindText(bindingContext, cmbNamePattern, searchData, "namePattern");
		DataBindingFactory.bindCheckedViewerElements(bindingContext, databasesTableViewer, IDboContainer.class, searchData,
				"containers");
		DataBindingFactory.bindCheckedViewerElements(bindingContext, objectTypesTableViewer, DatabaseSearchHelper.SearchSource.class,
				searchData, "searchSources");
		// searchData exposes containerSelected and searchSourcesSelected as booleans; false
		// becomes an error, e.g. "Schema must be selected." when the helper's container label is
		// "Schema".
		DataBindingFactory.bindBooleanValidation(bindingContext, searchData, "containerSelected", value -> {
			return ((Boolean) value).booleanValue() ? ValidationStatus.ok()
					: ValidationStatus.error(NLS.bind("{0} must be selected.", helper.getContainersLabelName()));
		});
		DataBindingFactory.bindBooleanValidation(bindingContext, searchData, "searchSourcesSelected", value -> {
			return ((Boolean) value).booleanValue() ? ValidationStatus.ok() : ValidationStatus.error("Object type must be selected.");
		});
	}

	// Rejects text that Str.isEmpty judges empty; anything else is accepted.
	private final class SearchPatternValidator implements IValidator {

		@Override
		public IStatus validate(Object value) {
			if (Str.isEmpty((String) value)) {
				return ValidationStatus.error("The name pattern is empty.");
			}
			return ValidationStatus.ok();
		}

	}

	// Expects the List given as input in addDatabasesTable; another input type fails the cast.
	private class DatabasesContentProvider implements IStructuredContentProvider {
		public void dispose() {
		}

		public Object[] getElements(Object inputElement) {
			return ((List<IDboContainer>) inputElement).toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	// Single column showing the container's image from DboImageProvider and its name; columnIndex
	// is ignored.
	private class DatabasesLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return DboImageProvider.get((IDbo) element).getImage();
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			return ((IDboContainer) element).getName();
		}

	}

	// Expects the Set given as input in addObjectTypesTable.
	private class ObjectTypesContentProvider implements IStructuredContentProvider {
		public void dispose() {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			return ((Set<DatabaseSearchHelper.SearchSource>) inputElement).toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	// Shows each search source's image and name; columnIndex is ignored.
	private class ObjectTypesLabelProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return ((DatabaseSearchHelper.SearchSource) element).getImage().getImage();
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			return ((DatabaseSearchHelper.SearchSource) element).getName();
		}
	}
}
