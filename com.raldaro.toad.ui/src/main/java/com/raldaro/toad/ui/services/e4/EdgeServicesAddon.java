/*
 * Startup add-on whose init method takes every service as a parameter, so the injector resolves or
 * creates each one before any publishing starts. It then sets each service in the given context
 * under its class key, so later parts can inject them by type. It also seeds the active connection
 * with EmptyConnector and adds the shared JFace color and font registries and the preference
 * singleton. Finally it builds E4Services against the filled context.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connections.ConnectionStatusMessageProviderService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.editor.IJsonCreator;
import com.raldaro.toad.ui.editor.JsonCreator;
import com.raldaro.toad.ui.jobs.LogonJob;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.refactoring.RefactoringService;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.services.notification.api.INotificationService;
import com.raldaro.toad.ui.views.ViewService;
import com.raldaro.toad.ui.worksheet.api.IBlockingWorksheetCreator;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import javax.annotation.PostConstruct;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;

/**
 * All bundle's services and objects have to be either registered as context
 * functions (at MApplication) or published as declarative services: This add-on
 * injects all bundle's services in the application context.
 */
public class EdgeServicesAddon {
	/**
	 * Interface-typed parameters such as IConnectionService, INotificationService and
	 * IWorksheetCreator must already be resolvable from the context. Otherwise injection of init
	 * fails and nothing below is published.
	 */
	@SuppressWarnings("restriction")
	@PostConstruct
	void init(IEclipseContext context, ActiveConnectionService activeConnectionService, CommandRunner commandRunner,
			UiService uiService, WorkLogManager worklogManager, LogonJob logonJob, PartPreCreator partPreCreator,
			LayoutPersistanceManager partLocationManager, DataModelFactoryProvider dataModelFactoryProvider,
			IConnectionService connectionService, IWorksheetCreator worksheetCreator,
			IBlockingWorksheetCreator blockingWorksheetCreator, INotificationService notificationService,
			FeatureSupport featureSupport, RefactoringService refactoringService,
			ConnectionStatusMessageProviderService connectionStatusMessageProviderService,
			EditorsFactory editorsFactory, EditorsSaver editorsSaver, EditorsService editorsService,
			JsonCreator jsonCreator, EditorRestoreManager editorRestoreManager,
			EditorsPersistanceManager editorsPersistanceManager, LayoutPersistanceManager layoutPersistanceManager,
			ViewService viewService) {
		// Seeds the key, so lookups of "edge.ActiveConnection" in this context find EmptyConnector
		// until a real connection is set.
		context.set("edge.ActiveConnection", EmptyConnector.getInstance());
		context.set(ActiveConnectionService.class, activeConnectionService);
		context.set(CommandRunner.class, commandRunner);
		context.set(UiService.class, uiService);
		context.set(WorkLogManager.class, worklogManager);
		context.set(LogonJob.class, logonJob);
		context.set(PartPreCreator.class, partPreCreator);
		context.set(LayoutPersistanceManager.class, partLocationManager);
		context.set(INotificationService.class, notificationService);
		// The shared JFace registries are published so parts can inject them instead of calling
		// JFaceResources directly.
		context.set(ColorRegistry.class, JFaceResources.getColorRegistry());
		context.set(FontRegistry.class, JFaceResources.getFontRegistry());
		context.set(DataModelFactoryProvider.class, dataModelFactoryProvider);
		context.set(IConnectionService.class, connectionService);
		context.set(IWorksheetCreator.class, worksheetCreator);
		context.set(IBlockingWorksheetCreator.class, blockingWorksheetCreator);
		context.set(IJsonCreator.class, jsonCreator);
		context.set(EditorRestoreManager.class, editorRestoreManager);
		context.set(FeatureSupport.class, featureSupport);
		context.set(RefactoringService.class, refactoringService);
		context.set(ConnectionStatusMessageProviderService.class, connectionStatusMessageProviderService);
		// Preferences come from the EdgePreferences singleton, so every consumer injecting
		// IEdgePreferences gets that same object.
		context.set(IEdgePreferences.class, EdgePreferences.getInstance());
		context.set(EditorsFactory.class, editorsFactory);
		context.set(EditorsService.class, editorsService);
		context.set(EditorsSaver.class, editorsSaver);
		context.set(EditorsPersistanceManager.class, editorsPersistanceManager);
		context.set(LayoutPersistanceManager.class, layoutPersistanceManager);
		context.set(ViewService.class, viewService);
		
		// make runs last, so E4Services can have every service set above injected from this
		// context. The created object is not kept here.
		ContextInjectionFactory.make(E4Services.class, context);
	}
}
