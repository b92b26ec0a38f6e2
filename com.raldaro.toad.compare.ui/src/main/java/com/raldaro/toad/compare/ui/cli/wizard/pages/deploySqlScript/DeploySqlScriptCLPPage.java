/*
 * Builds the command-line parameters wizard page for the deploy-SQL-script step: a connection
 * group, an input group with a file name field bound to the "sqlFile" property of the shared
 * CLIStructure, and a password warning label. The constructor loads the field's history list, the
 * text widget shows it, and saveValues later passes that same list to addAndSaveValues, so one
 * list instance links the history shown to the history stored.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.deploySqlScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;

import java.util.List;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class DeploySqlScriptCLPPage extends AbstractComandLineParametersPage {

    /**
     * Loaded once in the constructor and never reassigned, so the history the file name field
     * shows is the very list saveValues updates.
     */
    private final List<String> sqlFileValues;

    public DeploySqlScriptCLPPage(CLIStructure structure, FeatureSupport featureSupport) {
        super(structure, CLIBuildStep.DEPLOY_SQL_SCRIPT, featureSupport);
        sqlFileValues = loadValues("sqlFile");
    }

    @Override
    protected void saveValues() {
        // The parent's values are saved first, then the current "sqlFile" entry is added to this
        // page's history list.
        super.saveValues();
        addAndSaveValues(structure, "sqlFile", sqlFileValues);
    }

    @Override
    public final void createControl(Composite parent) {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout(1, false));
        mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL)
                .create());

        Group connectionGroup = createGroup(mainComposite, "Connection", 2);
        createConnectionSchemaSection(connectionGroup, "-out");
        Group inputGroup = createGroup(mainComposite, "Input", 2);
        Text fileNameText = DialogWidgetBuilder.text(inputGroup).label("File Name:").style(SWT.BORDER).history(sqlFileValues)
                .layoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER)).prefix("-in").build();
        DataBindingFactory.bindTextModify(getBindingContext(), fileNameText, structure, "sqlFile",
                new PathValidator("Set file name", false));


        createPasswordWarningLabel(mainComposite);
        setControl(mainComposite);
        // Links the binding context's validation status, including the PathValidator message for
        // the file name, to the page's message area and its completion state.
        WizardPageSupport.create(this, getBindingContext());
    }

    @Override
    public String getDescription() {
        return "Command line parameters definition.";
    }

    @Override
    public String getTitle() {
        return "Deploy SQL Script";
    }
}
