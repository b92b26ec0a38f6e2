/*
 * Builds a wizard page that collects an export folder, a command file name and an open-folder
 * flag, binding each widget to a property of the shared CLIStructure through the page's binding
 * context. Path and command-name histories are loaded per key when the page is constructed and
 * written back in saveValues under the same keys, so those keys must stay identical in both
 * places. The folder button opens a directory dialog seeded from the structure's current path and
 * writes the chosen directory back into the structure. WizardPageSupport is attached only after
 * every control is bound, so the bindings' validation statuses drive the page message and
 * completion state.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractExportFilesOptionsPage extends AbstractCLISubPage {

    /**
     * Field initializers run after the superclass constructor returns, so this history is ready
     * before createControl hands it to the path field.
     */
    private final List<String> pathValues = loadValues("path");

    private final List<String> commandNameValues = loadValues("bashCommandFileName");

    public AbstractExportFilesOptionsPage(final CLIStructure structure, final CLIBuildStep buildStep) {
        super(structure, buildStep);
    }

    @Override
    protected void saveValues() {
        // The superclass saves first, then this page's two histories are stored under the same
        // keys they were loaded from.
        super.saveValues();
        addAndSaveValues(structure, "path", pathValues);
        addAndSaveValues(structure, "bashCommandFileName", commandNameValues);
    }

    @Override
    public void createControl(Composite parent) {
        // The one-column main composite fills the page, and the two-column field composite below
        // it takes the full width but only its natural height, pinned to the top.
        final Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout(1, false));
        mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());

        final Composite fieldComposite = new Composite(mainComposite, SWT.NONE);
        fieldComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        fieldComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.TOP).create());
        
        // The open button lets the user pick a folder instead of typing one, and the history
        // offers earlier paths from pathValues.
        final Text pathText = DialogWidgetBuilder.text(fieldComposite)
                                                 .label("Export Path:")
                                                 .style(SWT.BORDER)
                                                 .layoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER))
                                                 .openButton(new SelectPathButtonSelectionAdapter())
                                                 .history(this.pathValues)
                                                 .build();

        // A value that Str.isBlank accepts, such as an empty field, yields the error "Set export
        // path" and keeps the page from completing; any other text is accepted as it stands. The
        // cast assumes the bound value is a String.
        DataBindingFactory.bindTextModify(getBindingContext(), pathText, this.structure, "path", (final Object newValue) -> {
            return Str.isBlank((String) newValue) ? ValidationStatus.error("Set export path") : ValidationStatus.ok();
        });

        final Text bashCommandFileNameText = DialogWidgetBuilder.text(fieldComposite)
                                                                .label("Command File Name:")
                                                                .style(SWT.BORDER)
                                                                .history(this.commandNameValues)
                                                                .layoutData(GridDataFactory.fillDefaults().grab(true, false))
                                                                .build();

        // The command file name gets its own PathValidator with the message "Set command file
        // name", bound to the "bashCommandFileName" property that also keys its history.
        DataBindingFactory.bindTextModify(getBindingContext(), bashCommandFileNameText, this.structure, "bashCommandFileName", new PathValidator("Set command file name", true));

        // The checkbox has no validator, so any selection state is accepted and copied to
        // "openFolder".
        DataBindingFactory.bindSelection(getBindingContext(), ButtonFactory.createCheckBox(fieldComposite, "Open Export Folder after Finish"), this.structure, "openFolder");

        // setControl must come before WizardPageSupport.create, because the support attaches to a
        // page whose bindings already exist.
        setControl(mainComposite);
        WizardPageSupport.create(this, getBindingContext());
    }

    @Override
    public String getDescription() {
        return "Export files options.";
    }

    /**
     * Uses the enclosing page's shell and structure, so it is only meaningful while the page's
     * control exists.
     */
    final class SelectPathButtonSelectionAdapter extends SelectionAdapter {
        @Override
        public void widgetSelected(final SelectionEvent e) {
            final DirectoryDialog fileDialog = new DirectoryDialog(getShell(), SWT.OPEN | SWT.SHEET);
            // The dialog starts in the current path only when one is set; otherwise it opens at
            // the platform default.
            if (structure.getPath() != null) {
                fileDialog.setFilterPath(structure.getPath());
            }

            // open returns null when the user cancels; the blank check lets setPath run only for a
            // non-blank result, so the existing path is kept otherwise.
            final String dir = fileDialog.open();
            if (!Str.isBlank(dir)) {
                structure.setPath(dir);
            }
        }
    }
}
