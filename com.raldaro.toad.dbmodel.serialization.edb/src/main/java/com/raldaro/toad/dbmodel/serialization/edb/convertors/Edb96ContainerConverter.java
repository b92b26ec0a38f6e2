/*
 * Converts a database container between its in-memory model and the serializable Container DTO,
 * adding procedures, synonyms, packages and package bodies to the container conversion inherited
 * from Postgre94ContainerConverter. In both directions the superclass converts first, and this
 * class then fills in the extra object kinds. Each single object is handed to the
 * ConvertorRegistry singleton, which picks its convertor. Model-to-DTO produces one array per kind
 * plus a status entry per kind in the DTO metadata. DTO-to-model puts each converted object into
 * the container's keyed collections. Subclasses change the version used only through getPlatform.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.IEdb96Container;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackage;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackageBody;
import com.raldaro.toad.dbmodel.edb.impl.edb.synonym.EdbSynonym;
import com.raldaro.toad.dbmodel.edb.platform.Edb96Platform;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreProcedure;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.Package;
import com.raldaro.toad.dbmodel.serialization.dtos.PackageBody;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.dtos.Synonym;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.Postgre94ContainerConverter;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Map;

public class Edb96ContainerConverter extends Postgre94ContainerConverter {

    @Override
    protected Platform getPlatform() {
        return Edb96Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        if (dbObject instanceof IEdb96Container && ((IEdb96Container)dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major) {
            return true;
        }

        return false;
    }

    @Override
    public IDto convert(IModelClause dbObject) throws ConversionException {
        // The cast relies on supports having accepted the object; anything that is not an
        // IEdbContainer fails with ClassCastException before any conversion runs.
        IEdbContainer edbModel = (IEdbContainer) dbObject;
        // The superclass produces the Container DTO with its inherited parts and metadata, and the
        // four helpers below then extend it in place.
        Container model = (Container) super.convert(dbObject);
        convertProcedures(edbModel, model);
        convertSynonyms(edbModel, model);
        convertPackages(edbModel, model);
        convertPackageBodies(edbModel, model);

        return model;
    }

    private void convertSynonyms(IEdbContainer edbModel, Container model) throws ConversionException {
        // The array is sized from the collection and filled in values() iteration order. An empty
        // collection gives a zero-length array but still records its status.
        Synonym[] synonyms = new Synonym[edbModel.getSynonyms().size()];

        int i = 0;
        for (IEdbSynonym synonym : edbModel.getSynonyms().values()) {
            // The registry chooses the convertor for DatabaseSystem.EDB, and any
            // ConversionException there aborts the whole container conversion.
            synonyms[i++] = (Synonym) ConvertorRegistry.getInstance().convert(synonym, DatabaseSystem.EDB);
        }

        // Records the collection's status under DatabaseObjectType.SYNONYM. Setting the map back
        // stores the entry even if getStatuses handed out a copy; the other three helpers repeat
        // this pattern.
        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
        statuses.put(DatabaseObjectType.SYNONYM, edbModel.getSynonyms().getStatus());
        model.getMetadata().setStatuses(statuses);
        model.setSynonyms(synonyms);
    }

    private void convertPackages(IEdbContainer edbModel, Container model) throws ConversionException {
        Package[] pkgs = new Package[edbModel.getPackages().size()];

        int i = 0;
        for (IEdbPackage pkg : edbModel.getPackages().values()) {
            pkgs[i++] = (Package) ConvertorRegistry.getInstance().convert(pkg, DatabaseSystem.EDB);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
        statuses.put(DatabaseObjectType.PACKAGE, edbModel.getPackages().getStatus());
        model.getMetadata().setStatuses(statuses);
        model.setPackages(pkgs);
    }

    private void convertPackageBodies(IEdbContainer edbModel, Container model) throws ConversionException {
        PackageBody[] pkgBodies = new PackageBody[edbModel.getPackageBodies().size()];

        int i = 0;
        for (IEdbPackageBody pkgBody : edbModel.getPackageBodies().values()) {
            pkgBodies[i++] = (PackageBody) ConvertorRegistry.getInstance().convert(pkgBody, DatabaseSystem.EDB);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
        statuses.put(DatabaseObjectType.PACKAGE_BODY, edbModel.getPackageBodies().getStatus());
        model.getMetadata().setStatuses(statuses);
        model.setPackageBodies(pkgBodies);
    }

    private void convertProcedures(IEdbContainer edbModel, Container model) throws ConversionException {
        Procedure[] procedures = new Procedure[edbModel.getProcedures().size()];

        int i = 0;
        // Procedures are held as IPostgreProcedure even in this container, yet each is converted
        // with DatabaseSystem.EDB rather than the Postgre system.
        for (IPostgreProcedure procedure : edbModel.getProcedures().values()) {
            procedures[i++] = (Procedure) ConvertorRegistry.getInstance().convert(procedure, DatabaseSystem.EDB);
        }

        Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
        statuses.put(DatabaseObjectType.PROCEDURE, edbModel.getProcedures().getStatus());
        model.getMetadata().setStatuses(statuses);
        model.setProcedures(procedures);
    }

    @Override
    public IObject convert(IDto dtoObject) throws ConversionException {
        // The superclass builds the container with its inherited parts first; the cast requires
        // that build to yield an IEdbContainer.
        IEdbContainer container = (IEdbContainer) super.convert(dtoObject);

        Container model = (Container)dtoObject;

        // synonyms
        if (container.getSynonyms() == null) {
            // Without a synonym collection there is nowhere to put the converted synonyms, so the
            // conversion fails instead of skipping them.
            throw new ConversionException("Container synonyms are not defined");
        }

        // Each nested convertor receives the version from getPlatform, so subclasses convert
        // children against their own platform version, and this container as the parent.
        DbModelCollection<IEdbSynonym> synonyms = container.getSynonyms();

        for(Synonym s : model.getSynonyms()) {
            EdbSynonym synonym = (EdbSynonym)ConvertorRegistry.getInstance().convert(s, getPlatform().getVersion(), container);
            synonyms.put(synonym.getName(), synonym);
        }

        // procedures
        if (model.getProcedures() == null) {
            throw new ConversionException("Container procedures are not defined");
        }

        DbModelCollection<IPostgreProcedure> procedures = container.getProcedures();

        for(Procedure p : model.getProcedures()) {
            PostgreProcedure procedure = (PostgreProcedure)ConvertorRegistry.getInstance().convert(p, getPlatform().getVersion(), container);
            // Procedures are keyed by getFullName, while synonyms, packages and package bodies are
            // keyed by getName.
            procedures.put(procedure.getFullName(), procedure);
        }

        // packages
        if (container.getPackages() == null) {
            throw new ConversionException("Container packages are not defined");
        }

        DbModelCollection<IEdbPackage> pkgs = container.getPackages();

        // Packages are converted before package bodies, the same order used when writing the DTO.
        for(Package pkg : model.getPackages()) {
            EdbPackage modelPkg = (EdbPackage)ConvertorRegistry.getInstance().convert(pkg, getPlatform().getVersion(), container);
            pkgs.put(modelPkg.getName(), modelPkg);
        }

        // package bodies
        if (container.getPackageBodies() == null) {
            throw new ConversionException("Container package bodies are not defined");
        }

        DbModelCollection<IEdbPackageBody> pkgBodies = container.getPackageBodies();

        for(PackageBody body : model.getPackageBodies()) {
            EdbPackageBody modelBody = (EdbPackageBody)ConvertorRegistry.getInstance().convert(body, getPlatform().getVersion(), container);
            pkgBodies.put(modelBody.getName(), modelBody);
        }

        // The container built by the superclass is returned, now holding all four extra kinds.
        return container;
    }
}
