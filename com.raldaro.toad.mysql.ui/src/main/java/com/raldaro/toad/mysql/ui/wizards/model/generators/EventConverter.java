/*
 * Turns the event entered in the MySQL event wizard into a dbmodel IMySqlEvent. createEvent
 * resolves the platform for the wizard's connector and creates a model plus a container named
 * after the event's scope. It passes these, with the platform's builder factory, to build, which
 * copies the definer, comment, preservation, state, start and schedule onto an event builder. A
 * new model and container are created on every call.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlEventBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.CurrentUserDefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.OneTimeSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.RecurringSchedule;
import com.raldaro.toad.dbmodel.mysql.platform.IMySqlPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlEvent;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.Optional;

public class EventConverter
{
   public IMySqlEvent createEvent(NewDbObjectWizardStructure wizardStructure)
   {
      WMySqlEvent event = (WMySqlEvent) wizardStructure.getNewObject();

      IMySqlPlatform platform = getPlatform(wizardStructure.getConnector());

      IDbModel dbModel = platform.createDbModel(wizardStructure.getConnector());
      IContainer parent = dbModel.newContainer(event.getScopeName());

      IMySqlCommonBuilderFactory dboCreatorFactory = platform.getDboBuilderFactory();

      return build(dboCreatorFactory, event, parent);
   }

   private IMySqlPlatform getPlatform(IConnector connector)
   {
      Version version = connector.getVersion();
      DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
      DbModelMapper mapper = new DbModelMapper(databaseSystem, version);

      // The lookup uses the version returned by DbModelMapper for the connector's database system
      // and version, not the connector's raw version.
      return (IMySqlPlatform) PlatformProvider.getInstance().getPlatform(
         connector.getPlatform().getDatabaseSystem(), mapper.getVersion());
   }

   private IMySqlEvent build(IMySqlCommonBuilderFactory dboCreatorFactory,
      WMySqlEvent event, IContainer parent)
   {
      IMySqlEventBuilder builder = dboCreatorFactory.event(event.getName(),
         parent, event.getBody());

      // A null definer falls back to a CurrentUserDefinerClause.
      builder.definer(Optional.ofNullable(event.getDefiner()).orElseGet(
         CurrentUserDefinerClause::new));

      builder.comment(event.getComment());

      // A drop-after-execution value of TRUE yields " NOT PRESERVE"; any other value yields "
      // PRESERVE".
      builder.preserve((event.getDropAfterExecution().equals(Boolean.TRUE)
            ? " NOT "
            : " ")
         + "PRESERVE");
      builder.enablement(event.getEventState().toString());

      // Only the IMMEDIATELY start option sets this flag; the start time is still copied into the
      // schedule below.
      builder.eventStartImmediately(
         event.getEventStart() == MySqlEvent.EventStart.IMMEDIATELY);

      // ONCE runs a single time at the start time, and REPEAT starts at the start time and
      // repeats. Any other execution value leaves the builder without a schedule.
      switch (event.getEventExecution())
      {
         case ONCE:
            OneTimeSchedule schedule0 = new OneTimeSchedule();
            schedule0.setExecuteAtTimestamp(event.getStartTime());
            builder.schedule(schedule0);
            break;

         case REPEAT:
            RecurringSchedule schedule1 = new RecurringSchedule();
            schedule1.setStartTimestamp(event.getStartTime());
            // An end option other than the two handled below sets neither an end timestamp nor an
            // end interval.
            switch (event.getEventEnd())
            {
               // AT_TIME sets only the end timestamp; AFTER_INTERVAL sets only the end
               // interval.
               case AT_TIME:
                  schedule1.setEndTimestamp(event.getEndTime());
                  break;

               case AFTER_INTERVAL:
                  schedule1.setEndInterval(event.getEndAfterInterval());
                  break;
            }
            // The repeat count is passed as text, so a counter of 5 becomes "5", paired with the
            // chosen interval field.
            schedule1.setIntervalValue(String.valueOf(event.getExecuteEveryCounter()));
            schedule1.setIntervalField(event.getExecuteEveryInterval());
            builder.schedule(schedule1);
            break;
      }

      return builder.build();
   }

}
