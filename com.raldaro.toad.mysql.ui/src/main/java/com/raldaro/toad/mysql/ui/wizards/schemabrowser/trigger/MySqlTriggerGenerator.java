package com.raldaro.toad.mysql.ui.wizards.schemabrowser.trigger;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlTriggerBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.CurrentUserDefinerClause;
import com.raldaro.toad.dbmodel.mysql.platform.IMySqlPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.mysql.MySqlGeneratorProvider;
import com.raldaro.toad.ui.wizards.model.generators.AbstractCompareModelScriptGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.Objects;

/**
 * Builds the trigger model of the wizard for the connection's server version and lets the MySQL
 * generator write its CREATE TRIGGER.
 */
public class MySqlTriggerGenerator extends AbstractCompareModelScriptGenerator<IMySqlTrigger> {

    @Override
    protected IGeneratorProvider<IObject> getGeneratorProvider() {
        // An unchecked raw cast to the generic provider type the base class asks for.
        return (IGeneratorProvider) new MySqlGeneratorProvider();
    }

    @Override
    protected IMySqlTrigger convertModel(NewDbObjectWizardStructure wizardStructure) {
        WMySqlTrigger trigger = (WMySqlTrigger) wizardStructure.getNewObject();
        IConnector connector = wizardStructure.getConnector();
        // Picks the platform for the server version the connection reports, as DbModelMapper maps
        // it.
        IMySqlPlatform platform = (IMySqlPlatform) PlatformProvider.getInstance().getPlatform(connector.getPlatform().getDatabaseSystem(),
                new DbModelMapper(connector.getPlatform().getDatabaseSystem(), connector.getVersion()).getVersion());
        // The parent container carries the trigger's database name.
        IContainer parent = platform.createDbModel(connector).newContainer(trigger.getScopeName());

        // MySQL triggers have exactly one event; INSERT unless update or delete is chosen.
        TriggerEvent.TriggerEventEnum event = trigger.isUpdate() ? TriggerEvent.TriggerEventEnum.UPDATE
                : trigger.isDelete() ? TriggerEvent.TriggerEventEnum.DELETE : TriggerEvent.TriggerEventEnum.INSERT;
        // BEFORE unless AFTER is chosen.
        TriggerTime.TriggerTimeEnum time = trigger.isAfter() ? TriggerTime.TriggerTimeEnum.AFTER : TriggerTime.TriggerTimeEnum.BEFORE;

        // The table is in the trigger's own database; until both are chosen the preview names none.
        MySqlTriggerBuilder builder = (MySqlTriggerBuilder) platform.getDboBuilderFactory()
                .trigger(trigger.getName(), parent, trigger.getBody(), new TriggerEvent(event), new TriggerTime(time),
                        Objects.toString(trigger.getObject(), ""), Objects.toString(trigger.getScopeName(), ""));
        // The wizard has no definer field: like the other MySQL wizards' objects, the trigger is
        // defined by the current user.
        builder.definer(new CurrentUserDefinerClause());
        return builder.build();
    }
}
