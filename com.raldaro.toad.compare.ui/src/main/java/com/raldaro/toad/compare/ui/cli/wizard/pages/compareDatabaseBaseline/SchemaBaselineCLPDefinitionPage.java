/*
 * Defines the baseline-comparison page: the input group holds a connection and schema section
 * tagged -in_source, followed by a baseline snapshot file name field tagged -in_target. The
 * file-name history is kept under "baselineSnapshotFileName", loaded when the page is constructed
 * and stored in saveValues after the superclass stores its own values. The footer adds a password
 * warning after the inherited footer content. skipValidation returns true whenever the structure's
 * current build step differs from this page's step.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareDatabaseBaseline;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas.AbstractCompareCLPDefinitionPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class SchemaBaselineCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {

    /**
     * The same "baselineSnapshotFileName" key is used to load the history, to save it and to bind
     * the field, so all three must change together.
     */
    private final List<String> values = loadValues( "baselineSnapshotFileName" );

    public SchemaBaselineCLPDefinitionPage( final CLIStructure structure, final FeatureSupport featureSupport ) {
        // Fixes the build step to COMPARE_SCHEMAS_WITH_BASELINE and passes the SCHEMA and SNAPSHOT
        // types on together with the feature support.
        super( structure, CLIBuildStep.COMPARE_SCHEMAS_WITH_BASELINE, IOType.SCHEMA, IOType.SNAPSHOT, featureSupport );
    }

    @Override
    protected void saveValues() {
        super.saveValues();
        addAndSaveValues( structure, "baselineSnapshotFileName", this.values );
    }

    @Override
    protected void fillInputGroup( final Group group ) {
        // The -in_source prefix marks this section as the source argument, matching the -in_target
        // prefix on the baseline field below.
        createConnectionSchemaSection( group, "-in_source", 
                                              "connector", 
                                              "container", 
                                              "connectionFileName", 
                                              "Connection:", 
                                              "Select connection", 
                                              "Connection String", 
                                              "Schema:",
                                              "Select schema", 
                                              "Connection File Name:", 
                                              "Set connection file name" );

        // A separator spanning two columns divides the connection section from the baseline file
        // field.
        LabelFactory.createHorizontalSeparator( group, 2 );

        final Text jarPathTxt = DialogWidgetBuilder.text( group )
                                                          .style( SWT.BORDER )
                                                          .history( this.values )
                                                          .layoutData( GridDataFactory.swtDefaults().align( SWT.FILL, SWT.CENTER ).grab( true, false ) )
                                                          .label( "Baseline File Name:" )
                                                          .prefix( "-in_target" )
                                                          .build();
        // A missing or invalid baseline name is reported with "Set Baseline File Name" through the
        // page's binding context.
        DataBindingFactory.bindTextModify( getBindingContext(), jarPathTxt, this.structure, "baselineSnapshotFileName", new PathValidator( "Set Baseline File Name", false ) );
    }

    @Override
    protected void fillFooter( Composite mainComposite ) {
        // The inherited footer is filled first, so the password warning is added after its
        // content.
        super.fillFooter( mainComposite );
        createPasswordWarningLabel(mainComposite);
    }

    @Override
    public String getTitle() {
        return "Compare Schema With Baseline";
    }

    @Override
    protected boolean skipValidation() {
        // If the structure is currently set to another step, for example while a different
        // comparison is being built, this returns true; it returns false only when both steps are
        // the same.
        if ( this.structure.getBuildStep() != this.buildStep )  {
            return true;
        }

        return false;
    }

}
