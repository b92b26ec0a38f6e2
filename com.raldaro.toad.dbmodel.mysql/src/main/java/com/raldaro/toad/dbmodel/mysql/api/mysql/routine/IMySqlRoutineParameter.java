package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.routines.IRoutineParameter;

import java.util.Map;
import java.util.Set;

/**
 * MySql procedure or function parameter interface definition.
 */
public interface IMySqlRoutineParameter extends IRoutineParameter
{
    /**
     * @return name of datatype
     */
    public String getDatatypeName();

    /**
     * @return parameter position in the parameter list
     */
    public long getPosition();

    /**
     * @return parameter mode, IN, OUT, INOUT
     */
    public ParameterMode getParameterMode();

    /**
     * {@link ParameterMode} represents parameter type in stored procedures and functions.
     */
    public static class ParameterMode extends EnumWrapper<ParameterMode.ParameterModeEnum>
    {
        /**
         * Changing this UID makes parameter modes serialized earlier fail to deserialize.
         */
        private static final long serialVersionUID = -4288281134346335763L;

        /**
         * Parameter modes.
         */
        public enum ParameterModeEnum
        {
            /**
             * IN is input only, OUT is output only, and INOUT carries a value both ways.
             */
            IN, OUT, INOUT
        }

        /**
         * @param mode
         */
        public ParameterMode(ParameterModeEnum mode)
        {
            // The mode is kept by the EnumWrapper base class; this class adds no state of its own.
            super(mode);
        }
    }

    /**
     * @return extension dynamic properties for the data type of this parameter
     */
    public Map<String, Object> getDataTypeDynamicProperties();

    /**
     * @param dynamicProperties extension dynamic properties for the data type of this parameter
     */
    public void setDataTypeDynamicProperties(Map<String, Object> dynamicProperties);

    /**
     * @return The original position for this parameter, to compare the current order to the original.
     */
    public long getOriginalPosition();

    /**
     * Adds the specified extension.
     *
     * @param newExtension
     */
    public void addExtension(IMySqlRoutineParameterExtension newExtension);

    /**
     * @return the extensions of this parameter
     */
    public Set<IMySqlRoutineParameterExtension> getExtensions();

    /**
     * @return the extension with the given class type
     */
    public IMySqlRoutineParameterExtension getExtension(Class<? extends IMySqlRoutineParameterExtension> extensionClass);

    /**
     * Remove extension of specific type.
     *
     * @param extensionType
     */
    public void removeExtension(Class<? extends IMySqlRoutineParameterExtension> extensionType);

    /**
     * Get copy of current {@link IMySqlRoutineParameter}
     *
     * @return copy of the parameter
     */
    public IMySqlRoutineParameter getCopy();
}
