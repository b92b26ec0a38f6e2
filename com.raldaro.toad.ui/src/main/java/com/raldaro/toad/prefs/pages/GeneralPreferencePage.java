/*
 * Builds the general preference page as five titled groups, in the order they appear: startup,
 * dialogs and wizards, user interface, connections and compare. Each group is filled by its own
 * protected method, so a subclass can override one group without touching the rest. Every editor
 * is bound to a store key string and gets the page's auto-apply flag. Renaming a key detaches its
 * editor from the value already saved under the old key.
 */
package com.raldaro.toad.prefs.pages;

import com.raldaro.toad.prefs.fields.BooleanFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.DependentIntegerFieldEditorWithVerification;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class GeneralPreferencePage extends AbstractToadextFieldEditorPreferencePage {
    
    /**
     * Creates the preference groups and fills them with field editors.
     * @param container the parent of the groups.
     */
    @Override
    protected void createFieldEditors( Composite container ) {
    	// The order of these calls sets the order of the groups on the page, from top to bottom.
    	Composite startupOptions = createGroup( container, "Startup Options" );
    	fillStartupOptionsGroup( startupOptions );
    	
    	Composite dialogsAndWizards = createGroup( container, "Dialogs and Wizards" );
    	fillDialogsAndWizardsGroup( dialogsAndWizards );
    	
    	Composite userInterface = createGroup( container, "User Interface" );
    	fillUserInterfaceGroup( userInterface );
    	
    	Composite connectionParameters = createGroup( container, "Connection Parameters" );
    	fillConnectionParametersGroup( connectionParameters );
    	
    	Composite compareParameters = createGroup( container, "Compare parameters" );
    	fillCompareParametersGroup( compareParameters );
    }

    protected void fillCompareParametersGroup( Composite composite ) {
        addField( new BooleanFieldEditorWithAutoApply("com.raldaro.toad.compare.schemaPrefixRemoval", 
                                                      "Remove container (schema/database) qualifiers from script",
                                                      composite,
                                                      isAutoApply()
                                                ));
    }

    protected void fillConnectionParametersGroup( Composite composite ) {
        // The integer editor reads and writes "com.raldaro.toad.parallelConnectionsLimit". It gets
        // the bounds 1 and 99 before addField registers it with the page.
        DependentIntegerFieldEditorWithVerification connectionsCountEditor = new DependentIntegerFieldEditorWithVerification("com.raldaro.toad.parallelConnectionsLimit",
                "Maximum number of sessions:",
                composite, 2,
                isAutoApply());
        connectionsCountEditor.setValidRange(1, 99);
        addField( connectionsCountEditor);
    }

    protected void fillUserInterfaceGroup( Composite composite ) {
        // The integer editor goes in a nested two-column composite, so its label and text sit on
        // one row. The check boxes below are added straight to the group.
        Composite comp = new Composite( composite, SWT.NONE );
        comp.setLayout( new GridLayout( 2, false ) );
        
        DependentIntegerFieldEditorWithVerification connectionsCountEditor = new DependentIntegerFieldEditorWithVerification("toad.edge.toolBarConnectionsCount",
                "Number of connections in application toolbar:",
                comp, 2,
                isAutoApply()
                );
        
        // This editor gets the same bounds of 1 and 99 as the session limit, but it writes to its
        // own key.
        connectionsCountEditor.setValidRange(1, 99);
        addField( connectionsCountEditor);
        
        
        addField( new BooleanFieldEditorWithAutoApply( "com.raldaro.toad.objectCount", //$NON-NLS-1$
                "Show database object count in Object Explorer", //$NON-NLS-1$
                composite,
                isAutoApply() ) );
         
        addField( new BooleanFieldEditorWithAutoApply( "com.raldaro.toad.fmt.autoformat", //$NON-NLS-1$
                "Format script on load", //$NON-NLS-1$
                composite,
                isAutoApply() ) );
         
        // The key is used exactly as spelled, and the editor reads and writes whatever value is
        // already stored under it.
        addField( new BooleanFieldEditorWithAutoApply( "PROMT_ON_EXIT", //$NON-NLS-1$
                "Confirm before closing Toad Edge", composite,
                isAutoApply() ) );
    }

    protected void fillDialogsAndWizardsGroup( Composite composite ) {
        
        addField( new BooleanFieldEditorWithAutoApply( "com.raldaro.toad.csdialogs", //$NON-NLS-1$
                "Always generate quotation marks", //$NON-NLS-1$
                composite,
                isAutoApply() ));
        
        addField( new BooleanFieldEditorWithAutoApply( "logonShowNoncertifiedWarning", //$NON-NLS-1$
                "Show warning when connecting to unsupported database", //$NON-NLS-1$
                composite,
                isAutoApply() ));
    }

    protected void fillStartupOptionsGroup( Composite composite ) {
        // A FillLayout replaces the group's layout, so its three check boxes are placed in a
        // single row or column by FillLayout's rules.
        composite.setLayout( new FillLayout() );
        addField( new BooleanFieldEditorWithAutoApply( "com.raldaro.toad.restoreActiveConnections",  //$NON-NLS-1$
                "Restore active connections", //$NON-NLS-1$
                composite, isAutoApply() ));
        
        addField( new BooleanFieldEditorWithAutoApply( "com.raldaro.toad.defaultDriverLookupEnabled", //$NON-NLS-1$
                "Verify drivers on application start", //$NON-NLS-1$
                composite, isAutoApply() ));
        
        addField( new BooleanFieldEditorWithAutoApply( "toad.ribbit", //$NON-NLS-1$
                "Play Toad sound on application start", //$NON-NLS-1$
                composite,
                isAutoApply() ) );
    }

}
