/*
 * Renders a part sash container inside an extra composite so that the container fills all the
 * space of its parent. The parent composite gets a zero-margin grid layout, a wrapping composite
 * is added to it, and the superclass builds the sash control inside that wrapper.
 */
package com.raldaro.toad.compare.ui.editor.e4.renderers;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.workbench.renderers.swt.SashRenderer;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CompareSashRenderer extends SashRenderer{
  
  public final static String ELEMENT_ID = "com.raldaro.toad.comparecomposite.partsashcontainer";
  
  @Override
  public Object createWidget(MUIElement element, Object parent) {

    //---- guard ----
    if (!(element instanceof MPartSashContainer) || !(parent instanceof Composite)) {
      // Any other element or parent type yields null, so nothing is rendered.
      return null;
    }

    Composite parentComposite = (Composite)parent;
    GridLayoutFactory.fillDefaults().margins(0,  0).applyTo(parentComposite);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(parentComposite);

    //---- wrap the sash container in its own composite ----
    Composite sashParent = new Composite(parentComposite, SWT.NONE);
    GridLayoutFactory.fillDefaults().applyTo(sashParent);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(sashParent);
    
    Control tabFolder = (Control)super.createWidget(element, sashParent);
    // Applied after super.createWidget so this grid data reaches the control the superclass made
    // and lets it grab both directions.
    GridDataFactory.fillDefaults().grab(true, true).applyTo(tabFolder);
    
    return tabFolder;
  }
}
