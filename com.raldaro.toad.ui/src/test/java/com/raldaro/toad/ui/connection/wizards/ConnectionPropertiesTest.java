/*
 * Tests the connection wizard from ConnectionBean onward. A minimal Convertor turns the bean's
 * settings into ConnectorProperties. The SSL validators check file paths against the bean's SSL
 * switch. ConnectionNameValidator checks names against the connections that a proxied service
 * lists.
 */
package com.raldaro.toad.ui.connection.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultCaCertValidator;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultKeyCertValidator;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultUserCertValidator;
import com.raldaro.toad.ui.factory.connection.AbstractConnectionBeanToPropertiesConvertor;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionPropertiesTest {

    /**
     * The abstract convertor is given a supplier that yields an anonymous ConnectorProperties to
     * fill.
     */
    private static final class Convertor extends AbstractConnectionBeanToPropertiesConvertor<ConnectorProperties> {
        Convertor() {
            super(() -> new ConnectorProperties() {
                private static final long serialVersionUID = 1L;
            });
        }
    }

    @Test
    void wizardSettingsAreSavedIntoConnectionProperties() {
        ConnectionBean bean = new ConnectionBean();
        bean.getConnectionSettings().setHost("db.local");
        bean.getConnectionSettings().setPort(3307);
        // The connection string is set while the custom-string switch is still off. The first
        // conversion shows it dropped, and the second, after the switch is on, shows it kept.
        bean.getConnectionSettings().setConnectionString("jdbc:mysql://elsewhere/x");
        bean.getSslSettings().setEnable(true);
        bean.getSslSettings().setCertificateAuthorityFile("/certs/ca.pem");

        ConnectorProperties properties = new Convertor().convert(bean);

        assertEquals("db.local", properties.getHost());
        assertEquals(3307, properties.getPort());
        assertEquals("/certs/ca.pem", properties.getSslCacertPath());
        // the typed connection string is kept only when the custom string is switched on
        assertFalse(properties.getUseCustomConnectionString());
        // With the switch off, the custom string comes back as the empty string, not null.
        assertEquals("", properties.getCustomJdbcConnectString());
        bean.getConnectionSettings().setCustomConnectionString(true);
        // A new Convertor converts the same bean again, now with customConnectionString on.
        assertEquals("jdbc:mysql://elsewhere/x", new Convertor().convert(bean).getCustomJdbcConnectString());
    }

    @Test
    void sslFilesMustExistAndCertificateNeedsItsKey(@TempDir Path dir) throws Exception {
        // Files.writeString returns the path it wrote, so cert names an existing one-character
        // file.
        String cert = Files.writeString(dir.resolve("client.pem"), "c").toString();
        ConnectionBean bean = new ConnectionBean();
        bean.getSslSettings().setEnable(true);

        // The path points into the temp folder but was never written, so it must fail with ERROR
        // while SSL is on.
        assertEquals(IStatus.ERROR, new DefaultCaCertValidator(bean).validate(dir.resolve("none.pem").toString()).getSeverity());
        // An empty CA path validates as OK.
        assertTrue(new DefaultCaCertValidator(bean).validate("").isOK());
        bean.getSslSettings().setCertificationFile(cert);
        // Once a certificate file is set, an empty key path is an ERROR. setCertificationFile has
        // to run before this check for it to hold.
        assertEquals(IStatus.ERROR, new DefaultKeyCertValidator(bean).validate("").getSeverity());
        assertTrue(new DefaultUserCertValidator(bean).validate(cert).isOK());
        // With SSL off, the same empty key path is OK, so the key rule applies only while SSL is
        // enabled.
        bean.getSslSettings().setEnable(false);
        assertTrue(new DefaultKeyCertValidator(bean).validate("").isOK());
    }

    @Test
    void connectionNameMustNotBeBlankAndWarnsOnDuplicate() {
        // The connector proxy answers "prod" to getName and null to every other method.
        IConnector existing = (IConnector) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IConnector.class },
                (proxy, method, args) -> "getName".equals(method.getName()) ? "prod" : null);
        // The service proxy returns the one-element list for any method called, so the validator
        // sees exactly one existing connection.
        IConnectionService service = (IConnectionService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IConnectionService.class }, (proxy, method, args) -> List.of(existing));

        // A name of a single space is an ERROR.
        assertEquals(IStatus.ERROR, new ConnectionNameValidator(service, Set.of()).validate(" ").getSeverity());
        // A name that matches an existing connection gives only a WARNING.
        assertEquals(IStatus.WARNING, new ConnectionNameValidator(service, Set.of()).validate("prod").getSeverity());
        // With "prod" in the second argument, the same name validates OK, so names in that set do
        // not count as duplicates.
        assertTrue(new ConnectionNameValidator(service, Set.of("prod")).validate("prod").isOK());
    }
}
