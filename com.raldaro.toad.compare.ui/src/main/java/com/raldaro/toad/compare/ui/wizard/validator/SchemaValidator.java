/*
 * Validates the schema chosen on one side of the compare wizard: an empty choice fails with the
 * given message, and choosing the schema already set on the other side warns, also on the page.
 */
package com.raldaro.toad.compare.ui.wizard.validator;

import com.raldaro.toad.compare.ui.wizard.CompareWizardStructure;
import com.raldaro.toad.compare.ui.wizard.SchemaComparePage;
import com.raldaro.toad.model.IDboContainer;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class SchemaValidator implements IValidator
{
	private final String message;
	private final CompareWizardStructure structure;
	private final SchemaComparePage schemaComparePage;
	/**
	 * True on the source side, so the target schema is the one checked against.
	 */
	private final boolean isSrc;

	public SchemaValidator(String message, CompareWizardStructure structure, SchemaComparePage schemaComparePage, boolean isSrc)
	{
		this.message = message;
		this.structure = structure;
		this.schemaComparePage = schemaComparePage;
		this.isSrc = isSrc;
	}

	@Override
	public IStatus validate(Object value)
	{
		if (value != null && value != IDboContainer.EMPTY)
		{
			// Identity check: only the very same schema object counts as a repeat.
			if (value == (isSrc ? structure.getTargetSchema() : structure.getSourceSchema()))
			{
				schemaComparePage.setWarningMessage("Source and target databases should not be the same.");
				return ValidationStatus.warning("Source and target databases should not be the same.");
			}
			else if ("Source and target databases should not be the same.".equals(schemaComparePage.getMessage()))
			{
				schemaComparePage.setWarningMessage(null);
			}
			return ValidationStatus.ok();
		}
		return ValidationStatus.error(message);
	}
}
