/*
 * Assembles the convertors and JSON object mapper used for DatabaseSystem.EDB by layering
 * EDB-specific pieces over PostgreConvertorRegistry. The Postgre registry first contributes its
 * convertors and its Jackson module. This class then appends the EDB container, package, package
 * body, synonym and table convertors, and adds deserializers that read Synonym and Table JSON as
 * EDB DTO subclasses.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.raldaro.toad.dbmodel.serialization.AbstractConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.ObjectMapperWrapper;
import com.raldaro.toad.dbmodel.serialization.dtos.Synonym;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbSynonymDto;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbTableDto;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.PostgreConvertorRegistry;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class EdbConvertorRegistry extends AbstractConvertorRegistry {
    /**
     * A single Postgre registry instance serves both the convertor list and the mapper setup.
     */
    private final PostgreConvertorRegistry pgReg = new PostgreConvertorRegistry();

    @Override
    public List<IDtoConvertor> getRegisteredConvertors() {
        // A fresh list is built on every call, so no two callers share one.
        List<IDtoConvertor> convertors = new ArrayList<IDtoConvertor>();

        /**
         *
         * registrations should be done in the most common to most strict order.
         *
         */

        Supplier<ContainerReferencesSourcePreprocessor> sourcePreprocessor = () ->  ContainerReferencesSourcePreprocessor.create(
            new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.EDB, Arrays.asList(ModelType.SCHEMA)));
        // Each call to the supplier creates a new ContainerReferencesSourcePreprocessor set for
        // Language.EDB and schema models. The Postgre convertors are added before any EDB
        // convertor.
        pgReg.registerConvertors(convertors, sourcePreprocessor);

        // container
        convertors.add(new Edb96ContainerConverter());
        // The container converters run from Edb96 up to Edb11, and each later one subclasses the
        // one before.
        convertors.add(new Edb10ContainerConverter());
        convertors.add(new Edb11ContainerConverter());

        // package
        convertors.add(new EdbPackageConvertor());

        // package body
        convertors.add(new EdbPackageBodyConvertor());

        // synonym
        convertors.add(new EdbSynonymConvertor());

        // table
        convertors.add(new EdbTableConvertor());


        return convertors;
    }

    private class SynonymDeserializer extends JsonDeserializer<Synonym> {

        @Override
        public Synonym deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // The codec is the mapper doing the reading, so nested values use the same module.
            // Asking for EdbSynonymDto rather than Synonym keeps this deserializer from being
            // chosen again for the same value.
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, EdbSynonymDto.class);
        }

    }

    private class TableDeserializer extends JsonDeserializer<Table> {

        @Override
        public Table deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            return mapper.readValue(jp, EdbTableDto.class);
        }
    }

    @Override
    public List<ObjectMapperWrapper> getObjectMappers() {
        SimpleModule module = pgReg.createModule();
        // Registered on the module taken from the Postgre registry, these take the place of any
        // deserializer that module held for Synonym or Table.
        module.addDeserializer(Synonym.class, new SynonymDeserializer());
        module.addDeserializer(Table.class, new TableDeserializer());
        ObjectMapperWrapper wrapper = pgReg.createMapperWrapper(module, getSupportedSystem());
        return Arrays.asList(wrapper);
    }


    @Override
    public DatabaseSystem getSupportedSystem() {
        return DatabaseSystem.EDB;
    }
}
