/*
 * Builds the general database preference page. Every registered database contributor fills one tab
 * folder, and the page adds a system-objects checkbox and a Timeout group with login and query
 * timeout editors. Contributors receive the shared driverTables list. The page forwards its OK and
 * Restore Defaults actions to each table in that list, alongside the normal field editor handling.
 */
package com.raldaro.toad.edge.common.preferences.pages;

import com.raldaro.toad.prefs.fields.BooleanFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.DependentIntegerFieldEditorWithVerification;
import com.raldaro.toad.prefs.pages.AbstractToadextFieldEditorPreferencePage;
import com.raldaro.toad.ui.PlatformOrderComparator;
import com.raldaro.toad.ui.factory.DatabaseContributorRegistry;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.IDriverTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

/**
 * The "Database" main preference page, containing preferences that apply to
 * database platforms in general. From this page, the user has the ability to
 * see all installed drivers.
 */
public class EdgeDatabasePreferencePage extends AbstractToadextFieldEditorPreferencePage {
	/**
	 * Driver tables handed to contributors during createFieldEditors; the list stays empty until
	 * then, so OK or Restore Defaults before the controls exist reaches no table.
	 */
	List<IDriverTable> driverTables = new ArrayList<>();
	@Override
	protected void createFieldEditors(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(container);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(container);
		TabFolder folder = new TabFolder(container, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(folder);
		// Contributors run in PlatformOrderComparator order, so their tabs appear in the folder in
		// that order.
		DatabaseContributorRegistry.getInstance().getFactories().stream().sorted(new PlatformOrderComparator()).forEach(ui -> ui.contributePreferences(folder, driverTables));
		// Unlike the timeout editors, this editor gets Util.isMac() as its auto-apply argument, so
		// the flag is true only on macOS.
		addField(new BooleanFieldEditorWithAutoApply("showSystemObjects", "Show system objects", container, Util.isMac()));

		// -- Default timeouts
		LabelFactory.createLabel(container, "Default Driver Settings:");
        Composite timeoutSettings = createGroup(container, "Timeout");
		GridLayoutFactory.fillDefaults().applyTo(timeoutSettings);				
		
		addField(new DependentIntegerFieldEditorWithVerification("com.raldaro.toad.loginTimeout",
				"Database connection timeout in seconds:", timeoutSettings, 20, isAutoApply()));

		addField(new DependentIntegerFieldEditorWithVerification("com.raldaro.toad.queryTimeout",
				"Query execution timeout in seconds:", timeoutSettings, 20, isAutoApply()));
			
	}
	@Override
	public boolean performOk() {
		boolean ret = super.performOk();
		// Driver tables apply only after the field editors have stored their values, and the
		// returned result comes from super alone.
		driverTables.stream().forEach(IDriverTable::performOk);
		return ret;
	}
	@Override
	protected void performDefaults() {
		// Driver tables reset before the field editors restore their own defaults.
		driverTables.stream().forEach(IDriverTable::performDefaults);
		super.performDefaults();
	}
}
