/*
 * Must run on the UI thread, since it takes the shell from Display.getCurrent(). After an import
 * it shows a dialog that reports whether errors occurred. If the user confirms, a readable log
 * under 1 MiB opens in a new worksheet for the import's connector, and a larger one opens through
 * a file URL. A chosen refresh builds script names for every imported model and hands them, with
 * the connector's UUID, to an editors refresh. worksheetCreator and context are injected fields
 * and must be set before run.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.ui.converter.ConverterLogHelper;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.detailbrowser.FinishedImportEditorsRefresh;
import com.raldaro.toad.ui.dialogs.ImportFinishedDialog;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class ImportFinishedRunnable implements Runnable {

	/**
	 * Size threshold in bytes, 1024*1024 = 1048576; logs of that size or more are opened outside
	 * the worksheet.
	 */
	private static final long MAX_SIZE = 1024 * 1024;
	
	@Inject
	private IWorksheetCreator worksheetCreator;
	
	@Inject
	private IEclipseContext context;
	
	private ISqlConverterProperty cp;

	public ImportFinishedRunnable(ISqlConverterProperty cp) {
		this.cp = cp;
	}

	@Override
	public void run() {
		ConverterLogHelper logHelper = ConverterLogHelper.getInstance();
		ImportFinishedDialog dialog = new ImportFinishedDialog(Display.getCurrent().getActiveShell(),
				cp.isConversionWithErrors(), logHelper.getLogPath());
		if (dialog.open() == Window.OK) {
			// An empty log path skips the log handling, but the refresh can still happen.
			if (!Str.isEmpty(logHelper.getLogPath())) {
				File f = new File(logHelper.getLogPath());
				if (dialog.isOpenLog() && f.canRead()) {
					if (f.length() < MAX_SIZE) {
						worksheetCreator.createWorksheet(cp.getConnector(), f);
					} else {
						URLHepler.open("file://" + logHelper.getLogPath());
					}
				}
			}
			if (dialog.isRefresh()) {
				refresh();
			}
		}
	}

	private void refresh() {
		IConnector connector = cp.getConnector();
		UUID connectorUUID = connector.getUUID();
		List<String> dboNames = getDboNames(connector.getTextHelper());
		FinishedImportEditorsRefresh finishedImportEditorsRefresh = new FinishedImportEditorsRefresh(connectorUUID, dboNames);
		// The refresh helper is created directly, so its dependencies are injected from this
		// runnable's context before use.
		ContextInjectionFactory.inject(finishedImportEditorsRefresh, context);
		finishedImportEditorsRefresh.refresh();

	}

	/**
	 * The connector's text helper parses each imported model name and rebuilds it.
	 */
	private List<String> getDboNames(ITextHelper textHelper) {
		return cp.getImportedModels().stream()
				.map(dboName -> convertNames(textHelper.createModelName(dboName), textHelper))
				.collect(Collectors.toList());
	}

	/**
	 * Example: a name whose tokens are schema and table becomes the script name of each token,
	 * joined as schema.table.
	 */
	private String convertNames(ModelName modelName, ITextHelper textHelper) {
		List<String> modelIdentifiers = 
				modelName.getTokens().stream()
						.map(t -> textHelper.makeScriptName(t.getName()))
						.collect(Collectors.toList());

		return String.join(".", modelIdentifiers);
	}
}
