/*
 * Checks MariaDB user names with the MySQL rules but a fixed maximum length.
 */
package com.raldaro.toad.maria.ui.wizards.model.validators;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.mysql.ui.model.validators.MySqlUserNameValidator;

final class MariaUserNameValidator extends MySqlUserNameValidator {

	@Override
	protected int getMaxNameLength(Version cnVersion) {
		// Returns 80 for every server version.
		return 80;
	}

}
