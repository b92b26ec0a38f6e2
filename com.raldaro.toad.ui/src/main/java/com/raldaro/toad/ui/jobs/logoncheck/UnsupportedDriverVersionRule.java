/*
 * Immutable value that pairs one database system and version with a driver-version prefix that
 * DriverVersionCheck treats as unsupported. It also carries the message to show when all three
 * match a connection.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Objects;

/**
 * Intended to deliver information describing certain version of the database and its driver which is determined to be peculiar. */
class UnsupportedDriverVersionRule {

    private final DatabaseSystem system;
    private final Version dbVersion;
    /**
     * Compared as a prefix of the adapter's driver version string, not as an exact version.
     */
    private final String unsupportedDriverVersion;
    private final String warningMessage;

    /**
     * Each argument must be non-null or a NullPointerException is thrown, so the getters and
     * DriverVersionCheck's comparisons never see null.
     */
    UnsupportedDriverVersionRule(DatabaseSystem system, Version dbVersion, String unsupportedDriverVersion, String warningMessage) {
        this.system = Objects.requireNonNull(system);
        this.dbVersion = Objects.requireNonNull(dbVersion);
        this.unsupportedDriverVersion = Objects.requireNonNull(unsupportedDriverVersion);
        this.warningMessage = Objects.requireNonNull(warningMessage);
    }

    DatabaseSystem getSystem() {
        return system;
    }

    Version getDbVersion() {
        return dbVersion;
    }
    
    String getUnsupportedDriverVersion() {
        return unsupportedDriverVersion;
    }

    String getWarningMessage() {
        return warningMessage;
    }

    /**
     * Two rules are equal only when all four fields match; it is declared final, like hashCode, so
     * subclasses keep this field-by-field equality.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof UnsupportedDriverVersionRule)) {
            return false;
        }
        UnsupportedDriverVersionRule rule = (UnsupportedDriverVersionRule) obj;
        if (Objects.equals(system, rule.system) //
                && Objects.equals(dbVersion, rule.dbVersion) //
                && Objects.equals(unsupportedDriverVersion, rule.unsupportedDriverVersion) //
                && Objects.equals(warningMessage, rule.warningMessage)) {
            return true;
        }
        return false;
    }

    /**
     * Hashes the same four fields that equals compares, so equal rules always produce equal hash
     * codes.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(system, dbVersion, unsupportedDriverVersion, warningMessage);
    }

    /**
     * Lists all four fields inside "UnsupportedDriverVersionRule [...]", with each field shown as
     * name=value and separated by commas.
     */
    @Override
    public String toString() {
        return new StringBuilder("") //
                .append("UnsupportedDriverVersionRule [") //
                .append("system=").append(system) //
                .append(", dbVersion=").append(dbVersion) //
                .append(", unsupportedDriverVersion=").append(unsupportedDriverVersion) //
                .append(", warningMessage=").append(warningMessage) //
                .append("]").toString();
    }

}
