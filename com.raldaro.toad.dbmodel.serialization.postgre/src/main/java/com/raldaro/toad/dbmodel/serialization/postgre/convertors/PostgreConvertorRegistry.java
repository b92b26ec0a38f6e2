/*
 * Supplies the PostgreSQL serialization setup: a list of DTO convertors, and a JSON mapper whose
 * module reads shared DTO base types as PostgreSQL DTO classes. getRegisteredConvertors assembles
 * the container convertors, the object convertors from registerConvertors and a table convertor.
 * The procedure and function convertors share one supplier of source preprocessors.
 * getObjectMappers combines createModule and createMapperWrapper into one wrapper tagged with
 * POSTGRESQL. Each private deserializer takes the ObjectMapper from the parser and rebinds the
 * current JSON value as its concrete PostgreSQL class, and no result is cached between calls.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.raldaro.toad.dbmodel.serialization.AbstractConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.ObjectMapperWrapper;
import com.raldaro.toad.dbmodel.serialization.dtos.AggregateProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.BaseDataTypeProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.CheckConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.CollationProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ColumnProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.CompositeTypeAttributeProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.DomainProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ExcludeConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignKeyProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignTable;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignTableProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.FunctionProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.IReturnClauseProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.IndexColumn;
import com.raldaro.toad.dbmodel.serialization.dtos.IndexProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.MaterializedViewProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ProcedureProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.RangeDataTypeProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.Rule;
import com.raldaro.toad.dbmodel.serialization.dtos.Sequence;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.TableProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerAction;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.UniqueConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ViewProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreAggregateProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreBaseDataTypeProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreCheckConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreCollationProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreColumnProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreCompositeTypeAttributeProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreDomainProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreExcludeConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreForeignKeyProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreForeignTableDto;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreForeignTableProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreIndexColumn;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreIndexProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreMaterializedViewProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreRangeDataTypeProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreReturnClauseProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreRoutineProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreRuleDto;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreSequenceDto;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTableDto;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTableProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTriggerAction;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTriggerProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreUniqueConstraintProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreViewProperties;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class PostgreConvertorRegistry extends AbstractConvertorRegistry {

    /**
     * Builds the convertor list in three stages: the six container convertors, the fifteen object
     * convertors from registerConvertors, and then the table convertor. PostgreTableConvertor
     * therefore always sits last in the returned list. A new list and new convertor instances are
     * created on every call.
     */
    @Override
    public List<IDtoConvertor> getRegisteredConvertors() {
        // The lambda defers creation: each get() on the supplier calls
        // ContainerReferencesSourcePreprocessor.create again. Each preprocessor is configured for
        // the PostgreSQL language with SCHEMA as the only container model type.
        Supplier<ContainerReferencesSourcePreprocessor> supplier = () -> ContainerReferencesSourcePreprocessor.create(
                new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.POSTGRESQL, Arrays.asList(ModelType.SCHEMA)));
        List<IDtoConvertor> convertors = new ArrayList<>();
        // Container convertors go in first, so they come before every object convertor in the list
        // order callers receive.
        registerContainerConvertors(convertors);
        // The supplier is passed on unchanged; within registerConvertors only the procedure and
        // function convertors are given it.
        registerConvertors(convertors, supplier);
        // The table convertor is added here rather than in registerConvertors. A caller that uses
        // registerConvertors on its own gets neither this convertor nor the container convertors.
        convertors.add(new PostgreTableConvertor());
        return convertors;
    }

    /**
     * Appends fifteen convertors to the caller's list without clearing it, so two calls on the
     * same list add each convertor twice. Being public, it can be called with any supplier. That
     * supplier goes unchanged to the two routine convertors, so what happens on a null supplier
     * depends on them.
     */
    public void registerConvertors(List<IDtoConvertor> convertors, Supplier<ContainerReferencesSourcePreprocessor> sourcePreprocessorSupplier) {
        convertors.add(new PostgreTriggerConvertor());
        convertors.add(new PostgreCollationConvertor());
        convertors.add(new PostgreIndexConvertor());
        convertors.add(new PostgreSequenceConvertor());
        convertors.add(new PostgreViewConvertor());
        convertors.add(new PostgreMaterializedViewConvertor());
        convertors.add(new PostgreRuleConvertor());
        // Procedure and function convertors receive the supplier itself rather than a built
        // preprocessor; both get the same supplier object.
        convertors.add(new PostgreProcedureConvertor(sourcePreprocessorSupplier));
        convertors.add(new PostgreFunctionConvertor(sourcePreprocessorSupplier));
        convertors.add(new PostgreDataTypeConvertor());
        convertors.add(new PostgreConstraintConvertor());
        convertors.add(new PostgreCustomDataTypeConvertor());
        convertors.add(new PostgreDomainConvertor());
        convertors.add(new PostgreAggregateConvertor());
        convertors.add(new PostgreForeignTableConvertor());
    }

    /**
     * Adds six container convertor instances in the listed order. This is the only place they are
     * registered; registerConvertors does not include them.
     */
    private void registerContainerConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new Postgre94ContainerConverter());
        convertors.add(new Postgre95ContainerConverter());
        convertors.add(new Postgre96ContainerConverter());
        convertors.add(new Postgre10ContainerConverter());
        convertors.add(new Postgre11ContainerConverter());
        convertors.add(new Postgre12ContainerConverter());
    }

    /**
     * Returns a one-element list: a single wrapper whose mapper uses the module from createModule
     * and whose database system comes from getSupportedSystem. Arrays.asList yields a fixed-size
     * list, so callers cannot add or remove entries.
     */
    @Override
    public List<ObjectMapperWrapper> getObjectMappers() {
        // A new module and a new mapper are built on each call, so two calls return wrappers with
        // distinct ObjectMapper instances.
        ObjectMapperWrapper wrapper = createMapperWrapper(createModule(), getSupportedSystem());
        return Arrays.asList(wrapper);
    }

    /**
     * Builds a new ObjectMapper around the given module and pairs it with the given database
     * system. Both arguments are used as passed, so a caller can supply a different module or
     * system than getObjectMappers does.
     */
    public ObjectMapperWrapper createMapperWrapper(SimpleModule module, DatabaseSystem databaseSystem) {
        ObjectMapper mapper = new ObjectMapper();
        // NON_NULL drops null-valued properties from serialized output, so a DTO field left unset
        // produces no JSON key at all rather than an explicit null.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        // Once registered, the module's serializers and deserializers take over from Jackson's
        // default handling for the exact classes they are keyed to.
        mapper.registerModule(module);
        ObjectMapperWrapper wrapper = new ObjectMapperWrapper();
        wrapper.setMapper(mapper);
        wrapper.setDatabaseSystem(databaseSystem);
        return wrapper;
    }

    /**
     * Builds the module that maps each shared DTO type to its PostgreSQL class on read, then adds
     * the serializers and deserializers the base registry reports. Each addDeserializer or
     * addSerializer call puts into a map keyed by exact class. A later registration for the same
     * class therefore replaces an earlier one.
     */
    public SimpleModule createModule() {
        SimpleModule module = new SimpleModule();
        module.addDeserializer(TriggerProperties.class, new TriggerPropertiesDeserializer());
        module.addDeserializer(CollationProperties.class, new CollationPropertiesDeserializer());
        module.addDeserializer(IndexProperties.class, new IndexPropertiesDeserializer());
        module.addDeserializer(IndexColumn.class, new IndexColumnDeserializer());
        module.addDeserializer(TriggerAction.class, new TriggerActionDeserializer());
        module.addDeserializer(Sequence.class, new SequenceDeserializer());
        module.addDeserializer(FunctionProperties.class, new FunctionPropertiesDeserializer());
        // Keying on the interface type means fields declared as IReturnClauseProperties are read
        // as PostgreReturnClauseProperties.
        module.addDeserializer(IReturnClauseProperties.class, new ReturnClausePropertiesDeserializer());
        module.addDeserializer(ViewProperties.class, new ViewPropertiesDeserializer());
        module.addDeserializer(MaterializedViewProperties.class, new MaterializedViewPropertiesDeserializer());
        module.addDeserializer(Rule.class, new RuleDeserializer());
        module.addDeserializer(ForeignKeyProperties.class, new ForeignKeyPropertiesDeserializer());
        module.addDeserializer(ExcludeConstraintProperties.class, new ExcludeConstraintPropertiesDeserializer());
        module.addDeserializer(ConstraintProperties.class, new ConstraintPropertiesDeserializer());
        module.addDeserializer(TableProperties.class, new TablePropertiesDeserializer());
        module.addDeserializer(ForeignTableProperties.class, new ForeignTablePropertiesDeserializer());
        module.addDeserializer(ColumnProperties.class, new ColumnPropertiesDeserializer());
        module.addDeserializer(CheckConstraintProperties.class, new CheckConstraintPropertiesDeserializer());
        module.addDeserializer(BaseDataTypeProperties.class, new BaseDataTypePropertiesDeserializer());
        module.addDeserializer(CompositeTypeAttributeProperties.class, new CompositeTypeAttributePropertiesDeserializer());
        module.addDeserializer(RangeDataTypeProperties.class, new RangeDataTypePropertiesDeserializer());
        module.addDeserializer(DomainProperties.class, new DomainPropertiesDeserializer());
        module.addDeserializer(AggregateProperties.class, new AggregatePropertiesDeserializer());
        // This is a second registration for CollationProperties. As the later put, it replaces
        // CollationPropertiesDeserializer from above, but both read PostgreCollationProperties, so
        // the resulting object type is the same.
        module.addDeserializer(CollationProperties.class, new PostgreCollationPropertiesDeserializer());
        // Table and ForeignTable are whole-object types rather than property types. Reading either
        // through this mapper yields the PostgreSQL DTO classes.
        module.addDeserializer(Table.class, new TableDeserializer());
        module.addDeserializer(ForeignTable.class, new ForeignTableDeserializer());
        module.addDeserializer(UniqueConstraintProperties.class, new UniqueConstraintPropertiesDeserializer());
        module.addDeserializer(ProcedureProperties.class, new ProcedurePropertiesDeserializer());
        // Serializers from the base registry are added after all the fixed deserializers. The raw
        // casts are needed because the wildcard key and value types of the map cannot be matched
        // to the generic signature of addSerializer.
        for (Map.Entry<Class<?>, JsonSerializer<?>> serializer : getSerializers().entrySet()) {
            module.addSerializer((Class) serializer.getKey(), (JsonSerializer) serializer.getValue());
        }
        // Deserializers from the base registry go in last. An entry there for a class already
        // registered above would replace the PostgreSQL mapping defined in this method.
        for (Map.Entry<Class<?>, JsonDeserializer<?>> serializer : getDeserializers().entrySet()) {
            module.addDeserializer((Class) serializer.getKey(), (JsonDeserializer) serializer.getValue());
        }
        return module;
    }

    /**
     * Names the database system attached to the wrapper from getObjectMappers; it always returns
     * POSTGRESQL.
     */
    public DatabaseSystem getSupportedSystem() {
        return DatabaseSystem.POSTGRESQL;
    }

    /**
     * Every deserializer below follows one pattern: take the codec from the parser, cast it to
     * ObjectMapper, and call readValue with a concrete PostgreSQL class. The nested readValue does
     * not loop back into this deserializer, because the module matches by exact class and
     * PostgreViewProperties is not one of the classes createModule registers by name.
     */
    private class ViewPropertiesDeserializer extends JsonDeserializer<ViewProperties> {
        @Override
        public ViewProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // The parser's codec is the mapper that started the read. If the parser carries any
            // other codec, the cast below throws ClassCastException.
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            // readValue starts at the parser's current token, so the whole JSON object for the
            // view is consumed and the parser ends on that object's closing token. The nested call
            // builds its own deserialization context from the mapper instead of using ctxt.
            return mapper.readValue(jp, PostgreViewProperties.class);
        }
    }

    private class MaterializedViewPropertiesDeserializer extends JsonDeserializer<MaterializedViewProperties> {
        @Override
        public MaterializedViewProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreMaterializedViewProperties.class);
        }
    }

    /**
     * A Rule value is bound as PostgreRuleDto, which the compiler accepts only because
     * PostgreRuleDto is assignable to Rule.
     */
    private class RuleDeserializer extends JsonDeserializer<Rule> {
        @Override
        public Rule deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreRuleDto.class);
        }
    }

    /**
     * Trigger actions are bound as PostgreTriggerAction. The added JsonProcessingException in the
     * throws clause is a subtype of IOException and does not widen what can be thrown.
     */
    private class TriggerActionDeserializer extends JsonDeserializer<TriggerAction> {
        @Override
        public TriggerAction deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreTriggerAction.class);
        }
    }

    /**
     * Sequences are read as PostgreSequenceDto whenever a value is declared with the Sequence
     * type.
     */
    private class SequenceDeserializer extends JsonDeserializer<Sequence> {
        @Override
        public Sequence deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreSequenceDto.class);
        }
    }

    /**
     * Index properties and the index columns below are mapped separately, so the columns inside an
     * index are read as PostgreIndexColumn through their own registration.
     */
    private class IndexPropertiesDeserializer extends JsonDeserializer<IndexProperties> {
        @Override
        public IndexProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreIndexProperties.class);
        }
    }

    private class IndexColumnDeserializer extends JsonDeserializer<IndexColumn> {
        @Override
        public IndexColumn deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreIndexColumn.class);
        }
    }

    private class CollationPropertiesDeserializer extends JsonDeserializer<CollationProperties> {
        @Override
        public CollationProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreCollationProperties.class);
        }
    }

    private class TriggerPropertiesDeserializer extends JsonDeserializer<TriggerProperties> {
        @Override
        public TriggerProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreTriggerProperties.class);
        }
    }

    /**
     * Top-level Table values are rebuilt as PostgreTableDto, so code that reads a Table through
     * this mapper receives the PostgreSQL table DTO.
     */
    private class TableDeserializer extends JsonDeserializer<Table> {
        @Override
        public Table deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreTableDto.class);
        }
    }

    /**
     * ForeignTable values become PostgreForeignTableDto, independent of the Table mapping, since
     * keys are matched by exact class.
     */
    private class ForeignTableDeserializer extends JsonDeserializer<ForeignTable> {
        @Override
        public ForeignTable deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreForeignTableDto.class);
        }
    }

    private class TablePropertiesDeserializer extends JsonDeserializer<TableProperties> {
        @Override
        public TableProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreTableProperties.class);
        }
    }

    private class ForeignTablePropertiesDeserializer extends JsonDeserializer<ForeignTableProperties> {
        @Override
        public ForeignTableProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreForeignTableProperties.class);
        }
    }

    /**
     * The foreign key, exclude, unique and check constraint types each have their own entry. Each
     * is read as its PostgreSQL class no matter how ConstraintProperties is mapped.
     */
    private class ForeignKeyPropertiesDeserializer extends JsonDeserializer<ForeignKeyProperties> {
        @Override
        public ForeignKeyProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreForeignKeyProperties.class);
        }
    }

    private class ExcludeConstraintPropertiesDeserializer extends JsonDeserializer<ExcludeConstraintProperties> {
        @Override
        public ExcludeConstraintProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreExcludeConstraintProperties.class);
        }
    }

    private class UniqueConstraintPropertiesDeserializer extends JsonDeserializer<UniqueConstraintProperties> {
        @Override
        public UniqueConstraintProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreUniqueConstraintProperties.class);
        }
    }

    private class CheckConstraintPropertiesDeserializer extends JsonDeserializer<CheckConstraintProperties> {
        @Override
        public CheckConstraintProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreCheckConstraintProperties.class);
        }
    }

    /**
     * Because keys match exactly, only values declared as ConstraintProperties itself reach this
     * deserializer and become PostgreConstraintProperties.
     */
    private class ConstraintPropertiesDeserializer extends JsonDeserializer<ConstraintProperties> {
        @Override
        public ConstraintProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreConstraintProperties.class);
        }
    }

    /**
     * Return clause values declared with the interface type are bound as
     * PostgreReturnClauseProperties.
     */
    private class ReturnClausePropertiesDeserializer extends JsonDeserializer<IReturnClauseProperties> {
        @Override
        public IReturnClauseProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreReturnClauseProperties.class);
        }
    }

    /**
     * Functions and procedures share one concrete class. Both this deserializer and
     * ProcedurePropertiesDeserializer read PostgreRoutineProperties, so both routine kinds accept
     * the JSON shape that class binds.
     */
    private class FunctionPropertiesDeserializer extends JsonDeserializer<FunctionProperties> {
        @Override
        public FunctionProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreRoutineProperties.class);
        }
    }

    /**
     * Reads the same class as the function deserializer above. PostgreRoutineProperties must
     * therefore be assignable to both FunctionProperties and ProcedureProperties, which the
     * compiler enforces.
     */
    private class ProcedurePropertiesDeserializer extends JsonDeserializer<ProcedureProperties> {
        @Override
        public ProcedureProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreRoutineProperties.class);
        }
    }

    /**
     * Column properties are bound as PostgreColumnProperties wherever a ColumnProperties value is
     * expected, for example inside table properties.
     */
    private class ColumnPropertiesDeserializer extends JsonDeserializer<ColumnProperties> {
        @Override
        public ColumnProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreColumnProperties.class);
        }
    }

    /**
     * Domain properties are read as PostgreDomainProperties; domains get no special handling
     * beyond this retyping.
     */
    private class DomainPropertiesDeserializer extends JsonDeserializer<DomainProperties> {
        @Override
        public DomainProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreDomainProperties.class);
        }
    }

    private class CompositeTypeAttributePropertiesDeserializer extends JsonDeserializer<CompositeTypeAttributeProperties> {
        @Override
        public CompositeTypeAttributeProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreCompositeTypeAttributeProperties.class);
        }
    }

    private class AggregatePropertiesDeserializer extends JsonDeserializer<AggregateProperties> {
        @Override
        public AggregateProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreAggregateProperties.class);
        }
    }

    /**
     * Reads the same class as CollationPropertiesDeserializer. createModule registers this one
     * second for CollationProperties, so it is the instance in effect on that mapper.
     */
    private class PostgreCollationPropertiesDeserializer extends JsonDeserializer<CollationProperties> {
        @Override
        public CollationProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreCollationProperties.class);
        }
    }

    /**
     * The base, composite attribute and range data type properties are keyed to three separate
     * shared types. Each is rebound to its own PostgreSQL class.
     */
    private class BaseDataTypePropertiesDeserializer extends JsonDeserializer<BaseDataTypeProperties> {
        @Override
        public BaseDataTypeProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreBaseDataTypeProperties.class);
        }
    }

    /**
     * Range data type properties become PostgreRangeDataTypeProperties. Like every inner class
     * here, it is non-static yet reads no state of the enclosing registry.
     */
    private class RangeDataTypePropertiesDeserializer extends JsonDeserializer<RangeDataTypeProperties> {
        @Override
        public RangeDataTypeProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            ObjectMapper mapper = (ObjectMapper) codec;
            return mapper.readValue(jp, PostgreRangeDataTypeProperties.class);
        }
    }
}
