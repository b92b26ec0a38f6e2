/*
 * Exports a schema compare result as a standalone HTML report. After a license check the user
 * picks a target file, and a background job then writes an index page, one page per object-type
 * category and one page per compared object pair into a sibling "_files" folder. It then copies
 * the bundle's resources there and offers to open the report. The handler also listens to the
 * compare manager and asks the renderer to recheck enablement whenever a compare job starts or
 * finishes or the compare completes, so the tool item tracks canExecute. The input arrives by
 * injection after construction: the listener is registered in setInput and removed in preDestroy.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.generator.CompareReportObjectName;
import com.raldaro.toad.compare.generator.ContainerWithReportInfo;
import com.raldaro.toad.compare.generator.DatabaseObjectSorter;
import com.raldaro.toad.compare.generator.ReportCategoryHtmlGenerator;
import com.raldaro.toad.compare.generator.ReportHtmlGenerator;
import com.raldaro.toad.compare.generator.ReportType;
import com.raldaro.toad.compare.generator.SourceCompareTableHtmlGenerator;
import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.NoDifferencesPredicate;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.CompareReportEventBuilder;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.menu.impl.HandledToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ExportReportHandler extends AbstractCompareEditorHandler implements CompareManager.ICompareListener {
    
    private final IEventBroker broker;
    /**
     * Held only so preDestroy can unregister the listener; execute and canExecute use their own
     * injected input instead.
     */
    private SchemaCompareEditorInput input;
    
    @Inject
    public ExportReportHandler (IEventBroker broker) {
        this.broker = broker;
    }

    // The part puts its input in the context after its handlers are made, so the input is taken
    // when it arrives rather than in the constructor.
    @Inject
    @Optional
    public void setInput (SchemaCompareEditorInput input) {
        this.input = input;
        if (input != null) {
            input.getCompareManager().addCompareListener(this);
        }
    }
    
    /**
     * Assumes setInput received a non-null input; otherwise the field is null here.
     */
    public void preDestroy () {
        input.getCompareManager().removeCompareListener(this);
    }
    
    /**
     * Enabled only while no compare is running and the editor input has differences to report;
     * featureSupport is not consulted here.
     */
    @CanExecute
    public boolean canExecute (FeatureSupport featureSupport, SchemaCompareEditorInput input) {
        return !new CompareProgressState(input).isCompareRunning() && !new NoDifferencesPredicate().test(input);
    }
    
    private void update () {
        // Asks the renderer to re-evaluate enablement only for tool items bound to the export
        // command, so canExecute is queried again after the compare state changes.
        // Posted, not sent: the compare jobs call this from several threads at once, and the
        // renderer's injected update method then runs with the event taken away by another thread.
        broker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> {
            // Elements that are not handled tool items map to an empty optional and so answer
            // false.
            return OptionalInstance.of(examinedElement, HandledToolItemImpl.class).map(e -> {
                return e.getWbCommand().getId().equals("com.raldaro.toad.compare.ui.exportReport");
            }).orElse(Boolean.FALSE);
        });
    }

    /**
     * Checks the license, asks for a file name on the UI thread, then does all file writing in a
     * job so the UI stays responsive.
     */
    @Execute
    public void execute (final SchemaCompareEditorInput input, final UISynchronize uiSync, @Named("activeShell") final Shell shell, FeatureSupport featureSupport) {
        if (! checkLicense(featureSupport, input))
            return;
        FileDialog fileDialog = createFileDialog();
        // Null means the user cancelled the file dialog or the overwrite question.
        String filename = getFilename(fileDialog);
        if (filename != null) {
            Job exportJob = new Job("Export to File") {
                @Override
                protected IStatus run (IProgressMonitor monitor) {
                    // SafeRunnable routes any exception thrown by run to handleException, so a
                    // failure outside the per-object try ends the whole export with an error
                    // dialog.
                    SafeRunnable.run(new SafeRunnable() {
                        @Override
                        public void handleException (Throwable e) {
                            // The dialog is queued to the UI thread, as the finish dialog is.
                            uiSync.asyncExec(() -> SheetMessageDialog.openError(shell, "Error", e.getMessage()));
                        }
                        
                        @Override
                        public void run () throws Exception {
                            File file = new File(filename);
                            // The old report file is removed first, since createNewFile does
                            // nothing when the file already exists.
                            delete(file);
                            file.createNewFile();
                            // Everything from the first dot on is dropped, e.g. "my.report.html"
                            // becomes "my" and the folder is "my_files".
                            File reportFilesDir = new File(file.getParentFile(), file.getName().replaceAll("\\..*", "") + "_files");
                            // The folders are deleted and recreated so that pages from an earlier
                            // export to the same name do not linger.
                            delete(reportFilesDir);
                            reportFilesDir.mkdir();
                            File categoryDir = new File(reportFilesDir, "category");
                            delete(categoryDir);
                            categoryDir.mkdir();
                            File sourceDir = new File(reportFilesDir, "source");
                            delete(sourceDir);
                            sourceDir.mkdir();
                            // Keyed by object type; a later difference of the same type replaces
                            // the earlier list, because put overwrites.
                            Map<DatabaseObjectType, List<IModelDifference>> diffsMap = new HashMap<DatabaseObjectType, List<IModelDifference>>();
                            for (IObjectDifference od : input.getDifferences()) {
                                ArrayList<IModelDifference> difs = new ArrayList<IModelDifference>();
                                difs.addAll(od.getAllDifferences());
                                diffsMap.put(od.getType(), difs);
                            }
                            Map<String, Object> settings = new HashMap<String, Object>();
                            settings.put("REPORT_TYPE", ReportType.STANDALONE);
                            // Only the folder name is stored, not its path, so the pages can refer
                            // to it relative to the report file.
                            settings.put("REPORT_FILES_DIR", reportFilesDir.getName());
                            ContainerWithReportInfo sourceContainer = new ContainerWithReportInfo(input.getSourceContainer(), input.getSrcImage(), input.getSrcModelName());
                            ContainerWithReportInfo targetContainer = new ContainerWithReportInfo(input.getTargetContainer(), input.getTgtImage(), input.getTgtModelName());                            
                            ReportHtmlGenerator rg = new ReportHtmlGenerator(diffsMap, sourceContainer, targetContainer, settings);
                            ReportCategoryHtmlGenerator cg = new ReportCategoryHtmlGenerator(settings);
                            SourceCompareTableHtmlGenerator gen = SourceCompareTableHtmlGenerator.createGenerator(sourceContainer, targetContainer);
                            boolean indexCreated = false;
                            // Categories are visited in sorted order, so the index page comes from
                            // the first object of the first category that is written without an
                            // exception.
                            for (DatabaseObjectType cat : DatabaseObjectSorter.sortDatabaseObjectTypes(diffsMap.keySet())) {
                                boolean categoryCreated = false;
                                List<IModelDifference> diffInfos = diffsMap.get(cat);
                                // One category page per type, named from the URL-encoded enum
                                // name.
                                File catFile = new File(categoryDir, FileUtils.encodeStringForUrl(cat.name()) + ".html");
                                // For each object, the index page is written at most once, its
                                // category page at most once, and its own source page always.
                                for (int i = 0; i < diffInfos.size(); i++) {
                                    try {
                                        IContainedObject sourceModel = diffInfos.get(i).getSourceModel();
                                        IContainedObject targetModel = diffInfos.get(i).getTargetModel();
                                        String sourceModelName = new CompareReportObjectName(sourceModel, sourceContainer).get();
                                        String targetModelName = new CompareReportObjectName(targetModel, targetContainer).get();
                                        String script = gen.getSourceCompareTable(diffInfos.get(i));
                                        if (!indexCreated) {
                                            // The key cat_source_target identifies the object pair
                                            // on every page kind and also names its source page
                                            // file.
                                            FileUtils.writeToFile(file, rg.getObjectHtml(cg, diffInfos, cat + "_" + sourceModelName + "_" + targetModelName, cat, script, ReportHtmlGenerator.PageType.INDEX));
                                            indexCreated = true;
                                        }
                                        if (!categoryCreated) {
                                            FileUtils.writeToFile(catFile, rg.getObjectHtml(cg, diffInfos, cat + "_" + sourceModelName + "_" + targetModelName, cat, script, ReportHtmlGenerator.PageType.CATEGORY));
                                            categoryCreated = true;
                                        }
                                        File modelFile = new File(sourceDir, FileUtils.encodeStringForUrl(cat + "_" + sourceModelName + "_" + targetModelName) + ".html");
                                        FileUtils.writeToFile(modelFile, rg.getObjectHtml(cg, diffInfos, cat + "_" + sourceModelName + "_" + targetModelName, cat, script, ReportHtmlGenerator.PageType.SOURCE));
                                    } catch (Exception e) {
                                        logger.error(e);
                                    }
                                }
                            }
                            // Runs after all pages are written; resource copy errors are printed
                            // and do not stop the finish dialog.
                            copyJsAndCss(reportFilesDir);
                            openFinishDialog(file, uiSync);
                        }
                    });
                    // Published after the SafeRunnable returns, so it is posted whether or not the
                    // export succeeded, and the job always reports OK.
                    publishCompareReportEvent(input);
                    return Status.OK_STATUS;
                }
                
            };
            exportJob.schedule();
        }
    }
    
    private final Logger logger = Logger.getLogger(getClass());
    
    private void publishCompareReportEvent(SchemaCompareEditorInput input) {
        CompareReportEventBuilder builder = new CompareReportEventBuilder();
        builder.compareId(input.getId());
        EventBroker.getInstance().post(builder.build());
    }
    
    /**
     * Deletes a file or a whole directory tree depth first, because a directory can only be
     * removed once it is empty.
     */
    private void delete (File f) throws IOException {
        if (! f.exists())
            return;
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                delete(c);
        }
        // A failed delete throws, which aborts the export through the SafeRunnable.
        if (! f.delete())
            throw new FileNotFoundException("Failed to delete file: " + f);
    }

    /**
     * Queued to the UI thread because it is called from the export job; Close or dismissing the
     * dialog does nothing.
     */
    private void openFinishDialog (final File file, UISynchronize uiSync) {
        uiSync.asyncExec(() -> {
            Shell activeShell = Display.getDefault().getActiveShell();
            String[] buttonLabels = {"Open Report", "Open Folder", IDialogConstants.CLOSE_LABEL};
            MessageDialog dialog = new SheetMessageDialog(activeShell, "Export Finished", null, "Export finished successfully", MessageDialog.INFORMATION, buttonLabels, 0);
            int returnCode = dialog.open();
            switch (returnCode) {
            // Button index 0 opens the report file itself.
            case 0:
                URLHepler.open(file.getPath());
                break;
            // Button index 1 opens the folder that contains the report.
            case 1:
                URLHepler.open(file.getParent());
                break;
            }

        });
    }

    /**
     * The dialog gets its own child shell of the active shell; the suggested name is "HTML
     * report", and the *.html filter is paired with its label by array index.
     */
    private FileDialog createFileDialog () {
        Shell parent = Display.getDefault().getActiveShell();
        Shell shell = new Shell(parent);
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        dialog.setFilterExtensions(getFilterExtensions());
        dialog.setFilterNames(getFilterNames());
        dialog.setFileName("HTML report");
        shell.setLocation(400, 300);
        return dialog;
    }

    /**
     * Reopens the file dialog until a name is accepted; an existing file needs an overwrite
     * answer.
     */
    private String getFilename (FileDialog dialog) {
        String filename = "";
        boolean isFilenameConfirmed = false;
        while (!isFilenameConfirmed) {
            filename = dialog.open();
            if (filename == null) {
                return null;
            }
            File file = new File(filename);
            if (file.exists()) {
                int result = SheetMessageDialog.openQuestionWithCancel(Display.getDefault().getActiveShell(), "Overwrite", NLS.bind("File {0} already exists. Do you want to replace it?", filename));  
                // Answer 0 accepts the existing name, answer 2 cancels the whole export, and any
                // other answer shows the file dialog again.
                if (result == 0) {
                    isFilenameConfirmed = true;
                } else if (result == 2) {
                    return null;
                }
            } else {
                isFilenameConfirmed = true;
            }
        }
        return filename;
    }

    private String[] getFilterExtensions () {
        return new String[] { "*.html" };
    }

    protected String getDefaultFileName () {
        return "Compare report";
    }

    /**
     * Its label pairs by index with the *.html extension in getFilterExtensions.
     */
    protected String[] getFilterNames () {
        return new String[] { "Web Page, complete" };
    }
    
    /**
     * Copies the bundle's /resources folder into the report folder; FileLocator.toFileURL gives a
     * file-system path even when the bundle is packed, so java.io.File can read it.
     */
    private void copyJsAndCss (File parentDir) {
        try {
            URL resURL = Platform.getBundle("com.raldaro.toad.compare.ui").getResource("/resources");
            resURL = FileLocator.toFileURL(resURL);
            File res = new File(resURL.getFile());
            copyFile(parentDir, res);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Recurses through directories, recreating each one under parentDir, so the resources folder
     * itself ends up as a subfolder of the report folder; plain files are copied with FileUtils.
     */
    private void copyFile (File parentDir, File file) throws IOException, InterruptedException {
        if (file.isDirectory()) {
            File tgtDir = new File(parentDir, file.getName());
            tgtDir.mkdir();
            File[] files = file.listFiles();
            for (final File f : files) {
                copyFile(tgtDir, f);
            }
            return;
        }
        FileUtils.getInstance().copyFile(file, new File(parentDir, file.getName()), null);
    }

    /**
     * Each compare event leads to an enablement request, so the button turns off while jobs run
     * and turns back on when they end.
     */
    @Override
    public void compareFinished () {
        update();
    }

    @Override
    public void jobStarted () {
        update();
    }

    @Override
    public void jobFinished () {
        update();
    }

}
