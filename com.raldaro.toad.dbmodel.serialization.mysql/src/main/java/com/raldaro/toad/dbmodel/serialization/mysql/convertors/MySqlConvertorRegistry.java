/*
 * Builds the Jackson setup and the ordered list of DTO converters that this registry supplies for
 * DatabaseSystem.MYSQL. getObjectMappers builds one ObjectMapper whose module redirects each
 * abstract DTO type to its MySQL subclass, so a value declared as TableProperties is read as a
 * MySqlTableProperties. Each redirection is one of the private nested deserializers, which call
 * back into the same mapper through the parser's codec and ask for the concrete subclass.
 * getRegisteredConvertors builds a new list on every call, using small add helpers followed by the
 * eight data type converters. Serializers and deserializers returned by the inherited
 * getSerializers and getDeserializers are merged into the same module.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.raldaro.toad.dbmodel.serialization.AbstractConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.ObjectMapperWrapper;
import com.raldaro.toad.dbmodel.serialization.dtos.ColumnProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.EventSchedule;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignKeyProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.FunctionProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.IndexProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.PartitionProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.PartitioningProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ProcedureProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleEnd;
import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleStart;
import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleTime;
import com.raldaro.toad.dbmodel.serialization.dtos.TableProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerAction;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ViewProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlColumnProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlForeignKeyProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlIndexProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlPartitionProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlPartitioningProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlRoutineProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlSchedule;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlScheduleEnd;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlScheduleStart;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlScheduleTime;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTableProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTriggerAction;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTriggerProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlViewProperties;
import com.raldaro.toad.model.DatabaseSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Registry for MySql convertors and object mappers.
 */
public class MySqlConvertorRegistry extends AbstractConvertorRegistry {

    /**
     * Returns a one-element list, and a new mapper and module are built on every call. A caller
     * that wants to reuse a mapper has to keep the returned wrapper itself.
     */
    @Override
    public List<ObjectMapperWrapper> getObjectMappers() {
        // The nested deserializers cast jp.getCodec() back to ObjectMapper, which holds when
        // parsing starts through this mapper.
        ObjectMapper mapper = new ObjectMapper();
        // Null-valued DTO properties are left out of the JSON rather than written as null. On
        // reading, an absent field is not set, so it keeps whatever value the DTO object starts
        // with.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // escape non-ASCII characters in the generated JSON
        mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        
        // Holds both the fixed redirections below and the inherited serializer and deserializer
        // entries, all of which reach the mapper through one registerModule call.
        SimpleModule module = new SimpleModule();
        // register special deserializers for DTO objects that have subclasses in specific database system
        module.addDeserializer(ColumnProperties.class, new ColumnPropertiesDeserializer());
        module.addDeserializer(TableProperties.class, new TablePropertiesDeserializer());
        module.addDeserializer(ForeignKeyProperties.class, new ForeignKeyPropertiesDeserializer());
        module.addDeserializer(PartitionProperties.class, new PartitionPropertiesDeserializer());
        // FunctionProperties here and ProcedureProperties on the next line both resolve to
        // MySqlRoutineProperties, so functions and procedures share one MySQL class after reading.
        module.addDeserializer(FunctionProperties.class, new FunctionPropertiesDeserializer());
        module.addDeserializer(ProcedureProperties.class, new ProcedurePropertiesDeserializer());
        module.addDeserializer(IndexProperties.class, new IndexPropertiesDeserializer());
        module.addDeserializer(PartitioningProperties.class, new PartitioningPropertiesDeserializer());
        module.addDeserializer(TriggerProperties.class, new TriggerPropertiesDeserializer());
        module.addDeserializer(ViewProperties.class, new ViewPropertiesDeserializer());
        // EventSchedule and its start, end and time types, registered on the next three lines,
        // each map to their own MySQL subclass. This redirects the schedule parts as well as the
        // schedule itself.
        module.addDeserializer(EventSchedule.class, new ScheduleDeserializer());
        module.addDeserializer(ScheduleStart.class, new ScheduleStartDeserializer());
        module.addDeserializer(ScheduleEnd.class, new ScheduleEndDeserializer());
        module.addDeserializer(ScheduleTime.class, new ScheduleTimeDeserializer());
        module.addDeserializer(TriggerAction.class, new TriggerActionDeserializer());
        
        // The raw casts are needed because SimpleModule.addSerializer binds the class and the
        // serializer to one type parameter, which wildcard map entries cannot express.
        for (Map.Entry<Class<?>, JsonSerializer<?>> serializer : getSerializers().entrySet()) {
            module.addSerializer((Class) serializer.getKey(), (JsonSerializer) serializer.getValue());
        }
        // These entries are added after the fixed registrations above, and SimpleModule keeps one
        // deserializer per class. An entry here for a class such as ColumnProperties would replace
        // the MySQL redirection for that class.
        for (Map.Entry<Class<?>, JsonDeserializer<?>> serializer : getDeserializers().entrySet()) {
            module.addDeserializer((Class) serializer.getKey(), (JsonDeserializer) serializer.getValue());
        }
        
        // Applies everything gathered in the module to this mapper. The mapper has no module-based
        // deserializers before this call.
        mapper.registerModule(module);
        ObjectMapperWrapper wrapper = new ObjectMapperWrapper();
        wrapper.setMapper(mapper);
        // Uses the same system that getSupportedSystem returns, so the wrapper and the registry
        // report MySQL consistently.
        wrapper.setDatabaseSystem(DatabaseSystem.MYSQL);
        return Arrays.asList(wrapper);
    }
    
    /**
     * Returns a new mutable list on each call. Converters appear in the order of the calls below,
     * group by group.
     */
    @Override
    public List<IDtoConvertor> getRegisteredConvertors() {
        List<IDtoConvertor> convertors = new ArrayList<IDtoConvertor>();
        addContainerConvertors(convertors);
        addTableConvertors(convertors);
        addIndexConvertors(convertors);
        addTriggerConvertors(convertors);
        addFunctionConvertors(convertors);
        addProcedureConvertors(convertors);
        addViewConvertors(convertors);
        addEventConvertors(convertors);
        // MySqlDataTypeConverter is the catch-all. Its supports(IDto, Version) returns false
        // whenever any of the seven converters added after it accepts the DTO, so it and a
        // specialised converter never both claim one DTO. Its supports(IModelClause) compares
        // exact class names, so it does not claim subclasses such as MySqlEnumDataType. Because of
        // both checks, its position ahead of the specialised converters does not let it take their
        // objects.
        convertors.add(new MySqlDataTypeConverter());
        convertors.add(new MySqlBitDataTypeConverter());
        convertors.add(new MySqlEnumDataTypeConverter());
        convertors.add(new MySqlIntegerDataTypeConverter());
        convertors.add(new MySqlRealDataTypeConverter());
        convertors.add(new MySqlTextDataTypeConverter());
        convertors.add(new MySqlTimeDataTypeConverter());
        convertors.add(new MySqlCharDataTypeConverter());
        return convertors;
    }

    /**
     * Matches the database system set on the wrapper in getObjectMappers.
     */
    @Override
    public DatabaseSystem getSupportedSystem() {
        return DatabaseSystem.MYSQL;
    }
    
    /**
     * Adds four container converters in a fixed order. Every other add helper below adds a single
     * converter.
     */
    private void addContainerConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new MySql55ContainerConverter());
        convertors.add(new MySql56ContainerConverter());
        convertors.add(new MySql57ContainerConverter());
        convertors.add(new MySql8ContainerConverter());
    }

    private void addIndexConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new IndexConvertor());
    }
    
    private void addTableConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new MySqlTableConverter());
    }
    
    private void addTriggerConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new TriggerConvertor());
    }

    private void addFunctionConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new FunctionConvertor());
    }

    private void addProcedureConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new ProcedureConvertor());
    }
    
    private void addViewConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new ViewConvertor());
    }
    
    private void addEventConvertors(List<IDtoConvertor> convertors) {
        convertors.add(new EventConvertor());
    }  
    
    /**
     * ColumnProperties deserializer.
     *
     */
    private class ColumnPropertiesDeserializer extends JsonDeserializer<ColumnProperties> {

        /**
         * Each nested deserializer follows the same pattern: take the parser's codec, cast it to
         * ObjectMapper, and read the current JSON value as the MySQL subclass.
         */
        @Override
        public ColumnProperties deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            // The cast holds when the parser was created by an ObjectMapper, such as the one from
            // getObjectMappers. A parser carrying a different codec type would fail here with a
            // ClassCastException.
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // This does not recurse into itself, because the module registers a deserializer for
            // ColumnProperties only. A lookup for MySqlColumnProperties, the exact requested
            // class, finds no module entry and falls through to Jackson's normal bean handling.
            return mapper.readValue(jp, MySqlColumnProperties.class);
        }
    }
    
    /**
     * TableProperties deserializer.
     *
     */
    private class TablePropertiesDeserializer extends JsonDeserializer<TableProperties> {

        @Override
        public TableProperties deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlTableProperties.class);
        }
    }
    
    /**
     * ForeignKeyProperties deserializer.
     *
     */
    private class ForeignKeyPropertiesDeserializer extends JsonDeserializer<ForeignKeyProperties> {

        @Override
        public ForeignKeyProperties deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlForeignKeyProperties.class);
        }
    }
    
    /**
     * PartitionProperties deserializer.
     *
     */
    private class PartitionPropertiesDeserializer extends JsonDeserializer<PartitionProperties> {

        @Override
        public PartitionProperties deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlPartitionProperties.class);
        }
    }
    
    /**
     * FunctionProperties deserializer.
     *
     */
    private class FunctionPropertiesDeserializer extends JsonDeserializer<FunctionProperties> {

        @Override
        public FunctionProperties deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // Functions are read into MySqlRoutineProperties, the same class that
            // ProcedurePropertiesDeserializer uses.
            return mapper.readValue(jp, MySqlRoutineProperties.class);
        }
    }
    
    /**
     * ProcedureProperties deserializer.
     *
     */
    private class ProcedurePropertiesDeserializer extends JsonDeserializer<ProcedureProperties> {

        @Override
        public ProcedureProperties deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // Uses the same target as FunctionPropertiesDeserializer, so after reading, a
            // procedure and a function cannot be told apart by their class.
            return mapper.readValue(jp, MySqlRoutineProperties.class);
        }
    }
    
    /**
     * IndexProperties deserializer.
     *
     */
    private class IndexPropertiesDeserializer extends JsonDeserializer<IndexProperties> {

        @Override
        public IndexProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlIndexProperties.class);
        }
    }

    /**
     * PartitioningProperties deserializer.
     *
     */
    private class PartitioningPropertiesDeserializer extends JsonDeserializer<PartitioningProperties> {

        @Override
        public PartitioningProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlPartitioningProperties.class);
        }
    }
    
    /**
     * TriggerProperties deserializer.
     *
     */
    private class TriggerPropertiesDeserializer extends JsonDeserializer<TriggerProperties> {

        @Override
        public TriggerProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlTriggerProperties.class);
        }
    }
    
    /**
     * ViewProperties deserializer.
     *
     */
    private class ViewPropertiesDeserializer extends JsonDeserializer<ViewProperties> {

        @Override
        public ViewProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlViewProperties.class);
        }
    }
    
    /**
     * Schedule deserializer.
     *
     */
    private class ScheduleDeserializer extends JsonDeserializer<EventSchedule> {

        @Override
        public EventSchedule deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // The top-level schedule is read as MySqlSchedule. The start, end and time parts have
            // their own redirections below.
            return mapper.readValue(jp, MySqlSchedule.class);
        }
    }
    
    /**
     * ScheduleStart deserializer.
     *
     */
    private class ScheduleStartDeserializer extends JsonDeserializer<ScheduleStart> {

        @Override
        public ScheduleStart deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlScheduleStart.class);
        }
    }
    
    /**
     * ScheduleEnd deserializer.
     *
     */
    private class ScheduleEndDeserializer extends JsonDeserializer<ScheduleEnd> {

        @Override
        public ScheduleEnd deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlScheduleEnd.class);
        }
    }
    
    /**
     * ScheduleTime deserializer.
     *
     */
    private class ScheduleTimeDeserializer extends JsonDeserializer<ScheduleTime> {

        @Override
        public ScheduleTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, MySqlScheduleTime.class);
        }
    }
    
    /**
     * TriggerAction deserializer.
     *
     */
    private class TriggerActionDeserializer extends JsonDeserializer<TriggerAction> {

        @Override
        public TriggerAction deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // Any further DTO base type with a MySQL subclass needs a nested class like these and
            // a registration in getObjectMappers. Without both, Jackson reads it with its own
            // handling of the base type.
            return mapper.readValue(jp, MySqlTriggerAction.class);
        }
    }
    
}
