/*
 * Hosts a SQL worksheet editor inside an e4 part, publishing this object, its connector, log
 * source and status provider into the parent part's context so sibling parts can reach them.
 * postConstruct restores the input, builds either the development SQL viewer or a legacy viewer
 * wrapped in an adapter, and fills it with the input's content. Edits flow from the document
 * listener into documentChanged, which marks both parts dirty and posts content events. persist,
 * save and saveToFile copy the document text back into the input before storing it. Connector
 * changes, reverts and selections from log or result entries all act on the same input and viewer,
 * so postConstruct must run before any of them.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.WorksheetCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.WorksheetOpenEventBuilder;
import com.raldaro.toad.model.log.ILogItem;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.api.PartFocusControl;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.contentassist.IHideableContentAssist;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;
import com.raldaro.toad.ui.editor.IWorksheetTextEditor;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sql.viewer.LegacySourceViewerAdapter;
import com.raldaro.toad.ui.sql.viewer.LegacyStatementsExecutionResolver;
import com.raldaro.toad.ui.sql.viewer.SqlViewerFactory;
import com.raldaro.toad.ui.sql.viewer.input.SourceEditorFileInput;
import com.raldaro.toad.ui.util.io.PartInputPersistor;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;
import com.raldaro.toad.ui.worksheet.api.event.WorksheetConnectorEvent;
import com.raldaro.toad.ui.worksheet.api.event.WorksheetNameChangedEvent;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.string.Str;

import java.io.File;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class WorksheetPart implements IWorksheetPart, IWorksheetTextEditor, IHideableContentAssist {

  @Inject
  private EPartService partService;
  @Inject
  private MPart part;
  @Inject
  protected ECommandService commandService;

  /**
   * Either the development SQL viewer or the legacy adapter, chosen in postConstruct; nearly every
   * method below dereferences it.
   */
  private ISqlViewer sqlViewer;

  /**
   * Holds the editor id, connector and stored content; it is replaced by a SourceEditorFileInput
   * the first time the worksheet is saved to a file.
   */
  private ISourceEditorInput input;

  private ILogSource logSource;
  @Inject
  private SqlViewerFactory viewerFactory;
  @Inject
  private IEventBroker eventBroker;

  /**
   * The enclosing composite part; its context is shared with sibling parts, which is where most of
   * this class's state is published.
   */
  @Inject
  @Named("result_parent_part")
  private MPart parent;

  @Inject
  private EMenuService menuService;

  /**
   * Created only by initLegacyViewer, so it stays null in development mode.
   */
  private IStatementsExecutionResolver statementsResolver;
  @Inject
  private PartInputPersistor partPersistor;

  @Inject
  private UISynchronize uiSync;

  @Inject
  private WorksheetBackgroundColorBinding backgroundColorBinding;

  /**
   * Created only for the legacy viewer; the key and mouse listeners that use it are also
   * registered only there.
   */
  private WorksheetHighlightRangeResolver highlightRangeResolver;

  @Inject
  private AutocommitStateBinding autoCommitStateBinding;

  private IDocumentModifier documentModifier;
  /**
   * Non-null only when the legacy viewer's content assistant implements IHideableContentAssist.
   */
  private IHideableContentAssist hideableCA;

  // the worksheet part propagates itself to its parent part's context,
  // so clients can reach the connector provider without identifying the right worksheet part
  @Inject
  public WorksheetPart(IEclipseContext context) {
    // The context must already hold an MPart under "result_parent_part"; both registrations happen
    // before field injection, so only the constructor argument is usable here.
    final MPart parentPart = (MPart) context.get("result_parent_part");
    parentPart.getContext().set(IConnectorProvider.class, this);
    parentPart.getContext().set(IWorksheetPart.class, this);
  }

  @PostConstruct
  public void postConstruct(Composite parent,
                            IEclipseContext context,
                            IPresentationEngine presentationEngine,
                            PartFocusControl partFocusControl,
                            @Preference(nodePath = "com.raldaro.toad") IEclipsePreferences prefs) {
    // Publishes the worksheet MPart under "worksheetPart" in both its own and the parent context,
    // so handlers in either scope resolve the same part.
    context.set("worksheetPart", part);
    this.parent.getContext().set("worksheetPart", part);
    logSource = new WorksheetLogSource(this);
    context.set(ILogSource.class, logSource);
    this.parent.getContext().set(ILogSource.class, logSource);

    // The input is restored from the parent part's persisted state with this bundle's class
    // loader. setInput also pushes the connector into the parent context, and every later step
    // reads input, so this must come first.
    setInput(partPersistor.restorePartInput(this.parent, ISourceEditorInput.class, this.getClass().getClassLoader()));

    // Announces the starting connector with the editor id; the connector may be null, as the null
    // check in the open event below allows.
    eventBroker.post("WORKSHEET/CONNECTOR_RECEIVED",
                     new WorksheetConnectorEvent(input.getEditorId(), input.getConnector()));

    GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
    GridLayoutFactory.fillDefaults().applyTo(parent);

    final Composite area = new Composite(parent, SWT.NONE);
    GridLayoutFactory.fillDefaults().applyTo(area);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(area);

    area.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

    // The toolbar is rendered into the area before the editor composite is created, so in the
    // single-column grid it sits above the editor.
    presentationEngine.createGui(part.getToolbar(), area, context);
    Composite editorArea = new Composite(area, SWT.NONE);
    GridLayoutFactory.fillDefaults().applyTo(editorArea);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(editorArea);
    editorArea.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

    // Development mode gets the newer viewer fed the whole input. Otherwise the legacy viewer is
    // built for the connector, wrapped so the rest of the class talks only to ISqlViewer, and
    // given the legacy-only listeners, drop target and content assist hook.
    if (AppUtil.isWorksheetDevelopment()) {
      sqlViewer = viewerFactory.createSQLViewer(editorArea, context, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
                                                                    | SWT.FULL_SELECTION, input);
    } else {
      final ITeeSourceViewer legacySqlViewer = viewerFactory.createLegacySQLViewer(editorArea,
                                                                                   context,
                                                                                   input.getConnector());
      sqlViewer = new LegacySourceViewerAdapter(legacySqlViewer);
      initLegacyViewer(legacySqlViewer, prefs);
    }
    context.set(ISqlViewer.class, sqlViewer);
    // Also registered as ITextOperationTarget so generic text operation handlers resolved from
    // this context reach the viewer.
    context.set(ITextOperationTarget.class, sqlViewer);

    // The document is filled before the change listener is added below, so loading the saved
    // content does not mark the part dirty.
    sqlViewer.getDocument().set(input.getContent());

    GridDataFactory.fillDefaults().grab(true, true).applyTo(sqlViewer.getControl());

    backgroundColorBinding.initializeBackgroundColorBinding(sqlViewer.getTextWidget(), input.getConnector());
    autoCommitStateBinding.initializeBinding(context);

    sqlViewer.getDocument().addDocumentListener(new WorksheetDocumentChangeListener(this::documentChanged));

    documentModifier = new WorksheetDocumentModifier(this);

    // Injected from this part's context but published to the parent context as
    // IStatusEventProvider, so siblings sharing that parent can see it.
    final WorksheetStatusEventProvider worksheetStatusEventProvider = new WorksheetStatusEventProvider();
    ContextInjectionFactory.inject(worksheetStatusEventProvider, context);
    context.set(WorksheetStatusEventProvider.class, worksheetStatusEventProvider);
    this.parent.getContext().set(IStatusEventProvider.class, worksheetStatusEventProvider);

    this.parent.getContext().set(IWorksheetTextEditor.class, this);
    this.parent.getContext().set(IHideableContentAssist.class, this);

    final Control sqlViewerControl = sqlViewer.getTextWidget();
    // PartFocusControl both listens for focus on the text widget and is told which control it
    // manages.
    sqlViewerControl.addFocusListener(partFocusControl);
    partFocusControl.setControl(sqlViewerControl);

    context.set(IFindReplaceTarget.class, sqlViewer.getFindReplaceTarget());
    final WorksheetOpenEventBuilder worksheetOpenEventBuilder = new WorksheetOpenEventBuilder();
    // The open event carries the connection UUID, or null when there is no connector, whether the
    // input is file-backed, and the editor id.
    worksheetOpenEventBuilder.setConnectionUUID(getConnector() == null ? null
                                                                 : getConnector().getUUID())
                                   .fileInput(hasFileInput())
                                   .worksheetId(input.getEditorId());
    EventBroker.getInstance().post(worksheetOpenEventBuilder.build());
  }


  /**
   * Runs on every document edit: marks this part and its parent dirty and posts the editor id on
   * the content-changed topic.
   */
  private void documentChanged() {
    part.setDirty(true);
    parent.setDirty(true);
    eventBroker.post("WORKSHEET/CONTENT_CHANGED", input.getEditorId());
    // Checks the input's stored content, not the live document, which is copied into the input
    // only by persist or save; only then are main-toolbar items re-evaluated.
    if (Str.isEmpty(input.getContent())) {
      eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                       new ModelIdPrefixSelector("toad.edge.maintoolbar"));
    }
  }

  /**
   * Keeps the parent context's IConnector in step with the new input; input must not be null.
   */
  protected void setInput(ISourceEditorInput input) {
    this.input = input;
    parent.getContext().set(IConnector.class, input.getConnector());
  }

  @PersistState
  public void persist() {
    // Copies the live document text into the input first, so the persisted state matches what is
    // on screen.
    input.setContent(sqlViewer.getDocument().get());
    partPersistor.persistPartInput(parent, input);
  }

  @PreDestroy
  public void preDestroy() {
    // Releases the two bindings set up in postConstruct, then posts a close event with the editor
    // id to match the open event.
    backgroundColorBinding.onDestroy();
    autoCommitStateBinding.onDestroy();
    final WorksheetCloseEventBuilder worksheetOpenEventBuilder = new WorksheetCloseEventBuilder();
    worksheetOpenEventBuilder.worksheetId(input.getEditorId());
    EventBroker.getInstance().post(worksheetOpenEventBuilder.build());
  }

  @Override
  public void changeConnector(IConnector connector) {
    // A null current connector always counts as a change; otherwise nothing happens when the new
    // connector equals the current one.
    if (input.getConnector() == null || !input.getConnector()
                                              .equals(connector)) {
      // The cast requires sqlViewer to be the LegacySourceViewerAdapter built in postConstruct
      // outside development mode.
      final LegacySourceViewerAdapter legacySourceViewerAdapter = (LegacySourceViewerAdapter) sqlViewer;
      legacySourceViewerAdapter.setConnector(connector);

      input.changeConnector(connector);
      parent.getContext().set(IConnector.class, input.getConnector());
      backgroundColorBinding.changeConnector(connector);

      eventBroker.post("WORKSHEET/CONNECTOR_CHANGED",
                       new WorksheetConnectorEvent(input.getEditorId(), input.getConnector()));
      // The new connector is persisted at once and the worksheet toolbar re-evaluated after every
      // other holder has been updated.
      persist();
      updateToolbar();
    }
  }

  /**
   * Called only for the legacy viewer and only after sqlViewer is assigned, because it reads the
   * text widget through sqlViewer.
   */
  private void initLegacyViewer(ITeeSourceViewer legacySqlViewer,
                                IEclipsePreferences prefs) {
    // The resolver receives updateToolbar as a callback; the key and mouse listeners added below
    // make it recompute the range.
    highlightRangeResolver = new WorksheetHighlightRangeResolver(legacySqlViewer, this::updateToolbar, prefs);
    statementsResolver = new LegacyStatementsExecutionResolver(legacySqlViewer);

    final StyledText worksheetStyledText = sqlViewer.getTextWidget();
    worksheetStyledText.addMouseListener(getMouseListener());
    worksheetStyledText.addKeyListener(getKeyListener());

    registerContextMenu();
    // Accepts dropped text only, as copy or default drops.
    final DropTarget dropTarget = new DropTarget(worksheetStyledText, DND.DROP_COPY | DND.DROP_DEFAULT);
    dropTarget.setTransfer(new Transfer[] { TextTransfer.getInstance() });
    dropTarget.addDropListener(new WorksheetDropListener(worksheetStyledText));
    // When the assistant is not hideable, hideableCA stays null and requestHide does nothing.
    if (legacySqlViewer.getContentAssistant() instanceof IHideableContentAssist) {
      hideableCA = (IHideableContentAssist) legacySqlViewer.getContentAssistant();
    }
  }

  private KeyListener getKeyListener() {
    return new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Recomputes the highlighted range after each key press, so it follows caret moves made
        // from the keyboard.
        highlightRangeResolver.resolveNewHighlightRange();
      }
    };
  }

  private final MouseListener getMouseListener() {
    return new MouseAdapter() {
      public void mouseUp(MouseEvent e) {
        // Recomputes on mouse release rather than press, after the caret or selection has settled.
        highlightRangeResolver.resolveNewHighlightRange();
      }
    };
  }

  private void registerContextMenu() {
    menuService.registerContextMenu(sqlViewer.getTextWidget(), "com.raldaro.toad.worksheet.popupmenu");
  }

  private void updateToolbar() {
    // Asks the workbench to re-evaluate enablement of every tool item whose model id starts with
    // the worksheet handled-tool-item prefix.
    eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                     new ModelIdPrefixSelector("com.raldaro.toad.ui.worksheet.handledtoolitem"));
  }

  @Override
  public IConnector getConnector() {
    return input.getConnector();
  }

  @Override
  @Focus
  public void setFocus() {
    sqlViewer.getTextWidget().setFocus();
  }

  public void addFocusListener(FocusListener focusListener) {
    sqlViewer.getTextWidget().addFocusListener(focusListener);
  }

  @Override
  public IStatementsExecutionResolver getExecutionStatementsResolver() {
    return statementsResolver;
  }

  public ILogSource getLogSource() {
    return logSource;
  }

  /**
   * First tries the item's recorded offset, comparing with all whitespace stripped, so "select
   * 1\nfrom dual" in the document matches the log text "select 1 from dual" as "select1fromdual".
   * A mismatch or an offset outside the document falls through to a search.
   */
  void logSelected(ILogItem logItem) {
    final String logText = logItem.getOriginalText();
    try {
      // check at offset
      final String viewerText = sqlViewer.getDocument()
                                         .get(logItem.getOffset(), logItem.getSize() - 1);
      if (viewerText.replaceAll("\\s+", "")
                    .startsWith(logText.replaceAll("\\s+", ""))) {
        selectAndReveal(logItem.getOffset(), logItem.getSize());
        return;
      }
    } catch (BadLocationException e) {
      // do nothing
    }
    // The fallback finds the first exact occurrence, so when a statement repeats the earliest copy
    // is chosen; with no occurrence nothing is selected.
    final int index = sqlViewer.getDocument()
                               .get()
                               .indexOf(logText);
    if (index >= 0) {
      selectAndReveal(index, logText.length());
    }
  }

  @Override
  public void selectAndReveal(int offset, int length) {
    sqlViewer.setSelectedRange(offset, length);
    sqlViewer.revealRange(offset, length);
    // Bringing the part to the top makes the new selection visible even when another part was in
    // front.
    partService.bringToTop(part);
  }

  /**
   * Selects the parsed statement only when it still starts at the result's recorded offset and its
   * text equals the executed script.
   */
  public void selectStatement(IStatementResult statement) {
    final IChunkInfo chunkInfo = sqlViewer.getSqlParser()
                                          .findStatementAtOffset(statement.getOffset());
    // No statement at that offset means the text has been edited since execution, so the user is
    // informed instead.
    if (chunkInfo == null) {
      SheetMessageDialog.openInformation(Display.getCurrent()
                                                .getActiveShell(),
                                         "Show in SQL Editor",
                                         "The code has been changed. The executed statement cannot be selected.");
      return;
    }

    final String chunkInfoText = chunkInfo.getText()
                                          .replace("\r\n?", "");

    if (chunkInfoText.equals(statement.getScript()) && chunkInfo.getOffset() == statement.getOffset()) {
      selectAndReveal(chunkInfo.getOffset(), chunkInfo.getText()
                                                      .length());
    } else {
      SheetMessageDialog.openInformation(Display.getCurrent()
                                                .getActiveShell(),
                                         "Show in SQL Editor",
                                         "The code has been changed. The executed statement cannot be selected.");
    }
  }

  public ISelectionProvider getSelectionProvider() {
    return sqlViewer.getSelectionProvider();
  }

  @Override
  public IDocument getDocument() {
    return sqlViewer.getDocument();
  }

  @Override
  public void renameToken() {
    sqlViewer.renameToken(part);
  }

  @Override
  public boolean canRenameToken() {
    return sqlViewer.canRenameToken();
  }

  @Override
  public void openDbo() {
    sqlViewer.openDbo();
  }

  @Override
  public boolean canOpenDbo() {
    return sqlViewer.canOpenDbo();
  }

  @Override
  public void revert() {
    if (input != null) {
      // The reset runs in a background job; the viewer is then updated through syncExec on the UI
      // thread.
      final Job job = new Job("Reverting SQL Editor Content...") {
        protected IStatus run(IProgressMonitor monitor) {
          input.reset();
          uiSync.syncExec(() -> {
            sqlViewer.setCaretOffset(0);
            sqlViewer.getDocument()
                     .set(input.getContent());
            // Loading the document fires the change listener, which sets both dirty flags, so they
            // are cleared only afterwards.
            part.setDirty(false);
            parent.setDirty(false);
          });
          return Status.OK_STATUS;
        }
      };
      job.schedule();

    }
  }

  @Override
  public boolean canRevert() {
    // True only with an input that reports it can be reset.
    if (input != null && input.canReset()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean hasId(String id) {
    return input.getEditorId()
                .equals(id);
  }

  @Override
  public boolean canSave() {
    // Saving is offered whenever the worksheet part is dirty, whether or not it is tied to a file
    // yet.
    return part.isDirty();
  }

  @Override
  public IStatus saveToFile(File file) {
    // Order matters: the input first becomes a file input, so the casts in switchFileIfNecessary
    // and save hold, then it is pointed at the file, then saved.
    switchInputIfNecessary(file);
    switchFileIfNecessary(file);
    return save();
  }

  private void switchInputIfNecessary(File file) {
    // An existing file input is kept; otherwise the current input is wrapped with the file and the
    // new name is sent synchronously.
    if (!(input instanceof SourceEditorFileInput)) {
      input = new SourceEditorFileInput(input, file);
      eventBroker.send("WORKSHEET/NAME_CHANGED",
                       new WorksheetNameChangedEvent(input.getName(), input.getEditorId()));
    }
  }

  private void switchFileIfNecessary(File newFile) {
    boolean fileSwitched = ((SourceEditorFileInput) input).swichFile(newFile);
    // A name change is announced only when the file input reports that it actually moved to the
    // new file.
    if (fileSwitched) {
      eventBroker.send("WORKSHEET/NAME_CHANGED",
                       new WorksheetNameChangedEvent(input.getName(), input.getEditorId()));
    }
  }

  @Override
  public IStatus save() {
    input.setContent(sqlViewer.getDocument()
                              .get());
    // The cast requires a file input, which saveToFile guarantees; only an OK status sends the
    // persisted event and clears this part's dirty flag.
    IStatus status = ((SourceEditorFileInput) input).save();
    if (Status.OK_STATUS.equals(status)) {
      eventBroker.send("WORKSHEET/CONTENT_PERSISTED", input.getEditorId());
      part.setDirty(false);
    }
    return status;
  }

  @Override
  public boolean hasFileInput() {
    return input instanceof SourceEditorFileInput;
  }

  @Override
  public IDocumentModifier getDocumentModifier() {
    return documentModifier;
  }

  @Override
  public String getId() {
    return input.getEditorId();
  }

  @Override
  public void requestHide() {
    if (hideableCA != null) {
      // Posted with asyncExec onto the UI thread, so callers on any thread can request the hide.
      uiSync.asyncExec(hideableCA::requestHide);
    }
  }
}
