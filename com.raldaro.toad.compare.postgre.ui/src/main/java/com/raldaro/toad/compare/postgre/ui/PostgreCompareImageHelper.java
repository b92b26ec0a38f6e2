/*
 * Chooses the icon the compare views show for a database model object and for a schema container.
 * getImageForModel maps the object's Postgre interface to an image adapter through a chain of
 * instanceof checks and then asks that adapter for its image. Objects matching none of the checks
 * fall back to the generic database compare icon. getImageForContainer picks between the active
 * and plain schema icons.
 */
package com.raldaro.toad.compare.postgre.ui;

import com.raldaro.toad.compare.ui.ICompareImageHelper;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.graphics.Image;

public class PostgreCompareImageHelper implements ICompareImageHelper {

    /**
     * Checks run top to bottom and the first match wins, so if a model implements more than one of
     * these interfaces its icon depends on this order; for example a model that were both a
     * procedure and a function would get the procedure icon, since that check comes first.
     */
    private static IImageAdapter getImageAdapter(IContainedObject model) {
        if (model instanceof IPostgreTable) {
            return ImageAdapter.TABLE;
        }
        if (model instanceof IPostgreView) {
            return ImageAdapter.VIEW;
        }
        if (model instanceof IPostgreMaterializedView) {
            return ImageAdapter.MATERIALIZED_VIEW;
        }
        if (model instanceof IPostgreProcedure) {
            return ImageAdapter.PROCEDURE;
        }
        if (model instanceof IPostgreFunction) {
            return ImageAdapter.FUNCTION;
        }
        if (model instanceof IPostgreType) {
            return ImageAdapter.TYPE;
        }
        if (model instanceof IPostgreTrigger) {
            return ImageAdapter.TRIGGER;
        }
        if (model instanceof IPostgreIndex) {
            return ImageAdapter.INDEX;
        }
        if (model instanceof IPostgreSequence) {
            return ImageAdapter.SEQUENCE;
        }
        if (model instanceof IPostgreForeignTable) {
            return ImageAdapter.FOREIGN_TABLE;
        }
        if (model instanceof IPostgreCollation) {
            return ImageAdapter.COLLATION;
        }
        if (model instanceof IPostgreRule) {
            return ImageAdapter.RULE;
        }
        if (model instanceof IPostgreAggregate) {
            return ImageAdapter.AGGREGATE;
        }
        if (model instanceof IPostgreDomain) {
            return ImageAdapter.DOMAIN;
        }

        // Also reached for a null model, because instanceof is false for null, so null yields the
        // database compare icon instead of an exception.
        return CompareImageAdapter.DATABASE_COMPARE;
    }

    @Override
    public Image getImageForModel(IContainedObject model) {
        IImageAdapter imageAdapter = getImageAdapter(model);
        // Image lookup is delegated to whichever adapter the chain above picked.
        return imageAdapter.getImage();
    }

    @Override
    public ImageAdapter getImageForContainer(boolean active) {
        // The flag only switches the schema icon: true gives the active variant, false the plain
        // one.
        return active ? ImageAdapter.SCHEMA_ACTIVE : ImageAdapter.SCHEMA;
    }
}
