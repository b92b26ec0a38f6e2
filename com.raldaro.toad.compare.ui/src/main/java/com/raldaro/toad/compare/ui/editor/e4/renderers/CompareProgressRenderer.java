/*
 * Renders a contributed part into a new composite that fills the width of its parent at a height
 * hint of 8. The composite is bound to the model element and placed in the part's context before
 * the contribution is created, so the contributed object can receive it as its Composite.
 */
package com.raldaro.toad.compare.ui.editor.e4.renderers;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.contributions.IContributionFactory;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.renderers.swt.ContributedPartRenderer;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CompareProgressRenderer extends ContributedPartRenderer{

  public final static String ELEMENT_ID = "com.raldaro.toad.part.progressbar";
  
  public CompareProgressRenderer() {
    super();
  }
  
  @Override
  public Object createWidget(MUIElement element, Object parent) {
    Composite partComposite = new Composite((Composite)parent, SWT.NONE);
    GridLayoutFactory.fillDefaults().applyTo(partComposite);
    // grab(true, false) keeps this row from taking extra vertical space in the parent's grid
    // layout.
    GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL,SWT.FILL).hint(SWT.DEFAULT, 8).applyTo(partComposite);
    MPart part = (MPart)element;
    IEclipseContext localContext = part.getContext();    
    
    //bind widget
    bindWidget(element, partComposite);
    // Must come before contributionFactory.create, which builds the part object from this local
    // context.
    localContext.set(Composite.class, partComposite);

    //create Part and bind to model 
    IContributionFactory contributionFactory = localContext.get(IContributionFactory.class);
    Object newPart = contributionFactory.create(part.getContributionURI(), localContext);
    part.setObject(newPart);
    
    return partComposite;
  }
}
