/*
 * Places an InfoPanel in the toolbar, centered between two empty filler composites in a
 * three-column grid. The grid has no margins or spacing apart from 2 pixels at the bottom. Both
 * fillers grab horizontal space, so the spare width is split on either side of the panel.
 */
package com.raldaro.toad.edge.common.apptoolbar;

import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.infopanel.InfoPanel;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class InfoPanelToolControl {
    
    private static final int INFO_PANEL_WIDTH = 450;
    
    @Inject
    private IEclipseContext context;
    
    @PostConstruct
    public void createGui(Composite composite, IConnectionService connectionService) {
        //We are intentionally using nested composite for info panel so it honors the margins of toolbar
        Composite infoPanelComposite = new Composite(composite, SWT.NONE);
        GridLayout gl = new GridLayout(3, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        gl.marginBottom = 2;
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        infoPanelComposite.setLayout(gl);
        infoPanelComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite fillCmp1 = new Composite(infoPanelComposite, SWT.NONE);
        fillCmp1.setLayout(new GridLayout());
        fillCmp1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Creation order sets the column, so the panel must be created between the two fillers to
        // sit in the middle. It is built with INFO_PANEL_WIDTH and the connection service, and
        // then the Eclipse context injects its annotated members.
        ContextInjectionFactory.inject(new InfoPanel(infoPanelComposite, INFO_PANEL_WIDTH, connectionService), context);

        Composite fillCmp2 = new Composite(infoPanelComposite, SWT.NONE);
        fillCmp2.setLayout(new GridLayout());
        fillCmp2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }
}
