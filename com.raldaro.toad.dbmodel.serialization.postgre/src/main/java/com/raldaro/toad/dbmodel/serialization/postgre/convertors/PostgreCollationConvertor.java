/*
 * Converts PostgreSQL collations between the model and the Collation DTO. From DTO to model, it
 * requires a name, a PostgreCollationProperties object, a ctype and a collate value, then adds the
 * optional version and provider as extensions and copies the comment. From model to DTO, it
 * requires only a name and leaves building the properties to PostgreCollationProperties.from.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationVersion;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collation.PostgreCollation;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Collation;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreCollationProperties;

import java.util.Optional;

public class PostgreCollationConvertor implements IDtoConvertor
{
    @Override
    public PostgreCollation convert(final IDto dtoObject)
            throws ConversionException
    {
        Collation        dto       = (Collation)dtoObject;
        // Each required value is unwrapped with Optional.ofNullable(...).orElseThrow, so the first
        // null among name, properties, ctype and collate throws its own ConversionException and
        // the later checks never run.
        final String     name      = Optional.ofNullable(dto.getName()).orElseThrow(this::exName);
        PostgreCollationProperties props         = Optional.ofNullable((PostgreCollationProperties)dto.getCollationProperties()).orElseThrow(this::exProperties);
        String           collateType   = Optional.ofNullable(props.getCtype()).orElseThrow(this::exCollateType);
        String           collate       = Optional.ofNullable(props.getCollate()).orElseThrow(this::exCollate);
        // The container argument is null; the two-argument convert sets it afterwards.
        PostgreCollation collation = new PostgreCollation(name, null,
                                                          collate, collateType);
        // Version and provider become extensions only when set, so a collation without them
        // carries neither extension.
        if (props.getVersion() != null)
            collation.addExtension(new CollationVersion(props.getVersion()));
        if (props.getProvider() != null)
            collation.addExtension(new CollationProvider(props.getProvider()));
        collation.setComment(dto.getComment());

        return collation;
    }

    /**
     * Converts as the single-argument overload does, then attaches the collation to the given
     * container.
     */
    @Override
    public PostgreCollation convert(final IDto dtoObject,
                                      final IContainer container) throws ConversionException
    {
        PostgreCollation collation = convert(dtoObject);
        collation.setContainer(container);
        return collation;
    }

    /**
     * Only the name is checked here; the properties are derived whole from the model by
     * PostgreCollationProperties.from.
     */
    @Override
    public Collation convert(final IModelClause dbObject) throws
                                                                                 ConversionException
    {
        IPostgreCollation collation = (IPostgreCollation)dbObject;
        Collation        dto       = new Collation();

        dto.setName(Optional.ofNullable(collation.getName()).orElseThrow(this::exName));
        dto.setCollationProperties(PostgreCollationProperties.from(collation));
        // The DTO comment is set only when the model has one.
        collation.getComment().ifPresent(dto::setComment);

        return dto;
    }

    private ConversionException exCollate()
    {
        return new ConversionException("Collate is not set");
    }

    private ConversionException exCollateType()
    {
        return new ConversionException("Collate type is not set");
    }

    private ConversionException exName()
    {
        return new ConversionException("Name is not set");
    }

    private ConversionException exProperties()
    {
        return new ConversionException("Properties are not set");
    }

    /**
     * Any Collation DTO matches, whatever the version.
     */
    @Override
    public boolean supports(final IDto dtoObject, final Version version)
    {
        return dtoObject instanceof Collation;
    }

    /**
     * Matching is by model interface alone.
     */
    @Override
    public boolean supports(final IModelClause dbObject)
    {
        return dbObject instanceof IPostgreCollation;
    }
}
