/*
 * Supplies the MariaDB platform's UI services, such as source viewers, SQL converters, search
 * helpers, dialog settings, execution jobs, option sets and content assist. Each of these calls is
 * forwarded to a single MySqlUI held in a static field. Validation and script creation instead
 * come from MariaDB's own singleton factories. Per-type option settings are looked up through
 * MySqlUIPlugin rather than through the wrapped MySqlUI.
 */
package com.raldaro.toad.maria.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.maria.ui.script.MariaScriptCreator;
import com.raldaro.toad.maria.ui.wizards.model.validators.MariaValidatorFactory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.mysql.ui.MySqlUI;
import com.raldaro.toad.mysql.ui.MySqlUIPlugin;
import com.raldaro.toad.ui.AbstractPlatformUI;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.converter.IDataConverter;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.search.DatabaseSearchHelper;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.swt.widgets.Composite;

/**
 * MariaDB platform UI; delegates most work to the MySQL UI.
 */
public class MariaUI extends AbstractPlatformUI {
	
	/**
	 * Created once when the class loads and shared by every MariaUI instance, so whatever state
	 * this MySqlUI holds is common to all of them.
	 */
	private static final MySqlUI wrappedMySql = new MySqlUI();

    /**
     * The first overload takes a border flag, while the two that follow take an SWT style int
     * instead; all three pass their arguments through unchanged.
     */
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, boolean border, boolean showVerticalRuler,
            boolean showOverviewRuler, boolean addLineNumberColumn) {
        return wrappedMySql.createSourceViewer(parent, connector, border, showVerticalRuler, showOverviewRuler,
                addLineNumberColumn);
    }

    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, int style, boolean showVerticalRuler, boolean showOverviewRuler,
            boolean addLineNumberColumn) {
        return wrappedMySql.createSourceViewer(parent, connector, style, showVerticalRuler, showOverviewRuler, addLineNumberColumn);
    }

    /**
     * Same as the style-based overload above, plus a caller-supplied annotation hover that is
     * handed straight to the MySQL viewer.
     */
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, int style, boolean showVerticalRuler, boolean showOverviewRuler,
            boolean addLineNumberColumn, IAnnotationHover annotationHover) {
        return wrappedMySql.createSourceViewer(parent, connector, style, showVerticalRuler, showOverviewRuler, addLineNumberColumn, annotationHover);
    }

    public IDataConverter createSqlConverter() {
        return wrappedMySql.createSqlConverter();
    }

    public DatabaseSearchHelper getDatabaseSearchPageHelper(IConnector connector) {
        return wrappedMySql.getDatabaseSearchPageHelper(connector);
    }

    /**
     * The return type is narrowed to MariaValidatorFactory, so code holding a MariaUI gets the
     * MariaDB factory without a cast. Along with getScriptCreator and getSettings, this is one of
     * the few methods here that does not go through the wrapped MySqlUI.
     */
    @Override
    public MariaValidatorFactory getValidationRegistry() {
        return MariaValidatorFactory.getInstance();
    }

    public IDialogSettings getPlatformDialogSettings() {
        return wrappedMySql.getPlatformDialogSettings();
    }

    public PrepareExecutableDboJob createPrepareExecutableDboJob(IDboExecutable dbo, boolean runImmediately, boolean enableParamsPrompt) {
        return wrappedMySql.createPrepareExecutableDboJob(dbo, runImmediately, enableParamsPrompt);
    }

    public OptionSet getPrivilegedOptionsSet(IDbo dbo) {
        return wrappedMySql.getPrivilegedOptionsSet(dbo);
    }

    public IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider() {
        return wrappedMySql.getSpecificContentAssistProvider();
    }

	/**
	 * Returns the MariaDB script creator singleton rather than the wrapped MySQL one, so script
	 * generation is where this platform differs from MySQL.
	 */
	public IScriptCreator getScriptCreator() {
		return MariaScriptCreator.getInstance();
	}

    public DialogSettingsOptionSet getOptionsSet(IDbo dbo) {
        return wrappedMySql.getOptionsSet(dbo);
    }

    /**
     * Settings are fetched per model-object class under the fixed section name "options" from the
     * MySQL plugin, not from a MariaDB plugin.
     */
    protected IDialogSettings getSettings(Class<? extends IDbo> strategy) {
        return MySqlUIPlugin.getSettings(strategy, "options");
    }
}
