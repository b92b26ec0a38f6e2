/*
 * A wizard tray that shows a read-only command preview above the SQL preview inherited from
 * CodePreviewTray, inside a vertical SashForm. createContents builds both panes and then queues an
 * UpdateRunnable. updateCodePreview queues another UpdateRunnable after the superclass refreshes
 * the SQL. Each run regenerates the command text and sets the pane weights from the structure's
 * current build step. The SQL pane is shown only for EMPTY_SCHEMA and is collapsed otherwise.
 */
package com.raldaro.toad.compare.ui.cli.wizard;

import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.dialogs.ICodeProvider;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.ui.trays.CodePreviewTray;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

final class CodePreviewTrayWithBash extends CodePreviewTray {

    /**
     * Runs later on the UI thread. It returns at once if the tray's widgets were disposed after it
     * was queued, for example when the tray closed in between.
     */
    private final class UpdateRunnable implements Runnable {

        @Override
        public void run() {
            if (bashCodeViewer.getControl().isDisposed()) {
                return;
            }
            if (bashCodeViewer != null && bashCodeViewer.getDocument() != null) {
                bashCodeViewer.getDocument().set(bashCodeProvider.generateCodePreview());
            }
            if (sashForm.isDisposed()) {
                return;
            }
            // Weights follow the order of the sash's children, command pane first. EMPTY_SCHEMA
            // gives a 30/70 split, and any other step gives 100/0, which hides the SQL pane
            // because no SQL file is produced for those steps.
            switch (structure.getBuildStep()) {
            case EMPTY_SCHEMA:
                sashForm.setWeights(new int[] { 30, 70 });
                break;
            default:
                sashForm.setWeights(new int[] { 100, 0 });
                break;
            }
        }

    }

    private final CLIStructure structure;
    private final ICodePreviewGenerator bashCodeProvider;
    /**
     * Set in createContents. UpdateRunnable is only queued from there or after it, so it reads a
     * non-null viewer and sash.
     */
    private TextViewer bashCodeViewer;
    private SashForm sashForm;

    CodePreviewTrayWithBash(final IConnector connector, final ICodeProvider codeProvider,
            final ICodePreviewGenerator bashCodeGenerator, final CLIStructure structure) {
        super(connector, codeProvider);
        this.structure = structure;
        this.bashCodeProvider = bashCodeGenerator;
    }

    /**
     * Heading for the SQL pane built by the superclass.
     */
    protected String getCodePreviewLabel() {
        return "SQL Script:";
    }

    protected Control createContents(final Composite parent) {
        // The command composite is added first and the code composite second, and this order is
        // what the weight arrays in UpdateRunnable rely on.
        sashForm = new SashForm(parent, SWT.VERTICAL);
        sashForm.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).spacing(5, 0).create());
        sashForm.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());

        final Composite commandComposite = new Composite(sashForm, SWT.NONE);
        commandComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).spacing(5, 0).create());
        commandComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());

        final Composite header = new Composite(commandComposite, SWT.NONE);
        final GridLayout headerLayout = new GridLayout(2, false);
        headerLayout.marginHeight = 0;
        header.setLayout(headerLayout);
        header.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        final Label label = new Label(header, SWT.NONE);
        label.setText("Command Preview:");

        final ToolBar toolBar = new ToolBar(header, SWT.NONE);
        toolBar.setLayoutData(new GridData());
        toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false));

        final ToolItem copy = new ToolItem(toolBar, SWT.PUSH);
        copy.setImage(ImageAdapter.COPY.getImage());
        copy.setToolTipText("Copy to Clipboard");

        LabelFactory.createHorizontalSeparator(commandComposite);

        // Wraps long commands, since the generated command is a single line. The width hint of 400
        // keeps the tray from shrinking below a readable width.
        bashCodeViewer = new TextViewer(commandComposite, SWT.WRAP | SWT.READ_ONLY);
        TextViewerSupport.enhance(bashCodeViewer);
        final GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        layoutData.widthHint = 400;
        layoutData.minimumWidth = 400;
        bashCodeViewer.getControl().setLayoutData(layoutData);
        // Holds the initial text only; every later refresh replaces this document's content
        // through UpdateRunnable.
        bashCodeViewer.setDocument(new Document(bashCodeProvider.generateCodePreview()));
        copy.addSelectionListener(new CopyToClipboardSelectionAdapter(bashCodeViewer));

        final Composite codeComposite = new Composite(sashForm, SWT.NONE);
        codeComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).spacing(5, 0).create());
        codeComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());
        // The superclass draws its SQL preview into the second sash child.
        super.createTrayContent(codeComposite);

        // Queued rather than run now, so the weights are applied after createContents has returned
        // the sash to the tray.
        E4Services.getUISynchronize().asyncExec(new UpdateRunnable());

        return sashForm;
    }

    /**
     * The command is regenerated with the SQL, because both depend on the same structure.
     */
    @Override
    protected void updateCodePreview() {
        super.updateCodePreview();
        E4Services.getUISynchronize().asyncExec(new UpdateRunnable());
    }

}
