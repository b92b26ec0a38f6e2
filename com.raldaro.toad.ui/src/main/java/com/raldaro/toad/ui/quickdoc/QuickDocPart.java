/*
 * Eclipse 4 view that shows the doc of the current quick doc resolver in an HTML viewer. New
 * resolvers arrive as QuickDocChangedEvents through the event broker. CHANGED object events for
 * the latest model resolver's object, or for any connector, make that object re-accept the
 * resolver and redraw. lastResolver is always the newest resolver, while activeResolver is what an
 * unlinked view keeps showing. The link-with-selection toggle is restored from and saved to the
 * part's persisted state, and createPartControl's broker, toggle and font/color registry listeners
 * are removed in dispose.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.broker.IEventVisitor;
import com.raldaro.toad.event.broker.ISubscriber;
import com.raldaro.toad.event.broker.SynchronousDispatcher;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.ui.html.HtmlDocumentSupport;
import com.raldaro.toad.ui.html.HtmlViewer;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.string.Str;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.core.commands.IStateListener;
import org.eclipse.core.commands.State;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class QuickDocPart extends E4ViewPart {

	private static final String LINK_WITH_SELECTION = "LINK_WITH_SELECTION";
	/**
	 * Shown while the view is unlinked; each linked refresh sets it to lastResolver.
	 */
	private IQuickDocViewDocResolver activeResolver;
	private HtmlViewer browserViewer;
	/**
	 * The most recently hooked resolver; it is marked active and replaced by setNewResolver or by
	 * the connector-ready swap.
	 */
	private IQuickDocViewDocResolver lastResolver;

	private final class QuickDocChangedEventHandler implements IEventVisitor {

		private void acceptResolver(IModel source, IModelQuickDocResolver res){
			res.getModel().ifPresent(model -> acceptResolver(source, res, model));
		}

		private void acceptResolver(IModel source, IModelQuickDocResolver res, IDbo model){
			// Compares by identity; a connector source that is not an IDbo only triggers a refresh
			// without re-accepting.
			if (model == source || isConnector(source)) {
				OptionalInstance.of(source, IDbo.class).ifPresent(d -> d.accept(res));
			    refresh();
			}
		}

		private boolean isConnector(IModel source) {
			return source instanceof IConnector;
		}

		@Override
		public void visit(IEvent event) {
			if (event instanceof QuickDocChangedEvent) {
			  IQuickDocViewDocResolver resolver = ((QuickDocChangedEvent) event).getResolver();
			  setNewResolver(resolver);
			} else if (event instanceof ObjectEvent && ((ObjectEvent<?>)event).type == IObjectListener.EventType.CHANGED) {
				IModel source = ((ObjectEvent<?>)event).getSource();
				OptionalInstance.of(lastResolver, IModelQuickDocResolver.class).ifPresent(res -> acceptResolver(source, res));
			}
		}

	}

	private final class QuickDocPropertyChangedListener implements IPropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			switch(event.getProperty()) {
			case "com.raldaro.toad.theme.QUICK_DOC_FONT" :
			case "com.raldaro.toad.theme.QUICK_DOC_BACKGROUND_COLOR":
				// Only font or background theme changes re-render the current input; other
				// properties are ignored.
				browserViewer.refreshInput();
			}
		}
	}

	/**
	 * The last text sent to the viewer; because it starts empty, a first refresh with no doc sends
	 * nothing.
	 */
	private String lastText = "";
	private State linkWithSelectionState;
	/**
	 * Flipping the toggle redraws at once, so relinking shows the latest resolver.
	 */
	private final IStateListener linkWithSelectionStateListener = (state, oldValue) -> { refresh(); };
	private IPropertyChangeListener preferenceChangeListener;

	private final ISubscriber quickDocEventHandler = new SynchronousDispatcher(new QuickDocChangedEventHandler());

	/**
	 * One-shot listener. Once the connector is ready it removes itself and, only if this resolver
	 * is still the latest, swaps in the default resolver.
	 */
	private void addListener(IQuickDocViewDocResolver resolver, IDbo dbo){
		// The listener removes itself only on STATE_READY; if the resolver has been replaced by
		// then, it does nothing else.
		dbo.getConnector().addListener(new IObjectListener<IConnector>(){
			@Override
			public void handleEvent(ObjectEvent<IConnector> event) {
				if(event.property == AbstractConnector.IConnectionProperties.STATE_READY){
					dbo.getConnector().removeListener(this);
					if (lastResolver == resolver){
						unhookLastResolver();
						hookResolver(IModelQuickDocResolver.DEFAULT);
						refresh();
					}
				}
			}
		});
	}

	@PostConstruct
	public void createPartControl(Composite parent, ECommandService commandService){
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));

		browserViewer = new HtmlViewer(composite, 33554432, false);
		// The viewer is created either way, but the menu suppression and the empty first input are
		// set up only when a browser is available.
		if (HtmlDocumentSupport.isBrowserAvailable(null)){
			initializeBrowser();
		}

		EventBroker.getInstance().subscribe(QuickDocChangedEvent.class, quickDocEventHandler);
		EventBroker.getInstance().subscribe(ObjectEvent.class, quickDocEventHandler);

		preferenceChangeListener = new QuickDocPropertyChangedListener();
		JFaceResources.getColorRegistry().addListener(preferenceChangeListener);
		JFaceResources.getFontRegistry().addListener(preferenceChangeListener);

		// The toggle defaults to TRUE when the persisted state has no value under
		// LINK_WITH_SELECTION.
		linkWithSelectionState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.quickdoc.linkWithSelection", part.getPersistedState(), LINK_WITH_SELECTION, Boolean.TRUE);
		linkWithSelectionState.addListener(linkWithSelectionStateListener);
		// With no resolver yet, this yields empty text equal to lastText, so nothing is sent.
		refresh();
	}

	@PreDestroy
	public void dispose(){
		EventBroker.getInstance().unsubscribe(QuickDocChangedEvent.class, quickDocEventHandler);
		EventBroker.getInstance().unsubscribe(ObjectEvent.class, quickDocEventHandler);
		linkWithSelectionState.removeListener(linkWithSelectionStateListener);
		JFaceResources.getColorRegistry().removeListener(preferenceChangeListener);
		JFaceResources.getFontRegistry().removeListener(preferenceChangeListener);
	}

	public IQuickDocViewDocResolver getActiveResolver() {
		return activeResolver;
	}

	/**
	 * Maps a null resolver, or a doc that Str.isEmpty rejects, to "" so updateInput can compare
	 * with equals.
	 */
	private String getBrowserViewerInput(IQuickDocViewDocResolver resolver) {
		if(resolver == null){
			return "";
		}
		String result = resolver.getDoc();
		if (Str.isEmpty(result)) {
			result = "";
		}
		return result;
	}

	private void hookModelQuickDocResolver(IQuickDocViewDocResolver resolver, IModelQuickDocResolver r) {
		r.getModel().ifPresent(dbo -> addListener(resolver, dbo));
	}

	/**
	 * Model resolvers also get a connector listener that later swaps in
	 * IModelQuickDocResolver.DEFAULT.
	 */
	private void hookResolver(IQuickDocViewDocResolver resolver) {
		lastResolver = resolver;
		lastResolver.setActive(true);

		OptionalInstance.of(lastResolver, IModelQuickDocResolver.class).ifPresent(r -> hookModelQuickDocResolver(resolver, r));
	}

	private void initializeBrowser() {
		// suppress the browser's context menu
		Listener listener = event -> event.doit = false;
		browserViewer.getControl().addListener(SWT.MenuDetect, listener);
		browserViewer.setInput("");
	}

	private boolean isLinked(){
		// Assumes the toggle state holds a Boolean.
		return (Boolean)linkWithSelectionState.getValue();
	}

	private void refresh() {
		// The connector-ready listener can still fire after the view is gone, so a disposed viewer
		// is skipped.
		if (browserViewer.getControl().isDisposed()){
			return;
		}
		if (isLinked()){
			updateInput(lastResolver);
			activeResolver = lastResolver;
		}
		else{
			updateInput(activeResolver);
		}
	}

	@PersistState
	public void save() {
		// Stores the toggle as its string form under the same key that createPartControl restores.
		part.getPersistedState().put(LINK_WITH_SELECTION, linkWithSelectionState.getValue().toString());
	}

	@Focus
	public void setFocus(){
		browserViewer.getControl().setFocus();
	}

	private void setNewResolver(IQuickDocViewDocResolver resolver) {
		// A null resolver is ignored, leaving the current one hooked.
		if(resolver == null)
			return;
		if (lastResolver != null){
			// The previous resolver is marked inactive before the new one is hooked.
			unhookLastResolver();
		}
		hookResolver(resolver);
		refresh();
	}

	private void unhookLastResolver() {
		lastResolver.setActive(false);
	}

	private void updateInput(IQuickDocViewDocResolver resolver) {
		final String newText = getBrowserViewerInput(resolver);
		if (!newText.equals(lastText)){
			// setInput is posted to the UI thread, while lastText is updated at once so a repeat
			// of the same text is not posted again.
			uiSynchronize.asyncExec(() ->  { browserViewer.setInput(newText); });
			lastText = newText;
		}
	}

}
