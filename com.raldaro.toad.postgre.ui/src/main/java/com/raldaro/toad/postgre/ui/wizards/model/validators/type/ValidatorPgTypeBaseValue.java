/*
 * Holds the checks shared by the PostgreSQL type function validators (input, output, send,
 * receive, analyze); each subclass names its field and writes it through setValue.
 * getValidatorStatus first stores the edited value on the WPgType item and then runs inherited
 * validation. A null result means no error and becomes an OK status. checkDatabaseModelDuplicate
 * then adds cross-field rules over the item's stored values: the name is not a reserved type, it
 * differs from the type name, and no two enabled functions share a name. The first failing rule
 * decides the message.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.model.IModel;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.validators.ValidatorPgObjectNameValue;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public abstract class ValidatorPgTypeBaseValue extends ValidatorPgObjectNameValue<IModel> {

    private final String errorInputSameOutput = "Input function cannot be same as output function.";
    private final String errorInputSameSend = "Input function cannot be same as send function.";
    private final String errorInputSameReceieve = "Input function cannot be same as receive function.";
    private final String errorInputSameAnalyze = "Input function cannot be same as analyze function.";
    private final String errorOutputSameSend = "Output function cannot be same as send function.";
    private final String errorOutputSameReceieve = "Output function cannot be same as receive function.";
    private final String errorOutputSameAnalyze = "Output function cannot be same as analyze function.";
    private final String errorSendSameReceive = "Send function cannot be same as receive function.";
    private final String errorSendSameAnalyze = "Send function cannot be same as analyze function.";
    private final String errorReceiveSameAnalyze = "Receive function cannot be same as analyze function.";
    /**
     * Incomplete prefix: getValidationObjectType and a period are appended, giving e.g. "Type name
     * cannot be same as input function.".
     */
    private final String errorSameName = "Type name cannot be same as ";



    @Override
    protected IStatus checkDatabaseModelDuplicate(final Object value) {
        IStatus result = null;

        // Without an item being validated or a connector, no rule runs and null (no error) is
        // returned.
        if (currentValidatingItem != null && getConnector() != null) {
            result = super.checkDatabaseModelDuplicate(value);

            // The extra rules run only if the inherited duplicate check found nothing; its error
            // takes precedence.
            if (result == null) {
                WPgType type = ((WPgType) currentValidatingItem);

                // Rejects names that already denote a database type, before any comparison between
                // fields.
                if (isDatabaseObjectType(value.toString())) {
                    result = ValidationStatus.error("Name is reserved for a type.");
                    return result;
                }

                if (value.toString().equals(type.getName())) {
                    result = ValidationStatus.error(errorSameName + getValidationObjectType() + ".");
                    return result;
                }
                // Comparisons from here read the item's stored fields, not just value, so
                // validating any one function can report a clash between two others. Input and
                // output are compared unconditionally; the other three count only when their flag
                // is set.
                if (type.getInputFunction().equals(type.getOutputFunction())) {
                    result = ValidationStatus.error(errorInputSameOutput);
                    return result;
                }

                // With input "f_in" and send "f_in", this fails only while getIsSend() is true; a
                // disabled send function with leftover text does not conflict.
                if (type.getIsSend() && type.getInputFunction().equals(type.getSend())) {
                    result = ValidationStatus.error(errorInputSameSend);
                    return result;
                }
                if (type.getIsReceive() && type.getInputFunction().equals(type.getReceive())) {
                    result = ValidationStatus.error(errorInputSameReceieve);
                    return result;
                }

                if (type.getIsAnalyze() && type.getInputFunction().equals(type.getAnalyze())) {
                    result = ValidationStatus.error(errorInputSameAnalyze);
                    return result;
                }

                if (type.getIsSend() && type.getOutputFunction().equals(type.getSend())) {
                    result = ValidationStatus.error(errorOutputSameSend);
                    return result;
                }

                if (type.getIsReceive() && type.getOutputFunction().equals(type.getReceive())) {
                    result = ValidationStatus.error(errorOutputSameReceieve);
                    return result;
                }

                if (type.getIsAnalyze() && type.getOutputFunction().equals(type.getAnalyze())) {
                    result = ValidationStatus.error(errorOutputSameAnalyze);
                    return result;
                }

                // The optional pairs require both flags, e.g. send and receive both "f_io" fail
                // only when both are enabled.
                if (type.getIsReceive() && type.getIsSend() && type.getSend().equals(type.getReceive())) {
                    result = ValidationStatus.error(errorSendSameReceive);
                    return result;
                }

                if (type.getIsAnalyze() && type.getIsSend() && type.getSend().equals(type.getAnalyze())) {
                    result = ValidationStatus.error(errorSendSameAnalyze);
                    return result;
                }

                if (type.getIsAnalyze() && type.getIsReceive() && type.getReceive().equals(type.getAnalyze())) {
                    result = ValidationStatus.error(errorReceiveSameAnalyze);
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    protected IStatus getValidatorStatus(String value) {
        IStatus result = null;
        // Writing the candidate first means the inherited validation, including the field
        // comparisons above, sees the value being edited. The item keeps that value even when
        // validation fails.
        setValue(value);
        result = super.getValidatorStatus(value);
        // Any non-OK status is returned as is; null and OK both end as ValidationStatus.ok().
        if (result != null && result != ValidationStatus.ok()) {
            return result;
        }
        return ValidationStatus.ok();
    }

    /**
     * Each subclass writes the value into its own WPgType field; value is cast to String there.
     */
    protected abstract void setValue(Object value);

}
