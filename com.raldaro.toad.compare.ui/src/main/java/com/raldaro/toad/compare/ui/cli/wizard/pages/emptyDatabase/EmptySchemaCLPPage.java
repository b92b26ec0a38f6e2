/*
 * Builds the command-line parameters page for the empty-schema step: a connection group, then an
 * output group with a file name field bound to "sqlFile" and a checkbox bound to "openSqlScript",
 * both writing into the shared CLIStructure. The "sqlFile" history list is loaded in the
 * constructor, shown by the field and extended in saveValues, so the same list instance ties them
 * together.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.emptyDatabase;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractComandLineParametersPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;

import java.util.List;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class EmptySchemaCLPPage extends AbstractComandLineParametersPage {

    /**
     * History of earlier "sqlFile" entries; final, so the list given to the text widget is the one
     * saveValues adds to.
     */
    private final List<String> sqlFileValues;

    public EmptySchemaCLPPage(CLIStructure structure, FeatureSupport featureSupport) {
        super(structure, CLIBuildStep.EMPTY_SCHEMA, featureSupport);
        sqlFileValues = loadValues("sqlFile");
    }

    @Override
    protected void saveValues() {
        // Base values are saved before this page's "sqlFile" history is updated.
        super.saveValues();
        addAndSaveValues(structure, "sqlFile", sqlFileValues);
    }

    @Override
    public final void createControl(Composite parent) {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout(1, false));
        mainComposite.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL)
                .create());

        Group inputGroup = createGroup(mainComposite, "Connection", 2);
        createConnectionSchemaSection(inputGroup, "-out");

        Group outputGroup = createGroup(mainComposite, "Output", 1);
        // The output group has a single column, so the label and text pair sits in its own
        // two-column composite, and the checkbox created later takes the next full row.
        Composite cmp = new Composite(outputGroup, SWT.NONE);
        cmp.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        cmp.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).create());
        Text sqlFileNameText = DialogWidgetBuilder.text(cmp).label("File Name:").style(SWT.BORDER)
                .layoutData(GridDataFactory.fillDefaults().grab(true, false)).prefix("-in")
                .history(sqlFileValues).build();
        DataBindingFactory.bindTextModify(getBindingContext(), sqlFileNameText, structure, "sqlFile",
                new PathValidator("Set file name", false));

        // Created directly in the one-column output group, so it lands below the file name row;
        // its checked state is bound to "openSqlScript".
        DataBindingFactory.bindSelection(getBindingContext(),
                ButtonFactory.createCheckBox(outputGroup, "Open SQL script after Export"), structure, "openSqlScript");

        createPasswordWarningLabel(mainComposite);
        setControl(mainComposite);
        // Page message and completion follow the binding context, including the file name
        // validator.
        WizardPageSupport.create(this, getBindingContext());
    }

    @Override
    public String getDescription() {
        return "Command line parameters definition.";
    }

    @Override
    public String getTitle() {
        return "Empty Schema";
    }
}
