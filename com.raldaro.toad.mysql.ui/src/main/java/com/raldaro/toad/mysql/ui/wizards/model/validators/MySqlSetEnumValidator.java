/*
 * Checks run in a fixed order, and only the first broken rule is reported.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators;

import com.raldaro.toad.ui.dialogs.model.validators.ISetEnumValidator;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Validates the member values of a MySQL SET or ENUM data type.
 */
public class MySqlSetEnumValidator implements ISetEnumValidator {

    /**
     * Stays null until setDataType is called, and while it is null, validate accepts any list.
     */
    String dataType = null;

    @Override
    public void setDataType(String column) {
        this.dataType = column;
    }

    @Override
    public IStatus validate(Object value) {

        List<String> values = (List<String>) value;

        if(dataType != null) {
            if (contains(values, "'")) {
                return ValidationStatus.error("Value cannot contain ' character");
            }

            // The 64-member limit applies to both kinds, so a 65-member ENUM fails here too.
            if (values.size() > 64) {
                return ValidationStatus.error("Maximum of 64 distinct members is allowed.");
            }

            // Only the exact lowercase text "set" triggers the comma rule, so an ENUM member such
            // as a,b passes.
            if (dataType.equals("set") && contains(values, ",")) {
                return ValidationStatus.error("Value cannot contain \",\" character.\nWrite each value on new line.");
            }
        }

        return ValidationStatus.ok();
    }


    /**
     * Stops at the first member that contains the text as a substring.
     */
    private boolean contains(List<String> values, String forbiddenCharacter) {
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().contains(forbiddenCharacter)) {
                return true;
            }
        }

        return false;
    }


}
