/*
 * Computes a version string for MySQL objects by visiting them, so that changes can be detected by
 * comparing strings. Views and triggers are hashed from their source text with MD5, while tables,
 * routines and events use a modification timestamp in epoch milliseconds. Each visit overwrites
 * the one hash field that getHash returns, so an instance reflects only the last object it
 * visited.
 */
package com.raldaro.toad.team.mysql;

import com.raldaro.toad.dbmodel.api.ICTimeObjectVisitor;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.ITimeObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.ICMySqlEventVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.ICMySqlRoutineVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.ICMySqlTriggerVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.ICMySqlViewVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.visitor.IMySqlEventVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutineVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTriggerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlViewVisitor;
import com.raldaro.toad.team.ui.versions.IVersionHashCreator;
import com.raldaro.toad.util.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MySqlVersionHashCreator implements IVersionHashCreator, ICMySqlViewVisitor, ICMySqlRoutineVisitor, ICMySqlEventVisitor, ICMySqlTriggerVisitor,
        ICTimeObjectVisitor, IMySqlTableVisitor, IMySqlRoutineVisitor, IMySqlTriggerVisitor, IMySqlViewVisitor, IMySqlEventVisitor {

    /**
     * Kept when the IDbo or IObject visit does nothing, and also when an event date fails to
     * parse, in which case any earlier value stays.
     */
    private String hash = "NOT_VERSIONED";

    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public void visit(IDbo model) {
    }

    @Override
    public void visit(IObject object) {
    }

    @Override
    public void visit(IMySqlView view) {
        hash = getMD5Hash(view.getSource());
    }

    /**
     * Digests the UTF-8 bytes and reads them as a signed BigInteger, so the decimal result can be
     * negative; if the algorithm or charset is missing, it logs the error and returns an empty
     * string.
     */
    private String getMD5Hash(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
            return new BigInteger(hash).toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Logger.getLogger(this.getClass()).error(e);
            return "";
        }
    }

    @Override
    public void visit(ITimeObject object) {
        // Without a last DDL time the hash is empty rather than the default.
        if (object.getLastDdlTime() != null)
            hash = String.valueOf(object.getLastDdlTime().getTime());
        else
            hash = "";
    }

    @Override
    public void visit(IMySqlRoutine routine) {
        hash = String.valueOf(routine.getLastDdlTime().getTime());
    }

    @Override
    public void visit(IMySqlEvent event) {
        hash = String.valueOf(event.getLastDdlTime().getTime());
    }

    @Override
    public void visit(IMySqlTrigger trigger) {
        // All whitespace is stripped before hashing, so reformatting alone, e.g. 'END ;' versus
        // 'END;', does not change the hash.
        hash = getMD5Hash(trigger.getSource().replaceAll("\\s+", ""));
    }

    @Override
    public void visit(IMySqlTable table) {
        String timestamp = String.valueOf(table.getLastDdlTime().getTime());
        // A zero epoch timestamp counts as no time and yields an empty hash.
        hash = timestamp.equals("0") ? "" : timestamp;
    }

    @Override
    public void visit(com.raldaro.toad.mysql.model.IMySqlRoutine routine) {
        // Uses the update time, not a DDL time, for this routine model.
        hash = String.valueOf(routine.getUpdateTime().getTime());
    }

    @Override
    public void visit(com.raldaro.toad.mysql.model.IMySqlEvent event) {
        try {
            // Parses the last-altered text with the pattern's date, time and fractional-second
            // fields, using the default time zone, before converting it to epoch milliseconds.
            Date lastDdlDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").parse(event.getLastAltered());
            hash = String.valueOf(lastDdlDate.getTime());
        } catch (ParseException e) {
            Logger.getLogger(this.getClass()).error(e);
        }
    }

    @Override
    public void visit(com.raldaro.toad.mysql.model.IMySqlView view) {
        hash = getMD5Hash(view.getQuery());
    }

    @Override
    public void visit(com.raldaro.toad.mysql.model.IMySqlTrigger trigger) {
        hash = getMD5Hash(trigger.getFunctionStatement().replaceAll("\\s+", ""));
    }
}
