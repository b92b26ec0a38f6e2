/*
 * Renames one database object chosen in a detail browser subpart. getStream keeps the selected
 * IDbo items whose database factory reports RENAME support, and the command is enabled only when
 * exactly one such item remains. Execute loads each item that passes the feature-limit check if
 * needed, looks it up again through its connector, opens the rename wizard and then prompts for a
 * commit. Subclasses choose the candidate items by overriding getRenemeables.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.refactoring.RefactoringService;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class RenameHandler {


	@Inject
	private FeatureSupport featureSupport;

	@Inject
	private RefactoringService refactoringService;

	@CanExecute
	private boolean canExecute(IDetailBrowserSubpartPart part) {

		if (getStream(part.getSelection())
				.count() == 1) {

			return true;
		}

		return false;
	}

	@Execute
	private void execute(IDetailBrowserSubpartPart part) {

		// featureSupport.ensureNotLimited acts as the filter, so items it rejects are skipped
		// without renaming.
		getStream(part.getSelection())
				.filter(featureSupport::ensureNotLimited)
				.forEach(this::rename);
	}

	private Stream<IDbo> getStream(IStructuredSelection selection) {

		return getRenemeables(selection)
					.filter(new RenamePredicate());
	}
	

	/**
	 * Overrides must yield only IDbo instances, because getStream hands this raw stream on as a
	 * Stream<IDbo>.
	 */
	protected Stream getRenemeables(IStructuredSelection selection) {
		
		return selection
				.toList()
				.stream()
				.filter(IDbo.class::isInstance)
				.map(IDbo.class::cast);
	}

	private void rename(IDbo d) {

		// Unloaded objects are loaded first; cancelling the dialog ends the rename, while a load
		// failure is only logged and the lookup still goes ahead.
		if (!d.isLoaded()) {
			try {
				IRunnableWithProgress runnableWithProgress = new PrepareForRenameRunnable(d);
				new ProgressMonitorDialog(Display.getCurrent().getActiveShell())
						.run(true, true, runnableWithProgress);
			}
			catch (InvocationTargetException e) {
				Logger.getLogger(getClass())
						.error(e);
			}
			catch (InterruptedException e) {

				return;
			}
		}

		// The wizard works on the object the model finder returns for this definition, not on the
		// selected instance; an empty result shows the not-found warning.
		Optional<IDbo> dbo = d.getConnector()
				.getModelFinder()
				.find(ModelDefinitionFactory.create(d), true);

		dbo.ifPresentOrElse(this::doRename, this::notFound);
	}

	private void notFound() {

		SheetMessageDialog.openWarning(Display.getCurrent()
										.getActiveShell(), 
									"Cannot Rename", 
									"Object was not found in the database. Refresh the detail and try again.");
	}

	/**
	 * The commit prompt is raised only when the wizard returns Window.OK; any other result leaves
	 * the transaction untouched.
	 */
	private void doRename(IDbo rd) {

		int res = refactoringService.showRenameWizard(rd);
		if (res == Window.OK) { // means changed

			IConnector cn = rd.getConnector();
			DatabaseSystemUIFactories.getFactory(cn)
					.getCommitConfirmator()
					.ensureCommit("AutoCommit is off! Do you want to commit the transaction to rename the object now?", cn);
		}
	}

	private final class PrepareForRenameRunnable implements IRunnableWithProgress {
		
		private final IDbo d;

		private PrepareForRenameRunnable(IDbo d) {
			this.d = d;
		}

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

			monitor.beginTask(NLS.bind("Loading metadata for {0}", 
										d.getName()), 
							IProgressMonitor.UNKNOWN);
			
			ProgressMonitorProgressWatcher progressWatcher = ProgressMonitorProgressWatcher.create(monitor);

			d.load(LoadType.LOAD, progressWatcher);
			
			// Checked between the two loads so that a cancel during the object load skips loading
			// its children; the InterruptedException then reaches rename, which returns.
			if (monitor.isCanceled()) {
				throw new InterruptedException();
		    }
			
			d.loadOwnedChildren(LoadType.LOAD, progressWatcher);
		}
	}

	/**
	 * Asks the database-specific factory for a RENAME support resolver, lets the object visit it,
	 * and keeps the object only if the resolver then reports support.
	 */
	private final class RenamePredicate implements Predicate<IDbo> {

		@Override
		public boolean test(IDbo dbo) {

			IDboCommandSupportResolver r = DatabaseSystemUIFactories.getFactory(dbo)
						.createDboCommandSupportResolver(UICommand.RENAME);
			dbo.accept(r);
			return r.supports();
		}
	}


}
