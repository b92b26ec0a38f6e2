/*
 * Abstract outline node for a parsed routine unit, paired with the database object shown in
 * detail. It builds a comma-separated list of parameter data types and takes its icon from the
 * matching child of a compilable object when one is found.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.INamedUnit;
import com.raldaro.toad.qp5.compound.IDualToken;
import com.raldaro.toad.qp5.compound.ParameterType;
import com.raldaro.toad.qp5.compound.ParsedParameter;
import com.raldaro.toad.ui.images.DboImageProvider;

import org.eclipse.swt.graphics.Image;

public abstract class RoutineInfoOutlineNode extends NamedUnitOutlineNode<INamedUnit> {

    private final IDbo dboInDetail;

    public RoutineInfoOutlineNode(INamedUnit value, IDbo dboInDetail) {
        super(value);
        this.dboInDetail = dboInDetail;
    }

    protected String getName() {
        return getValue().getName();
    }

    protected String getParameterString() {
        StringBuilder sb = new StringBuilder();
        for (IDualToken argument : getValue().getParameters()) {
            // Only ParsedParameter tokens that are not RETURN are counted, so a function's return
            // type is left out of the list.
            if ((argument instanceof ParsedParameter) && !((ParsedParameter) argument).isType(ParameterType.RETURN)) {
                sb.append(argument.getDataType() + ", ");
            }
        }
        // Removes only the final separator: types NUMBER and VARCHAR2 give NUMBER, VARCHAR2, and
        // no parameters give an empty string.
        return sb.toString().replaceFirst(", $", "");
    }

    @Override
    public Image getImage() {
        // Without a compilable object or a matching child, the position-based icon from the parent
        // class is used.
        if (dboInDetail instanceof ICompilable) {
            var packageObject = ((ICompilable) dboInDetail).findChild(getValue(), false);
            if (packageObject != null) {
                return DboImageProvider.get(packageObject).getImage();
            }
        }
        return super.getImage();
    }
}
