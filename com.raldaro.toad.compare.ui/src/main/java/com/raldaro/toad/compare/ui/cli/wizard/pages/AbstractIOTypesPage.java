/*
 * Lays out a page with an "Input Type" group above an "Output Type" group, each with a two-column
 * grid, and leaves the content of each group to subclasses through fillInputGroup and
 * fillOutputGroup, which are called in that order. createControl is final, so every subclass keeps
 * this layout and the WizardPageSupport hookup that ties the binding context's validation to the
 * page. IOTypeLabelProvider renders IOType elements by their description for viewers that
 * subclasses create.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public abstract class AbstractIOTypesPage extends AbstractCLISubPage {

    /**
     * Any element that is not an IOType, null included, is shown as an empty string rather than
     * failing.
     */
    protected final class IOTypeLabelProvider extends LabelProvider {
        public IOTypeLabelProvider() {
        }

        @Override
        public String getText( final Object element ) {
            if ( element instanceof IOType ) {
                return ( (IOType) element ).getDesription();
            } else {
                return "";
            }
        }
    }

    public AbstractIOTypesPage( final CLIStructure structure, final CLIBuildStep buildStep ) {
        super( structure, buildStep );
    }

    @Override
    public final void createControl( final Composite parent ) {
        final Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( new GridLayout( 1, false ) );
        composite.setLayoutData( GridDataFactory.swtDefaults().grab( true, true ).align( SWT.FILL, SWT.FILL ).create() );

        final Group inputTypeGroup = new Group( composite, SWT.NONE );
        inputTypeGroup.setText( "Input Type" );
        // Both groups use two columns, and subclasses must lay out their widgets against that
        // width.
        inputTypeGroup.setLayout( GridLayoutFactory.swtDefaults().numColumns( 2 ).create() );
        inputTypeGroup.setLayoutData( GridDataFactory.swtDefaults().grab( true, false ).align( SWT.FILL, SWT.FILL ).create() );

        // Subclasses should create their bindings here on getBindingContext, because
        // WizardPageSupport is attached only after both fill methods have returned.
        fillInputGroup( inputTypeGroup );

        final Group outputTypeGroup = new Group( composite, SWT.NONE );
        outputTypeGroup.setText( "Output Type" );
        outputTypeGroup.setLayout( GridLayoutFactory.swtDefaults().numColumns( 2 ).create() );
        outputTypeGroup.setLayoutData( GridDataFactory.swtDefaults().grab( true, false ).align( SWT.FILL, SWT.FILL ).create() );

        fillOutputGroup( outputTypeGroup );

        setControl( composite );
        // Created last so it picks up every binding the subclasses registered while filling the
        // groups.
        WizardPageSupport.create( this, getBindingContext() );
    }

    protected abstract void fillOutputGroup( final Group group );

    protected abstract void fillInputGroup( final Group group );

    @Override
    public String getDescription() {
        return "Input and output types definition";
    }
}
