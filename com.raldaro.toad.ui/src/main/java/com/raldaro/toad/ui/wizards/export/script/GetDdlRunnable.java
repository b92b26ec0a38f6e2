/*
 * Builds one SQL text for all dbos of the wizard object. Each dbo is fully loaded, scripted with
 * the options stored for its type, formatted when auto-format is on, and appended under a banner
 * comment. Progress counts one unit per dbo. Cancellation is checked before loading and again
 * after script creation, and it ends the run with InterruptedException. getScript returns whatever
 * the latest run collected.
 */
package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/**
 * Runnable that retrieves DDL of dbos into string
 */
public class GetDdlRunnable implements IRunnableWithProgress {
	
	private final ExportScriptWizardObject wizardObject;
	private StringBuilder builder = new StringBuilder();
	

	public GetDdlRunnable(ExportScriptWizardObject wizardObject) {
		super();
		this.wizardObject = wizardObject;		
	}
	
	

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {      
		monitor.beginTask("Creating scripts", wizardObject.getDbos().size());
		// The reset stops a repeated run from appending to an earlier result. After a cancelled
		// run, getScript holds only the dbos finished before the cancel.
		builder = new StringBuilder();
        for (IDbo dbo : wizardObject.getDbos()) {   
        	if (monitor.isCanceled()) {
				throw new InterruptedException();
			}
            monitor.subTask(NLS.bind("Loading {0} {1}...", dbo.getType().getDisplayName().toLowerCase(), dbo.getName()));
			dbo.load(LoadType.LOAD, new ProgressMonitorProgressWatcher(monitor));
			StringBuilder prefix = new StringBuilder();
			prefix.append("-- ----------------------------------------------------------------"+Str.NEW_LINE);
			prefix.append("--  " +dbo.getType().getName()+" "+dbo.getName()+ Str.NEW_LINE);
			prefix.append("-- ----------------------------------------------------------------"+Str.NEW_LINE+Str.NEW_LINE);            
            // Types with no stored options fall back to the registry's default options for that
            // dbo.
            Optional<SqlScriptOption[]> so = Optional.ofNullable(wizardObject.getScriptOptions().get(dbo.getType()));
            ISqlScript script = UIRegistry.getScriptCreator(dbo).create(dbo, so.orElse(UIRegistry.getOptions(dbo).toArray(new SqlScriptOption[0])));
            if (monitor.isCanceled()) {
				throw new InterruptedException();
			}
            // The auto-format preference is read for each dbo, and formatting uses that dbo's own
            // connector text helper.
            String source = EdgePreferences.getInstance().isAutoFormat()
                    ? dbo.getConnector().getTextHelper().format(script.getSource())
                    : script.getSource();
            // Each block is the banner, the source and three line breaks, which leaves blank lines
            // between consecutive dbos.
            builder.append(prefix.append(source)+ Str.NEW_LINE+Str.NEW_LINE+Str.NEW_LINE);
            monitor.worked(1);            
        }   
	}
	
	
	public String getScript() {
		return builder.toString();
	}

}
