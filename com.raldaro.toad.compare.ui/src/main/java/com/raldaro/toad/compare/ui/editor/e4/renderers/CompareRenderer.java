/*
 * Renders a contributed part into a new composite with a default grid layout and the widget
 * background color. The composite is bound to the model element and set as the Composite in the
 * part's context, and only then is the contribution created from the part's contribution URI and
 * attached to the part as its object.
 */
package com.raldaro.toad.compare.ui.editor.e4.renderers;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.contributions.IContributionFactory;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.renderers.swt.ContributedPartRenderer;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class CompareRenderer extends ContributedPartRenderer{

  public final static String ELEMENT_ID = "com.raldaro.toad.compositepart.comparecomposite";
  
  @Override
  public Object createWidget(MUIElement element, Object parent) {
    Composite partComposite = new Composite((Composite)parent, SWT.NONE);
    GridLayoutFactory.fillDefaults().applyTo(partComposite);
    Color backgroundColor = partComposite.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    partComposite.setBackground(backgroundColor);
    
    MPart part = (MPart)element;
    IEclipseContext localContext = part.getContext();    
    
    //bind widget
    bindWidget(element, partComposite);
    // Without this entry, the contributed object could not be injected with the composite as its
    // parent.
    localContext.set(Composite.class, partComposite);
    
    IContributionFactory contributionFactory = localContext.get(IContributionFactory.class);
    // The factory injects from localContext, so it sees the Composite set just above.
    Object newPart = contributionFactory.create(part.getContributionURI(), localContext);
    part.setObject(newPart);
    
    return partComposite;
  }
}
