/*
 * Maps a rule DTO to a PostgreRule model object and back, and checks the required properties
 * before any object is built. The two-argument DTO overload builds the rule through the
 * one-argument form and then sets the container on it. Each missing property raises a
 * ConversionException from its own helper, and the checks run in a fixed order, so the first
 * missing field found is the one reported. The supports methods pair each convert direction with
 * the type it casts to.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.rule.PostgreRule;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreRuleDto;
import com.raldaro.toad.util.EnumHelper;

/**
 * Converts Postgre rules. Both directions demand name, table name, event, commands and the instead
 * flag, and only the condition is optional.
 */
public class PostgreRuleConvertor implements IDtoConvertor {

    @Override
    public IPostgreRule convert(IDto dtoObject) throws ConversionException {
        // A DTO of any other type fails at this cast with a ClassCastException rather than a
        // ConversionException.
        PostgreRuleDto dto = (PostgreRuleDto) dtoObject;
        // Checks run as name, table name, event, commands, instead, so a DTO missing both name and
        // event reports only the name.
        if(dto.getName() == null){
            throw exName();
        }
        if(dto.getTableName() == null){
            throw exTableName();
        }
        if(dto.getEvent() == null){
            throw exEvent();
        }
        if(dto.getCommands() == null){
            throw exCommands();
        }
        if(dto.getInstead() == null){
            throw exInstead();
        }
        // The rule is created without a container; the overload at line 429 attaches one
        // afterwards.
        PostgreRule rule = new PostgreRule(dto.getName(), null);
        // The condition is copied as is, even when null, because it is the only property not
        // checked above.
        rule.setCondition(dto.getCondition());
        rule.setRuleCommands(dto.getCommands());
        rule.setInstead(dto.getInstead());
        rule.setTableName(dto.getTableName());

        // The event string is mapped onto IPostgreRule.Event, and the null check above guarantees
        // there is an input string to map.
        rule.setEvent(new EnumWrapper(EnumHelper.stringToEnum(dto.getEvent(),IPostgreRule.Event.class)));

        return rule;
    }

    @Override
    public IPostgreRule convert(IDto dtoObject, IContainer container) throws ConversionException {
        // All validation and field copying happen in the one-argument overload, so a DTO that
        // fails validation never reaches setContainer.
        IPostgreRule rule = convert(dtoObject);
        rule.setContainer(container);

        return rule;
    }

    @Override
    public PostgreRuleDto convert(IModelClause dbObject) throws ConversionException {
        IPostgreRule rule = (IPostgreRule) dbObject;
        if(rule.getName() == null){
            throw exName();
        }
        if(rule.getTableName() == null){
            throw exTableName();
        }
        if(rule.getEvent() == null){
            throw exEvent();
        }
        if(rule.getRulesCommands() == null){
            throw exCommands();
        }
        if(rule.isInstead() == null){
            throw exInstead();
        }
        PostgreRuleDto dto = new PostgreRuleDto();
        dto.setCommands(rule.getRulesCommands());
        // The wrapped Event enum is written back as a string through EnumHelper, mirroring the
        // stringToEnum mapping in the DTO-to-model direction.
        dto.setEvent(EnumHelper.enumToString(rule.getEvent().getEnum()));
        dto.setTableName(rule.getTableName());
        dto.setName(rule.getName());
        dto.setInstead(rule.isInstead());
        // The condition is optional on the model side, and when it is absent the DTO's condition
        // stays unset.
        if(rule.getCondition().isPresent()){
            dto.setCondition(rule.getCondition().get());
        }

        return dto;
    }

    /**
     * Every missing-property helper builds its exception here, so each message follows the same
     * "property is missing" form.
     */
    private ConversionException ex(String message) {
        return new ConversionException(message);
    }

    private ConversionException exName() {
        return ex("Name property is missing");
    }
    private ConversionException exTableName() {
        return ex("Table name property is missing");
    }
    private ConversionException exEvent() {
        return ex("Event property is missing");
    }
    private ConversionException exInstead() {
        return ex("Instead property is missing");
    }
    private ConversionException exCommands() {
        return ex("Commands property is missing");
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        // Only the PostgreRuleDto that convert casts to is accepted.
        return dtoObject instanceof PostgreRuleDto;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // This only accepts the IPostgreRule type that the model-side convert casts to.
        return dbObject instanceof IPostgreRule;
    }
}
