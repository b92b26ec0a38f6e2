/*
 * Converts between the serialized View DTO and the PostgreView model both ways. The DTO path
 * requires a name, creates the view from name and query, then copies columns from the relational
 * type section and the PostgreSQL-specific properties. The container overload runs that path and
 * then sets the container. The model path always writes a relational type with a column array and
 * a properties object, so a view without columns still round-trips as an empty array.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.CheckOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.view.PostgreView;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.RelationalView;
import com.raldaro.toad.dbmodel.serialization.dtos.RelationalViewColumn;
import com.raldaro.toad.dbmodel.serialization.dtos.View;
import com.raldaro.toad.dbmodel.serialization.dtos.ViewType;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreViewProperties;
import com.raldaro.toad.util.EnumHelper;

import java.util.List;
import java.util.stream.Collectors;

public class PostgreViewConvertor implements IDtoConvertor {
    /**
     * Columns are copied only when both the type and its relational section exist; otherwise the
     * view ends up with no columns.
     */
    private void convertColumns(View dto, PostgreView model) {
        ViewType type = dto.getType();
        if (type == null) {
            return;
        }
        RelationalView relational = type.getRelational();
        if (relational == null) {
            return;
        }

        // Positions start at zero and follow array order, so three columns get positions 0, 1 and
        // 2; each column carries the view's name as its owner.
        int ordinalPosition = 0;
        for (RelationalViewColumn c : relational.getColumns()) {
            PostgreColumn column = new PostgreColumn(c.getName(), null, model.getName(), ordinalPosition++);
            column.setComment(c.getComment());
            model.addColumn(column);
        }
    }

    @Override
    public PostgreView convert(IDto dtoObject) throws ConversionException {
        View dto = (View) dtoObject;
        // Only the name is required; query and comment are passed through even when null.
        if (dto.getName() == null) {
            throw exName();
        }
        PostgreView model = new PostgreView(dto.getName(), null, dto.getQuery());
        model.setComment(dto.getComment());
        convertColumns(dto, model);
        convertProperties(dto, model);

        return model;
    }

    private void convertProperties(View dto, PostgreView model) {
        PostgreViewProperties props = (PostgreViewProperties) dto.getProperties();
        if (props == null) {
            return;
        }

        model.setRecursive(props.getIsRecursive());
        model.setSecurityBarrier(props.getHasSecurityBarrier());
        model.setTemporary(props.getTemporary());
        String checkOption = props.getCheckOption();
        // A missing check option becomes NONE instead of staying unset, so whenever properties are
        // present the model holds a CheckOption.
        if (checkOption != null) {
            model.setCheckOption(new CheckOption(EnumHelper.stringToEnum(checkOption, CheckOption.CheckOptionEnum.class)));
        } else {
            model.setCheckOption(new CheckOption(CheckOption.CheckOptionEnum.NONE));
        }
    }

    @Override
    public PostgreView convert(IDto dtoObject, IContainer container) throws ConversionException {
        PostgreView model = convert(dtoObject);
        model.setContainer(container);

        return model;
    }

    @Override
    public View convert(IModelClause dbObject) throws ConversionException {
        PostgreView model = (PostgreView) dbObject;
        View dto = new View();

        if (model.getName() == null) {
            throw exName();
        }
        dto.setName(model.getName());
        dto.setQuery(model.getSource());
        model.getComment().ifPresent(dto::setComment);

        // The type and relational sections are written even when the model has no columns,
        // producing an empty column array.
        ViewType type = new ViewType();
        RelationalView relational = new RelationalView();
        List<RelationalViewColumn> cols = model.getColumns()
                .stream()
                .map(c -> {
                    RelationalViewColumn col = new RelationalViewColumn();
                    col.setName(c.getName());
                    // A column comment is copied only when present.
                    if (c.getComment().isPresent()) {
                        col.setComment(c.getComment().get());
                    }
                    return col;
                }).
                        collect(Collectors.toList());
        relational.setColumns(cols.toArray(new RelationalViewColumn[]{}));
        type.setRelational(relational);
        dto.setType(type);

        PostgreViewProperties props = new PostgreViewProperties();
        props.setHasSecurityBarrier(model.hasSecurityBarrier());
        props.setTemporary(model.isTemporary());
        props.setIsRecursive(model.isRecursive());
        CheckOption checkOption = model.getCheckOption();
        // A null check option leaves the DTO field unset, which the DTO path later turns into
        // NONE.
        if (checkOption != null) {
            props.setCheckOption(EnumHelper.enumToString(checkOption.getEnum()));
        }
        dto.setProperties(props);

        return dto;
    }

    private ConversionException exName() {
        return new ConversionException("Name is not set");
    }

    /**
     * The version is ignored; any View DTO is accepted.
     */
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof View;
    }

    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreView;
    }
}
