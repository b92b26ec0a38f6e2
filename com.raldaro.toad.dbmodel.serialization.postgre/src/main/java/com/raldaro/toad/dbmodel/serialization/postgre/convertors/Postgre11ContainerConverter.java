/*
 * Converts containers for the Postgre11Platform major version in both directions and adds the
 * container's procedures to the inherited conversion. From DTO to model, the base conversion
 * builds the container, then each Procedure DTO is converted through ConvertorRegistry and stored
 * under its full name. From model to DTO, the base builds the Container DTO, then
 * convertProcedures fills its procedure array and records the procedure collection status.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.database.IPostgre11Container;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre11Platform;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Map;

public class Postgre11ContainerConverter extends Postgre94ContainerConverter
{
    @Override
    public boolean supports(IDto dtoObject, Version version)
    {
        Version supportedVersion =  getPlatform().getVersion();
        if (dtoObject instanceof Container && supportedVersion.major == version.major)
        {
            return true;
        }
        return false;
    }

    @Override
    protected Platform getPlatform()
    {
        return Postgre11Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject)
    {
        // The version comes from the model's own platform, so an IPostgre11Container built for
        // another major release is rejected.
        if (dbObject instanceof IPostgre11Container)
            if (((IPostgre11Container)dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major)
                return true;
        return false;
    }

    @Override public IObject convert(IDto dtoObject) throws ConversionException
    {
        // The base conversion runs first so the container exists before procedures are attached to
        // it; the cast expects it to have produced an IPostgre11Container.
        IPostgre11Container container = (IPostgre11Container)super.convert(dtoObject);
        Container model = (Container)dtoObject;
        // A missing procedure array is an error, while an empty one yields a container with no
        // procedures.
        if(model.getProcedures() == null)
            throw new ConversionException("Container procedures are not defined");

        DbModelCollection<IPostgreProcedure> procedures = container.getProcedures();
        for (Procedure p : model.getProcedures())
        {
            // Conversion goes through the registry with this platform's version and the new
            // container; the result is cast to PostgreProcedure so its full name can serve as the
            // key.
            PostgreProcedure procedure = (PostgreProcedure)ConvertorRegistry.getInstance().convert(p, getPlatform().getVersion(), container);
            procedures.put(procedure.getFullName(), procedure);
        }
        return container;
    }

    @Override public IDto convert(IModelClause dbObject) throws ConversionException
    {
        IPostgre11Container postgreModel = (IPostgre11Container)dbObject;
        Container model = (Container) super.convert(dbObject);
        convertProcedures(postgreModel, model);
        return model;
    }

    private void convertProcedures(IPostgre11Container edbModel, Container model) throws ConversionException
    {
        // The array is sized from the collection, so with three procedures the loop fills slots 0,
        // 1 and 2 in the order values() yields them.
        Procedure[] procedures = new Procedure[edbModel.getProcedures().size()];
        int i = 0;
        for (IPostgreProcedure procedure : edbModel.getProcedures().values())
        {
            procedures[i++] = (Procedure)(ConvertorRegistry.getInstance().convert(procedure, DatabaseSystem.POSTGRESQL));
        }

        // Writing the map back after adding the PROCEDURE entry keeps the status in the metadata
        // even if getStatuses hands out a copy.
        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
        statuses.put(DatabaseObjectType.PROCEDURE, edbModel.getProcedures().getStatus());
        model.getMetadata().setStatuses(statuses);
        model.setProcedures(procedures);
    }
}
