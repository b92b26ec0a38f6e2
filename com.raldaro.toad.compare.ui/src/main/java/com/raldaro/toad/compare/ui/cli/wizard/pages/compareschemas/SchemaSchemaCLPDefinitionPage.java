/*
 * Builds the wizard page for comparing two database schemas, with each side chosen through its own
 * connection-and-schema section. On top of the bindings those sections set up, two extra bindings
 * run SameConnectionFileNameValidator on the source and target connection file names. Property
 * listeners on the structure call updateTargetToModel on these bindings whenever a connector, a
 * container or the other side's file name changes. As a result the error appears and clears
 * without the user editing the file name field itself.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.IOType;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Wizard page for schema - schema compare
 */
public class SchemaSchemaCLPDefinitionPage extends AbstractCompareCLPDefinitionPage {

	/**
	 * Ignores the value it is given and reads all six compare properties from structure, so it
	 * gives the same answer whichever binding runs it. Connectors are compared by identity, while
	 * containers and file names use Objects.equals, which treats two nulls as equal. Example: both
	 * file names are equal, the connectors are the same object and the containers differ, so the
	 * result is an error. If the containers are also equal, the result is ok. With different file
	 * names the result is always ok.
	 */
	private final class SameConnectionFileNameValidator implements IValidator {
		@Override
		public IStatus validate(Object value) {
			boolean sameConnection = (structure.getCompareTargetConnector() == structure.getCompareSourceConnector());
			boolean sameContainer = Objects.equals(structure.getCompareTargetContainer(),structure.getCompareSourceContainer());
			boolean sameFileName = Objects.equals(structure.getCompareSourceConnectionFileName(), structure.getCompareTargetConnectionFileName());
			
			if (sameFileName && (!sameContainer || !sameConnection)) {
				return ValidationStatus.error("Source and target connection file names are the same.");
			} else {
				return ValidationStatus.ok();
			}
		}
	}

	public SchemaSchemaCLPDefinitionPage(CLIStructure structure, FeatureSupport featureSupport) {
		super(structure, IOType.SCHEMA, IOType.SCHEMA, featureSupport);
	}

	@Override
	protected void fillInputGroup(Group inputGroup) {
		//source group
		createConnectionSchemaSection(inputGroup, "-in_source", "compareSourceConnector", "compareSourceContainer",
				"compareSourceConnectionFileName", "Source Connection:", "Set source connection.",
				"Source Connection String:", "Source Schema:", "Select source schema.",
				"Source Connection File Name:", "Set source connection file name.");
		
		// separator
		LabelFactory.createHorizontalSeparator(inputGroup, 2);
		
		//target group
		createConnectionSchemaSection(inputGroup, "-in_target", "compareTargetConnector", "compareTargetContainer",
					"compareTargetConnectionFileName", "Target Connection:", "Set target connection.", 
					"Target Connection String:", "Target Schema:", "Select target schema.",
					"Target Connection File Name:", "Set target connection file name.");
		
		// The structure's source file name is the binding target and a throwaway WritableValue is
		// the model. POLICY_NEVER stops anything flowing back into the structure, so the binding
		// exists only to run the validator and report its status in the binding context.
		Binding srcBinding = getBindingContext().bindValue(
				structure.observeValue("compareSourceConnectionFileName"),
				new WritableValue<>(),
				new UpdateValueStrategy().setAfterConvertValidator(new SameConnectionFileNameValidator()),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// This binding mirrors srcBinding for the target file name. Both use the same check, so
		// the error is reported on both sides at once.
		Binding trgBinding = getBindingContext().bindValue(
				structure.observeValue("compareTargetConnectionFileName"),
				new WritableValue<>(),
				new UpdateValueStrategy().setAfterConvertValidator(new SameConnectionFileNameValidator()),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		
		// A container or connector change on either side can turn a matching file name into an
		// error or clear it, so both bindings are revalidated.
		structure.observeValue("compareSourceContainer", ContainerWrapper.class).addValueChangeListener(event -> {
			srcBinding.updateTargetToModel();
			trgBinding.updateTargetToModel();
		});

		structure.observeValue("compareSourceConnector", IConnector.class).addValueChangeListener(event -> {
			srcBinding.updateTargetToModel();
			trgBinding.updateTargetToModel();
		});

		// srcBinding is not updated here, because a change to this property already runs
		// srcBinding's own default target-to-model update.
		structure.observeValue("compareSourceConnectionFileName", String.class).addValueChangeListener(event -> {
			trgBinding.updateTargetToModel();
		});

		structure.observeValue("compareTargetContainer", ContainerWrapper.class).addValueChangeListener(event -> {
			srcBinding.updateTargetToModel();
			trgBinding.updateTargetToModel();
		});

		structure.observeValue("compareTargetConnector", IConnector.class).addValueChangeListener(event -> {
			srcBinding.updateTargetToModel();
			trgBinding.updateTargetToModel();
		});

		// For the same reason, a target file name change already revalidates trgBinding, and only
		// the source side needs a push.
		structure.observeValue("compareTargetConnectionFileName", String.class).addValueChangeListener(event -> {
			srcBinding.updateTargetToModel();
		});
	}
	
	@Override
	protected void fillFooter(Composite mainComposite) {
		super.fillFooter(mainComposite);
		
		createPasswordWarningLabel(mainComposite);
	}
}
