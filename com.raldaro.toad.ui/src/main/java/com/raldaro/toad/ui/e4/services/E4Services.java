/*
 * Gives static access to workbench services. Dependency injection creates the single object: the
 * constructor stores it in a static field, the injector fills its fields, and init registers it in
 * the application context. The static getters read from that object, so they throw
 * NullPointerException before it is constructed and return null for fields that are not yet
 * injected. inject() fills other objects from the application context and works only after init
 * has run.
 */
package com.raldaro.toad.ui.e4.services;

import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.jobs.LogonJob;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.services.e4.EditorRestoreManager;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.views.ViewService;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;
import com.raldaro.toad.ui.worksheet.api.IWorksheetInputFactory;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.core.services.statusreporter.StatusReporter;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.log.LogService;

@SuppressWarnings("unused")
public class E4Services {
	/**
	 * Holds the most recently constructed instance; every static getter and inject() read through
	 * it.
	 */
	protected static E4Services instance;

	public static ActiveConnectionService getActiveConnectionService() {
		return instance.activeConnectionService;
	}

	public static CommandRunner getCommandRunner() {
		return instance.commandRunner;
	}

	public static IConnectionService getConnectionService() {
		return instance.connectionService;
	}

	public static IEclipseContext getContext() {
		return instance.context;
	}

	public static DataModelFactoryProvider getDataModelProvider() {
		return instance.dataModelProvider;
	}

	public static EditorRestoreManager getEditorRestoreManager() {
		return instance.editorRestoreManager;
	}

	public static EditorsFactory getEditorsFactory() {
		return instance.editorsFactory;
	}

	public static EditorsService getEditorsService() {
		return instance.editorsService;
	}

	public static EHandlerService getEHandlerService() {
		return instance.eHandlerService;
	}

	public static LogonJob getLogonJob() {
		return instance.logonJob;
	}

	public static LogService getLogService() {
		return instance.logService;
	}

	public static MApplication getMApplication() {
		return instance.mApplication;
	}

	public static EModelService getModelService() {
		return instance.modelService;
	}

	public static MWindow getMWindow() {
		return instance.window;
	}

	public static EPartService getPartService() {
		return instance.partService;
	}

	public static ESelectionService getSelectionService() {
		return instance.selectionService;
	}

	public static StatusReporter getStatusReporter() {
		return instance.statusReporter;
	}

	public static UISynchronize getUISynchronize() {
		return instance.uiSynchronize;
	}

	public static ViewService getViewService() {
		return instance.viewService;
	}

	public static IWorksheetCreator getWorksheetCreator() {
		return instance.worksheetCreator;
	}

	public static IWorksheetInputFactory getWorksheetInputFactory() {
		return instance.worksheetInputFactory;
	}

	@Inject
	private ActiveConnectionService activeConnectionService;
	/**
	 * Not injected; init copies it from the application, so it stays null until then.
	 */
	IEclipseContext appContext;
	@Inject
	private CommandRunner commandRunner;
	@Inject
	private IConnectionService connectionService;
	@Inject
	private IEclipseContext context;
	@Inject
	DataModelFactoryProvider dataModelProvider;
	@Inject
	private Display display;

	@Inject
	private EditorRestoreManager editorRestoreManager;
	@Inject
	private EditorsFactory editorsFactory;
	@Inject
	private EditorsService editorsService;
	@Inject
	private EHandlerService eHandlerService;
	@Inject
	IEventBroker eventBroker;
	@Inject
	IEclipseContext localContext;
	@Inject
	private LogonJob logonJob;
	@Inject
	private LogService logService;
	@Inject
	private MApplication mApplication;
	@Inject
	private EModelService modelService;
	@Inject
	private EPartService partService;
	@Inject
	private ESelectionService selectionService;
	/**
	 * Optional: null when no active shell exists in the injecting context.
	 */
	@Inject
	@Optional
	@Named(IServiceConstants.ACTIVE_SHELL)
	private Shell shell;
	@Inject
	private StatusReporter statusReporter;

	@Inject
	private UISynchronize uiSynchronize;
	@Inject
	private ViewService viewService;

	/**
	 * Optional: null when no active window exists in the injecting context.
	 */
	@Inject
	@Optional
	@Active
	private MWindow window;
	@Inject
	private IWorksheetCreator worksheetCreator;
	@Inject
	private IWorksheetInputFactory worksheetInputFactory;

	/**
	 * Publishes the instance before fields are injected, so static getters called in between see
	 * null services.
	 */
	E4Services() {
		instance = this;
	}

	/**
	 * Uses the calling thread's display when it is a UI thread, and the default display otherwise.
	 */
	private Display getDefaultDisplay() {
		Display result = Display.getCurrent();
		if (result == null) {
			result = Display.getDefault();
		}
		return result;
	}

	/**
	 * The injected display wins; the fallback is used only while injection has not supplied one.
	 */
	public Display getDisplay() {
		return this.display != null ? this.display : this.getDefaultDisplay();
	}

	public IEventBroker getEventBroker() {
		return eventBroker;
	}

	public Shell getShell() {
		return shell;
	}

	/**
	 * Runs after field injection, so mApplication is set. Registering under E4Services.class lets
	 * context lookups get this same instance.
	 */
	@PostConstruct
	void init() {
		appContext = mApplication.getContext();
		appContext.set(E4Services.class, this);
	}

	/**
	 * Uses appContext, which init sets; calling this before init passes a null context to the
	 * injector.
	 */
	public static void inject(final Object object) {
		ContextInjectionFactory.inject(object, instance.appContext);
	}
}
