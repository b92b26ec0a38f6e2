package com.raldaro.toad.auth.rest;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.raldaro.toad.auth.rest.model.JWT;
import com.raldaro.toad.auth.rest.model.UserInfo;
import com.raldaro.toad.util.string.Str;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.ResponseProcessingException;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.HttpUrlConnectorProvider;
import org.glassfish.jersey.filter.LoggingFilter;

/**
 * Sends REST requests to the Auth API and returns the results.
 * Provides methods to send each request type.
 */
public class RestClient {

    private final ClientConfig clientConfig;
    private final Client client;
    private final RestClientConfig config;

    /**
     * Holds configured properties for {@link RestClient}.
     */
    public static class RestClientConfig {
        private String host;
        private String clientId;
        private String redirectUri;
        private final String[] scopes;

        public RestClientConfig(String host, String clientId, String redirectUri, String[] scopes) {
            this.host = host;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.scopes = scopes;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getRedirectUri() {
            return redirectUri;
        }

        public void setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
        }

        public String[] getScopes() {
            return scopes;
        }

        public String getScopeString() {
            return Str.join(" ", scopes);
        }
    }

    /**
     * {@link RestClient} constructor.
     * 
     * @param config {@link RestClientConfig} holds configured properties
     * @param proxyProvider {@link ProxyProvider} provides a proxy based on the host in the supplied config
     */
    public RestClient(RestClientConfig config, ProxyProvider proxyProvider) {

        // The proxy is looked up once from the host at construction time, so a later setHost on
        // the config does not change which proxy is used.
        Proxy proxy = proxyProvider.getProxy(config.getHost());
        JacksonJsonProvider provider = new JacksonJsonProvider();
        clientConfig = new ClientConfig();
        clientConfig.register(provider);
        // Jersey normally rejects requests that break HTTP rules, such as a GET or HEAD carrying
        // an entity; this flag turns that check off so those requests are sent.
        clientConfig.property("jersey.config.client.suppressHttpComplianceValidation", true);
        HttpUrlConnectorProvider connectionProvider = new HttpUrlConnectorProvider();
        // Every connection is opened through this factory, so all requests go through the proxy
        // chosen above.
        connectionProvider.connectionFactory(new ProxiedConnectionFactory(proxy));
        clientConfig.connectorProvider(connectionProvider);
        ClientBuilder clientBuilder = ClientBuilder.newBuilder();
        client = clientBuilder.withConfig(clientConfig).build();
        // The config is held by reference, so setter calls made after construction change the
        // host, client id and redirect URI of later requests.
        this.config = config;

        // Entities are not logged since they carry authorization codes and tokens,
        // and Authorization header values are masked before they are logged
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(this.getClass().getName());
        logger.setFilter(new java.util.logging.Filter() {
            @Override
            public boolean isLoggable(java.util.logging.LogRecord record) {
                String message = record.getMessage();
                if (message != null) {
                    record.setMessage(message.replaceAll("(?im)^(.*Authorization:).*$", "$1 ***"));
                }
                return true;
            }
        });
        client.register(new LoggingFilter(logger, false));
    }

    /**
     * Get the cookies at the end of the logon url.
     * 
     * @return  {@code Map<String, NewCookie>} the cookies returned from the logon url
     */
    public Map<String, NewCookie> getLoginCookies() {
        // Each request builds its target from the current host, so a host change takes effect on
        // the next call.
        WebTarget target = client.target(config.getHost());
        Response response = target.path("auth")
            .queryParam("client_id", config.getClientId())
            .queryParam("redirect_uri", config.getRedirectUri())
            .queryParam("nonce", "n")
            .queryParam("response_mode", "fragment")
            .queryParam("state", "s")
            .queryParam("scope", config.getScopeString())
            .queryParam("response_type", "code")
            .request(MediaType.TEXT_HTML_TYPE)
            .get();

        // Only the cookies are read; the status and body are ignored, so a failed logon page
        // yields whatever cookies came back, possibly none.
        return response.getCookies();
    }

    /**
     * Checks if the logon url responds, but doesn't attempt to authenticate the user.
     * The HEAD method is used instead of GET.
     * 
     * @return {@code true} if the logon url responds, {@code false} otherwise
     * @throws {@link com.raldaro.toad.auth.rest.RESTException} if an error occurs
     */
    public boolean checkLoginAvailable() throws RESTException {
        WebTarget target = client.target(config.getHost());
        Response response;

        try {
            // HEAD fetches only the status line and headers, so the logon page is checked without
            // downloading its body.
            response = target.path("auth")
                .queryParam("client_id", config.getClientId())
                .queryParam("redirect_uri", config.getRedirectUri())
                .queryParam("nonce", "n")
                .queryParam("response_mode", "fragment")
                .queryParam("state", "s")
                .queryParam("scope", config.getScopeString())
                .queryParam("response_type", "code")
                .request(MediaType.TEXT_HTML_TYPE)
                .head();

            // Only an exact 200 counts as available; redirects and other success codes give false.
            if (response.getStatus() == Response.Status.OK.getStatusCode()) {
                return true;
            }
        }
        catch (ResponseProcessingException e) {
            processResponseProcessingException(e);
        }
        catch (ProcessingException e) {
            processProcessingException(e);
        }
        catch (WebApplicationException e) {
            processWebApplicationException(e);
        }

        // Reached only when a response arrives with a status other than 200; every caught
        // exception is rethrown as RESTException.
        return false;
    }

    /**
     * Logout of the auth session.
     * 
     * @return {@code true} if the logout url responds with OK, {@code false} otherwise
     * @throws {@link RESTException} if an error occurs
     */
    public boolean logout() throws RESTException {
        WebTarget target = client.target(config.getHost());
        Response response;

        try {
            response = target.path("logout")
                .queryParam("client_id", config.getClientId())
                .queryParam("redirect_uri", config.getRedirectUri())
                .queryParam("nonce", "n")
                .queryParam("response_mode", "fragment")
                .queryParam("state", "s")
                .queryParam("scope", config.getScopeString())
                .queryParam("response_type", "code")
                .request(MediaType.TEXT_HTML_TYPE)
                .get();

            // Only an exact 200 counts as a successful logout; any other status gives false.
            if (response.getStatus() == Response.Status.OK.getStatusCode()) {
                return true;
            }
        }
        catch (ResponseProcessingException e) {
            processResponseProcessingException(e);
        }
        catch (ProcessingException e) {
            processProcessingException(e);
        }
        catch (WebApplicationException e) {
            processWebApplicationException(e);
        }

        return false;
    }

    /**
     * Send a token request to the token url with an authorization code. The result will
     * include a JSON web token including an access token, an ID token, and a refresh token.
     * 
     * @param code  the authorization code result from the logon url
     * @return  {@link JWT} containing access token, ID token, and refresh token
     * @throws {@link RESTException} if an error occurs
     */
    public JWT getToken(String code) throws RESTException {
        WebTarget target = client.target(config.getHost());
        Form form = new Form();
        // The code is exchanged at the token endpoint with the same client id and redirect URI
        // used for the logon request, so the config must not change in between.
        form.param("grant_type", "authorization_code")
            .param("code", code)
            .param("client_id", config.getClientId())
            .param("redirect_uri", config.getRedirectUri());

        JWT response;
        try {
            // With a target type given, a non-2xx status throws WebApplicationException instead of
            // returning a body.
            response = target.path("token")
                .request("application/x-www-form-urlencoded")
                .post(
                    Entity.entity(form, "application/x-www-form-urlencoded"),
                    JWT.class
                );

            return response;
        }
        catch (ResponseProcessingException e) {
            processResponseProcessingException(e);
        }
        catch (ProcessingException e) {
            processProcessingException(e);
        }
        catch (WebApplicationException e) {
            processWebApplicationException(e);
        }

        // Never reached in practice, because every catch block above always throws.
        return null;
    }

    /**
     * Request a new JWT using a refresh token.
     * 
     * @param refreshToken  the refresh token from a previous token result
     * @return  {@link JWT}
     * @throws {@link RESTException} if an error occurs
     */
    public JWT getTokenUsingRefreshToken(String refreshToken) throws RESTException {
        WebTarget target = client.target(config.getHost());
        Form form = new Form();
        form.param("grant_type", "refresh_token")
            .param("refresh_token", refreshToken)
            .param("client_id", config.getClientId())
            .param("redirect_uri", config.getRedirectUri());

        JWT response;
        try {
            response = target.path("token")
                .request("application/x-www-form-urlencoded")
                .post(
                    Entity.entity(form, "application/x-www-form-urlencoded"),
                    JWT.class
                );

            return response;
        }
        catch (ResponseProcessingException e) {
            processResponseProcessingException(e);
        }
        catch (ProcessingException e) {
            processProcessingException(e);
        }
        catch (WebApplicationException e) {
            processWebApplicationException(e);
        }

        return null;
    }

    /**
     * Get a list of claims for the user from the user info endpoint, using the given access token.
     * 
     * @param token the access token
     * @return {@link UserInfo} the user info result
     * @throws {@link RESTException} if an error occurs
     */
    public UserInfo getUserInfo(String token) throws RESTException {
        WebTarget target = client.target(config.getHost());
        UserInfo response;

        try {
            response = target.path("userinfo")
                .request(MediaType.APPLICATION_JSON)
                .header("Authorization", "Bearer " + token)
                .get(UserInfo.class);

            return response;
        }
        catch (ResponseProcessingException e) {
            processResponseProcessingException(e);
        }
        catch (ProcessingException e) {
            processProcessingException(e);
        }
        catch (WebApplicationException e) {
            processWebApplicationException(e);
        }

        return null;
    }

    /**
     * In case of a {@link ResponseProcessingException}, throw a {@link RESTException}.
     * 
     * @param e the original exception
     * @throws RESTException processed exception
     */
    private void processResponseProcessingException(ResponseProcessingException e) throws RESTException {
        Map<String, Object> properties = new HashMap<String, Object>();
        // The response carried by this exception supplies both the status info and the numeric
        // status code.
        properties.put("error", e.getResponse().getStatusInfo());
        properties.put("message", e.getMessage());

        throw new RESTException(e, e.getResponse().getStatus(), properties);
    }

    /**
     * In case of a {@link WebApplicationException}, throw a {@link RESTException}.
     * 
     * @param e the original exception
     * @throws RESTException processed exception
     */
    private void processWebApplicationException(WebApplicationException e) throws RESTException {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("error", e.getResponse().getStatusInfo());
        properties.put("message", e.getMessage());

        throw new RESTException(e, e.getResponse().getStatus(), properties);
    }

    /**
     * In case of a {@link ProcessingException}, throw a {@link RESTException}.
     * 
     * @param e the original exception
     * @throws RESTException processed exception
     */
    private void processProcessingException(ProcessingException e) throws RESTException {
        Map<String, Object> properties = new HashMap<String, Object>();
        // No HTTP response exists here, for example on a connection failure, so the message fills
        // both fields and the code is set to 500.
        properties.put("error", e.getMessage());
        properties.put("message", e.getMessage());

        throw new RESTException(e, Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), properties);
    }

    /**
     * Gets the client configuration.
     *
     * @return The client's configuration object.
     */
    public RestClientConfig getClientConfig() {
        return config;
    }
}
