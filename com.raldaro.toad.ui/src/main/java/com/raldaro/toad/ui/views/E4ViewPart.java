/*
 * Base class for E4 view parts. Injection supplies subclasses with the UI synchronizer, the part's
 * Eclipse context and its model part. getAdapter hands out a log source, created on first request,
 * and the context. A helper pushes a viewer's selection changes into the E4 selection service.
 */
package com.raldaro.toad.ui.views;

import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.LogSource;

import javax.inject.Inject;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ISelectionProvider;

public class E4ViewPart implements IAdaptable {
	@Inject
	protected UISynchronize uiSynchronize;
	
	@Inject
	protected IEclipseContext context;
	
	private ILogSource logSource = null;
	
	@Inject
	protected MPart part;
	
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		// The check compares class tokens by identity, so only ILogSource.class itself matches.
		// The first request creates the LogSource, and every later request returns that same
		// instance.
		if (adapter == ILogSource.class) {
			if (logSource == null) {
				logSource = new LogSource();
			}
 			return (T) logSource; 
		}
		
		if (adapter == IEclipseContext.class) {
			return (T) context;
		}
		
		// Any other adapter type yields null.
		return null;
	}
	
	/**
	 * Utility method for eclipse selection service. This should be called in createPartControl if 
	 * view is registered as selection provider
	 * @param selectionService
	 * @param selectionProvider
	 */
	protected void registerSelectionProvider(ESelectionService selectionService, ISelectionProvider selectionProvider) {
		// Each selection change on the provider is copied to the service. This code never removes
		// the listener.
		selectionProvider.addSelectionChangedListener(e->{
			selectionService.setSelection(e.getSelection());
		});
	}
}
