/*
 * Converts between the serialized PostgreSequenceDto and the PostgreSequence model in both
 * directions. Going from DTO to model copies every sequence attribute straight across and wraps a
 * non-null data type in a SequenceDataType extension. The overload that takes a container builds
 * the model first and then attaches the container. Going from model to DTO copies only the
 * optional attributes that are present, so absent ones keep the new DTO's defaults. Both
 * directions reject an object without a name, and the supports methods choose objects by type
 * alone.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.sequence.SequenceDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Sequence;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreSequenceDto;

public class PostgreSequenceConvertor implements IDtoConvertor {

    @Override
    public PostgreSequence convert(final IDto dtoObject) throws ConversionException {
        // The cast relies on the caller having checked supports first; any other IDto raises
        // ClassCastException here.
        final PostgreSequenceDto seqDto = (PostgreSequenceDto) dtoObject;

        if (seqDto.getName() == null) {
            throw exName();
        }

        // The container is passed as null here; only the two-argument convert sets it afterwards.
        final PostgreSequence model = new PostgreSequence(seqDto.getName(), null);
        model.setIncrement(seqDto.getIncrement());
        model.setStart(seqDto.getStart());
        model.setMinValue(seqDto.getMinValue());
        model.setMaxValue(seqDto.getMaxValue());
        model.setCache(seqDto.getCache());
        model.setTemporary(seqDto.getTemporary());
        model.setCycle(seqDto.getCycle());
        model.setOwnedByTable(seqDto.getOwnedByTable());
        model.setOwnedByColumn(seqDto.getOwnedByColumn());

        // The data type is stored as a model extension rather than a field, so the extension is
        // added only when the DTO carries a value.
        if (seqDto.getDataType() != null) {
            model.addExtension(new SequenceDataType(seqDto.getDataType()));
        }
        model.setComment(seqDto.getComment());

        return model;
    }

    @Override
    public PostgreSequence convert(final IDto dtoObject, final IContainer container)
        throws ConversionException {
        // Reuses the single-argument conversion so the name check and field copying live in one
        // place, then attaches the container.
        final PostgreSequence model = convert(dtoObject);
        model.setContainer(container);
        return model;
    }

    @Override
    public PostgreSequenceDto convert(final IModelClause dbObject) throws ConversionException {
        final PostgreSequence model = (PostgreSequence) dbObject;
        final PostgreSequenceDto dto = new PostgreSequenceDto();

        if (model.getName() == null) {
            throw exName();
        }

        dto.setName(model.getName());
        // Each Optional getter is unwrapped only when present, so unset attributes leave the DTO
        // fields untouched.
        if (model.getCache().isPresent()) {
            dto.setCache(model.getCache().get());
        }
        dto.setCycle(model.getCycle());
        final SequenceDataType dataType = model.getExtension(SequenceDataType.class);
        if (dataType != null) {
            dto.setDataType(dataType.getDataType());
        }

        if (model.getIncrement().isPresent()) {
            dto.setIncrement(model.getIncrement().get());
        }
        if (model.getMaxValue().isPresent()) {
            dto.setMaxValue(model.getMaxValue().get());
        }
        if (model.getMinValue().isPresent()) {
            dto.setMinValue(model.getMinValue().get());
        }
        if (model.getOwnedByTable().isPresent()) {
            dto.setOwnedByTable(model.getOwnedByTable().get());
        }
        if (model.getOwnedByColumn().isPresent()) {
            dto.setOwnedByColumn(model.getOwnedByColumn().get());
        }
        if (model.getStart().isPresent()) {
            dto.setStart(model.getStart().get());
        }

        dto.setTemporary(model.getTemporary());

        model.getComment().ifPresent(dto::setComment);

        return dto;
    }

    private ConversionException exName() {
        return new ConversionException("Name is not set");
    }

    /**
     * The version argument is not consulted; any PostgreSequenceDto is accepted.
     */
    public boolean supports(final IDto dtoObject, final Version version) {
        return dtoObject instanceof PostgreSequenceDto;
    }

    public boolean supports(final IModelClause dbObject) {
        return dbObject instanceof IPostgreSequence;
    }

}
