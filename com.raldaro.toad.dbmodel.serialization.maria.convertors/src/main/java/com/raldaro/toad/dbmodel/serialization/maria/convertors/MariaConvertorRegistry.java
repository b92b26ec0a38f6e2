/*
 * Supplies MariaDB's serialization setup: the list of DTO convertors and one Jackson ObjectMapper
 * tagged with DatabaseSystem.MARIADB. getRegisteredConvertors builds a new list on every call,
 * first from the per-kind helper methods and then from the data type converters. getObjectMappers
 * creates a fresh mapper that omits null fields and escapes non-ASCII output. It registers a
 * module whose deserializers turn generic DTO property types into MySQL DTO classes, then adds the
 * inherited getSerializers and getDeserializers entries. Each nested deserializer reads the same
 * JSON again through the parser's own ObjectMapper, asking for the MySQL class.
 */
package com.raldaro.toad.dbmodel.serialization.maria.convertors;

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

public class MariaConvertorRegistry extends AbstractConvertorRegistry {

  @Override
  public List<IDtoConvertor> getRegisteredConvertors(){
    List<IDtoConvertor> convertors = new ArrayList<IDtoConvertor>();
    addContainerConvertors(convertors);
    addTableConvertors(convertors);
    addIndexConvertors(convertors);
    addTriggerConvertors(convertors);
    addFunctionConvertors(convertors);
    addProcedureConvertors(convertors);
    addViewConvertors(convertors);
    addEventConvertors(convertors);
    // DataTypes
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaDataTypeConverter());
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaBitDataTypeConverter());
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaEnumDataTypeConverter());
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaIntegerDataTypeConverter());
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaRealDataTypeConverter());
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaTextDataTypeConverter());
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaTimeDataTypeConverter());
    convertors.add(new com.raldaro.toad.dbmodel.serialization.maria.convertors.MariaCharDataTypeConverter());
    return convertors;
  }
  
  /**
   * Appends Maria101ContainerConverter and then Maria102ContainerConverter, so both come before
   * every other convertor in the list.
   */
  private void addContainerConvertors(List<IDtoConvertor> convertors){
    convertors.add(new Maria101ContainerConverter());
    convertors.add(new Maria102ContainerConverter());
  }
  
  /**
   * Appends one new IndexConvertor instance; the helpers for trigger, function, procedure, view
   * and event below follow the same one-instance pattern.
   */
  private void addIndexConvertors(List<IDtoConvertor> convertors){
    convertors.add(new MariaIndexConvertor());
  }
  
  /**
   * Called second, so the single table convertor sits right after the two container convertors.
   */
  private void addTableConvertors(List<IDtoConvertor> convertors) {
    convertors.add(new MariaTableConverter());
  }
  
  private void addTriggerConvertors(List<IDtoConvertor> convertors){
    convertors.add(new MariaTriggerConvertor());    
  }
  
  private void addFunctionConvertors(List<IDtoConvertor> convertors){
    convertors.add(new MariaFunctionConvertor());    
  }
  
  private void addProcedureConvertors(List<IDtoConvertor> convertors){
    convertors.add(new MariaProcedureConvertor());    
  }
  
  private void addViewConvertors(List<IDtoConvertor> convertors){
    convertors.add(new MariaViewConvertor());    
  }
  
  private void addEventConvertors(List<IDtoConvertor> convertors){
    convertors.add(new MariaEventConvertor());    
  }
  
  
  @Override
  public List<ObjectMapperWrapper> getObjectMappers(){
    ObjectMapper mapper = new ObjectMapper();
    // Fields whose value is null are left out of the written JSON instead of being written as
    // null.
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
    
    SimpleModule module = new SimpleModule();
    
    // Each registration maps a generic DTO type to a nested deserializer that builds the matching
    // MySQL DTO class. Any field declared with that generic type therefore gets the concrete MySQL
    // object.
    module.addDeserializer(ColumnProperties.class, new ColumnPropertiesDeserializer());
    module.addDeserializer(TableProperties.class, new TablePropertiesDeserializer());
    module.addDeserializer(ForeignKeyProperties.class, new ForeignKeyPropertiesDeserializer());
    module.addDeserializer(PartitionProperties.class, new PartitionPropertiesDeserializer());
    // Function and procedure properties both deserialize to MySqlRoutineProperties (see the two
    // deserializers below).
    module.addDeserializer(FunctionProperties.class, new FunctionPropertiesDeserializer());
    module.addDeserializer(ProcedureProperties.class, new ProcedurePropertiesDeserializer());
    module.addDeserializer(IndexProperties.class, new IndexPropertiesDeserializer());
    module.addDeserializer(PartitioningProperties.class, new PartitioningPropertiesDeserializer());
    module.addDeserializer(TriggerProperties.class, new TriggerPropertiesDeserializer());
    module.addDeserializer(ViewProperties.class, new ViewPropertiesDeserializer());
    module.addDeserializer(EventSchedule.class, new ScheduleDeserializer());
    module.addDeserializer(ScheduleStart.class, new ScheduleStartDeserializer());
    module.addDeserializer(ScheduleEnd.class, new ScheduleEndDeserializer());
    module.addDeserializer(ScheduleTime.class, new ScheduleTimeDeserializer());
    module.addDeserializer(TriggerAction.class, new TriggerActionDeserializer());
    
    
    // Serializers from the base registry are added here. The raw JsonSerializer cast is needed
    // because the map's wildcard value type does not fit addSerializer's generic signature.
    for(Map.Entry<Class<?>, JsonSerializer<?>> serializer : getSerializers().entrySet()){
      module.addSerializer(serializer.getKey(), (JsonSerializer) serializer.getValue());
    }
    
    // Added after the fixed deserializers above. SimpleModule keeps one deserializer per exact
    // class, so an entry here for a class registered above replaces that earlier one.
    for(Map.Entry<Class<?>, JsonDeserializer<?>> serializer : getDeserializers().entrySet()){
      module.addDeserializer(serializer.getKey(), (JsonDeserializer) serializer.getValue());
    }
    
    // Must follow every addSerializer and addDeserializer call, because the module's contents are
    // applied to the mapper when it is registered.
    mapper.registerModule(module);
    
    ObjectMapperWrapper wrapper = new ObjectMapperWrapper();
    wrapper.setMapper(mapper);
    // Tags the mapper with the same system that getSupportedSystem reports, so both describe
    // MariaDB.
    wrapper.setDatabaseSystem(DatabaseSystem.MARIADB);
    
    return Arrays.asList(wrapper);
  }
  
  
  /**
   * Casts the parser's codec to ObjectMapper, which holds when parsing runs through the mapper
   * built above. It then rereads the current value as MySqlColumnProperties. Jackson matches these
   * module deserializers by exact class, so the request for the subclass does not reach this
   * deserializer again.
   */
  private class ColumnPropertiesDeserializer extends JsonDeserializer<ColumnProperties>{

    @Override
    public ColumnProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlColumnProperties.class);
    }
    
  }
  
  /**
   * Yields MySqlTableProperties, which MariaTableConverter casts table properties to.
   */
  private class TablePropertiesDeserializer extends JsonDeserializer<TableProperties>{

    @Override
    public TableProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlTableProperties.class);
    }
    
  }
  
  /**
   * Same codec re-read pattern, producing MySqlForeignKeyProperties.
   */
  private class ForeignKeyPropertiesDeserializer extends JsonDeserializer<ForeignKeyProperties>{

    @Override
    public ForeignKeyProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlForeignKeyProperties.class);
    }
    
  }
  
  /**
   * Produces MySqlPartitionProperties for a single partition. The partitioning scheme as a whole
   * has its own deserializer below.
   */
  private class PartitionPropertiesDeserializer extends JsonDeserializer<PartitionProperties>{

    @Override
    public PartitionProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlPartitionProperties.class);
    }
    
  }
  
  /**
   * Shares MySqlRoutineProperties with the procedure deserializer, so function and procedure JSON
   * are read into the same class.
   */
  private class FunctionPropertiesDeserializer extends JsonDeserializer<FunctionProperties>{

    @Override
    public FunctionProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlRoutineProperties.class);
    }
    
  }
  
  /**
   * Same target class as the function deserializer; the result is returned as ProcedureProperties.
   */
  private class ProcedurePropertiesDeserializer extends JsonDeserializer<ProcedureProperties>{

    @Override
    public ProcedureProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlRoutineProperties.class);
    }
    
  }
  
  /**
   * Produces MySqlIndexProperties through the parser's ObjectMapper.
   */
  private class IndexPropertiesDeserializer extends JsonDeserializer<IndexProperties>{

    @Override
    public IndexProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlIndexProperties.class);
    }
    
  }
  
  /**
   * Produces MySqlPartitioningProperties for the table-wide partitioning settings.
   */
  private class PartitioningPropertiesDeserializer extends JsonDeserializer<PartitioningProperties>{

    @Override
    public PartitioningProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlPartitioningProperties.class);
    }
    
  }
  
  /**
   * Produces MySqlTriggerProperties; the trigger's action is read by TriggerActionDeserializer.
   */
  private class TriggerPropertiesDeserializer extends JsonDeserializer<TriggerProperties>{

    @Override
    public TriggerProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlTriggerProperties.class);
    }
    
  }
  
  /**
   * Produces MySqlViewProperties through the same codec re-read.
   */
  private class ViewPropertiesDeserializer extends JsonDeserializer<ViewProperties>{

    @Override
    public ViewProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlViewProperties.class);
    }
    
  }
  
  /**
   * Registered for EventSchedule and builds MySqlSchedule. Its start, end and time parts come from
   * the three deserializers that follow.
   */
  private class ScheduleDeserializer extends JsonDeserializer<EventSchedule>{
    
    @Override
    public EventSchedule deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlSchedule.class);
    }
    
  }
  
  /**
   * Produces MySqlScheduleStart for the schedule's start part.
   */
  private class ScheduleStartDeserializer extends JsonDeserializer<ScheduleStart>{

    @Override
    public ScheduleStart deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlScheduleStart.class);
    }
    
  }

  /**
   * Produces MySqlScheduleEnd for the schedule's end part.
   */
  private class ScheduleEndDeserializer extends JsonDeserializer<ScheduleEnd>{
    
    @Override
    public ScheduleEnd deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlScheduleEnd.class);
    }
    
  }
  
  /**
   * Produces MySqlScheduleTime for the schedule's time part.
   */
  private class ScheduleTimeDeserializer extends JsonDeserializer<ScheduleTime>{

    @Override
    public ScheduleTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlScheduleTime.class);
    }
    
  }
  
  /**
   * Produces MySqlTriggerAction for a trigger's action.
   */
  private class TriggerActionDeserializer extends JsonDeserializer<TriggerAction>{

    @Override
    public TriggerAction deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      ObjectMapper mapper = (ObjectMapper) jp.getCodec();
      return mapper.readValue(jp, MySqlTriggerAction.class);
    }
    
  }

  @Override
  public DatabaseSystem getSupportedSystem() {
    return DatabaseSystem.MARIADB;
  }
  
}
