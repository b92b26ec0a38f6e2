/*
 * Lets the user choose, for the compare-schemas wizard, which kind of object is the comparison
 * source and which the target, each from MODEL, SCHEMA and SNAPSHOT, and shows the fixed output
 * kind. It fills the input and output groups provided by the base IO types page. Both combos write
 * their selection into the shared CLIStructure as compareSource and compareTarget, which the
 * definition pages later compare against their own types.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractIOTypesPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class CompareIOPage extends AbstractIOTypesPage {


    public CompareIOPage(CLIStructure structure) {
        super(structure, CLIBuildStep.COMPARE_SCHEMAS);
    }

    @Override
    public String getDescription() {
        return "Input and output types definition";
    }

    @Override
    public String getTitle() {
        return "Compare Database Schemas";
    }

    @Override
    protected void fillOutputGroup(Group outputGroup) {
        // Read-only, because the result kind is a constant text on this page.
        Text text = DialogWidgetBuilder.text(outputGroup).label("Result:").style(SWT.READ_ONLY | SWT.BORDER).layoutData(
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false)).build();

        text.setText("Folder with Compare Results");
        // Moves the caret to the start, so the beginning of the text is shown when the field is
        // narrower than the text.
        text.setSelection(0);
    }

    @Override
    protected void fillInputGroup(Group inputGroup) {
        LabelFactory.createLabel(inputGroup, "Source:");

        ComboViewer cmbViewerSource = new ComboViewer(inputGroup, SWT.READ_ONLY | SWT.BORDER);
        // The default ViewerComparator sorts entries by their label text, so the displayed order
        // follows IOTypeLabelProvider's labels, not the order of the list below.
        cmbViewerSource.setComparator(new ViewerComparator());
        Combo cmbSource = cmbViewerSource.getCombo();
        cmbSource.setLayoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
        cmbViewerSource.setLabelProvider(new IOTypeLabelProvider());

        // Observable list backing the source combo; a separate list is built for the target below.
        IObservableList<IOType> sourceObserveList = DataBindingFactory.createList(IOType.MODEL, IOType.SCHEMA,
                IOType.SNAPSHOT);

        cmbViewerSource.setContentProvider(new ObservableListContentProvider<IOType>());
        cmbViewerSource.setInput(sourceObserveList);
        // An empty selection yields the error "Select source" in the binding context; any of the
        // three types is accepted.
        DataBindingFactory.bindComboSelection(getBindingContext(), cmbViewerSource, structure, "compareSource", val -> {
            if (val == null) {
                return ValidationStatus.error("Select source");
            }

            return ValidationStatus.ok();
        });

        LabelFactory.createLabel(inputGroup, "Target:");

        ComboViewer cmbViewerTarget = new ComboViewer(inputGroup, SWT.READ_ONLY | SWT.BORDER);
        cmbViewerTarget.setComparator(new ViewerComparator());
        Combo cmbTarget = cmbViewerTarget.getCombo();
        cmbTarget.setLayoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
        cmbViewerTarget.setLabelProvider(new IOTypeLabelProvider());

        // Same three types as the source, and nothing here stops the source and target from being
        // the same type.
        IObservableList<IOType> targetObserveList = DataBindingFactory.createList(IOType.MODEL, IOType.SCHEMA,
                IOType.SNAPSHOT);

        cmbViewerTarget.setContentProvider(new ObservableListContentProvider<IOType>());
        cmbViewerTarget.setInput(targetObserveList);
        // Mirrors the source binding for compareTarget, with "Select target" as the error when
        // nothing is selected.
        DataBindingFactory.bindComboSelection(getBindingContext(), cmbViewerTarget, structure, "compareTarget", val -> {
            if (val == null) {
                return ValidationStatus.error("Select target");
            }

            return ValidationStatus.ok();
        });

    }
}
