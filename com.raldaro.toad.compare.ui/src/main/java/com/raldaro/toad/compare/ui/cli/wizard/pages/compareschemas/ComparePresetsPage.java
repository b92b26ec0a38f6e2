/*
 * Lets the user prefill the shared CLIStructure for a schema compare in one of three ways: no
 * presets, a recent compare picked from history, or a saved .compare file. A recent pick copies
 * its connectors and containers straight into the structure. A saved-file path is loaded by a
 * delayed background job, which hands off to the UI thread and runs a runnable through the wizard
 * container; that runnable fills loadedCompare and maps the source and target loaders onto IO
 * types. isPageComplete reads the radio state and loadedCompare, and each change ends with
 * updateButtons so the wizard asks it again.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.helper.CompareSchemasHistoryHelper;
import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.load.SnapshotModelLoader;
import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractCLISubPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper;
import com.raldaro.toad.compare.ui.editor.dto.CompareMemento;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.XMLMemento;

public class ComparePresetsPage extends AbstractCLISubPage {
  private Button btnRecentCompare;
  private Button btnSavedCompare;
  private Button btnNoPresets;

  private Text savedCompareText;
  private ComboViewer recentCompareComboViewer;

  /**
   * Holds the parsed saved compare; it stays null until a saved file loads. It is reset when Saved
   * Compare is chosen and at the start of every load, and in saved mode the page is complete only
   * while it is non-null.
   */
  private CompareMemento loadedCompare;

  /**
   * A system job that does no loading on its own worker thread. It only posts
   * updateFromSavedCompare to the UI thread, because the text widget and the wizard container must
   * be used there.
   */
  private final class LoadSavedCompareJob extends Job {
    private LoadSavedCompareJob() {
      super("");
      setSystem(true);
    }
    

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
      // run executes on a job worker thread, so every widget and wizard access is pushed to the
      // display thread with asyncExec.
      E4Services.getUISynchronize().asyncExec(() -> {
         updateFromSavedCompare();
         getWizard().getContainer().updateButtons();
      });
      return Status.OK_STATUS;
    }

    private void updateFromSavedCompare() {
      final UpdateFromSavedCompareRunnable runnable = new UpdateFromSavedCompareRunnable(savedCompareText.getText());
      try {
        // fork=false runs the runnable on the current UI thread, and cancelable=false gives it no
        // cancel option. A load failure throws InterruptedException("Cannot load saved compare."),
        // which the second catch shows as the page error. A successful run clears any earlier
        // error.
        getWizard().getContainer().run(false, false, runnable);
        setErrorMessage(null);
      } catch (final InvocationTargetException e) {
        setErrorMessage(e.getCause().getMessage());
      } catch (final InterruptedException e) {
        setErrorMessage(e.getMessage());
      }
      
    }
  }

  /**
   * Expects history elements that are triples of source connector, target connector and memento.
   * It shows the stored comparison name, or the two container names when the name is empty; for
   * example containers HR and SALES give "HR : SALES " with a trailing space. Any other element is
   * shown as an empty label.
   */
  private final class RecentCompareLabelProvider extends LabelProvider {
    @SuppressWarnings("unchecked")
    @Override
    public String getText(final Object element) {
      if (element instanceof Tuples.Triple) {
        final Tuples.Triple<IConnector, IConnector, XMLMemento> cns = (Tuples.Triple<IConnector, IConnector, XMLMemento>) element;
        final Tuples.Pair<String, String> containers = CompareSchemasHistoryHelper.getInstance().getContainers(cns.c);
        final String cmpName = CompareSchemasHistoryHelper.getInstance().getComparisonName(cns.c);
        return Str.isEmpty(cmpName) ? String.format("%s : %s ", containers.a, containers.b) : cmpName;
      }
      return "";
    }
  }

  private final class UpdateFromSavedCompareRunnable implements IRunnableWithProgress {
    private final String path;

    private UpdateFromSavedCompareRunnable(final String path) {
      this.path = path;
    }

    /**
     * A non-empty id must parse as a UUID. A blank id, or one the ConnectionService does not know,
     * yields EmptyConnector instead of null, so the structure never receives a null connector from
     * here.
     */
    private IConnector getConnection(final String id) {
      if (!(Str.isEmpty(id))) {
        final IConnector cn = ConnectionService.getInstance().getConnection(UUID.fromString(id));
        if (cn != null) {
          return cn;
        }
      }
      return EmptyConnector.getInstance();
    }

    @Override
    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
      try {
        try {
          // Read and parse errors are only logged; the null check below is what reports the
          // failure to the user. loadedCompare is cleared first, so no failure keeps an earlier
          // value.
          loadedCompare = null;
          loadedCompare = SchemaCompareSerializationHelper.deserializeMementoFromFile(new File(path));
        } catch (final IOException | ConversionException e1) {
          Logger.getLogger(getClass()).error(e1);
        }
        
        // This is the only route by which a failed read reaches the user: the exception surfaces
        // in updateFromSavedCompare as the page error message.
        if (loadedCompare == null) {
          throw new InterruptedException("Cannot load saved compare.");
        }
        
        // Snapshot loaders supply a file path, database loaders supply a connector looked up from
        // the memento's "sourceCn_UUID", and any other loader is treated as a model source.
        final IModelLoader srcModelLoader = loadedCompare.getSrcModelLoader();
        if (srcModelLoader instanceof SnapshotModelLoader) {
          structure.setCompareSource(IOType.SNAPSHOT);
          structure.setCompareSourceSnapshotFileName(((SnapshotModelLoader) srcModelLoader).getSnapshotFile().getAbsolutePath());
        } else if (srcModelLoader instanceof DatabaseModelLoader) {
          structure.setCompareSource(IOType.SCHEMA);
          final IConnector srcConnector = getConnection(loadedCompare.getString("sourceCn_UUID"));
          structure.setCompareSourceConnector(srcConnector);
        } else {
          // model source
          structure.setCompareSource(IOType.MODEL);
          // Model names are expected to look like "Repo[/data/models]". Only when the name
          // contains '[' and ends with ']' is the bracketed part taken as the folder path;
          // otherwise the model type is set with no path.
          if (loadedCompare.getSrcModelName().contains("[") && loadedCompare.getSrcModelName().endsWith("]")) {
            try {
              final String modelPath = getModelPathFromName(loadedCompare.getSrcModelName());
              structure.setCompareSourceModelFolderPath(modelPath);
            } catch (final IndexOutOfBoundsException e) {
              Logger.getLogger(getClass()).error(e);
            }
          }
        }

        // Mirrors the source branch for the target side, using the target loader, the
        // "targetCn_UUID" key and the target setters.
        final IModelLoader trgModelLoader = loadedCompare.getTgtModelLoader();
        if (trgModelLoader instanceof SnapshotModelLoader) {
          structure.setCompareTarget(IOType.SNAPSHOT);
          structure.setCompareTargetSnapshotFileName(((SnapshotModelLoader) trgModelLoader).getSnapshotFile().getAbsolutePath());
        } else if (trgModelLoader instanceof DatabaseModelLoader) {
          structure.setCompareTarget(IOType.SCHEMA);
          final IConnector trgConnector = getConnection(loadedCompare.getString("targetCn_UUID"));
          structure.setCompareTargetConnector(trgConnector);
        } else {
          // model target
          structure.setCompareTarget(IOType.MODEL);
          if (loadedCompare.getTgtModelName().contains("[") && loadedCompare.getTgtModelName().endsWith("]")) {
            try {
              final String modelPath = getModelPathFromName(loadedCompare.getTgtModelName());
              structure.setCompareTargetModelFolderPath(modelPath);
            } catch (final IndexOutOfBoundsException e) {
              Logger.getLogger(getClass()).error(e);
            }
          }

        }
        
        // Containers are copied for every source and target type. If either container is null, the
        // NullPointerException is caught below after the earlier setters have already run.
        structure.setCompareSourceContainer(new ContainerWrapper(loadedCompare.getSourceContainer().getName()));
        structure.setCompareTargetContainer(new ContainerWrapper(loadedCompare.getTargetContainer().getName()));
        

      } catch (final NullPointerException e) {
        Logger.getLogger(getClass()).error(e);
      }
      
    }

    /**
     * Takes the text between the first '[' and the final character. For "Repo[/data/models]",
     * indexOf gives 4, so the substring runs from 5 to length-1 and yields "/data/models"; "[]"
     * yields "".
     */
    private String getModelPathFromName(final String name) {
      return name.substring(name.indexOf('[') + 1,name.length() - 1);
    }
  }

  /**
   * Binds the page to the shared structure and to the COMPARE_SCHEMAS build step.
   */
  public ComparePresetsPage(final CLIStructure structure) {
    super(structure, CLIBuildStep.COMPARE_SCHEMAS);
  }

  @Override
  public void createControl(final Composite parent) {
    final Composite mainComposite = new Composite(parent, SWT.NONE);
    mainComposite.setLayout(new GridLayout(1, false));
    mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());

    // No Presets starts selected, so the other controls are disabled at the end of this method to
    // match.
    btnNoPresets = ButtonFactory.createRadio(mainComposite, "No Compare Presets");
    btnNoPresets.setSelection(true);

    btnRecentCompare = ButtonFactory.createRadio(mainComposite, "Recent Compare");

    recentCompareComboViewer = new ComboViewer(mainComposite, SWT.READ_ONLY);
    recentCompareComboViewer.getCombo().setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).create());
    recentCompareComboViewer.setContentProvider(new ArrayContentProvider());
    recentCompareComboViewer.setLabelProvider(new RecentCompareLabelProvider());
    // The history list is read once, when the control is built; later history changes do not
    // appear until the page is recreated.
    recentCompareComboViewer.setInput(CompareSchemasHistoryHelper.getInstance().getConnections());
    recentCompareComboViewer.addSelectionChangedListener(event -> {
      updateRecentCompare();
    });

    btnSavedCompare = ButtonFactory.createRadio(mainComposite, "Saved Compare");

    final Composite savedTextComposite = new Composite(mainComposite, SWT.NONE);
    savedTextComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
    savedTextComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());

    // One job instance serves both the text listener and the Saved Compare radio, so a pending
    // load is replaced rather than duplicated.
    final Job loadSavedCompareJob = new LoadSavedCompareJob();

    savedCompareText = new Text(savedTextComposite, SWT.BORDER);
    savedCompareText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
    savedCompareText.addModifyListener(e -> {
      loadSavedCompareJob.cancel();
      // Cancel-then-schedule debounces typing: each keystroke restarts the 500 ms delay. Typing
      // "abc" quickly therefore triggers a single load 500 ms after the last key.
      loadSavedCompareJob.schedule(500);
    });

    final Button savedCompareBtn = ButtonFactory.createOpenButton(savedTextComposite);
    savedCompareBtn.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        final FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN | SWT.SHEET);
        fileDialog.setFilterExtensions(new String[] { "*.compare" });
        fileDialog.setFilterPath(savedCompareText.getText());
        final String dir = fileDialog.open();
        // Only a non-blank dialog result replaces the text, and that replacement triggers the
        // modify listener and so a delayed load.
        if (!Str.isBlank(dir)) {
          savedCompareText.setText(dir);
        }
      }
    });

    btnNoPresets.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        if (btnNoPresets.getSelection()) {
          // Defaults to SCHEMA only for a side not yet set, so types chosen by an earlier preset
          // are kept.
          if (structure.getCompareSource() == null) {
            structure.setCompareSource(IOType.SCHEMA);
          }
          if (structure.getCompareTarget() == null) {
            structure.setCompareTarget(IOType.SCHEMA);
          }
          setErrorMessage(null);

          recentCompareComboViewer.getCombo().setEnabled(false);
          savedCompareText.setEnabled(false);
          savedCompareBtn.setEnabled(false);
          getWizard().getContainer().updateButtons();
        }
      }
    });

    btnRecentCompare.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        if (btnRecentCompare.getSelection()) {
          setErrorMessage(null);

          recentCompareComboViewer.getCombo().setEnabled(true);
          savedCompareText.setEnabled(false);
          savedCompareBtn.setEnabled(false);
          // Applies the combo's current selection at once, so switching back to Recent Compare
          // restores a previous pick without reselecting it.
          updateRecentCompare();
        }
      }
    });

    btnSavedCompare.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        if (btnSavedCompare.getSelection()) {
          // Clearing the loaded compare makes the page incomplete until the load, scheduled here
          // without delay, succeeds.
          loadedCompare = null;
          setErrorMessage(null);
          recentCompareComboViewer.getCombo().setEnabled(false);
          savedCompareText.setEnabled(true);
          savedCompareBtn.setEnabled(true);
          loadSavedCompareJob.schedule();
          getWizard().getContainer().updateButtons();
        }
      }
    });

    recentCompareComboViewer.getCombo().setEnabled(false);
    savedCompareText.setEnabled(false);
    savedCompareBtn.setEnabled(false);

    setControl(mainComposite);
  }

  protected void updateRecentCompare() {
    updateFromRecentCompare();
    getWizard().getContainer().updateButtons();
  }

  @Override
  public String getDescription() {
    return "Compare presets.";
  }

  @Override
  public String getTitle() {
    return "Compare Database Schemas";
  }
  
  @Override
  public boolean isPageComplete() {
    // Exactly one radio is expected to be selected. The final false covers the case where none is.
    if (btnNoPresets.getSelection()) {
      return true;
    } else if (btnRecentCompare.getSelection()) {
      return !recentCompareComboViewer.getSelection().isEmpty();
    } else if (btnSavedCompare.getSelection()) {
      if (loadedCompare != null) {
        return true;
      }
      return false;
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  private void updateFromRecentCompare() {
    // Does nothing on an empty selection, so the structure keeps whatever an earlier choice set.
    if (!(recentCompareComboViewer.getSelection().isEmpty())) {
      structure.setCompareSource(IOType.SCHEMA);
      structure.setCompareTarget(IOType.SCHEMA);
      // In the triple, a is the source connector, b the target connector and c a memento holding
      // the container names under SRC_CONTAINER and TRG_CONTAINER. Both sides are forced to SCHEMA
      // first because a recent compare always pairs two connections.
      final Tuples.Triple<IConnector, IConnector, XMLMemento> selection = (Tuples.Triple<IConnector, IConnector, XMLMemento>)((IStructuredSelection) recentCompareComboViewer.getSelection()).getFirstElement();
      structure.setCompareSourceConnector(selection.a);
      structure.setCompareTargetConnector(selection.b);
      
      structure.setCompareSourceContainer(new ContainerWrapper(selection.c.getString("SRC_CONTAINER")));
      structure.setCompareTargetContainer(new ContainerWrapper(selection.c.getString("TRG_CONTAINER")));
    }
  }
}
