/*
 * Lets the user pick one or more files and hands their full paths to OpenFileProvider, which opens
 * them in editors.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.edge.common.handlers.PathsFileStoreList;
import com.raldaro.toad.ui.editor.OpenFileProvider;

import java.io.File;
import java.util.stream.Stream;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * File > Open: opens the chosen files, each in the editor its extension asks for.
 */
public class OpenHandler {

	@Execute
	public void execute(@Named("activeShell") Shell shell, IEclipseContext context) {
		FileDialog dialog = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
		// open returns null when the dialog is cancelled, and in that case nothing is opened.
		if (dialog.open() == null) {
			return;
		}
		// getFileNames gives bare names, so each one is joined to the chosen directory; for
		// example "/tmp" and "a.sql" give "/tmp/a.sql".
		String[] paths = Stream.of(dialog.getFileNames()).map(name -> new File(dialog.getFilterPath(), name).getPath()).toArray(String[]::new);
		OpenFileProvider provider = new OpenFileProvider(PathsFileStoreList.create(paths));
		// The provider is injected from the handler's context before it opens the files.
		ContextInjectionFactory.inject(provider, context);
		provider.openFilesInEditor();
	}

}
