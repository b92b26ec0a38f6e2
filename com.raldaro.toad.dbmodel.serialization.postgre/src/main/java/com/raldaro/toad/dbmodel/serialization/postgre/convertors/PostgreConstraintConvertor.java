/*
 * Converts PostgreSQL constraint definitions between serialization DTOs (a Constraint whose
 * ConstraintType holds one variant) and model objects for primary key, foreign key, unique, check
 * and exclude constraints. convert(IDto) picks the model type from whichever ConstraintType slot
 * is set and builds it through a per-kind helper that validates the required lists. It then
 * applies the comment, deferrability, initial state and table name, which every kind shares.
 * convert(IModelClause) runs the reverse: it fills the shared properties first, then dispatches on
 * the model interface to a helper that writes its DTO slot into the ConstraintType created
 * beforehand. Index storage parameters travel as a name-to-value map, written by the
 * addStorageParams overloads and read back by addStorageParam; the class keeps no state beyond the
 * key constants.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.CheckConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.ColumnRef;
import com.raldaro.toad.dbmodel.serialization.dtos.Constraint;
import com.raldaro.toad.dbmodel.serialization.dtos.ConstraintType;
import com.raldaro.toad.dbmodel.serialization.dtos.ExcludeConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.ExcludeElement;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignKeyConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.PrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.UniqueConstraint;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreCheckConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreExcludeConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreForeignKeyProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreUniqueConstraintProperties;
import com.raldaro.toad.util.EnumHelper;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PostgreConstraintConvertor implements IDtoConvertor {

    /**
     * Keys of the storage-parameter map in the DTO properties. addStorageParams writes under these
     * names and addStorageParam matches on them, so a parameter survives a model-to-DTO-to-model
     * round trip only under one of these six keys.
     */
    private static final String PAGES_PER_RANGE = "pages_per_range";
    private static final String AUTOSUMMARIZE = "autosummarize";
    private static final String GIN_PENDING_LIST_LIMIT = "gin_pending_list_limit";
    private static final String FASTUPDATE = "fastupdate";
    private static final String BUFFERING = "buffering";
    private static final String FILLFACTOR = "fillfactor";

    @Override
    public IPostgreConstraint convert(IDto dtoObject) throws ConversionException {
        // The casts throw ClassCastException if the DTO is not a Constraint or its properties are
        // not PostgreConstraintProperties; only the Constraint case is screened by supports.
        Constraint dto = (Constraint)dtoObject;
        ConstraintType type = dto.getType();

        IPostgreConstraint con = null;

        // The checks are independent ifs, not else-ifs, so if a DTO sets several slots, each
        // matching helper runs and the last one wins. Exclude beats check, check beats unique,
        // unique beats primary key, and primary key beats foreign key; a failing helper throws
        // before a later slot is tried.
        if (type.getForeignKey() != null) con = convertFkDto(dto, type);
        if (type.getPrimaryKey() != null) con = convertPkDto(dto, type);
        if (type.getUnique() != null) con = convertUniqueDto(dto, type);
        if (type.getCheck() != null) con = convertCheckDto(dto, type);
        if (type.getExclude() != null) con = convertExcludeDto(dto, type);

        // Reached when every slot of the ConstraintType is null.
        if (con == null) throw new ConversionException("Cannot convert constraint");

        // Copied as is, so a null DTO comment reaches the model as null.
        con.setComment(dto.getComment());
        
        PostgreConstraintProperties props = (PostgreConstraintProperties)dto.getProperties();
        // Shared properties are optional: without them the constraint keeps its constructor
        // defaults for deferrability, initial state and table name.
        if(props != null){
        	if(props.getDeferrable() != null){
        		// The stored string is turned back into the enum by EnumHelper, the counterpart of
        		// the enumToString call used when writing the DTO.
        		con.setDeferrable(new Deferrable(EnumHelper.stringToEnum(props.getDeferrable(), Deferrable.DeferrableEnum.class)));
        	}
        	if(props.getInitialState() != null){
        		con.setInitialState(new Initially(EnumHelper.stringToEnum(props.getInitialState(), Initially.InitiallyEnum.class)));
        	}
        	con.setTableName(props.getTableName());
        }
        return con;
    }

    /**
     * Builds an exclude constraint from at least one element, plus index method, optional WHERE
     * predicate and optional storage parameters.
     */
    private IPostgreConstraint convertExcludeDto(Constraint dto, ConstraintType type) throws ConversionException {
        ExcludeConstraint excl = type.getExclude();
        PostgreExcludeConstraint con = new PostgreExcludeConstraint(dto.getName(), null, null);
        
        // Validation runs after the constraint object is created, but the object is discarded when
        // this throws.
        if (excl.getElements() == null || excl.getElements().length == 0) throw exExcludeElements();
        
        // Each DTO element maps one-to-one to an ExcludedElementWithOperator and keeps its order:
        // operator, column or expression, operator class, sort direction and nulls placement.
        List<ExcludedElementWithOperator> excludeElements = 
        		Stream.of(excl.getElements())
        		.map(e -> new ExcludedElementWithOperator(e.getOperator(), e.getColumnOrExpression(), e.getOperatorClass(), e.isAscending(), e.isNullsFirst()))
        		.collect(Collectors.toList());
		con.setExcludedElements(excludeElements);
		
        // Method and predicate are copied without checks, so null values pass through unchanged.
        con.setMethod(excl.getIndexMethod());
        con.setWherePredicate(excl.getWherePredicate());
        
        if (excl.getProperties() != null){
			// The cast requires exclude properties to be PostgreExcludeConstraintProperties. An
			// empty map leaves the index parameters unset instead of attaching an empty parameter
			// object.
			Map<String, Object> storageParams = ((PostgreExcludeConstraintProperties)excl.getProperties()).getStorageParams();
			if(!storageParams.isEmpty()) {
				PostgreIndexStorageParameters params = new PostgreIndexStorageParameters();
				// Each map entry is routed through addStorageParam; names it does not recognise
				// are dropped silently.
				storageParams.forEach((name, value) -> this.addStorageParam(params, name, value));
		        con.setIndexParameters(params);
			}
		}

        return con;
    }

    /**
     * Builds a check constraint; the condition text is mandatory and becomes the model expression.
     */
    private IPostgreConstraint convertCheckDto(Constraint dto, ConstraintType type) throws ConversionException {
        CheckConstraint chk = type.getCheck();
        PostgreCheckConstraint constraint = new PostgreCheckConstraint(dto.getName(), null, null);

        if (chk.getCondition() == null) throw exExpression();

        constraint.setExpression(chk.getCondition());

        PostgreCheckConstraintProperties chkProps = (PostgreCheckConstraintProperties)chk.getProperties();
        if (chkProps != null){
            // The DTO flag read here through isInherit goes into setIsNoInherit, and convertCheck
            // writes isNoInherit back through setInherit, so the flag crosses in both directions
            // under these mirrored accessors. Without properties the model flag keeps its default.
            constraint.setIsNoInherit(chkProps.isInherit());
        }

        return constraint;
    }

    /**
     * Builds a unique constraint from its column names alone; the table and container in each
     * ColumnRef are not read on this path.
     */
    private IPostgreConstraint convertUniqueDto(Constraint dto, ConstraintType type) throws ConversionException {
        UniqueConstraint pk = type.getUnique();
        PostgreUniqueConstraint con = new PostgreUniqueConstraint(dto.getName(), null, null);

        // A null or zero-length column array fails before any columns are mapped.
        if (pk.getColumns() == null || pk.getColumns().length == 0) throw exColumns();

        // Column order is preserved, which matters for multi-column keys: columns [a, b] give list
        // items "a", "b" in that order.
        List<ComparableStringListItem> columns =
            Stream.of(pk.getColumns())
                    .map(c -> new ComparableStringListItem(c.getColumnName()))
                    .collect(Collectors.toList());
        con.setColumns(columns);

        // Unique and primary key DTOs share PostgreUniqueConstraintProperties, so the same storage
        // map handling applies to both.
        if (pk.getUniqueConstraintProperties() != null){
			Map<String, Object> storageParams = ((PostgreUniqueConstraintProperties)pk.getUniqueConstraintProperties()).getStorageParams();
			if(!storageParams.isEmpty()) {
				PostgreIndexStorageParameters params = new PostgreIndexStorageParameters();
				storageParams.forEach((name, value) -> this.addStorageParam(params, name, value));
		        con.setIndexParameters(params);
			}
		}

        return con;
    }

    /**
     * Same steps as convertUniqueDto, producing a primary key constraint: non-empty columns, names
     * only, optional storage parameters.
     */
    private IPostgreConstraint convertPkDto(Constraint dto, ConstraintType type) throws ConversionException {
        PrimaryKeyConstraint pk = type.getPrimaryKey();
        PostgrePrimaryKeyConstraint con = new PostgrePrimaryKeyConstraint(dto.getName(), null, null);

        if (pk.getColumns() == null || pk.getColumns().length == 0) throw exColumns();

        List<ComparableStringListItem> columns =
            Stream.of(pk.getColumns())
                    .map(c -> new ComparableStringListItem(c.getColumnName()))
                    .collect(Collectors.toList());
        con.setColumns(columns);

        if (pk.getUniqueConstraintProperties() != null){
			Map<String, Object> storageParams = ((PostgreUniqueConstraintProperties)pk.getUniqueConstraintProperties()).getStorageParams();
			if(!storageParams.isEmpty()) {
				PostgreIndexStorageParameters params = new PostgreIndexStorageParameters();
				storageParams.forEach((name, value) -> this.addStorageParam(params, name, value));
		        con.setIndexParameters(params);
			}
		}

        return con;
    }

	/**
	 * Flattens model index parameters into the DTO map, adding only the present values. Buffering
	 * and fastupdate are stored as their raw enum values; addStorageParam later rewraps them into
	 * OnOffAutoStorageParameter and OnOffStorageParameter.
	 */
	private void addStorageParams(PostgreUniqueConstraintProperties properties, IPostgreIndexStorageParameters sp) {
		sp.getFillfactor().ifPresent(bf -> properties.setStorageParameter(FILLFACTOR, bf));
		sp.getBuffering().ifPresent(bf -> properties.setStorageParameter(BUFFERING, bf.getEnum()));
		sp.getFastupdate().ifPresent(bf -> properties.setStorageParameter(FASTUPDATE, bf.getEnum()));
		sp.getGinPendingListLimit().ifPresent(bf -> properties.setStorageParameter(GIN_PENDING_LIST_LIMIT, bf));
		sp.getPagesPerRange().ifPresent(bf -> properties.setStorageParameter(PAGES_PER_RANGE, bf));
		sp.getAutosummarize().ifPresent(bf -> properties.setStorageParameter(AUTOSUMMARIZE, bf));
	}

	/**
	 * Identical to the overload above, for the properties class used by exclude constraints.
	 */
	private void addStorageParams(PostgreExcludeConstraintProperties properties, IPostgreIndexStorageParameters sp) {
		sp.getFillfactor().ifPresent(bf -> properties.setStorageParameter(FILLFACTOR, bf));
		sp.getBuffering().ifPresent(bf -> properties.setStorageParameter(BUFFERING, bf.getEnum()));
		sp.getFastupdate().ifPresent(bf -> properties.setStorageParameter(FASTUPDATE, bf.getEnum()));
		sp.getGinPendingListLimit().ifPresent(bf -> properties.setStorageParameter(GIN_PENDING_LIST_LIMIT, bf));
		sp.getPagesPerRange().ifPresent(bf -> properties.setStorageParameter(PAGES_PER_RANGE, bf));
		sp.getAutosummarize().ifPresent(bf -> properties.setStorageParameter(AUTOSUMMARIZE, bf));
	}

	/**
	 * Applies one map entry to the model parameters. Each value is cast to the type its key
	 * implies: Integer for fillfactor, gin_pending_list_limit and pages_per_range, Boolean for
	 * autosummarize, and the enums for buffering and fastupdate. A value of another type throws
	 * ClassCastException, and a null name throws NullPointerException from the string switch.
	 */
	private void addStorageParam(PostgreIndexStorageParameters params, String name, Object value) {
		// The switch has no default, so an unknown key leaves the parameters untouched.
		switch (name) {
		  case FILLFACTOR: 
			  params.setFillfactor((Integer)value);
			  break;
		  case BUFFERING: 
			  // The raw enum is rewrapped, reversing the getEnum() unwrapping in addStorageParams.
			  params.setBuffering(new OnOffAutoStorageParameter((OnOffAutoStorageParameter.OnOffAutoStorageParameterEnum)value));
			  break;
		  case FASTUPDATE: 
			  params.setFastupdate(new OnOffStorageParameter((OnOffStorageParameter.OnOffStorageParameterEnum)value));
			  break;
		  case GIN_PENDING_LIST_LIMIT: 
		      params.setGinPendingListLimit((Integer)value);
		      break;
		  case PAGES_PER_RANGE: 
			  params.setPagesPerRange((Integer)value);
			  break;
		  case AUTOSUMMARIZE: 
			  params.setAutosummarize((Boolean)value);
			  break;
		}
	}

    /**
     * Builds a foreign key from local and referenced columns, optional match and referential
     * actions, and the referenced table.
     */
    private IPostgreConstraint convertFkDto(Constraint dto, ConstraintType type) throws ConversionException {
        ForeignKeyConstraint fk = type.getForeignKey();
        PostgreForeignKeyConstraint constraint = new PostgreForeignKeyConstraint(dto.getName(), null, null);

        if (fk.getColumns() == null || fk.getColumns().length == 0) throw exColumns();
        // Both lists must be non-empty; their lengths are not compared with each other here.
        if (fk.getRefColumns() == null || fk.getRefColumns().length == 0) throw exRefColumns();

        List<ComparableStringListItem> columns =
            Stream.of(fk.getColumns())
                .map(c -> new ComparableStringListItem(c.getColumnName()))
                .collect(Collectors.toList());
        constraint.setColumns(columns);

        // Referenced column names keep their order, so position i of the referenced list pairs
        // with position i of the local list.
        List<ComparableStringListItem> refColumns =
            Stream.of(fk.getRefColumns())
                .map(c -> new ComparableStringListItem(c.getColumnName()))
                .collect(Collectors.toList());
        constraint.setReferencedColumns(refColumns);

        PostgreForeignKeyProperties fkProps = (PostgreForeignKeyProperties)fk.getProperties();
        if (fkProps != null){
            // Each action is converted only when present; an absent one keeps the model default.
            // Both ON DELETE and ON UPDATE share the OnDeleteUpdateAction enum.
            if (fkProps.getMatch() != null)
                constraint.setMatchType(new EnumWrapper<>(
                    EnumHelper.stringToEnum(fkProps.getMatch(), IPostgreForeignKeyConstraint.MatchType.class)));

            if (fkProps.getOnDelete() != null)
                constraint.setOnDeleteAction(new EnumWrapper<>(
                    EnumHelper.stringToEnum(fkProps.getOnDelete(), IPostgreForeignKeyConstraint.OnDeleteUpdateAction.class)));

            if (fkProps.getOnUpdate() != null)
                constraint.setOnUpdateAction(new EnumWrapper<>(
                    EnumHelper.stringToEnum(fkProps.getOnUpdate(), IPostgreForeignKeyConstraint.OnDeleteUpdateAction.class)));
        }

        // The referenced table is read from the first referenced column only. For refColumns
        // [{tableName "orders", container "sales"}, ...] the reference becomes ("orders",
        // "sales"), and table names on the other entries are ignored. The check above guarantees
        // element 0 exists.
        constraint.setReferencedTable(new DbObjectReference(fk.getRefColumns()[0].getTableName(), fk.getRefColumns()[0].getContainer()));

        return constraint;
    }

    /**
     * The container argument is not used; the result is the same as the single-argument convert.
     */
    @Override
    public IPostgreConstraint convert(IDto dtoObject, IContainer container) throws
            ConversionException {
        return convert(dtoObject);
    }

    @Override
    public Constraint convert(IModelClause dbObject) throws ConversionException {
        // Throws ClassCastException for any clause that is not an IPostgreConstraint;
        // supports(IModelClause) is the guard for this.
        IPostgreConstraint constraint = (IPostgreConstraint)dbObject;

        Constraint dto = new Constraint();
        dto.setName(constraint.getName());
        
        // Shared properties are always attached, even when deferrability and initial state are
        // both absent, so the DTO-to-model path will find a non-null properties object.
        PostgreConstraintProperties properties = new PostgreConstraintProperties();
        properties.setTableName(constraint.getTableName());
        if(constraint.getDeferrable() != null){
        	properties.setDeferrable(EnumHelper.enumToString(constraint.getDeferrable().getEnum()));
        }
        if(constraint.getInitialState() != null){
        	properties.setInitialState(EnumHelper.enumToString(constraint.getInitialState().getEnum()));
        }
        // getComment is an Optional here, unlike the plain value used when reading a DTO; an empty
        // Optional leaves the DTO comment unset.
        if(constraint.getComment().isPresent()){
        	dto.setComment(constraint.getComment().get());
        }
        
        dto.setProperties(properties);
        
        // The empty ConstraintType must exist before dispatch, because each helper writes its slot
        // through dto.getType().
        dto.setType(new ConstraintType());

        // The instanceof checks are not exclusive: an object implementing several interfaces fills
        // several slots, each in its own helper.
        if (constraint instanceof IPostgrePrimaryKeyConstraint) convertPk(constraint, dto);
        if (constraint instanceof IPostgreForeignKeyConstraint) convertFk(constraint, dto);
        if (constraint instanceof IPostgreUniqueConstraint) convertUnique(constraint, dto);
        if (constraint instanceof IPostgreCheckConstraint) convertCheck(constraint, dto);
        if (constraint instanceof IPostgreExcludeConstraint) convertExclude(constraint, dto);

        return dto;
    }

    private void convertExclude(IPostgreConstraint constraint,  Constraint dto) throws ConversionException {
        IPostgreExcludeConstraint excl = (IPostgreExcludeConstraint)constraint;
        ExcludeConstraint exclDto = new ExcludeConstraint();

        // The model must have at least one excluded element, which mirrors the check in
        // convertExcludeDto.
        if (excl.getExcludedElements() == null || excl.getExcludedElements().isEmpty()) throw exExcludeElements();

        List<ExcludeElement> elements = excl.getExcludedElements().stream().map(e -> {
            ExcludeElement el = new ExcludeElement();
            el.setAscending(e.isExcludedElementAscending());
            el.setColumnOrExpression(e.getColumnOrExpression());
            el.setNullsFirst(e.areNullsFirst());
            el.setOperator(e.getOperator());
            el.setOperatorClass(e.getOperatorClass());
            return el;
        }).collect(Collectors.toList());

        // The list becomes an array because the DTO stores elements as an array; order is kept.
        exclDto.setElements(elements.toArray(new ExcludeElement[0]));
        exclDto.setWherePredicate(excl.getWherePredicate());
        exclDto.setIndexMethod(excl.getMethod());
        
        // A properties object is attached even when the model has no index parameters, leaving it
        // with an empty map. That empty map is exactly the case convertExcludeDto skips.
        PostgreExcludeConstraintProperties properties = new PostgreExcludeConstraintProperties();
        exclDto.setProperties(properties);
        excl.getIndexParameters().ifPresent(sp -> this.addStorageParams(properties, sp));

        dto.getType().setExclude(exclDto);
    }

    private void convertCheck(IPostgreConstraint constraint, Constraint dto) throws ConversionException {
        IPostgreCheckConstraint chk = (IPostgreCheckConstraint)constraint;
        CheckConstraint chkDto = new CheckConstraint();

        // A missing expression fails here, matching the missing-condition check when reading a
        // DTO.
        if (chk.getExpression() == null) throw exExpression();

        chkDto.setCondition(chk.getExpression());

        PostgreCheckConstraintProperties chkProps = new PostgreCheckConstraintProperties();
        // The check properties are always set, so the reverse path always overwrites the model's
        // no-inherit flag with this value.
        chkProps.setInherit(chk.isNoInherit());
        chkDto.setProperties(chkProps);

        dto.getType().setCheck(chkDto);
    }

    private void convertUnique(IPostgreConstraint constraint, Constraint dto) throws ConversionException {
        IPostgreUniqueConstraint uq = (IPostgreUniqueConstraint)constraint;
        UniqueConstraint uqDto = new UniqueConstraint();

        // Columns are model items here, read back through getName.
        if (uq.getColumns() == null || uq.getColumns().isEmpty()) throw exColumns();

        // Each column reference is stamped with the constraint's own table name and container
        // name. getContainer() must therefore be non-null, or the mapping throws
        // NullPointerException.
        List<ColumnRef> columns =
            uq.getColumns().stream().map(c -> {
                ColumnRef ref = new ColumnRef();
                ref.setColumnName(c.getName());
                ref.setTableName(uq.getTableName());
                ref.setContainer(uq.getContainer().getName());
                return ref;
            }).collect(Collectors.toList());

        uqDto.setColumns(columns.toArray(new ColumnRef[0]));

        // As with exclude constraints, an empty properties object is written when there are no
        // index parameters.
        PostgreUniqueConstraintProperties properties = new PostgreUniqueConstraintProperties();
		uqDto.setUniqueConstraintProperties(properties);
        uq.getIndexParameters().ifPresent(sp -> this.addStorageParams(properties, sp));
        
        dto.getType().setUnique(uqDto);
    }

    private void convertFk(IPostgreConstraint constraint, Constraint dto) throws ConversionException {
        IPostgreForeignKeyConstraint fk = (IPostgreForeignKeyConstraint)constraint;
        ForeignKeyConstraint fkDto = new ForeignKeyConstraint();

        // Both column lists must be non-empty before any mapping starts.
        if (fk.getColumns() == null || fk.getColumns().isEmpty()) throw exColumns();
        if (fk.getReferencedColumns() == null || fk.getReferencedColumns().isEmpty()) throw exRefColumns();

        // Local columns take the constraint's table and container; referenced columns take the
        // name and container name of the referenced table, so every entry of refColumns names the
        // same table.
        List<ColumnRef> columns =
                fk.getColumns().stream().map(c -> {
                    ColumnRef ref = new ColumnRef();
                    ref.setColumnName(c.getName());
                    ref.setTableName(fk.getTableName());
                    ref.setContainer(fk.getContainer().getName());
                    return ref;
                }).collect(Collectors.toList());

        List<ColumnRef> refColumns =
                fk.getReferencedColumns().stream().map(c -> {
                    ColumnRef ref = new ColumnRef();
                    ref.setColumnName(c.getName());
                    ref.setTableName(fk.getReferencedTable().getName());
                    ref.setContainer(fk.getReferencedTable().getContainerName());
                    return ref;
                }).collect(Collectors.toList());

        fkDto.setColumns(columns.toArray(new ColumnRef[0]));
        fkDto.setRefColumns(refColumns.toArray(new ColumnRef[0]));

        // Properties are always attached; any action that is null is left unset, so the reverse
        // path keeps its default.
        PostgreForeignKeyProperties fkProps = new PostgreForeignKeyProperties();
        if (fk.getMatchType() != null)
            fkProps.setMatch(EnumHelper.enumToString(fk.getMatchType().getEnum()));
        if (fk.getOnDeleteAction() != null)
            fkProps.setOnDelete(EnumHelper.enumToString(fk.getOnDeleteAction().getEnum()));
        if (fk.getOnUpdateAction() != null)
            fkProps.setOnUpdate(EnumHelper.enumToString(fk.getOnUpdateAction().getEnum()));
        fkDto.setProperties(fkProps);

        dto.getType().setForeignKey(fkDto);
    }

    /**
     * Mirrors convertUnique, writing the primary key slot instead.
     */
    private void convertPk(IPostgreConstraint constraint, Constraint dto) throws ConversionException {
        IPostgrePrimaryKeyConstraint pk = (IPostgrePrimaryKeyConstraint)constraint;
        PrimaryKeyConstraint pkDto = new PrimaryKeyConstraint();

        // An empty or null column list throws, because a primary key DTO without columns could not
        // be read back by convertPkDto.
        if (pk.getColumns() == null || pk.getColumns().isEmpty()) throw exColumns();

        List<ColumnRef> columns =
            pk.getColumns().stream().map(c -> {
                ColumnRef ref = new ColumnRef();
                ref.setColumnName(c.getName());
                ref.setTableName(pk.getTableName());
                ref.setContainer(pk.getContainer().getName());
                return ref;
            }).collect(Collectors.toList());

        pkDto.setColumns(columns.toArray(new ColumnRef[0]));
        
        PostgreUniqueConstraintProperties properties = new PostgreUniqueConstraintProperties();
		pkDto.setUniqueConstraintProperties(properties);
        pk.getIndexParameters().ifPresent(sp -> this.addStorageParams(properties, sp));
        
        dto.getType().setPrimaryKey(pkDto);
    }

    /**
     * The four factories keep the error messages identical for both directions; each returns a new
     * exception for the caller to throw.
     */
    private ConversionException exColumns() {
        return new ConversionException("Columns list is not set or is empty");
    }

    private ConversionException exRefColumns() {
        return new ConversionException("Referenced columns list is not set or is empty");
    }

    private ConversionException exExpression() {
        return new ConversionException("Expression is not set");
    }

    private ConversionException exExcludeElements() {
        return new ConversionException("Exclude elements list is not set or is empty");
    }

    /**
     * Accepts any Constraint DTO; the version argument is not consulted.
     */
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof Constraint;
    }

    /**
     * Accepts any PostgreSQL constraint model object, which is the cast convert(IModelClause)
     * performs.
     */
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreConstraint;
    }

}
