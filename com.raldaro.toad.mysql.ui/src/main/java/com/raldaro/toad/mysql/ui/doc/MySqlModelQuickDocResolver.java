/*
 * Builds the HTML quick-doc text for MySQL model objects through visitor callbacks. Each visit
 * stores the visited object in the inherited model field and leaves its HTML in the inherited doc
 * builder. Events, triggers, users, servers and JSON sub-columns each start a fresh HtmlBuilder
 * and write their own layout. Tables, databases and columns instead let the superclass visit run
 * first, then add collation and charset lines to doc. Because doc is replaced or refilled on every
 * visit, one visit's output has to be read before the next visit on the same resolver.
 */
package com.raldaro.toad.mysql.ui.doc;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlEvent;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlDatabaseVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlEventVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlServerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTriggerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickdoc.DefaultModelQuickDocResolver;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.html.HtmlBuilder;

public class MySqlModelQuickDocResolver extends DefaultModelQuickDocResolver
        implements IMySqlDatabaseVisitor, IMySqlEventVisitor, IMySqlTriggerVisitor,
        ISubColumnVisitor, IMySqlUserVisitor, IMySqlServerVisitor, IMySqlTableVisitor,
        IMySqlColumnVisitor {
    /**
     * Maps a sub-column's JSON type to its icon. Any constant not listed falls through to
     * EMPTY_16, and a null type makes the switch throw NullPointerException.
     */
    private IImageAdapter getImage(ISubColumn model) {
        switch (model.getSubColumnType()) {
            case ARRAY:
                return ImageAdapter.JSON_ARRAY;
            case BOOLEAN:
                return ImageAdapter.JSON_BOOLEAN;
            case DOUBLE:
                return ImageAdapter.JSON_DOUBLE;
            case INTEGER:
                return ImageAdapter.JSON_INT32;
            case LONG:
                return ImageAdapter.JSON_INT64;
            case OBJECT:
                return ImageAdapter.JSON_DOCUMENT;
            case STRING:
                return ImageAdapter.JSON_STRING;
            case UNKNOWN:
                return ImageAdapter.JSON_UNKNOWN;
            case NULL:
                return ImageAdapter.JSON_NULL;
            default:
                return ImageAdapter.EMPTY_16;
        }
    }

    @Override
    public void visit(IMySqlEvent event) {
        // model and doc are reset first, so nothing from an earlier visit carries over into this
        // page.
        model = event;
        doc = new HtmlBuilder();
        doc.append(createHeader(event));

        // Every field here follows one pattern: a bold label, two non-breaking spaces, the escaped
        // value, then two line breaks that separate it from the next field.
        doc.appendB("Last altered:");
        doc.appendNBSP(2);
        doc.appendEscaped(event.getLastAltered());
        doc.appendBr();
        doc.appendBr();

        doc.appendB("Status:");
        doc.appendNBSP(2);
        doc.appendEscaped(event.getEventState().toString());
        doc.appendBr();
        doc.appendBr();

        doc.appendB("Execute at:");
        doc.appendNBSP(2);
        doc.appendEscaped(event.getStartTime().toString());
        doc.appendBr();
        doc.appendBr();

        doc.appendB("Recurring execution:");
        doc.appendNBSP(2);
        // Putting the constant on the left means a null execution value yields false rather than
        // an exception. Only REPEAT counts as recurring.
        boolean isRecurringExecution = MySqlEvent.EventExecution.REPEAT.equals(event.getEventExecution());
        // String.valueOf followed by toUpperCase turns true into TRUE and false into FALSE.
        doc.appendEscaped(String.valueOf(isRecurringExecution).toUpperCase());
        doc.appendBr();
        doc.appendBr();

        doc.appendB("Drop after execution:");
        doc.appendNBSP(2);
        doc.appendEscaped(String.valueOf(event.getDropAfterExecution()).toUpperCase());
        doc.appendBr();
        doc.appendBr();

        doc.appendB("Comment:");
        doc.appendNBSP(2);
        doc.appendEscaped(event.getComment());
        doc.appendBr();
        doc.appendBr();
    }

    @Override
    public void visit(final IMySqlServer server) {
        model = server;
        doc = new HtmlBuilder();
        IConnector connector = server.getConnector();
        // The host name is read from the connector's host property and is the text shown after the
        // type name.
        String hostName = connector.getProperty("host");

        addImage(doc, server);
        doc.appendNBSP(2);
        doc.startB();
        // With a type, the header reads as the bold type display name, a space, then the host in
        // italics. Without a type, only the host follows the image.
        if (server.getType() != null) {
            doc.appendEscaped(server.getType().getDisplayName());
            doc.append(" ").startI();
        }
        doc.appendEscaped(hostName);
        doc.endI().endB();
    }

    @Override
    public void visit(IMySqlTrigger trigger) {
        model = trigger;
        doc = new HtmlBuilder();
        doc.append(createHeader(trigger));

        doc.startTable();

        // Timing and events are concatenated with a single space into the When cell, so each value
        // appears in its toString form.
        doc.startTR().startTD().appendB("When: ").endTD().startTD().appendI(
                trigger.getActionTiming() + " " + trigger.getEvents()).endTD().endTR();

        doc.startTR().startTD().appendB("For each: ").endTD().startTD().appendI(
                trigger.getActionOrientation()).endTD().endTR();

        doc.endTable();
    }

    @Override
    public void visit(IMySqlUser user) {
        model = user;
        doc = new HtmlBuilder();
        // The name comes from DboNameFactory's display name for the user rather than from a
        // connector property, as on the server page.
        String elementName = DboNameFactory.createDisplayName(user);

        addImage(doc, user);
        doc.appendNBSP(2);
        doc.startB();
        if (user.getType() != null) {
            doc.appendEscaped(user.getType().getDisplayName());
            doc.append(" ").startI();
        }
        doc.appendEscaped(elementName);
        doc.endI().endB();
    }

    @Override
    public void visit(ISubColumn subColumn) {
        model = subColumn;

        doc = new HtmlBuilder();
        String elementName = DboNameFactory.createDisplayName(subColumn);

        // The icon depends on the JSON type through getImage. Only one non-breaking space follows
        // it here, where the other pages use two.
        addImage(doc, getImage(subColumn), "");
        doc.appendNBSP();
        doc.startB();
        doc.append("JSON key");
        doc.append(" ").startI();
        doc.appendEscaped(elementName);
        doc.endI().endB();

        doc.appendB("Type:");
        doc.startUl();
        // name() prints the enum constant itself, for example INTEGER or OBJECT.
        doc.appendLi(subColumn.getSubColumnType().name());
        doc.endUl();

        doc.appendB("Path:");
        doc.startUl();
        // getScriptName(true) supplies the key's path; its exact form is decided by the
        // sub-column.
        doc.appendLi(subColumn.getScriptName(true));
        doc.endUl();

        doc.appendB("Column:");
        doc.startUl();
        doc.startLi();
        addImage(doc, ImageAdapter.COLUMN, "");
        // The owning column is shown as parent name, a dot, then column name. For example, column
        // payload under parent orders reads orders.payload.
        doc.appendEscaped(subColumn.getColumn().getParent().getName() + "." + subColumn.getColumn().getName());
        doc.endLi();
        doc.endUl();
    }

    @Override
    public void visit(IMySqlTable table) {
        // super.visit runs first, so the collation and charset lines land at the end of whatever
        // it left in doc.
        super.visit(table);

        appendCollateInfo(table, doc);
        appendCharsetInfo(table, doc);
    }

    @Override
    public void visit(IMySqlDatabase database) {
        super.visit(database);

        appendCollateInfo(database, doc);
        appendCharsetInfo(database, doc);
    }

    @Override
    public void visit(IMySqlColumn column) {
        // The cast selects the superclass's visit(ISqlColumn) overload explicitly.
        super.visit((ISqlColumn) column);

        appendCollateInfo(column, doc);
        appendCharsetInfo(column, doc);
    }
}
