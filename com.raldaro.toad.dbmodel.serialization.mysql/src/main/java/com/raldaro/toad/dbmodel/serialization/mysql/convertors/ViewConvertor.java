/*
 * Converts MySQL views between the in-memory model (MySqlView) and the serialization DTO tree, in
 * both directions. That tree is View holding a ViewType, then a RelationalView with
 * RelationalViewColumn entries, plus MySqlViewProperties. Model to DTO checks container, source,
 * columns, check option and security, and rewrites the query through a container-aware
 * preprocessor. DTO to model checks the properties and the type chain, rebuilds columns with
 * ordinal positions taken from array order, and creates objects through the overridable getView
 * and getColumn factories. Dynamic properties of every DTO layer are copied into matching slots on
 * the view, so a round trip keeps them.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.RelationalView;
import com.raldaro.toad.dbmodel.serialization.dtos.RelationalViewColumn;
import com.raldaro.toad.dbmodel.serialization.dtos.View;
import com.raldaro.toad.dbmodel.serialization.dtos.ViewType;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlViewProperties;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ViewConvertor implements IDtoConvertor {

    /**
     * Casts straight to MySqlView, so any other IModelClause fails with ClassCastException;
     * callers are expected to check supports(IModelClause) first. The view name serves as both the
     * DTO name and its id.
     */
    public IDto convert(IModelClause dbObject) throws ConversionException {
        MySqlView mySqlView = (MySqlView) dbObject;
        View dto = new View();
        dto.setDynamicProperties(mySqlView.getDynamicProperties());
        dto.setName(mySqlView.getName());
        dto.setId(mySqlView.getName()); //set ID

        // The container check has to stay ahead of the query step, which reads the container's
        // name.
        if (mySqlView.getContainer() == null) {
            throw new ConversionException("View container is not defined");
        }
        if (mySqlView.getSource() == null) {
            throw new ConversionException("View source is not defined");
        }


        // The preprocessor is set up for MySQL with database and schema as the parent object
        // types. stripParentNames gets the view source and the container's name, so the stored
        // query has those parent qualifiers stripped.
        ContainerReferencesSourcePreprocessor preprocessor = ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.MYSQL, Arrays.asList(ModelType.DATABASE, ModelType.SCHEMA)));

        dto.setQuery(preprocessor.stripParentNames(mySqlView.getSource(), mySqlView.getContainer().getName()));

        if (mySqlView.getViewColumns() == null) {
            throw new ConversionException("View columns are not defined");
        }

        // Each column carries only its name and dynamic properties; no ordinal position is
        // written. The reverse conversion rebuilds positions from array order, so this list order
        // must be kept.
        List<RelationalViewColumn> columns = mySqlView.getViewColumns().stream().map(this::initColumn).collect(Collectors.toList());


        RelationalView relationalView = new RelationalView();
        relationalView.setDynamicProperties(mySqlView.getRelationalViewDynamicProperties());
        relationalView.setColumns(columns.toArray(new RelationalViewColumn[0]));
        ViewType viewType = new ViewType();
        viewType.setDynamicProperties(mySqlView.getViewTypeDynamicProperties());
        viewType.setRelational(relationalView);
        dto.setType(viewType);


        MySqlViewProperties mySqlViewProperties = new MySqlViewProperties();
        mySqlViewProperties.setDynamicProperties(mySqlView.getViewPropertiesDynamicProperties());
        // A check option is required here. NONE is left unset in the DTO and any other value is
        // written as its string form. The reverse conversion maps a missing or empty string back
        // to NONE, so NONE survives a round trip.
        if (mySqlView.getCheckOption() == null) {
            throw new ConversionException("View check options are not defined");
        }
        if (mySqlView.getCheckOption().getEnum() != CheckOption.CheckOptionEnum.NONE) {
            mySqlViewProperties.setCheckOption(EnumHelper.enumToString(mySqlView.getCheckOption().getEnum()));
        }
        // A definer is optional; when it is null the DTO field stays unset.
        if (mySqlView.getDefiner() != null) {
            mySqlViewProperties.setDefiner(mySqlView.getDefiner().toString());
        }

        // Security is required in this direction, although the reverse conversion accepts a
        // missing value and builds the view with null security.
        if (mySqlView.getSqlSecurity() == null) {
            throw new ConversionException("View security is not defined");
        }
        mySqlViewProperties.setSqlSecurity(EnumHelper.enumToString(mySqlView.getSqlSecurity().getEnum()));
        mySqlViewProperties.setLastDdlTime(mySqlView.getLastDdlTime());
        dto.setProperties(mySqlViewProperties);
        return dto;


    }

    private RelationalViewColumn initColumn(IMySqlColumn item) {
        RelationalViewColumn col = new RelationalViewColumn();
        col.setDynamicProperties(item.getDynamicProperties());
        col.setName(item.getName());
        return col;
    }


    /**
     * Builds the view without a container, then sets the container on the view and on each of its
     * columns. Every column must be a MySqlColumn, as getColumn produces unless a subclass
     * overrides it.
     */
    @Override
    public IContainedObject convert(IDto dtoObject, IContainer container) throws ConversionException {
        MySqlView view = (MySqlView) convert(dtoObject);
        view.setContainer(container);
        for (IMySqlColumn col : view.getViewColumns()) {
            ((MySqlColumn) col).setContainer(container);
        }
        return view;
    }

    /**
     * Rebuilds a MySqlView from a View DTO. The properties must be present and must be
     * MySqlViewProperties, otherwise a ConversionException or ClassCastException is raised before
     * any column work.
     */
    @Override
    public IContainedObject convert(IDto dtoObject) throws ConversionException {
        View dto = (View) dtoObject;
        if (dto.getProperties() == null) {
            throw new ConversionException("View properties are not defined");

        }
        MySqlViewProperties mySqlViewProperties = (MySqlViewProperties) dto.getProperties();
        // Stays null when the DTO has no security string, and is passed to getView as is.
        SqlSecurity security = null;
        if (mySqlViewProperties.getSqlSecurity() != null) {
            security = new SqlSecurity(EnumHelper.stringToEnum(mySqlViewProperties.getSqlSecurity(), SqlSecurity.SqlSecurityEnum.class));
        }

        // Defaults to NONE and is replaced only by a non-empty string, matching how the
        // model-to-DTO step omits NONE.
        CheckOption checkOption = new CheckOption(CheckOption.CheckOptionEnum.NONE);
        if (!Str.isEmpty(mySqlViewProperties.getCheckOption())) {
            checkOption = new CheckOption(EnumHelper.stringToEnum(mySqlViewProperties.getCheckOption(), CheckOption.CheckOptionEnum.class));
        }

        // A DefinerClause is always created, even when the DTO definer string is null.
        IDefinerClause definer = new DefinerClause(mySqlViewProperties.getDefiner());
        // The TreeSet orders columns with ArrangeableComparator; columns that comparator ranks
        // equal are kept only once.
        SortedSet<IMySqlColumn> columns = new TreeSet<>(new ArrangeableComparator());

        // Type, relational view and column array must all be present. An empty column array passes
        // and yields a view with no columns.
        if (dto.getType() == null) {
            throw new ConversionException("View type is not defined");
        }
        if (dto.getType().getRelational() == null) {
            throw new ConversionException("View type relationalView is not defined");
        }
        if (dto.getType().getRelational().getColumns() == null) {
            throw new ConversionException("View type relationalView columns are not defined");
        }
        columns.addAll(Arrays.stream(dto.getType().getRelational().getColumns()).map(new Function<RelationalViewColumn, IMySqlColumn>() {
            // The counter lives in a new Function for each conversion and the stream is
            // sequential, so it rises once per element in array order. For example, columns [id,
            // name, total] get ordinal positions 0, 1, 2, and the same value is passed to
            // getColumn as dbPosition.
            private int counterPosition = 0;

            @Override
            public IMySqlColumn apply(RelationalViewColumn item) {
                IMySqlColumn col = getColumn(item, counterPosition);
                ((MySqlColumn) col).setTableName(dto.getName());
                col.setDynamicProperties(item.getDynamicProperties());
                ((MySqlColumn) col).setOrdinalPosition(counterPosition);
                counterPosition++;
                return col;

            }
        }).collect(Collectors.toList()));

        // Creation goes through the overridable getView. The last DDL date and the four layers of
        // dynamic properties are then restored into the same slots that the model-to-DTO step read
        // them from.
        MySqlView view = (MySqlView) getView(dto, definer, security, checkOption, columns);
        view.setDate(mySqlViewProperties.getLastDdl());
        view.setDynamicProperties(dto.getDynamicProperties());
        view.setRelationalViewDynamicProperties(dto.getType().getRelational().getDynamicProperties());
        view.setViewTypeDynamicProperties(dto.getType().getDynamicProperties());
        view.setViewPropertiesDynamicProperties(dto.getProperties().getDynamicProperties());
        return view;

    }

    /**
     * Factory hook for subclasses. It passes null as the second constructor argument and uses the
     * DTO query text unchanged.
     */
    protected IMySqlView getView(View dto, IDefinerClause definer, SqlSecurity security, CheckOption checkOption, SortedSet<IMySqlColumn> columns) {
        return new MySqlView(dto.getName(), null, definer, security, checkOption, columns, dto.getQuery());
    }


    /**
     * Factory hook for subclasses; dbPosition is the array-order counter from the DTO conversion.
     */
    protected IMySqlColumn getColumn(RelationalViewColumn item, int dbPosition) {

        return new MySqlColumn(item.getName(), null, dbPosition);
    }


    /**
     * The version is ignored; any View instance is accepted.
     */
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof View;
    }

    /**
     * Matches only the exact MySqlView class by name, so a subclass instance is rejected here even
     * though the casts in convert would accept it.
     */
    public boolean supports(IModelClause dbObject) {
        return dbObject.getClass().getName().equals(MySqlView.class.getName());
    }

}
