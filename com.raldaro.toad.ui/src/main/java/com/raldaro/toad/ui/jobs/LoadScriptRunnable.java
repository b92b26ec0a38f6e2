/*
 * Loads a database object and shows its generated script in a source viewer. loadScript stores the
 * viewer and options and calls load, which marks the script as not loaded and schedules the work
 * on the object's connector. After the base run loads the model, modelLoaded builds the script on
 * the worker thread. It then posts a viewer update to the UI thread, which ends with
 * scriptLoadingFinished. loadScript has to be the entry point, because modelLoaded uses the viewer
 * it sets.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.editor.ISourceEditor;
import com.raldaro.toad.ui.editor.ISqlDocumentProvider;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.ui.editors.text.TextEditor;

/**
 * Loads the script from the database
 */
public class LoadScriptRunnable extends LoadDboRunnable implements ILoadScriptJob {
	
	protected ITeeSourceViewer sourceViewer;
	protected OptionSet scriptOptions;

	private ISourceEditor editor;
	
	public LoadScriptRunnable(IDbo dbo) {
		super("Loading script...", Priority.CRITICAL, true, dbo);
	}
	
	/**
	 * Hook that lets subclasses add further parts to the built script before it is shown; here it
	 * does nothing.
	 */
	protected void addOtherScripts(ISqlScript script) {
	}
	
	@Override
	public void loadScript(ITeeSourceViewer sourceViewer, OptionSet scriptOptions) {
		this.sourceViewer = sourceViewer;
		this.scriptOptions = scriptOptions;
		load();
	}
	
	@Override
	public void load() {
		// Unlike the base method, a null object skips scheduling; otherwise the runnable is
		// renamed after the object.
		setEditorClean();
		if (dbo != null) {
			setName(String.format("Loading script for %s", dbo.getName()));
			dbo.setIsScriptLoaded(false);
			schedule(dbo.getConnector());
		}
	}

	/**
	 * Commits the editor's document buffer and resets its undo history so the loaded text counts
	 * as unmodified; it returns straight away when no editor is set.
	 */
	private void setEditorClean() {
		if (editor == null) {
			/*
			 * We don't have enough info to set the editor clean
			 */
			return;
		}

		final ISqlDocumentProvider provider = (ISqlDocumentProvider) editor.getDocumentProvider();
		try {
			if (provider != null) {
				provider.getTextFileBuffer(((TextEditor) editor).getEditorInput()).commit(null, true);
			}
			if (editor.getSrcViewer() != null) {
				((SourceViewer) editor.getSrcViewer()).getUndoManager().reset();
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void modelLoaded() {
		// The script is built on the worker thread, with the options from getOptions.
		ISqlScript scriptObject = UIRegistry.getScriptCreator(dbo).create(dbo, getOptions());
		
		if(dbo instanceof ICompilable) {
			((ICompilable)dbo).getCompileErrors();
		}
		
		addOtherScripts(scriptObject);
		
		// The viewer update is wrapped for the viewer's text widget; the text is auto-formatted
		// when that preference is on.
		E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(sourceViewer.getTextWidget(), (widget) -> {
			sourceViewer.setConnector(dbo.getConnector());
			sourceViewer.setText(scriptObject.getSource(), EdgePreferences.getInstance().isAutoFormat());
			setEditorClean();
			
			if(dbo instanceof ICompilable) {
				sourceViewer.showCompileErrors(((ICompilable)dbo).getCompileErrors(), 0);
			}
			
			if (dbo != null) {
				dbo.scriptLoadingFinished();
			}
		}));
	}

	/**
	 * With no options, or an empty set, one SCHEMA option set to true is used.
	 */
	private SqlScriptOption[] getOptions() {
		if (scriptOptions == null || scriptOptions.isEmpty()) {
			return new SqlScriptOption[] {new SqlScriptOption(SqlScriptOption.SqlScriptOptionType.SCHEMA, true)};
		}
		return scriptOptions.getOptionsArray();
	}
}
