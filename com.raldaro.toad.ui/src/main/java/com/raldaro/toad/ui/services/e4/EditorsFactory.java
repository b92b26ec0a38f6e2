/*
 * Builds, restores and activates editor parts in the main window's editor stack through the e4
 * model and part services. Detail browsers go through createDetailBrowser: an open strategy
 * supplies the object, the selection, the tab index and the sub-part ids, and a browser that is
 * already open for the same object is reactivated rather than duplicated. New parts come from
 * createEditorPart, which tries a shared part from the part service first and otherwise clones a
 * snippet. The editorId, partIds and tabIndex keys in persisted state let restoreEditor rebuild
 * the part later. Every addition to the editor stack runs inside UISynchronize.syncExec.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.detailbrowser.DetailBrowserInput;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserPart;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.editor.ISourceEditorStandaloneFileInput;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.ModelTools;
import com.raldaro.toad.ui.util.io.PartInputPersistor;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.logging.LoggerMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 *
 * Helper class to create editor parts in the main window.
 *
 */
@Creatable
@Singleton
public class EditorsFactory {

	/**
	 * Persisted-state key that holds the editor's id; EditorsPersistanceManager stores only parts
	 * that carry this key, so a part without it is not restored.
	 */
	public static final String EDITOR_ID    = "editorId";
	private static final Logger	LOGGER    = Logger.getLogger(EditorsFactory.class);

	/**
	 * PART_IDS holds the comma-joined snippet ids of a detail browser's sub-parts, and TAB_INDEX
	 * holds the index of the sub-part tab to select, where -1 means no tab.
	 */
	public static final String PART_IDS = "partIds";
	public static final String TAB_INDEX = "tabIndex";

	@Inject
	private FeatureSupport featureSupport;
	@Inject
	private UISynchronize sync;

	@Inject
	private IEventBroker eventBroker;

	@Inject
	protected EditorsService provider;

	@Inject
	private PartInputPersistor partInputPersistor;

	@Inject
	private ModelTools modelTools;
	
	@Inject
	private EModelService modelService; 
	
	@Inject
	private MApplication application;

	/**
	 * Brings an open detail browser to the front, then turns to the tab that matches the
	 * strategy's selection. An empty selection stops after activation.
	 */
	private void activateExistingDetailBrowser(IOpenStrategy openStrategy, IDbo dbo, MPart part) {
		activatePartInUI(part);
		ISelection selection = openStrategy.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		// Uses the first element of a structured selection when it is an IDbo, and otherwise falls
		// back to the browser's own object.
		IDbo object = OptionalInstance.of(selection, IStructuredSelection.class)
				.map(IStructuredSelection::getFirstElement).filter(IDbo.class::isInstance).map(IDbo.class::cast)
				.orElse(dbo);
		// A text selection always goes to the script tab; any other selection asks the strategy
		// for the tab of the chosen object, and -1 leaves the tabs unchanged.
		int index = OptionalInstance.of(selection, ITextSelection.class).map(s -> openStrategy.getScriptTabIndex())
				.orElseGet(() -> openStrategy.getTabIndex(object));
		if (index != -1) {
			OptionalInstance.of(part.getObject(), IDetailBrowserPart.class)
					.ifPresent(p -> p.setSelection(index, selection));
		}
	}

	/**
	 * Activates the part and requests focus; this has to run on the UI thread, and
	 * activatePartInUI wraps it in syncExec for callers on other threads.
	 */
	public void activatePart(MPart part) {
		getMainWindowPartService().activate(part, true);
	}

	public void activatePartInUI(MPart part) {
		this.sync.syncExec(() -> activatePart(part));
	}
	
	/**
	 * Expects PART_IDS to be present in persisted state. It clones one sub-part per id into the
	 * stack, then selects the TAB_INDEX child, which defaults to 0. An index past the end falls
	 * back to the first child: tabIndex 5 with 3 children selects child 0.
	 */
	@SuppressWarnings("deprecation")
	private void addDetailBrowserSubpart(MPart part, MPartStack stack) {
		List<MStackElement> children = stack.getChildren();
		Map<String, String> persistedState = part.getPersistedState();
		Arrays.stream(persistedState.get(PART_IDS).split(",")).forEach(id -> addDetailBrowserSubpart(part, id, children));
		int index = Integer.parseInt(persistedState.getOrDefault(TAB_INDEX, "0"));
		// No tab is selected when the provider reports the part as not visible, when no snippet
		// was added, or when the index is -1.
		if (this.provider.isPartVisible(part) && children.size() > 0 && index != -1) {
			MStackElement element = children.get(index < children.size() ? index : 0);
			stack.setSelectedElement(element);
			// The chosen sub-part receives the parent's initialSelection, or an empty selection,
			// so it can apply the selection when it opens.
			element.getTransientData().put("initialSelection",part.getTransientData().getOrDefault("initialSelection", StructuredSelection.EMPTY));
		}
	}
	
	/**
	 * Clones the snippet with this id into the main window and appends it to the stack children
	 * only as an MPart.
	 */
	private void addDetailBrowserSubpart(MPart part, String id, List<MStackElement> children) {
		MUIElement cloneSnippet = this.modelService.cloneSnippet(this.application, id, this.modelTools.getMainWindow());
		Optional<MPart> p = OptionalInstance.of(cloneSnippet,MPart.class);
		p.ifPresent(children::add);
	}

	private void addPart(MPart part) {
		this.provider.getEditorStackElements().add(part);
	}
	
	/**
	 * The part is added to the stack before it is activated; callers run this inside syncExec.
	 */
	protected void addPartToStackAndActivate(MPart part){
		this.provider.getEditorStackElements().add(part);
		activatePart(part);
	}

	/**
	 * Creates the single describe-object part. Later calls go through updateDescribeObject
	 * instead, and the async EDITORS/REDRAW event lets listeners refresh the editor area.
	 */
	private void createDescribeObject(IOpenStrategy strategy) {
        MPart part = createDetailBrowser("DESCRIBE_OBJECT", strategy,true, Collections.emptyMap());
        part.setIconURI(ImageAdapter.DISPLAY_OPENED_OBJECT.getIconURI());
		this.eventBroker.post("EDITORS/REDRAW", new Object());
	}
	
	public void createDetailBrowser(IDbo dbo) {
		this.createDetailBrowser(getStrategy(dbo), Collections.emptyMap());
	}

	public void createDetailBrowser(IDbo dbo, Map<String, Object> initialTransientData) {
		this.createDetailBrowser(getStrategy(dbo), initialTransientData);
	}

	/**
	 * Checks the feature limit first. The strategy looked up from the object serves only as a null
	 * guard; the openStrategy that was passed in drives either reactivation or creation.
	 */
	public void createDetailBrowser(IOpenStrategy openStrategy, Map<String, Object> initialTransientData) {
		IDbo dbo = openStrategy.getDBO();
		if(!this.featureSupport.ensureNotLimited(dbo)) {
			return;
		}
		IOpenStrategy strategy = getStrategy(dbo);
		if (strategy == null) {
			return;
		}
		Optional<MPart> openedDetailBrowser = this.provider.getOpenedDetailBrowser(dbo);
		openedDetailBrowser.ifPresentOrElse(part -> activateExistingDetailBrowser(openStrategy, dbo, part),				
															() -> createNewDetailBrowser(openStrategy, initialTransientData, dbo));
	}
	
	/**
	 * Fills a new detail-browser part from the strategy, setting its label, tab index, input,
	 * editor id, initial selection and sub-part ids. The describe-object variant is labelled with
	 * the connector's display name.
	 */
	private MPart createDetailBrowser(String editorId, IOpenStrategy openStrategy,boolean describeObject, Map<String, Object> initialTransientData) {
		MPart part = createEditorPart(editorId,describeObject ? "com.raldaro.toad.compositepart.describeobject" : "com.raldaro.toad.compositepart.detailbrowsercomposite");
		Map<String, Object> transientData = part.getTransientData();
		initialTransientData.forEach(transientData::put);
		IDbo dbo = openStrategy.getDBO();
		String label = describeObject ? dbo.getConnector().getDisplayName() : DboNameFactory.createDisplayName(dbo);
		part.setLabel(label);
		part.setTooltip(label);
		ISelection selection = openStrategy.getSelection();
		IDbo object = OptionalInstance.of(selection, IStructuredSelection.class).map(IStructuredSelection::getFirstElement).filter(IDbo.class::isInstance).map(IDbo.class::cast).orElse(dbo);
		// A text selection overrides the strategy's tab index with the script tab index.
		int index = openStrategy.getTabIndex(object);
		if(selection instanceof ITextSelection) {
			index = openStrategy.getScriptTabIndex();
		}
		Map<String, String> persistedState = part.getPersistedState();
		// A TAB_INDEX passed by the caller in the initial transient data reaches persisted state
		// first, so the putIfAbsent below keeps it: a transient 2 beats a strategy index of 0.
		transientData.computeIfPresent(TAB_INDEX, (key,value) -> persistedState.put(key, value.toString()));
		persistedState.putIfAbsent(TAB_INDEX, String.valueOf(index));
		UUID uuid = dbo.getConnector().getUUID();
		DetailBrowserInput input = DetailBrowserInput.build(uuid, ModelDefinitionFactory.create(dbo));
		// Stores the input for the part; EDITOR_ID then comes from the same input object.
		this.partInputPersistor.persistPartInput(part, input);
		persistedState.put(EDITOR_ID, input.getEditorId());
		// initialSelection and PART_IDS have to be set before the stack lookup below, because
		// addDetailBrowserSubpart reads both.
		part.getTransientData().put("initialSelection", selection);
		persistedState.put(PART_IDS, openStrategy.getPartIds().stream().collect(Collectors.joining(",")));
		OptionalInstance.of(this.modelService.find("com.raldaro.toad.part.detailbrowser.stack", part), MPartStack.class).ifPresent(stack -> addDetailBrowserSubpart(part, stack));
		this.sync.syncExec(() -> addPartToStackAndActivate(part));
		return part;
	}
	

	/**
	 * If the part service returns a shared placeholder, the part it references is used. Otherwise
	 * the partId snippet is cloned into the main window and made closeable. When no snippet
	 * exists, a warning is logged and null is returned.
	 */
	protected MPart createEditorPart(String editorId,String partId) {
		MPlaceholder placeholder = getMainWindowPartService().createSharedPart(editorId,true);
		MPart part;
		if (placeholder == null) {
			MUIElement snippet = this.modelService.cloneSnippet(this.application, partId, this.modelTools.getMainWindow());
			if(snippet == null) {
				LoggerMessage lm = new LoggerMessage("Unable to create shared part").addParameter("Id", editorId);
				LOGGER.warn(lm.toString());
				return null;
			}
			part = (MPart) snippet;
			part.setCloseable(true);
		} else {
			part = (MPart) placeholder.getRef();
		}
		return part;
	}
	
	/**
	 * Stores EDITOR_ID and the input so that the JSON editor can be persisted and restored.
	 */
	public MPart createJsonEditor(ISourceEditorStandaloneFileInput input) {
		MPart part = createEditorPart(input.getEditorId(),"com.raldaro.toad.part.jsonEditor");
		part.getPersistedState().put(EDITOR_ID, input.getEditorId());
		part.setLabel(input.getName());
		part.setTooltip(input.getToolTip());
		this.partInputPersistor.persistPartInput(part, input);
	    this.sync.syncExec(() -> addPartToStackAndActivate(part));
	    return part;
	}

	/**
	 * No EDITOR_ID is written here, so EditorsPersistanceManager never stores the start page.
	 */
	public MPart createStartPage(){
	    MPart part = createEditorPart("toad.edge.common.part.startpage","toad.edge.common.part.startpage");
	    part.setLabel("Toad Edge");
	    part.setTooltip("Start Page");
	    part.setIconURI(ImageAdapter.TOAD.getIconURI());
		this.sync.syncExec(() -> addPartToStackAndActivate(part));
		return part;
	}

	private void createNewDetailBrowser(IOpenStrategy openStrategy, Map<String, Object> initialTransientData, IDbo dbo) {
		MPart part = createDetailBrowser(openStrategy.browserId(),openStrategy,false,initialTransientData);
        part.setIconURI(DboImageProvider.get(dbo).getIconURI());
		this.eventBroker.post("EDITORS/REDRAW", new Object());
	}

	/**
	 * Unlike the other creators, a worksheet is added to the stack without being activated.
	 */
	public MPart createWorksheet(ISourceEditorInput input)  {
		MPart part = createEditorPart(input.getEditorId(),"com.raldaro.toad.compositepart.worksheetcomposite");
		part.getPersistedState().put(EDITOR_ID, input.getEditorId());
		part.setLabel(input.getName());
		part.setTooltip(input.getToolTip());
		this.partInputPersistor.persistPartInput(part, input);
		// Each MPart found under the worksheet is registered in its context by element id.
		List<MPart> parts = this.modelService.findElements(part, null, MPart.class, Collections.emptyList());
		parts.forEach(innerPart -> initInnerEditorPart(part, innerPart));
		this.sync.syncExec(() -> this.provider.getEditorStackElements().add(part));
	    return part;
	}

	/**
	 * Uses the part service from the main window's context, so shared parts and activation always
	 * target the main window.
	 */
	protected EPartService getMainWindowPartService(){
		return this.modelTools.getMainWindow().getContext().get(EPartService.class);
	}
	
	/**
	 * The open strategy comes from the UI factory of the object's database system and may be null,
	 * which the callers check.
	 */
	private IOpenStrategy getStrategy(IDbo dbo) {
		return DatabaseSystemUIFactories.getFactory(dbo).getOpenStrategyFactory().getStrategy(dbo);
	}

	/**
	 * Nothing is registered while the parent has no context yet, for example before it is
	 * rendered.
	 */
	private void initInnerEditorPart(MPart parentPart, MPart innerPart) {
		if(parentPart.getContext() != null){
			parentPart.getContext().set(innerPart.getElementId(), innerPart);
		}
	}

	/**
	 * Chooses a restore path by part id. Detail browsers ignore the rendered and visible flags and
	 * come back hidden; compare editors always come back rendered and visible; every other id
	 * restores as a source editor.
	 */
	public MPart restoreEditor(String editorId,String partId,String label, String tooltip, Map<String,String> persistedState,boolean rendered,boolean visible,boolean ontop){
		switch(partId){
		case "com.raldaro.toad.compositepart.detailbrowsercomposite" : return restoreEditorDetailBrowser(editorId, partId,label, tooltip, persistedState,rendered,visible,ontop);
		case "com.raldaro.toad.compositepart.comparecomposite" : return restoreCompareEditor(editorId, partId, label, tooltip, persistedState,rendered,visible,ontop);
		default : return restoreSourceEditor(editorId, partId,label, tooltip, persistedState,rendered,visible,ontop);
		}
	}

	/**
	 * The saved persisted state, PART_IDS included, is copied in before the sub-parts are rebuilt
	 * from it. The part is added without activation and stays unrendered and invisible.
	 */
	public MPart restoreEditorDetailBrowser(String editorId, String partId, String label, String tooltip,	Map<String, String> persistedState,	boolean rendered,boolean visible,boolean ontop) {
		MPart part = createEditorPart(editorId,partId);
		part.getPersistedState().putAll(persistedState);
		part.setLabel(label);
		part.setTooltip(tooltip);
		part.setToBeRendered(false);
		part.setVisible(false);
		part.setOnTop(ontop);
		OptionalInstance.of(this.modelService.find("com.raldaro.toad.part.detailbrowser.stack", part), MPartStack.class).ifPresent(stack -> addDetailBrowserSubpart(part, stack));
		this.sync.syncExec(() -> addPart(part));
		return part;
	}

	public MPart restoreCompareEditor(String editorId,String partId, String label, String tooltip,Map<String, String> persistedState,boolean rendered,boolean visible,boolean ontop) {
		MPart part = createEditorPart(editorId,partId);
		part.getPersistedState().putAll(persistedState);
		part.setLabel(label);
		part.setTooltip(tooltip);
		part.setToBeRendered(true);
		part.setVisible(true);
		part.setOnTop(ontop);
		this.sync.syncExec(() -> addPartToStackAndActivate(part));
		return part;
	}

	/**
	 * Honours the saved rendered, visible and onTop flags and re-registers inner parts, as
	 * createWorksheet does.
	 */
	private MPart restoreSourceEditor(String editorId, String partId, String label, String tooltip, Map<String, String> persistedState,boolean rendered,boolean visible,boolean ontop) {
		MPart part = createEditorPart(editorId,partId);
		part.getPersistedState().putAll(persistedState);
		part.setLabel(label);
		part.setTooltip(tooltip);
		part.setToBeRendered(rendered);
		part.setVisible(visible);
		part.setOnTop(ontop);
		List<MPart> parts = this.modelService.findElements(part, null, MPart.class, Collections.emptyList());
		parts.forEach(innerPart -> initInnerEditorPart(part, innerPart));
		this.sync.syncExec(() -> addPartToStackAndActivate(part));
		return part;
	}

	/**
	 * Only one describe-object part exists: a part already open gets the new object, and otherwise
	 * a new part is created.
	 */
	public void showDescribeObject(IDbo dbo) {
		if(!this.featureSupport.ensureNotLimited(dbo)) { return; }
		IOpenStrategy strategy = getStrategy(dbo);
		if(strategy == null) {
			return;
		}
		this.provider.getDescribeObject().ifPresentOrElse(part -> updateDescribeObject(dbo, part), () -> createDescribeObject(strategy));
	}

	/**
	 * Replaces the input of the open describe-object part. DBO_CHANGED is sent synchronously, so
	 * listeners have handled it before the sub-parts are swapped.
	 */
	private void updateDescribeObject(IDbo dbo, MPart part) {
		DetailBrowserInput input = DetailBrowserInput.build(dbo.getConnector().getUUID(), ModelDefinitionFactory.create(dbo));
		this.partInputPersistor.persistPartInput(part, input);
		this.eventBroker.send("DESCRIBE_OBJECT/DBO_CHANGED", dbo);
		IOpenStrategy openStrategy = getStrategy(dbo);
		Map<String, String> persistedState = part.getPersistedState();
		persistedState.put(EDITOR_ID,input.getEditorId());
		// PART_IDS is updated before updateDescribeObjectSubparts, which rebuilds the tabs from
		// it.
		persistedState.put(PART_IDS,openStrategy.getPartIds().stream().collect(Collectors.joining(",")));
		OptionalInstance.of(this.modelService.find("com.raldaro.toad.part.detailbrowser.stack", part), MPartStack.class).ifPresent(stack -> updateDescribeObjectSubparts(part, stack));
		this.provider.getEditorsStack().ifPresent(s -> s.setSelectedElement(part));
	}

	/**
	 * Removes the old sub-parts before adding the new ones: each is first marked not to be
	 * rendered, then hidden with the force flag. Those tabs are gone before the new snippets are
	 * cloned in.
	 */
	private void updateDescribeObjectSubparts(MPart part, MPartStack stack) {
		EPartService ePartService = part.getContext().get(EPartService.class);
		MPart[] subParts = stack.getChildren().stream().filter(MPart.class::isInstance).map(MPart.class::cast)
				.toArray(MPart[]::new);
		for (MPart p : subParts) {
			if (p.isToBeRendered()) {
				p.setToBeRendered(false);
			}
		}
		for (MPart p : subParts) {
			ePartService.hidePart(p, true);
		}
		addDetailBrowserSubpart(part, stack);
		// select the first child, if any
		for (Iterator<MStackElement> iterator = stack.getChildren().iterator(); iterator.hasNext();) {
			MStackElement ch = iterator.next();
			stack.setSelectedElement(ch);
			break;
		}
	}
	
}
