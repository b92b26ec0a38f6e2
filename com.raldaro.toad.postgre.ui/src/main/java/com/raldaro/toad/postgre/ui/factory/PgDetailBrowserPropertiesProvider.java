/*
 * Fills a shared PropertiesViewerInput with label and value rows that describe one PostgreSQL
 * object, working as a visitor with one visit overload per object kind. Every overload first
 * clears the input, so only rows for the most recently visited object remain, then appends rows in
 * display order. The generic IDbo overload only clears, which leaves an empty table for kinds
 * without a dedicated overload. Flags are rendered with the YES and NO constants, and the schema
 * overload is the only one here that consults the factory service.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.TypType;
import com.raldaro.toad.postgre.model.IPgAggregate;
import com.raldaro.toad.postgre.model.IPgDatabase;
import com.raldaro.toad.postgre.model.IPgDomain;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.postgre.model.IPgSequence;
import com.raldaro.toad.postgre.model.IPgServer;
import com.raldaro.toad.postgre.model.IPgTrigger;
import com.raldaro.toad.postgre.model.IPgType;
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.postgre.model.visitor.IPgAggregateVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgCollationVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgDatabaseVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgDomainVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgFunctionVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgSchemaVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgSequenceVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgServerVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTriggerVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTypeVisitor;
import com.raldaro.toad.ui.factory.IDetailBrowserPropertiesProvider;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;

import java.util.Optional;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public class PgDetailBrowserPropertiesProvider implements IDetailBrowserPropertiesProvider, IPgTriggerVisitor, IPgDatabaseVisitor,
        IPgSchemaVisitor, IPgFunctionVisitor, IPgServerVisitor, IPgDomainVisitor, IPgCollationVisitor,
        IPgForeignTableVisitor, IPgTypeVisitor, IPgAggregateVisitor, IPgSequenceVisitor {


    /**
     * Row labels for the collation's locale settings, shown under the raw setting names instead of
     * a friendly caption.
     */
    private static final String LC_TYPE = "LC_TYPE";
    private static final String LC_COLLATE = "LC_COLLATE";
    /**
     * Display text for every boolean row; protected so subclasses render their flags the same way.
     */
    protected static final String NO = "No";
    protected static final String YES = "Yes";

    /**
     * Row container received by the constructor; each visit clears and refills it, and the caller
     * reads the result through its own reference to the same object.
     */
    protected final PropertiesViewerInput data;
    /**
     * Used only by the schema overload, to reach the connector's core factory and its container
     * metadata resolver.
     */
    protected final DatabaseSystemFactoryService dbSystemFactoryService;

    public PgDetailBrowserPropertiesProvider(PropertiesViewerInput data, DatabaseSystemFactoryService dbSystemFactoryService) {
        this.data = data;
        this.dbSystemFactoryService = dbSystemFactoryService;
    }

    /**
     * Fallback for objects without a specific overload: clearing alone makes sure rows left from a
     * previously visited object are not shown.
     */
    @Override
    public void visit(IDbo dbo) {
        data.clear();
    }

    @Override
    public void visit(IPgTrigger trigger) {
        data.clear();

        data.add("Name", trigger.getName());
        data.add("Schema", trigger.getOwnerName(true));
        data.add("OID", Long.toString(trigger.getOid()));
        data.add("Enabled", trigger.isEnabled() ? YES : NO);
        data.add("Constraint", trigger.isConstraint() ? YES : NO);
        // Joins the trigger type with its comma separated events using OR, so type "BEFORE" with
        // events "INSERT , UPDATE" becomes "BEFORE INSERT OR UPDATE"; the pattern also absorbs any
        // whitespace around each comma.
        data.add("When", trigger.getTriggerType() + " " + trigger.getEvents().replaceAll("\\s*,\\s*", " OR "));
        data.add("For Each", trigger.getActionOrientation());
        // A null statement becomes an empty string; every "EXECUTE PROCEDURE" keyword is removed
        // and the rest trimmed, so "EXECUTE PROCEDURE audit()" shows as "audit()".
        data.add("Function", Optional.ofNullable(trigger.getFunctionStatement()).orElse("").replace("EXECUTE PROCEDURE", "").trim());
        // Non-deferrable triggers show "NOT DEFERRED"; only deferrable ones reach getDeferred to
        // show their initial mode.
        data.add("Deferrable", trigger.getDeferrable() ? this.getDeferred(trigger) : "NOT DEFERRED");
        data.add("Owner", trigger.getOwnerUserName());
        data.add("Comment", trigger.getComment());
    }

    /**
     * Maps the deferred flag to the initial mode text; it is called only for deferrable triggers.
     */
    private String getDeferred(IPgTrigger trigger) {
        return trigger.getDeferred() ? "INITIALLY DEFERRED" : "INITIALLY IMMEDIATE";
    }

    @Override
    public void visit(IPgSchema schema) {
        data.clear();

        data.add("Name", schema.getName());
        data.add("OID", Long.toString(schema.getOid()));
        data.add("Owner", schema.getOwnerUserName());
        // Asks the core factory for the schema's connector for a metadata resolver bound to this
        // schema, then renders its system flag as YES or NO.
        data.add("System Schema", dbSystemFactoryService.getCoreFactory(schema.getConnector()).getDboContainerMetadataResolver(schema).isSystem() ? YES : NO);
        data.add("Comment", schema.getComment());
    }

    @Override
    public void visit(IPgDatabase database) {
        data.clear();

        data.add("Database Name", database.getName());
        data.add("Database Size", database.getSize());
        data.add("Owner", database.getOwnerUserName());
        data.add("OID", Long.toString(database.getOid()));
        data.add("Comment", database.getComment());
        data.add("Tablespace", database.getTableSpaceName());
        data.add("Encoding", database.getEncoding());
        data.add("Collation", database.getCollation());
        data.add("Character Type", database.getCharType());
        // The connection limit is numeric, so String.valueOf turns it into the row text.
        data.add("Connection Limit", String.valueOf(database.getConnectionLimit()));
    }

    @Override
    public void visit(IPgFunction function) {
        data.clear();
        data.add("Name", function.getName());
        data.add("Schema", function.getParentName());
        data.add("OID", Long.toString(function.getOid()));
        data.add("Return Type", function.getOutParamType().toUpperCase());
        // An argument at position 0 is not counted, so arguments at positions 0, 1 and 2 give 2,
        // while positions 1 and 2 give 2 as well.
        data.add("Number of Parameters", String.valueOf(function.getRoutineArguments().size() - (this.hasZeroArgument(function.getRoutineArguments()) ? 1 : 0)));
        data.add("Returns Set", function.getReturnsSet() ? YES : NO);
        data.add("Cost", String.valueOf(function.getCost()));
        // A missing language yields an empty row rather than an exception, because orElse supplies
        // "" before upper-casing.
        data.add("Language", function.getLanguagetype().orElse("").toUpperCase());
        data.add("Owner", function.getOwnerUserName());
        data.add("Comment", function.getComment());
    }

    /**
     * Linear scan that returns true at the first argument whose position is 0; an empty set gives
     * false, so the parameter count is then the plain set size.
     */
    private boolean hasZeroArgument(RoutineArgumentSortedSet routineArguments) {
        for (RoutineArgument arg : routineArguments) {
            if (arg.getPosition() == 0)
                return true;
        }
        return false;
    }

    @Override
    public void visit(IPgServer server) {
        data.clear();
        data.add("Server Name", server.getName());
        data.add("Server Version", server.getVersion());
        data.add("Server Encoding", server.getEncoding());
        data.add("Collation", server.getCollation());
        data.add("Character Type", server.getChartype());
        data.add("Superuser", server.isSuperuser() ? YES : NO);
    }

    @Override
    public void visit(PgCollation collation) {
        data.clear();
        data.add("Name", collation.getName());
        data.add("OID", Long.toString(collation.getOid()));
        data.add("Owner", collation.getOwnerUserName());
        data.add("Comment", collation.getComment());
        // Locale rows are appended after the comment, in collate then character type order.
        data.add(LC_COLLATE, collation.getLcCollate());
        data.add(LC_TYPE, collation.getLcCtype());
    }

    @Override
    public void visit(IPgDomain domain) {
        data.clear();
        data.add("Name", domain.getName());
        data.add("Schema", domain.getParentName());
        data.add("OID", Long.toString(domain.getOid()));
        data.add("Base Type", domain.getBaseType());
        data.add("Collation", domain.getCollation());
        data.add("Default Value", domain.getDefaultValue());
        // The not-null flag of the domain is shown as whether it cannot be null.
        data.add("Cannot Be Null", domain.getTypNotNull() ? YES : NO);
        data.add("Owner", domain.getOwnerUserName());
        data.add("Comment", domain.getComment());
    }

    @Override
    public void visit(IPgForeignTable foreignTable) {
        data.clear();
        data.add("Name", foreignTable.getName());
        // An absent foreign server is shown as an empty string.
        data.add("Foreign Server", foreignTable.getServer().orElse(""));
        // Each parent is shown as container name, a dot and its name, joined with ", "; with no
        // parents the row is empty.
        data.add("Inherits", foreignTable.getInheritsFrom().stream()
            .map(entry -> entry.getContainerName() + "." + entry.getName()).collect(Collectors.joining(", ")));
        data.add("Owner", foreignTable.getOwnerUserName());
        data.add("Schema", foreignTable.getScopeName());
        // Options become name=value pairs joined with ", ", so two options give "a=1, b=2"; an
        // empty list gives an empty row.
        data.add("Options", foreignTable.getOptions().stream()
                .map(entry -> entry.getOptionName() + "=" + entry.getOptionValue()).collect(Collectors.joining(", ")));
        data.add("Comment", foreignTable.getComment());
    }

    @Override
    public void visit(IPgType type) {
        data.clear();
        data.add("Name", type.getName());
        data.add("Schema", type.getParentName());
        data.add("OID", String.valueOf(type.getOid()));
        data.add("Type Code", String.valueOf(type.getTypType().getDisplayName()));
        // Function, layout and storage rows are added only for base types; other type kinds show
        // only the common rows plus owner and comment.
        if (type.getTypType() == TypType.BASE) {
            data.add("Input Function", type.getInputFunction());
            data.add("Output Function", type.getOutputFunction());
            data.add("Receive Function", type.getReceiveFunction());
            data.add("Send Function", type.getSendFunction());
            data.add("Type Modifier Input Function", type.getTypmodInFunction());
            data.add("Type Modifier Output Function", type.getTypmodOutFunction());
            data.add("Analyze Function", type.getAnalyzeFunction());
            data.add("Internal Length", type.getInternalLength());
            data.add("Passed by Value", type.getIsPassedByValue() ? YES : NO);
            // Alignment, storage and category codes are upper-cased for display.
            data.add("Alignment", type.getAlignment().toUpperCase());
            data.add("Storage", type.getStorage().toUpperCase());
            data.add("Category", type.getCategory().toUpperCase());
            data.add("Preffered", type.getIsPreffered() ? YES : NO);
            data.add("Default", type.getDefault());
            data.add("Element", type.getElement());
            data.add("Delimiter", type.getDelimiter());
            // The collation row is added only when the connector's version number is above 9.0, so
            // 9.1 shows it and 9.0 does not.
            if (type.getConnector().getVersion().doubleVersion > 9.0) {
                data.add("Collation", type.getCollation());
            }
        }
        data.add("Owner", type.getOwnerUserName());
        data.add("Comment", type.getComment());
    }

    @Override
    public void visit(IPgSequence sequence) {
        data.clear();
        data.add("Name", sequence.getName());
        data.add("Schema", sequence.getParentName());
        data.add("OID", Long.toString(sequence.getOid()));
        data.add("Increment By", Integer.toString(sequence.getIncrementBy()));
        // The "Last Value" row is filled from the sequence's current value.
        data.add("Last Value", sequence.getCurrentValue().toString());
        data.add("Min Value", sequence.getMinValue().toString());
        data.add("Max Value", sequence.getMaxValue().toString());
        data.add("Cache Size", Integer.toString(sequence.getCacheSize()));
        data.add("Cycle", sequence.isCycle() ? YES : NO);
        // A null data type is shown as an empty string before upper-casing.
        data.add("Data Type", Optional.ofNullable(sequence.getDataType_2()).orElse("").toUpperCase());
        data.add("Owned by Table", sequence.getOwnedByTable());
        data.add("Owned by Column", sequence.getOwnedByColumn());
        data.add("Owner", sequence.getOwnerUserName());
        data.add("Comment", sequence.getComment());
    }

    @Override
    public void visit(IPgAggregate function) {
        data.clear();
        data.add("Name", function.getName());
        data.add("Schema", function.getParentName());
        data.add("OID", Long.toString(function.getOid()));
        // Unlike the function overload, every routine argument is counted here, including any at
        // position 0.
        data.add("Number of Parameters", String.valueOf(function.getRoutineArguments().size()));
        // The state type row comes from the base type and the final type row from the output
        // parameter type, both upper-cased.
        data.add("State Type", function.getBaseType().toUpperCase());
        data.add("State Function", function.getSFunc());
        data.add("Final Type", function.getOutParamType().toUpperCase());
        data.add("Final Function", function.getFinalFunc());
        data.add("Sort Operator", function.getSortop());
        data.add("Initial Condition", function.getInitval());
        data.add("Owner", function.getOwnerUserName());
        data.add("Comment", function.getComment());
    }


}
