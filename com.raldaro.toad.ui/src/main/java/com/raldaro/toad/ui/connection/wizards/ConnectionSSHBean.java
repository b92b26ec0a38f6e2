/*
 * Holds a connection's SSH tunnel settings as a bean: each setter stores the new value and passes
 * the old and new value to firePropertyChange under its name constant. Two more flags record
 * whether the password and passphrase are held in encrypted form. setPassword and setPassphrase
 * clear their flag, so code that loads stored encrypted values must set the flag after setting the
 * value. equals and hashCode compare the nine property values and ignore both flags.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.util.BeanObject;

import java.util.Objects;

public class ConnectionSSHBean extends BeanObject
{
    public static final String AUTHORIZATION = "authorization";
    public static final String CERTIFICATE = "certificate";
    public static final String ENABLE = "enable";
    public static final String HOST = "host";
    public static final String PASSPHRASE = "passphrase";
    public static final String PASSWORD = "password";
    public static final String PORT = "port";
    public static final String TIMEOUT = "timeout";
    public static final String USER_NAME = "userName";
    /**
     * Defaults are disabled, no authorization, localhost, port 22 and a timeout of 10000;
     * certificate, passphrase, password and user name start null.
     */
    @SuppressWarnings("boxing")
    private Boolean authorization = Boolean.FALSE;
    private String certificate;
    @SuppressWarnings("boxing")
    private Boolean enable = Boolean.FALSE;
    private String host = "localhost";
    private String passphrase;
    private String password;
    private Integer port = 22;
    private Integer timeout = 10000;
    private String userName;
    /**
     * These flags fire no property events and take no part in equals or hashCode, so two beans
     * that differ only in encryption state are equal.
     */
    private boolean passpCrypted = false;
    private boolean pwdCrypted = false;
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ConnectionSSHBean))
        {
            return false;
        }
        ConnectionSSHBean other = (ConnectionSSHBean) obj;
        // Fields are compared with Objects.equals, so two nulls match; the other bean's values are
        // read through its getters.
        if (Objects.equals(authorization, other.getAuthorization())
                && Objects.equals(certificate, other.getCertificate())
                && Objects.equals(enable, other.getEnable())
                && Objects.equals(host, other.getHost())
                && Objects.equals(passphrase, other.getPassphrase())
                && Objects.equals(password, other.getPassword())
                && Objects.equals(port, other.getPort())
                && Objects.equals(timeout, other.getTimeout())
                && Objects.equals(userName, other.getUserName()))
        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same nine fields that equals compares, so equal beans get equal hashes.
        return Objects.hash(authorization, certificate, enable, host, passphrase, password, port, timeout, userName);
    }

    public Boolean getAuthorization()
    {
        return authorization;
    }

    public String getCertificate()
    {
        return certificate;
    }

    public Boolean getEnable()
    {
        return enable;
    }

    public String getHost()
    {
        return host;
    }

    public String getPassphrase()
    {
        return passphrase;
    }

    public String getPassword()
    {
        return password;
    }

    public Integer getPort()
    {
        return port;
    }

    public Integer getTimeout()
    {
        return timeout;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAuthorization(Boolean authorization)
    {
        Boolean oldAuthorization = this.authorization;
        this.authorization = authorization;
        firePropertyChange(AUTHORIZATION, oldAuthorization, authorization);
    }

    public void setCertificate(String certificate)
    {
        String oldCertificate = this.certificate;
        this.certificate = certificate;
        firePropertyChange(CERTIFICATE, oldCertificate, certificate);
    }

    public void setEnable(Boolean enable)
    {
        Boolean oldEnable = this.enable;
        this.enable = enable;
        firePropertyChange(ENABLE, oldEnable, enable);
    }

    public void setHost(String host)
    {
        String oldHost = this.host;
        this.host = host;
        firePropertyChange(HOST, oldHost, host);
    }

    public void setPassphrase(String passphrase)
    {
        String oldPassphrase = this.passphrase;
        this.passphrase = passphrase;
        firePropertyChange(PASSPHRASE, oldPassphrase, passphrase);
        // A newly set passphrase counts as plain text; the flag is cleared only after the event
        // fires, so listeners still see the old flag while they run.
        setPasspCrypted(false);
    }

    public void setPassword(String password)
    {
        String oldPassword = this.password;
        this.password = password;
        firePropertyChange(PASSWORD, oldPassword, password);
        // Same order as for the passphrase: listeners run before pwdCrypted is reset to false.
        setPwdCrypted(false);
    }

    public void setPort(Integer port)
    {
        Integer oldPort = this.port;
        this.port = port;
        firePropertyChange(PORT, oldPort, port);
    }

    public void setTimeout(Integer timeout)
    {
        Integer oldTimeout = this.timeout;
        this.timeout = timeout;
        firePropertyChange(TIMEOUT, oldTimeout, timeout);
    }

    public void setUserName(String userName)
    {
        String oldUserName = this.userName;
        this.userName = userName;
        firePropertyChange(USER_NAME, oldUserName, userName);
    }
    public boolean isPwdCrypted() {
        return pwdCrypted;
    }
    public boolean isPasspCrypted() {
        return passpCrypted;
    }
    /**
     * Changing a flag leaves the stored value as it is and only marks how that value is held.
     */
    public void setPwdCrypted(boolean pwdCrypted) {
        this.pwdCrypted = pwdCrypted;
    }
    public void setPasspCrypted(boolean passpCrypted) {
        this.passpCrypted = passpCrypted;
    }
}
