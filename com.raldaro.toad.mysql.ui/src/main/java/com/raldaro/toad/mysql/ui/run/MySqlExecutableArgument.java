package com.raldaro.toad.mysql.ui.run;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.mysql.core.type.AbstractSpatialTypes;
import com.raldaro.toad.mysql.util.ByteArrayToString;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.ExecutableArgument;
import com.raldaro.toad.util.geometry.GeometryConversionException;
import com.raldaro.toad.util.geometry.GeometryConvertor;
import com.raldaro.toad.util.logging.Logger;

/**
 * Class to handle arguments specific for MySql database
 */
public class MySqlExecutableArgument extends ExecutableArgument {

    /**
     * Constructor
     *
     * @param arg
     * @param executable
     */
    public MySqlExecutableArgument(RoutineArgument arg, AbstractExecutableObject executable) {
        super(getName(arg), arg.getDataType(), arg.getPosition(), getMode(arg), arg.getOverload(),
                arg.getDataTypeMedatada(), arg.getDefaultValue(), executable);
    }

    /**
     * Position 0 is the function result, so it is always treated as OUT regardless of its declared
     * mode.
     */
    private static String getMode(RoutineArgument arg) {
        return arg.getPosition() == 0 ? "OUT" : arg.getMode().name();
    }

    /**
     * The return value has no parameter name of its own; a fixed label stands in for it at
     * position 0.
     */
    private static String getName(RoutineArgument arg) {
        String name = arg.getName();
        return arg.getPosition() == 0 ? "[return parameter]" : name;
    }

    /**
     * Constructor
     *
     * @param name
     * @param dataType
     * @param position
     * @param inOut
     * @param overload
     * @param dataTypeMetadata
     * @param defaultValue
     * @param parent
     */
    public MySqlExecutableArgument(String name, String dataType, int position, String inOut, String overload,
                                   IDataTypeMetadata dataTypeMetadata, IDefaultValue defaultValue, AbstractExecutableObject parent) {
        super(name, dataType, position, inOut, overload, dataTypeMetadata, defaultValue, parent);
    }

    /**
     * Converts raw bytes of spatial arguments into a geometry object.
     * @param iv raw value from the database
     * @return geometry for spatial byte values, otherwise the value processed by the superclass
     */
    @Override
    protected Object processOutputValue(Object iv) {
        // Spatial output arrives as raw bytes and is shown as a geometry object.
        if (dbDataType instanceof AbstractSpatialTypes && iv instanceof byte[]) {
            try {
                return GeometryConvertor.getInstance().bytesToGeom((byte[])iv);
            } catch (GeometryConversionException e) {
                // On a conversion failure the error is logged and the raw bytes fall through to
                // the superclass handling instead of failing the run.
                Logger.getLogger(this.getClass()).error(e);
            }
        }
        return super.processOutputValue(iv);
    }

    @Override
    protected Object processInputValue(Object iv) {

        // Spatial input that is a valid geometry is sent as ESRI WKB bytes, ahead of the
        // byte-array branch below.
        if (dbDataType instanceof AbstractSpatialTypes && GeometryConvertor.getInstance().isValidGeometry(iv)) {
            return GeometryConvertor.getInstance().geomToEsriWkb(iv);
        }

        // Other byte arrays, including spatial values that are not valid geometries, are passed as
        // their string form.
        if (iv instanceof byte[]) {
            return new ByteArrayToString((byte[]) iv).getAsString();
        }
        return iv;
    }
}
