/*
 * Builds a MySQL CREATE EVENT statement from an event model: definer, an optionally qualified
 * name, an ON SCHEDULE part assembled in its own builder, completion and enablement options, an
 * optional comment, and finally the DO body with a closing semicolon. The schedule's runtime class
 * picks the shape, either one-time AT or recurring EVERY. The event's start-immediately flag
 * replaces stored timestamps with NOW(). Settings control only parent-name qualification and
 * comment output.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.OneTimeSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.RecurringSchedule;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.DefinerClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateEventGenerator<T extends IMySqlEvent> extends AbstractMySqlGenerator implements IScriptGenerator<T> {

	private static MySqlCreateEventGenerator<IMySqlEvent> instance;

	public static MySqlCreateEventGenerator<IMySqlEvent> getInstance() {
		if (instance == null) {
			instance = new MySqlCreateEventGenerator<IMySqlEvent>();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(T event, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		ScriptBuilder builder = new MySqlScriptBuilder();
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		builder.append(new DefinerClauseGenerator().getScript(event.getDefiner(), settings));
		builder.appendUniqueKeyword(new KeyWord("EVENT", "EVENT"));
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
			builder.appendName(new String[] { event.getContainer().getName(), event.getName() });
		} else {
			builder.appendName(new String[] { event.getName() });
		}

		// The schedule is built in a separate builder and then appended together with the schedule
		// object itself, rather than being written straight into the main builder.
		ScriptBuilder scheduleBuilder = new MySqlScriptBuilder();
		scheduleBuilder.appendUniqueKeyword(new KeyWord("ON SCHEDULE", "ON SCHEDULE"));

		// If the schedule is neither a OneTimeSchedule nor a RecurringSchedule, only the ON
		// SCHEDULE keyword is produced.
		if (event.getSchedule() instanceof OneTimeSchedule) {
			scheduleBuilder.appendUniqueKeyword(new KeyWord("AT", "AT"));
			// With start-immediately set, the stored execute-at timestamp is not read at all.
			if (event.isStartImmediately()) {
				scheduleBuilder.appendKeyword("NOW()");
			} else {
				scheduleBuilder.append(((OneTimeSchedule) event.getSchedule()).getExecuteAtTimestamp());
			}
		}

		if (event.getSchedule() instanceof RecurringSchedule) {
			RecurringSchedule intervalSchedule = (RecurringSchedule) event.getSchedule();
			scheduleBuilder.appendUniqueKeyword(new KeyWord("EVERY", "EVERY"));
			scheduleBuilder.append(intervalSchedule.getIntervalValue());
			scheduleBuilder.append(intervalSchedule.getIntervalField());

			// STARTS appears only when a start timestamp exists; start-immediately then swaps that
			// timestamp for NOW(), but it never adds STARTS on its own.
			if (intervalSchedule.getStartTimestamp() != null) {
				scheduleBuilder.appendUniqueKeyword(new KeyWord("STARTS", "STARTS"));
				if (event.isStartImmediately()) {
					scheduleBuilder.appendKeyword("NOW()");
				} else {
					scheduleBuilder.append(intervalSchedule.getStartTimestamp());
				}
			}

			// An end timestamp takes precedence over an end interval, and with neither there is no
			// ENDS clause. For an interval end, the base is NOW() or the start timestamp, followed
			// by the interval; e.g. EVERY 1 DAY with start-immediately gives ENDS NOW() followed
			// by the interval text.
			if (intervalSchedule.getEndTimestamp() != null) {
				scheduleBuilder.appendUniqueKeyword(new KeyWord("ENDS", "ENDS"));
				scheduleBuilder.append(intervalSchedule.getEndTimestamp());
			} else if (intervalSchedule.getEndInterval() != null) {
				scheduleBuilder.appendUniqueKeyword(new KeyWord("ENDS", "ENDS"));
				if (event.isStartImmediately()) {
					scheduleBuilder.appendKeyword("NOW()");
				} else {
					scheduleBuilder.append(intervalSchedule.getStartTimestamp());
				}
				scheduleBuilder.append(intervalSchedule.getEndInterval());
			}
		}

		builder.append(scheduleBuilder, event.getSchedule());

		builder.appendUniqueKeyword(new KeyWord("ON COMPLETION", "ON COMPLETION"));
		builder.append(event.getPreserve());
		builder.append(event.getEnablement());

		// A comment is emitted only when GENERATE_COMMENTS is exactly TRUE and the comment is
		// non-null and non-empty.
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_COMMENTS))) {
			if ((event.getComment() != null) && !event.getComment().isEmpty()) {
				builder.appendLiteralWithPrefix("COMMENT", event.getComment());
			} else {
				builder.appendEmpty(event.getComment());
			}
		}

		builder.appendUniqueKeyword(new KeyWord("DO", "DO"));
		builder.append(event.getSource(), event.getSource());

		return builder.appendSemicolon();
	}
}
