/*
 * Defines the command-line parameters for a compare of a model folder against a snapshot file. It
 * offers two path fields, emitted with the -in_source and -in_target prefixes. The source field is
 * bound to compareSourceModelFolderPath and the target field to compareTargetSnapshotFileName, and
 * each is checked by a PathValidator. Each field keeps a history list that the constructor loads
 * and saveValues extends under the field's property name.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.validators.PathValidator;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ModelSnapshotCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {
  private final List<String> targetValues;
  private final List<String> sourceValues;

  public ModelSnapshotCLPDefinitionPage(final CLIStructure structure, final FeatureSupport featureSupport) {
    super(structure, IOType.MODEL, IOType.SNAPSHOT, featureSupport);
    sourceValues = loadValues("compareSourceModelFolderPath");
    // The target history is keyed by the snapshot file property, not by a folder path, so it is
    // kept apart from the model pages' target history.
    targetValues = loadValues("compareTargetSnapshotFileName");
  }
  
  @Override
  protected void saveValues() {
    // The superclass values are saved first, then the current source path and snapshot name are
    // added to their histories and persisted.
    super.saveValues();
    addAndSaveValues(structure, "compareSourceModelFolderPath", sourceValues);
    addAndSaveValues(structure, "compareTargetSnapshotFileName", targetValues);
  }
  
  @Override
  protected void fillInputGroup(final Group inputGroup) {
    final Text sourceText = DialogWidgetBuilder
        .text(inputGroup)
        .style(SWT.BORDER)
        .history(sourceValues)
        .layoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false))
        .label("Source Repository Folder Path:")
        .prefix("-in_source")
        .build();
    DataBindingFactory.bindTextModify(getBindingContext(), sourceText, structure, "compareSourceModelFolderPath", new PathValidator("Set source repository folder path.", false));

    LabelFactory.createHorizontalSeparator(inputGroup, 2);

    final Text targetText = DialogWidgetBuilder.text(inputGroup)
        .style(SWT.BORDER)
        .history(targetValues)
        .layoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false))
        .label("Target Snapshot File Name:")
        .prefix("-in_target")
        .build();
    // Binds the target text to the snapshot file name. The validator shows "Set target snapshot
    // file name." while the value is not a valid path.
    DataBindingFactory.bindTextModify(getBindingContext(), targetText, structure, "compareTargetSnapshotFileName", new PathValidator("Set target snapshot file name.", false));
  }
}
