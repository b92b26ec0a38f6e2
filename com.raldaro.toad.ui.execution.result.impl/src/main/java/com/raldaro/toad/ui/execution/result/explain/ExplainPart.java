/*
 * Eclipse 4 part that shows an explain plan inside a result area. The constructor publishes the
 * instance in the parent part's context under IExplainPart. postConstruct builds a stack of two
 * pages, the plan viewer and a "no plan" hint, with the hint shown first. setInput moves the state
 * listener from the old plan container to the new one, and later state changes refresh the viewer
 * asynchronously on the UI thread.
 */
package com.raldaro.toad.ui.execution.result.explain;

import com.raldaro.toad.explainplan.IExplainPlan;
import com.raldaro.toad.ui.api.PartFocusControl;
import com.raldaro.toad.ui.editor.explainplan.ExplainPlanViewer;
import com.raldaro.toad.ui.execution.result.api.IExplainPlanContainer;
import com.raldaro.toad.ui.execution.result.editing.api.IExplainStateListener;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ExplainPart implements IExplainPart, IExplainStateListener {

	@Inject
	private MPart part;
	@Inject
	private UISynchronize uiSync;

	private ExplainPlanViewer viewer;

	private final StackLayout explainPartLayout = new StackLayout();

	/**
	 * Starts as the EMPTY container, so the first setInput can unregister from it without a null
	 * check.
	 */
	private IExplainPlanContainer input = IExplainPlanContainer.EMPTY;

	private Composite noExplainComposite;
	private Composite explainComposite;

	@Inject
	public ExplainPart(IEclipseContext context) {
		// The injecting context must hold an MPart under "result_parent_part"; otherwise the cast
		// or the getContext call fails.
		final MPart parent = (MPart) context.get("result_parent_part");
		parent.getContext().set(IExplainPart.class, this);
	}

	@PostConstruct
	public void postConstruct(Composite parent, PartFocusControl partFocusControl) {
		Composite explainParentComposite = new Composite(parent, SWT.FLAT);
		explainParentComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		explainParentComposite.setLayout(explainPartLayout);

		explainComposite = new Composite(explainParentComposite, SWT.FLAT);
		explainComposite.setLayout(new FillLayout());

		viewer = new ExplainPlanViewer(explainComposite);
		viewer.getControl().addFocusListener(partFocusControl);

		noExplainComposite = new Composite(explainParentComposite, SWT.FLAT);
		GridLayout layout = new GridLayout(3, false);
		noExplainComposite.setLayout(layout);
		noExplainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		NoExplainPlanInfo noExplainInfo = new NoExplainPlanInfo(noExplainComposite);
		// Injection into the hint has to finish before create() builds its widgets.
		ContextInjectionFactory.inject(noExplainInfo, part.getContext());
		noExplainInfo.create();

		// The hint page is on top until showExplainComposite is called.
		explainPartLayout.topControl = noExplainComposite;
	}

	@Override
	public void setInput(IExplainPlanContainer explainInput) {
		// An equal container is ignored, so the listener is not re-registered and the viewer is
		// not reset.
		if (input.equals(explainInput)) {
			return;
		} else {
			// Unregistering from the old container before registering with the new one keeps only
			// the current container able to trigger refreshes.
			input.removeExplainStateListener(this);
			input = explainInput;
			input.addExplainStateListener(this);
			viewer.setInput(input.getExplainPlan());
		}
	}

	@Override
	public void explainStateChanged() {
		// The plan is read when the event arrives, and asyncExec applies it on the UI thread, so
		// this method may be called from a non-UI thread.
		final IExplainPlan explainPlan = input.getExplainPlan();
		uiSync.asyncExec(() -> viewer.setInput(explainPlan));
	}

	@Override
	public MPart getPart() {
		return part;
	}

	@Focus
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void addFocusListener(FocusListener focusListener) {
		viewer.getControl().addFocusListener(focusListener);
	}

	@Override
	public void showExplainComposite() {
		setComposite(explainComposite);
	}

	@Override
	public void hideExplainComposite() {
		setComposite(noExplainComposite);
	}

	private void setComposite(Composite composite) {
		explainPartLayout.topControl = composite;
		// A StackLayout only shows a new topControl after a re-layout; passing true, true forces
		// that re-layout through all descendants.
		explainPartLayout.topControl.getParent().layout(true, true);
	}
}
