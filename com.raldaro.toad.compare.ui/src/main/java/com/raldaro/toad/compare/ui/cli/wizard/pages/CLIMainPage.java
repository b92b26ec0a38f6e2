/*
 * A wizard page where the user picks a CI/CD build step and enters the path to toadedge.jar, with
 * both bound to the CLIStructure model through the page's binding context. createControl builds a
 * group with one radio button per build step, a bordered box whose text follows the selected step
 * through a converter, and a help link. Below the group is a jar-path field that offers earlier
 * paths. The jar path flows into the model's "jarPath" property, and saveValues adds the current
 * value to the history list loaded when the page is constructed.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.util.widget.factory.LinkBuilder;

import java.util.List;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class CLIMainPage extends AbstractCLIPage {
    /**
     * History for the jar path field, persisted under "jarPath" in saveValues; the keys must
     * match.
     */
    private final List<String> jarPathValues = loadValues( "jarPath" );
    /**
     * Used only when the help link is clicked, to look up a CommandRunner.
     */
    private final IEclipseContext context;

    /**
     * The structure goes to the superclass, which exposes it as the structure field that the
     * bindings and saveValues use.
     */
    public CLIMainPage( final CLIStructure structure, final IEclipseContext context ) {
        super( structure );
        this.context = context;
    }

    @Override
    public void createControl( final Composite parent ) {
        // The root composite fills the wizard area, and the build-step group and the jar-path row
        // stack in its single column.
        final Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( GridLayoutFactory.swtDefaults().numColumns( 1 ).create() );
        composite.setLayoutData( GridDataFactory.swtDefaults().grab( true, true ).align( SWT.FILL, SWT.FILL )
                .create() );

        // The cast relies on createGroup installing a GridLayout. The extra vertical spacing
        // separates the radio buttons, the label, the detail box and the link.
        final Group grpBuildSteps = createGroup( composite, "Build Steps", 1 );
        ( (GridLayout) grpBuildSteps.getLayout() ).verticalSpacing = 10;

        // One radio button is created per CLIBuildStep value, bound to the model's "buildStep"
        // property.
        DataBindingFactory.bindRadioGroup( getBindingContext(), grpBuildSteps, CLIBuildStep.values(), structure,
                "buildStep" );

        LabelFactory.createLabel( grpBuildSteps, "Build Step Details:" );

        final Composite compositeDescription = new Composite( grpBuildSteps, SWT.BORDER );
        GridLayoutFactory.swtDefaults().applyTo( compositeDescription );
        // Fixed 75-pixel height hint keeps the detail box from resizing as descriptions of
        // different lengths are shown.
        GridDataFactory.swtDefaults().grab( true, false ).align( SWT.FILL, SWT.FILL ).hint( SWT.DEFAULT, 75 )
                .applyTo( compositeDescription );

        // SWT.WRAP lets long descriptions break over several lines inside the fixed-height box.
        final Label detailLabel = new Label( compositeDescription, SWT.WRAP );
        GridDataFactory.swtDefaults().grab( true, true ).align( SWT.FILL, SWT.FILL ).applyTo( detailLabel );

        // Clicking opens the CI/CD user guide through LearnMoreSelectionAdapter.
        LinkBuilder.link( grpBuildSteps ).a( "Learn more about Continuous Integration and Delivery..." )
                .selection( new LearnMoreSelectionAdapter() );

        final Composite jarPathComposite = new Composite( composite, SWT.NONE );
        jarPathComposite.setLayout( GridLayoutFactory.fillDefaults().numColumns( 2 ).create() );
        // Spans four columns although the parent layout has one column.
        jarPathComposite.setLayoutData( GridDataFactory.fillDefaults().grab( true, false ).span( 4, SWT.FILL )
                .create() );

        // The history list comes from loadValues("jarPath") at construction, so previously saved
        // paths are offered here.
        final Text jarPathTxt = DialogWidgetBuilder.text( jarPathComposite ).style( SWT.BORDER )
                .label( "Path to toadedge.jar:" )
                .info( "Absolute or relative path (given to the working directory) on the automation server." )
                .layoutData( GridDataFactory.fillDefaults().grab( true, false ) ).history( jarPathValues ).build();
        // The field is bound to the model's "jarPath" property, which saveValues later reads when
        // it records the history.
        DataBindingFactory.bindTextModify( getBindingContext(), jarPathTxt, this.structure,
                "jarPath" );

        // The detail label shows the description of the selected build step (model to target only)
        DataBindingFactory.bindText( getBindingContext(), detailLabel, this.structure,
                "buildStep",
                new UpdateValueStrategy( UpdateValueStrategy.POLICY_CONVERT ),
                new UpdateValueStrategy().setConverter( new BuildStepDetailConverter() ) );

        // Registers the composite as the page's control, then lets WizardPageSupport reflect the
        // binding context's status on this page.
        setControl( composite );
        WizardPageSupport.create( this, getBindingContext() );
    }

    @Override
    public String getDescription() {
        return "CI/CD build step selection.";
    }

    @Override
    public String getTitle() {
        return "Continuous Integration and Delivery";
    }

    @Override
    protected void saveValues() {
        // Superclass values are saved first. The current jarPath is then added to this page's
        // history under the same key it was loaded from.
        super.saveValues();
        addAndSaveValues( structure, "jarPath", this.jarPathValues );
    }

    /**
     * Maps the selected CLIBuildStep to its detail text; the input is cast directly, so a null or
     * non-CLIBuildStep value fails here.
     */
    private final class BuildStepDetailConverter extends Converter {
        /**
         * Declares String to String, although convert actually receives a CLIBuildStep and returns
         * its detail text.
         */
        private BuildStepDetailConverter() {
            super( String.class, String.class );
        }

        @Override
        public Object convert( final Object fromObject ) {
            return ( (CLIBuildStep) fromObject ).getDetail();
        }
    }

    private final class LearnMoreSelectionAdapter extends SelectionAdapter {
        @Override
        public void widgetSelected( final SelectionEvent e ) {
            // Runs the shared help command and passes the enum constant's name, not a URL, as the
            // help URL parameter.
            context.get( CommandRunner.class ).execute( "toad.edge.common.command.help",
                    "toad.edge.common.command.help.helpUrlParameter", QuestUrl.QUEST_SUPPORT_USER_GUIDE_CICD.name() );
        }
    }
}
