/*
 * Checks a new object name in a fixed order. The name must be non-empty, is then normalized by
 * prepareName, must fit the byte length limit, must pass checkName, and must not already exist
 * among the configured types under the parent. Subclasses tighten the check by overriding
 * checkName, makeModelFinderName and getMaxNameLength, whose defaults accept everything.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Optional;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ObjectNameValidator implements IObjectNameValidator {

	protected ModelType[] types;

	public ObjectNameValidator(final ModelType[] types) {
		this.types = types;
	}

	@Override
	public IStatus validate(final IConnector connector, final ModelDefinition parent, final String newName, final ProgressWatcher progressWatcher) throws InterruptedException {
		if ((newName == null) || newName.isEmpty()) {
			return EMPTY_NAME;
		}

		final String name = prepareName(newName, connector);

		IStatus status = checkLength(connector, name);
		// The comparison is by reference, so an override should return ValidationStatus.ok() to
		// pass. Any other OK status object would stop validation here and be returned as the
		// result.
		if (status != ValidationStatus.ok()) {
			return status;
		}

		status = checkName(connector, name);
		if (status != ValidationStatus.ok()) {
			return status;
		}

		// Searches the model for the name, as adjusted by makeModelFinderName, among the
		// configured types under the parent. Any match means the name is already taken.
		final Optional<IDbo> dbo = connector.getModelFinder().find(new ModelDefinition(makeModelFinderName(connector, name), types, parent), true, progressWatcher);
		return dbo.map(d -> DUPLICATED).orElse(ValidationStatus.ok());
	}

	protected IStatus checkName(final IConnector connector, final String name) {
		return ValidationStatus.ok();
	}

	protected String makeModelFinderName(final IConnector connector, final String name) {
		return name;
	}

	protected IStatus checkLength(final IConnector connector, final String name) {
		// Length is counted in bytes of the database charset, not in characters. Example: with a
		// limit of 30 and two bytes per character, a 16-character name takes 32 bytes and is
		// rejected.
		if (name.getBytes(connector.getDatabaseCharset()).length > getMaxNameLength(connector.getVersion())) {
			return LONG_NAME;
		}
		return ValidationStatus.ok();
	}

	protected int getMaxNameLength(final Version version) {
		return Integer.MAX_VALUE;
	}

	@Override
	public String prepareName(final String name, final IConnector connector) {
		// When dialogs are case-sensitive, the name is checked exactly as typed.
		if (EdgePreferences.getInstance().isCaseSensitiveDialogs()) {
			return name;
		}
		final ITextHelper textHelper = connector.getTextHelper();
		final char quotationChar = textHelper.getQuotationChar();
		// A name wrapped in the connection's quotation character is unquoted and keeps its case;
		// any other name is lower-cased. Example: with a double quote, "MyTable" becomes MyTable,
		// while an unquoted MyTable becomes mytable.
		return name.matches(new StringBuilder("^").append(quotationChar).append(".*").append(quotationChar).append("$").toString()) ? textHelper.makeUnquoted(name) : name.toLowerCase();
	}

	@Override
	public ModelType[] getCollectionPreloaderTypes()
	{
		return types;
	}

	@Override
	public ModelType[] getTypes() {
		return types;
	}
}
