/*
 * Checks a proposed connection name. A blank name is an error, a name in the allowed set passes,
 * and a name already used by an existing connection gives a warning rather than an error.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.util.string.Str;

import java.util.Collection;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public final class ConnectionNameValidator implements IValidator {
	private final IConnectionService connectionService;
	/**
	 * Names that pass even when an existing connection uses them. For example, with {"prod"}
	 * allowed, "prod" passes although a connection named prod exists.
	 */
	private final Collection<String> validNames;
	
	public ConnectionNameValidator(IConnectionService connectionService, Collection<String> validNames) {
		this.connectionService = connectionService;
		this.validNames = validNames;
	}
	
	@Override
	public IStatus validate(Object value) {
		// The value is cast to String, so the binding must pass text.
		if (Str.isBlank((String) value)) {
			return ValidationStatus.error("Connection name must not be empty");
		}
		
		if (validNames.contains(value)) {
			return ValidationStatus.ok();
		}
		
		// Uses String.equals, an exact, case-sensitive match, so "Prod" does not clash with an
		// existing "prod".
		for (IConnector connector: connectionService.getConnections()) {
			if (connector.getName().equals(value)) {
				return ValidationStatus.warning("Connection with that name already exists");
			}
		}
		
		return ValidationStatus.ok();
	}
}
