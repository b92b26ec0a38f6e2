/*
 * Saves the whole schema compare input to a file the user picks, and keeps the save tool item's
 * enabled state in step with the compare. The constructor takes the workbench event broker,
 * setInput registers the handler as a compare listener, and preDestroy removes it again. A run
 * checks the license, opens a save dialog prefilled from dialog settings and confirms overwrites
 * in getFilename. It then writes the input inside a SafeRunnable and posts a statistics event.
 * Compare and job callbacks post an enablement request that is limited to the matching tool item.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper;
import com.raldaro.toad.compare.ui.editor.e4.predicates.NoDifferencesPredicate;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.CompareSaveAsEventBuilder;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.io.File;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.impl.HandledToolItemImpl;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SaveSchemaCompareToFileHandler extends AbstractCompareEditorHandler implements CompareManager.ICompareListener {
	/**
	 * Last input injected through setInput; only this one is registered for compare callbacks and
	 * unregistered in preDestroy. The parameters of the same name in canExecute and execute shadow
	 * it.
	 */
	private SchemaCompareEditorInput input;
	/**
	 * Workbench broker used only for enablement requests; statistics go through the EventBroker
	 * singleton instead.
	 */
	private final IEventBroker broker;
	
	@Inject
	public SaveSchemaCompareToFileHandler(IEventBroker broker) {
		this.broker = broker;
	}

	// The part puts its input in the context after its handlers are made, so the input is taken
	// when it arrives rather than in the constructor.
	@Inject
	@Optional
	public void setInput(SchemaCompareEditorInput input) {
		this.input = input;
		// The parameter is optional, so a context without an input gives null here; it is stored,
		// but nothing is registered.
		if (input != null) {
			input.getCompareManager().addCompareListener(this);
		}
	}

	@PreDestroy
	public void preDestroy() {
		// Undoes the registration made in setInput, so the compare manager stops calling this
		// handler once it is disposed.
		if (input != null) {
			input.getCompareManager().removeCompareListener(this);
		}
	}

	
	protected String[] getFilterExtensions() {
		// The first filter is the compare file type and the second matches '*.compare'. The filter
		// names in getFilterNames line up with these by index.
		return new String[] {FileType.COMPARE.getFormattedExtension(), "*.compare"};
	}

	protected String[] getFilterNames() {
		return new String[] {FileType.COMPARE.getExtensionFilterName(), "All files"};
	}
	
	protected String getSettingValue(String nodeName) {
		// Reads from the 'saveToFile' section kept for this class; a key that was never stored
		// gives null, which leaves that dialog field unset.
		IDialogSettings settings = ToadextUiPlugin.getSettings(getClass(), "saveToFile");
		return settings.get(nodeName);
	}

	// Posts a statistics event for the saved compare
	private void publishSaveCompareEvent(long editorInputId) {
		CompareSaveAsEventBuilder builder = new CompareSaveAsEventBuilder();
		builder.compareId(editorInputId);

		// Goes to the toad EventBroker singleton, not the injected workbench broker.
		EventBroker.getInstance().post(builder.build());
	}
	
	private FileDialog createFileDialog(Shell parent) {
		FileDialog dialog = new FileDialog(parent, SWT.SAVE);
		dialog.setFilterExtensions(getFilterExtensions());
		dialog.setFilterNames(getFilterNames());
		// The remembered file name and folder preset the dialog.
		dialog.setFileName(getSettingValue("filename"));
		dialog.setFilterPath(getSettingValue("pathname"));
		return dialog;
	}

	private String getFilename(FileDialog dialog) {
		// Loops until a name is confirmed. A file that doesn't exist is accepted at once, while an
		// existing one needs the overwrite answer. For example, picking an existing file and
		// answering with index 1 reopens the dialog so another name can be picked.
		String filename = "";

		boolean isFilenameConfirmed = false;
		while (!isFilenameConfirmed) {
			// SWT's open() blocks until the dialog closes and returns null when it is cancelled,
			// which ends the loop with null.
			filename = dialog.open();

			if (filename != null) {
				File file = new File(filename);
				if (file.exists()) {
					int result = SheetMessageDialog.openQuestionWithCancel(dialog.getParent(), "Overwrite",
							NLS.bind("File {0} already exists. Do you want to replace it?", filename));
					// button index: 0 replaces, 2 cancels, anything else asks again
					if (result == 0) {
						isFilenameConfirmed = true;
					} else if (result == 2) {
						return null;
					}
				} else {
					isFilenameConfirmed = true;
				}
			} else {
				return null;
			}
		}
		return filename;
	}
	
	@CanExecute
	public boolean canExecute(FeatureSupport featureSupport, SchemaCompareEditorInput input) {
		// The command is off while a compare runs or when the compare found no differences; the
		// license is checked only on execute.
		if (new CompareProgressState(input).isCompareRunning() || new NoDifferencesPredicate().test(input)) {
			return false;
		} else {
			return true;
		}
	}
	
	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, MPart part, SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		// A failed license check ends the command before any dialog opens.
		if (!checkLicense(featureSupport, input)) {
			return;
		}

		FileDialog fileDialog = createFileDialog(shell);
		String filenameAndPath = getFilename(fileDialog);
		if (filenameAndPath != null) {
			
			// SafeRunnable sends an exception from the write or from the information dialog to
			// handleException, which shows its message in an error sheet instead of letting it
			// leave the command.
			SafeRunnable.run(new SafeRunnable() {	
				
				@Override
				public void handleException(Throwable e) {
					SheetMessageDialog.openError(shell, "Error", e.getMessage());
				}

				@Override
				public void run() throws Exception {
					SchemaCompareSerializationHelper.writeInputIntoFile(input, filenameAndPath);
					// The part's label names the editor in the confirmation text.
					SheetMessageDialog.openInformation(shell, "Export Finished", NLS.bind("Export of {0} to file finished.\nOutput {1}", part.getLabel(), filenameAndPath));
				}
			});
			publishSaveCompareEvent(input.getId());
		}
	}

	
	private void update() {
		// Posted, not sent: the compare jobs call this from several threads at once, and the
		// renderer's injected update method then runs with the event taken away by another thread.
		broker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC, (Selector) (MApplicationElement o) -> {
			// Matches only handled tool items bound to the save-as compare command. Any other
			// element, including one that is not a HandledToolItemImpl, yields false, so its
			// enablement is not recomputed.
			return OptionalInstance.of(o, HandledToolItemImpl.class)
					.map(i -> i.getWbCommand().getId().equals("com.raldaro.toad.compare.ui.saveAsCompareEditor"))
					.orElse(Boolean.FALSE);
		});
	}
	
	/**
	 * All three callbacks re-evaluate canExecute for the tool item, because the running state and
	 * the differences change at these points.
	 */
	@Override
	public void compareFinished() {
		update();
	}

	@Override
	public void jobStarted() {
		update();
	}

	@Override
	public void jobFinished() {
		update();
	}

}
