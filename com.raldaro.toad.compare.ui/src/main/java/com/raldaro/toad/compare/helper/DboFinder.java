/*
 * Locates the live database object that matches a compared model object, using that object's own
 * connector. findDbo first asks the connector's model finder for a definition with three parts: a
 * platform-specific compare name, one or more candidate model types, and a parent definition for
 * the object's container. Only when that lookup returns an empty result does it fall back to
 * searching the connector's container of the same name by the object's plain name. getName and
 * getModelType supply the name and the types for the definition.
 */
package com.raldaro.toad.compare.helper;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;

public class DboFinder
{
    public static IDbo findDbo(IContainedObject model) {
        final IConnector cn = model.getContainer().getDbModel().getConnector();
        // The parent definition names the container and accepts either SCHEMA or DATABASE, so one
        // lookup covers a container of either kind.
        final ModelDefinition def = new ModelDefinition(getName(model), getModelType(model), new ModelDefinition(model.getContainer().getName(), ModelType.SCHEMA, ModelType.DATABASE));
        // The fallback searches by model.getName() rather than by the compare unique name, so the
        // two paths can look up different names.
        return cn.getModelFinder().find(def, true).orElseGet(() -> {
            return cn.getContainer(model.getContainer().getName()).find(model.getName(), true);
        });
    }


    /**
     * The visitor builds its name during accept, so visitor.getName() gives the result only after
     * object.accept has run.
     */
    private static String getName(IContainedObject object) {
        final ICompareNameVisitor visitor = object.getDbModel().getPlatform().getNameVisitorFactory()
            .getCompareUniqueNameVisitor();
        object.accept(visitor);
        return visitor.getName();
    }


    /**
     * Returns an array because one database model type can match several model types, as FUNCTION
     * does with FUNCTION and TRIGGER_FUNCTION; any type not listed here yields UNDEFINED.
     */
    private static ModelType[] getModelType(IObject model) {
        switch (model.getDbModelType()) {
            case CONSTRAINT: {
                return new ModelType[] { ModelType.CONSTANT };
            }
            case EVENT: {
                return new ModelType[] { ModelType.EVENT };
            }
            case FUNCTION: {
                return new ModelType[] { ModelType.FUNCTION, ModelType.TRIGGER_FUNCTION };
            }
            case INDEX: {
                return new ModelType[] { ModelType.INDEX };
            }
            case MATERIALIZED_VIEW: {
                return new ModelType[] { ModelType.MATERIALIZED_VIEW };
            }
            case PACKAGE: {
                return new ModelType[] { ModelType.PACKAGE };
            }
            case PACKAGE_BODY: {
                return new ModelType[] { ModelType.PACKAGE_BODY };
            }
            case PROCEDURE: {
                return new ModelType[] { ModelType.PROCEDURE };
            }
            case SEQUENCE: {
                return new ModelType[] { ModelType.SEQUENCE };
            }
            case SYNONYM: {
                return new ModelType[] { ModelType.SYNONYM };
            }
            case TABLE: {
                return new ModelType[] { ModelType.TABLE };
            }
            case TRIGGER: {
                return new ModelType[] { ModelType.TRIGGER };
            }
            case TYPE: {
                return new ModelType[] { ModelType.TYPE };
            }
            case VIEW: {
                return new ModelType[] { ModelType.VIEW };
            }
            case COLLATION: {
                return new ModelType[] { ModelType.COLLATION };
            }
            case DOMAIN: {
                return new ModelType[] { ModelType.DOMAIN };
            }
            case RULE: {
                return new ModelType[] { ModelType.RULE };
            }
            case AGGREGATE: {
                return new ModelType[] { ModelType.AGGREGATE };
            }
            default: {
                return new ModelType[] { ModelType.UNDEFINED };
            }
        }
    }
}
