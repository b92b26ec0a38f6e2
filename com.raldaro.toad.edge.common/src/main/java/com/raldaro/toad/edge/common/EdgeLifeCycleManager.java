/*
 * Connects the application to the E4 workbench lifecycle. postContextCreate runs once the
 * application context exists: it subscribes event handlers, installs the uncaught exception
 * handler and status handler, and swaps the JFace dialog icons. processAdditions restores a stored
 * layout, and applicationStarted wires window-level services after startup completes. preSave and
 * the shutdown event then persist settings, the workspace, active containers, layout and editors,
 * and preSave strips elements tagged removeOnExit. The only instance state is the connection
 * collection listener, which is added in postContextCreate and removed in preSave.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.auth.SignInEvent;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.LogOffHandler;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableEvent;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.edge.common.addons.EdgeWindowCloseHandler;
import com.raldaro.toad.edge.common.dialogs.ConnectionsImporter;
import com.raldaro.toad.edge.common.handlers.ErrorStatusHandler;
import com.raldaro.toad.edge.common.handlers.OpenFileListener;
import com.raldaro.toad.edge.common.handlers.SignInEventHandler;
import com.raldaro.toad.edge.common.save.E4SaveHandler;
import com.raldaro.toad.edge.common.save.WorksheetShutdownSaveHandler;
import com.raldaro.toad.edge.common.splashHandlers.EdgeSplash;
import com.raldaro.toad.event.ReconnectConnectionEvent;
import com.raldaro.toad.event.broker.AsynchronousDispatcher;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.application.FirstApplicationStartEvent;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.handlers.FeatureNotAvailableHandler;
import com.raldaro.toad.ui.handlers.LogOffParticipant;
import com.raldaro.toad.ui.handlers.ReconnectDialogHandler;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.services.e4.ActiveContainerStore;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.services.e4.EditorRestoreManager;
import com.raldaro.toad.ui.services.e4.EditorsPersistanceManager;
import com.raldaro.toad.ui.services.e4.LayoutPersistanceManager;
import com.raldaro.toad.ui.services.e4.PartPreCreator;
import com.raldaro.toad.ui.util.io.TemporaryFilesHelper;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.ApplicationVersion;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.commands.MHandler;
import org.eclipse.e4.ui.model.application.ui.MContext;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.workbench.lifecycle.PostContextCreate;
import org.eclipse.e4.ui.workbench.lifecycle.PreSave;
import org.eclipse.e4.ui.workbench.lifecycle.ProcessAdditions;
import org.eclipse.e4.ui.workbench.lifecycle.ProcessRemovals;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler;
import org.eclipse.e4.ui.workbench.modeling.IWindowCloseHandler;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.Policy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.osgi.service.event.Event;
import org.osgi.service.prefs.BackingStoreException;

import toad.edge.feedback.ErrorStatusEvent;
import toad.edge.feedback.UserFeedbackAppStatusManager;

public class EdgeLifeCycleManager {

   /**
    * Name of the system property whose text is searched for the clearPersistedState option.
    */
   private static final String ECLIPSE_COMMANDS = "eclipse.commands";
   /**
    * Settings section for editor state; the shutdown handler stores into it, so renaming it
    * orphans previously stored editors.
    */
   static final String EDITOR_PERISTANCE_SECTION_ID = "com.raldaro.toad.ui.services.e4.EditorPersistanceManager";
   /**
    * Key under which preSave records the running bundle version in this class's settings.
    */
   static final String LAST_USED_VERSION = "LAST_USED_VERSION";
   /**
    * Settings section shared by the shutdown store and the processAdditions restore; both must use
    * the same id or the restore finds nothing.
    */
   private static final String LAYOUT_PERSISTANCE_SECTION_ID = "com.raldaro.toad.ui.services.e4.PartPersistanceManager";
   private static final String START_PAGE_CMD = "toad.edge.rcp.startPage";

   /**
    * Boolean.valueOf treats an unset property or variable as false, so the first two checks pass
    * only for the text "true" in any case; the third matches the option anywhere in the command
    * text.
    */
   private static boolean isPersistedStateCleared() {
      //@formatter:off
      return Boolean.valueOf(System.getProperty("clearPersistedState")) ||
         Boolean.valueOf(System.getenv("clearPersistedState")) ||
         System.getProperty(ECLIPSE_COMMANDS).contains("clearPersistedState");
      //@formatter:on
   }

   /**
    * One instance is kept so that preSave can remove the same object that postContextCreate added.
    */
   private final IConnectionCollectionListener collectionListener = new ConnectionCollectionsListener();

   /**
    * Runs on the UI thread when shutdown starts, before the model is torn down, so layout and
    * editor state are still available to store.
    */
   @Inject
   @Optional
   @SuppressWarnings("unused")
   private void applicationShutdownStarted(@UIEventTopic("org/eclipse/e4/ui/LifeCycle/appShutdownStarted") Map<String, Object> map,
         LayoutPersistanceManager layoutPersistanceManager, EditorsPersistanceManager editorsPersistanceManager) {
      TemporaryFilesHelper.getTemporaryFilesHelper().terminateExternalFilesProject();
      UserFeedbackAppStatusManager.getInstance().writeAppStopStatus();
      // Written to the same section that processAdditions reads on a later start when persisted
      // state is cleared.
      layoutPersistanceManager.store(EdgeActivator.getSettings(LAYOUT_PERSISTANCE_SECTION_ID));
      editorsPersistanceManager.store(EdgeActivator.getSettings(EDITOR_PERISTANCE_SECTION_ID));
   }

   /**
    * Runs once on the UI thread when startup completes; later steps depend on the window context
    * taken from the selected window.
    */
   @Inject
   @Optional
   private void applicationStarted(@UIEventTopic("org/eclipse/e4/ui/LifeCycle/appStartupComplete") MApplication application, CommandRunner commandRunner,
         PartPreCreator partPreCreator, EModelService modelService, UISynchronize synchronize, IEclipseContext context, EditorRestoreManager editorRestoreManager,
         UiService uiService, IEventBroker eventBroker, IConnectionService connectionService) {

      // Editors are hidden first, and then those without a connection are shown again.
      EdgeSplash.getInstance().stop();
      editorRestoreManager.hideEditors();
      editorRestoreManager.showEditorsWithoutConnection();

      // The close handler is set only if the main trimmed window is found by id; otherwise the
      // Optional is empty and no handler is installed.
      EdgeWindowCloseHandler windowCloseHandler = EdgeWindowCloseHandler.create(context);
      // set it in the context
      java.util.Optional<MWindow> window = java.util.Optional.ofNullable((MWindow) modelService.find("toad.edge.trimmedwindow.main", application));
      window.map(MContext::getContext).ifPresent(ctx -> ctx.set(IWindowCloseHandler.class, windowCloseHandler));

      // The initializer receives the clearPersistedState flag, is injected from the application
      // context and then scheduled.
      final ToadEdgeInitializer initializer = new ToadEdgeInitializer(isPersistedStateCleared());
      ContextInjectionFactory.inject(initializer, application.getContext());
      initializer.schedule();
      // Deferred with asyncExec, so first-start handling runs after this method has finished
      // wiring the window.
      synchronize.asyncExec(() -> uiAppStarted(commandRunner));

      // The selected window supplies the context for every remaining step, and it can differ from
      // the window found by id above.
      final MWindow mainWindow = application.getSelectedElement();
      final IEclipseContext windowContext = mainWindow.getContext();

      // set log off participant
      final LogOffParticipant logOffParticipant = new LogOffParticipant();
      // Injected before registration so its fields are filled before LogOffHandler can call it.
      ContextInjectionFactory.inject(logOffParticipant, windowContext);
      LogOffHandler.getInstance().setPrimaryLogOffParticipant(logOffParticipant);

      new ConnectionsImporter(connectionService).migrate();

      // hooking up status line manager to main window
      setStatusLinemanager(windowContext);

      // Installs the part listener that records each connection's active editor.
      initEditorUUIDPersistence(windowContext);

      initE4SaveHandler(windowContext);

      // UI service listens for part events
      windowContext.get(EPartService.class).addPartListener(uiService);

      // Pre-creates one part for every PartConstant value using the window's part service.
      Stream.of(PartConstant.values()).forEach(pc -> partPreCreator.preCratePart(pc, windowContext.get(EPartService.class)));

      // Forwards every active container change to the E4 broker on topic ACTIVE_CONTAINER/CHANGED
      // with the container as data.
      ActiveContainerService.getInstance().addListener(container -> eventBroker.post("ACTIVE_CONTAINER/CHANGED", container));
   }

   /**
    * Collects elements carrying all the given tags: those found by the model service, then menu
    * items under each window's main menu, then menu items inside every part's menus. The window
    * loop stops at the first window with no main menu. If a main menu itself has all the tags, it
    * is added and the loop ends without searching its items or any later window.
    */
   public List<MUIElement> getTaggedElements(EModelService modelService, final List<String> tags, MApplication application) {
      List<MUIElement> elementsWithTags = modelService.findElements(application, null, MUIElement.class, tags);
      for (MWindow window : application.getChildren()) {
         if (window.getMainMenu() == null) {
            break;
         }
         if (window.getMainMenu().getTags().containsAll(tags)) {
            elementsWithTags.add(window.getMainMenu());
            break;
         }
         for (MMenuElement menuElement : window.getMainMenu().getChildren()) {
            elementsWithTags.addAll(getTaggedMenuElements(modelService, tags, menuElement));
         }
      }
      List<MPart> parts = modelService.findElements(application, null, MPart.class, null);
      for (MPart part : parts) {
         for (MMenu menu : part.getMenus()) {
            for (MMenuElement menuElement : menu.getChildren()) {
               elementsWithTags.addAll(getTaggedMenuElements(modelService, tags, menuElement));
            }
         }
      }
      return elementsWithTags;
   }

   /**
    * Depth-first search in which children are added before their parent, so a tagged submenu
    * follows its tagged items. An empty tag list matches every element.
    */
   private List<MUIElement> getTaggedMenuElements(EModelService modelService, final List<String> tags, MMenuElement menuElement) {
      List<MUIElement> foundElements = new ArrayList<MUIElement>();
      if (menuElement instanceof MMenu) {
         for (MMenuElement childElement : ((MMenu) menuElement).getChildren()) {
            foundElements.addAll(getTaggedMenuElements(modelService, tags, childElement));
         }
      }
      if (menuElement.getTags().containsAll(tags)) {
         foundElements.add(menuElement);
      }
      return foundElements;
   }

   /**
    * The save handler is injected before it is published as ISaveHandler. The worksheet shutdown
    * handler is stored under a string key rather than a type.
    */
   private void initE4SaveHandler(IEclipseContext windowContext) {
      E4SaveHandler saveHandler = new E4SaveHandler();
      ContextInjectionFactory.inject(saveHandler, windowContext);
      windowContext.set(ISaveHandler.class, saveHandler);

      windowContext.set("worksheetShutdownHandlerId", new WorksheetShutdownSaveHandler());
   }

   /**
    * The listener is injected before it is added, so its injected fields are set before the first
    * partBroughtToTop. It is also stored under its class so it can be looked up later to call
    * unhook.
    */
   private void initEditorUUIDPersistence(IEclipseContext context) {
      EPartService partService = context.get(EPartService.class);
      EditorUUIDPersistingListener worksheetUUIDPersistingListener = new EditorUUIDPersistingListener(partService);

      ContextInjectionFactory.inject(worksheetUUIDPersistingListener, context);
      context.set(EditorUUIDPersistingListener.class, worksheetUUIDPersistingListener);
      partService.addPartListener(worksheetUUIDPersistingListener);
   }

   private void openStartPage(CommandRunner commandRunner) {
      commandRunner.execute(START_PAGE_CMD);
   }

   /**
    * Display.getCurrent is non-null only on the UI thread, so this must run there for the
    * open-document listener to attach.
    */
   @PostContextCreate
   public void postContextCreate(IApplicationContext appContext, IEclipseContext context, IConnectionService connectionService, OpenFileListener openFileHandler,
         EdgeEventLoopAdvisor eventLoopAdvisor) {

      Display display = Display.getCurrent();
      display.addListener(SWT.OpenDocument, openFileHandler);

      EventBroker.getInstance().subscribe(FeatureNotAvailableEvent.class, new FeatureNotAvailableHandler(context));
      // Events and exceptions of the feature-not-available kind each get their own handler
      // instance over the same context.
      EventBroker.getInstance().subscribe(FeatureNotAvailableException.class, new FeatureNotAvailableHandler(context));
      EventBroker.getInstance().subscribe(ReconnectConnectionEvent.class, new ReconnectDialogHandler());
      final ErrorStatusHandler errorStatusHandler = new ErrorStatusHandler(context);
      // The error handler is reached asynchronously for broker events, and the same instance is
      // also installed as the JFace status handler below.
      EventBroker.getInstance().subscribe(ErrorStatusEvent.class, new AsynchronousDispatcher<>(errorStatusHandler));
      EventBroker.getInstance().subscribe(SignInEvent.class, new SignInEventHandler());

      // Any thread without its own handler reports uncaught exceptions to the event loop advisor.
      Thread.setDefaultUncaughtExceptionHandler(eventLoopAdvisor);

      // Paired with removeListener in preSave.
      connectionService.addListener(collectionListener);
      ActiveContainerService.getInstance().registerCnListener(connectionService);

      replaceDefaultEclipseIcons();
      Policy.setStatusHandler(errorStatusHandler);
      ContextInjectionFactory.inject(E4EdgeWorkbenchAdvisor.getInstance(), context);
   }

   /**
    * Each save step is independent: failures when saving the workspace or preferences are logged
    * and do not stop the steps that follow.
    */
   @PreSave
   public void preSave(UiService uiService, EPartService partService, EModelService modelService, MApplication application,
         IConnectionService connectionService) {
      EdgeActivator.getSettings(getClass()).put(LAST_USED_VERSION, ApplicationVersion.bundleVersion);

      try {
         // A full workspace save with no progress monitor.
         ResourcesPlugin.getWorkspace().save(true, null);
      }
      catch (CoreException e) {
         Logger.getLogger(getClass()).error(e);
      }

      connectionService.removeListener(collectionListener);

      List<String> tags = new ArrayList<String>();
      tags.add("removeOnExit");
      // With the single tag removeOnExit, this gathers every model element and menu item marked to
      // be discarded before the model is persisted.
      List<MUIElement> elementsToRemove = getTaggedElements(modelService, tags, application);

      for (MUIElement elementToRemove : elementsToRemove) {
         MElementContainer<MUIElement> parent = elementToRemove.getParent();
         parent.getChildren().remove(elementToRemove);
         // If the removed element was the parent's selection, the selection is cleared so the
         // container does not point at a detached child.
         if (parent.getSelectedElement() != null && parent.getSelectedElement().equals(elementToRemove)) {
            parent.setSelectedElement(null);
         }
      }

      try {
         EdgePreferencesStore.getInstance().save();
      }
      catch (IOException e) {
         Logger.getLogger(getClass()).error(e);
      }

      ActiveContainerStore store = new ActiveContainerStore(uiService);
      // Active containers are stored only for connections that are logged on; others keep whatever
      // was stored before.
      connectionService.getConnections().stream().filter(IConnector::isLoggedOn).forEach(store::storeActiveContainer);
   }

   @ProcessAdditions
   public void processAdditions(LayoutPersistanceManager partPersistanceManager) {
      // The stored layout is applied only when the workbench has been told to clear its own
      // persisted model.
      if (isPersistedStateCleared()) {
         partPersistanceManager.restore(EdgeActivator.getSettings(LAYOUT_PERSISTANCE_SECTION_ID));
      }
   }

   @ProcessRemovals
   public void processRemovals() {
   }

   /**
    * Overwrites entries in the shared JFace image registry, so any dialog that looks up these keys
    * gets the application's images.
    */
   private void replaceDefaultEclipseIcons() {
      ImageRegistry jfaceImageRegistry = JFaceResources.getImageRegistry();
      jfaceImageRegistry.put("dialog_message_error_image", ImageAdapter.ERROR.getImageDescriptor());
      jfaceImageRegistry.put("dialog_messasge_warning_image", ImageAdapter.WARNING.getImageDescriptor());
      jfaceImageRegistry.put("dialog_messasge_info_image", ImageAdapter.INFO.getImageDescriptor());
   }

   /**
    * Only the value "prompt" is switched to MOVE_COPY, and any other value, including the unset
    * default, is left alone. A failed flush is ignored, so the change may last only in memory.
    */
   private void setImportFilesMode() {
      final org.osgi.service.prefs.Preferences preferences = InstanceScope.INSTANCE.getNode("org.eclipse.ui.ide");
      final String prompt = "prompt";
      final String importFilesMode = preferences.get("IMPORT_FILES_AND_FOLDERS_MODE", "default");
      if (prompt.equals(importFilesMode)) {
         preferences.put("IMPORT_FILES_AND_FOLDERS_MODE", "MOVE_COPY");
      }
      try {
         preferences.flush();
      }
      catch (BackingStoreException ignored) {
         // in case of error just ignore and continue
      }
   }

   /**
    * Requires an active workbench window at this point. The cast to the internal WorkbenchWindow
    * is what gives access to its status line manager.
    */
   private void setStatusLinemanager(IEclipseContext windowContext) {
      final WorkbenchWindow workbenchWindow = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      windowContext.set(IStatusLineManager.class, workbenchWindow.getStatusLineManager());
   }

   /**
    * Fires for any element's toBeRendered change. Only a part switching to false has its handlers'
    * objects cleared, which drops the references held to the handler instances.
    */
   @Inject
   @Optional
   @SuppressWarnings("unused")
   private void subscribeTopicToBeRendered(@EventTopic("org/eclipse/e4/ui/model/ui/UIElement/toBeRendered/*") Event event) {
      MUIElement changedElement = (MUIElement) event.getProperty("ChangedElement");

      if (changedElement instanceof MPart && Boolean.FALSE.equals(event.getProperty("NewValue"))) {
         for (MHandler handler : ((MPart) changedElement).getHandlers()) {
            handler.setObject(null);
         }
      }
   }

   /**
    * Acts only on the first start: it opens the start page, sets the import mode and posts
    * FirstApplicationStartEvent in that order.
    */
   public void uiAppStarted(CommandRunner commandRunner) {
      if (EdgePreferences.getInstance().isFirstStart()) {
         openStartPage(commandRunner);
         setImportFilesMode();
         EventBroker.getInstance().post(new FirstApplicationStartEvent().build());
      }
   }
}
