/*
 * Converts materialized views both ways between the serialized MaterializedView DTO and the
 * PostgreMaterializedView model. Reading builds the model from the name and query, fills in
 * tablespace, the with-data option and storage parameters from PostgreMaterializedViewProperties,
 * and then adds columns. Writing copies the same pieces back into a new DTO. The with-data option
 * maps between two parallel enums, and an absent DTO value stands for the model's NONE.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.WithData;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.materializedview.PostgreMaterializedView;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.MaterializedView;
import com.raldaro.toad.dbmodel.serialization.dtos.RelationalViewColumn;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreMaterializedViewProperties;

import java.util.List;
import java.util.stream.Collectors;

public class PostgreMaterializedViewConvertor implements IDtoConvertor {

    /**
     * A missing name is the only input rejected. Query, comment, properties and columns may each
     * be absent.
     */
    @Override
    public PostgreMaterializedView convert(IDto dtoObject) throws ConversionException {
        MaterializedView dto = (MaterializedView) dtoObject;
        if (dto.getName() == null) {
            throw exName();
        }
        
        // The parent name is null; the overload that takes a container sets it after this returns.
        PostgreMaterializedView model = new PostgreMaterializedView(dto.getName(), null, dto.getQuery());
        model.setComment(dto.getComment());
        convertProperties(dto, model);
        convertColumns(dto, model);
        return model;
    }

    private void convertColumns(MaterializedView dto, PostgreMaterializedView model) {
        if (dto.getColumns() == null) {
            return;
        }

        // Columns get positions 0, 1, 2 and so on in DTO array order, and each is tied to the view
        // by its name. The DTO carries no position of its own.
        int ordinalPosition = 0;
        for (RelationalViewColumn c : dto.getColumns()) {
            PostgreColumn column = new PostgreColumn(c.getName(), null, model.getName(), ordinalPosition++);
            column.setComment(c.getComment());
            model.addColumn(column);
        }
    }

    private void convertProperties(MaterializedView dto, PostgreMaterializedView model) {
        // With no properties object, the with-data option is not set at all. A properties object
        // that lacks the option instead yields NONE.
        PostgreMaterializedViewProperties props = (PostgreMaterializedViewProperties) dto.getProperties();
        
        if (props == null) {
            return;
        }

        model.setTablespace(props.getTablespace());
        if (props.getWithData() != null) {
            if (props.getWithData() == PostgreMaterializedViewProperties.WithDataEnum.WITH_DATA) {
                model.setWithData(new WithData(WithData.WithDataEnum.WITH_DATA));
            }
            if (props.getWithData() == PostgreMaterializedViewProperties.WithDataEnum.WITH_NO_DATA) {
                model.setWithData(new WithData(WithData.WithDataEnum.WITH_NO_DATA));
            }
        } else {
            model.setWithData(new WithData(WithData.WithDataEnum.NONE));
        }
        
        // The storage parameter map is used without a null check, so properties must carry a map,
        // even an empty one. Entries are added to the model one at a time.
        props.getStorageParameters().entrySet().forEach(e -> model.addStorageParameter(e.getKey(), e.getValue()));
    }

    @Override
    public PostgreMaterializedView convert(IDto dtoObject, IContainer container) throws ConversionException {
        PostgreMaterializedView model = convert(dtoObject);
        model.setContainer(container);
        return model;
    }

    @Override
    public MaterializedView convert(IModelClause dbObject) throws ConversionException {
        PostgreMaterializedView model = (PostgreMaterializedView) dbObject;
        MaterializedView dto = new MaterializedView();
        if (model.getName() == null) {
            throw exName();
        }

        dto.setName(model.getName());
        dto.setQuery(model.getSource());
        model.getComment().ifPresent(dto::setComment);
        
        PostgreMaterializedViewProperties props = new PostgreMaterializedViewProperties();
        props.setStorageParameters(model.getStorageParameters());
        props.setTablespace(model.getTablespace());
        // Both NONE and a null option leave the DTO's withData unset, and the read side turns that
        // back into NONE.
        if (model.getWithData() != null) {
            if (model.getWithData().getEnum() == WithData.WithDataEnum.WITH_DATA) {
                props.setWithData(PostgreMaterializedViewProperties.WithDataEnum.WITH_DATA);
            }
            if (model.getWithData().getEnum() == WithData.WithDataEnum.WITH_NO_DATA) {
                props.setWithData(PostgreMaterializedViewProperties.WithDataEnum.WITH_NO_DATA);
            }
        }
        dto.setProperties(props);
        
        
        // DTO column order follows the model's column list, and the read side renumbers positions
        // from that order.
        List<RelationalViewColumn> columns = model.getColumns().stream().map(c -> {
            RelationalViewColumn column = new RelationalViewColumn();
            column.setName(c.getName());
            if (c.getComment().isPresent()) {
                column.setComment(c.getComment().get());
            }
            return column;
        }).collect(Collectors.toList());
        dto.setColumns(columns.toArray(new RelationalViewColumn[0]));
        return dto;
    }

    private ConversionException exName() {
        return new ConversionException("Name is not set");
    }
    
    /**
     * Accepts every MaterializedView DTO, whatever the version.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof MaterializedView;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreMaterializedView;
    }
}
