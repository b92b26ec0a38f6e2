/*
 * Matches the connection against UnsupportedDriverVersionRule entries and warns when a rule fits
 * its database system, database version and driver version. It is not standalone, so its warning
 * can be queued behind others.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

class DriverVersionCheck implements IConnectionCheck {

    private final IConnector cn;

    private final List<UnsupportedDriverVersionRule> rules;

    DriverVersionCheck(final IConnector cn, final List<UnsupportedDriverVersionRule> rules) {
        this.cn = Objects.requireNonNull(cn);
        this.rules = Objects.requireNonNull(rules);
    }

    /**
     * Filters are applied in this order: system, then database version, then driver prefix. With
     * findAny, if several rules match, which rule is returned is not fixed.
     */
    Optional<UnsupportedDriverVersionRule> getUnsupportedDriverVersion() {
        return rules.stream() //
                .filter(this::checkDatabaseSystem) //
                .filter(this::checkDatabaseVersion) //
                .filter(this::checkDriverVersion) //
                .findAny();
    }

    @Override
    public boolean hasWarning() {
        return getUnsupportedDriverVersion().isPresent();
    }

    private boolean checkDatabaseSystem(final UnsupportedDriverVersionRule rule) {
        DatabaseSystem system = cn.getDatabaseAdapter().getId();
        return system.equals(rule.getSystem());
    }

    private boolean checkDatabaseVersion(final UnsupportedDriverVersionRule rule) {
        Version databaseVersion = cn.getVersion();
        return databaseVersion.equalsMajorMinor(rule.getDbVersion());
    }

    private boolean checkDriverVersion(final UnsupportedDriverVersionRule rule) {
        String driverVersion = cn.getDatabaseAdapter().getDriverVersion();
        // Prefix match: with the MySQL rule "5.1", a driver version "5.1.49" matches and "8.0.33"
        // does not.
        return driverVersion.startsWith(rule.getUnsupportedDriverVersion());
    }

    @Override
    public IConnectionWarning getWarning() {
        // Runs the rule search again instead of reusing the result from hasWarning. It throws
        // IllegalStateException when nothing matches, so call it only after hasWarning returns
        // true, as ConnectionWarnings does.
        Optional<UnsupportedDriverVersionRule> rule = getUnsupportedDriverVersion();
        if (rule.isPresent()) {
            return new DriverVersionWarning(rule.get());
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean isStandalone() {
        return false;
    }
}
