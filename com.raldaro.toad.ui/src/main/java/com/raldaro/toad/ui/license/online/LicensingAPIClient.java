/*
 * Wraps the licensing REST service in a Jersey JAX-RS client that can list a product version's
 * licenses, register a license key and delete one. The constructor wires Jackson JSON support, a
 * proxied HTTP connection for the service URL and a logging filter. Each request then gets a
 * bearer Authorization header built from the token passed in. Responses other than 200, 201 or
 * 204, and bodies that fail to map, become a LicensingAPIException, or the
 * LicensingUserOperationException subclass for register and remove, carrying a ResponseError built
 * from the response. Each operation first throws an unchecked exception when sign-in is ignored.
 */
package com.raldaro.toad.ui.license.online;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.raldaro.toad.auth.rest.ProxiedConnectionFactory;
import com.raldaro.toad.auth.rest.ProxyProvider;
import com.raldaro.toad.core.license.online.LicenseInfo;
import com.raldaro.toad.core.license.online.LicenseRequest;
import com.raldaro.toad.core.license.online.ResponseError;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.JsonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.HttpUrlConnectorProvider;
import org.glassfish.jersey.filter.LoggingFilter;

public class LicensingAPIClient
{
    private static final int SUCCESS_200 = 200;
    private static final int CREATED_201 = 201;
    private static final int NO_CONTENT_204 = 204;
    private static final String PRODUCT_VERSION = "productVersion";
    private static final String PRODUCT = "product";
    private static final String BEARER = "Bearer ";
    private static final String AUTHORIZATION = "Authorization";
    private static final String LICENSES = "licenses";
    /**
     * Resolved once when the class loads; both the proxy lookup and every request target use this
     * base URL.
     */
    private static final String SERVICE_URL = QuestUrl.getSubscriptionsUrl();
    private static final String ENTITLEMENTS_IGNORED = "Entitlements ignored";

    private final String productVersion;
    private final String product;

    private final String accessToken;

    private final ClientConfig clientConfig;
    private final Client client;

    public LicensingAPIClient(String product, String version, String accessToken, ProxyProvider proxyProvider)
    {
        // The proxy is chosen once per client instance for the service URL, and the connection
        // factory below uses it for every request.
        var proxy = proxyProvider.getProxy(SERVICE_URL);
        this.product = product;
        this.productVersion = version;
        this.accessToken = accessToken;

        var jsonProvider = new JacksonJsonProvider();

        this.clientConfig = new ClientConfig();
        this.clientConfig.register(jsonProvider);
        // Tells Jersey to skip its HTTP specification compliance checks on requests instead of
        // failing them.
        this.clientConfig.property("jersey.config.client.suppressHttpComplianceValidation", true);

        var connectorProvider = new HttpUrlConnectorProvider();
        connectorProvider.connectionFactory(new ProxiedConnectionFactory(proxy));
        // Replacing the connection factory is what routes every HttpURLConnection through the
        // proxy chosen above.
        this.clientConfig.connectorProvider(connectorProvider);

        var clientBuilder = ClientBuilder.newBuilder();
        this.client = clientBuilder.withConfig(clientConfig).build();

        // Logs request and response traffic through java.util.logging; the boolean is the filter's
        // print-entity flag, so bodies are printed only in development.
        this.client.register(new LoggingFilter(Logger.getLogger(this.getClass().getName()), AppUtil.isDevelopment()));
    }

    private Invocation.Builder getBuilder(WebTarget target)
    {
        return target.request(MediaType.APPLICATION_JSON).header(AUTHORIZATION, BEARER + this.accessToken);
    }

    private ResponseError getResponseError(Response response)
    {
        // The reason phrase is the fallback text if reading the body throws, so the catch below
        // still has something to report.
        String text = response.getStatusInfo().getReasonPhrase();
        try {
            text = response.readEntity(String.class);
            com.raldaro.toad.util.logging.Logger.getLogger(getClass()).error(text);
            
            // Only 404 and 500 bodies are parsed as a ResponseError JSON object; any other status
            // wraps the raw body text with an empty stack trace. If parsing fails, for example on
            // a 500 whose body is not JSON, the catch returns a ResponseError holding the body
            // text and the parse exception's stack trace.
            switch (response.getStatus()) {
                case 404:
                case 500:
                    return JsonUtil.read(text, ResponseError.class);
                default:
                    return new ResponseError(response.getStatus(), text, "");
            }

        }
        catch(Throwable t) {
            return getResponseError(response.getStatus(), text, t);
        }
    }

    /**
     * Builds a ResponseError whose third field is the fully printed stack trace of t, so the cause
     * survives inside the error object.
     */
    private ResponseError getResponseError(int status, String text, Throwable t)
    {
        var stackTrace = "";
        try {
            // StringWriter.close() is declared to throw IOException, which forces the catch below;
            // if it ever runs, stackTrace stays empty.
            try(var stringWriter = new StringWriter()) {
                t.printStackTrace(new PrintWriter(stringWriter));
                stackTrace = stringWriter.getBuffer().toString();
            }
        }
        catch(IOException e) { // impossible
            com.raldaro.toad.util.logging.Logger.getLogger(getClass()).error(e);
        }
        return new ResponseError(status, text, stackTrace);
    }

    /**
     * Returns the raw body text; turning the JSON into objects is left to the receiver, e.g. the
     * entitlement service gets this string.
     */
    private String getJson(WebTarget target) throws LicensingAPIException
    {
        
        Invocation.Builder builder = getBuilder(target);
        // we use Response instead json model, to being able analyze error object in any case
        Response response = builder.get();
        
        // The status is checked before the entity is read, so on failure getResponseError is what
        // consumes the body.
        if (!hasValidStatus(response)) {
           throw new LicensingAPIException(getResponseError(response));
        }
        
        return readEntity(response, String.class);
    }

    /**
     * @return the licenses as JSON
     * @throws LicensingAPIException
     */
    String getLicenses() throws LicensingAPIException
    {
        // The exception is unchecked, so callers' catch clauses for LicensingAPIException or
        // ProcessingException do not handle it.
        if(AppUtil.ignoreSignIn()) {
            throw new RuntimeException(ENTITLEMENTS_IGNORED);
        }
        WebTarget target = this.client.target(SERVICE_URL);
        
        // Builds SERVICE_URL/licenses?product=<product>&productVersion=<version>.
        target = target.path(LICENSES);
        target = target.queryParam(PRODUCT, this.product);
        target = target.queryParam(PRODUCT_VERSION, this.productVersion);

        return getJson(target);
    }

    /**
     * POSTs a LicenseRequest as JSON to SERVICE_URL/licenses and maps the reply to LicenseInfo; an
     * error status throws LicensingUserOperationException, the type whose message is shown to the
     * user.
     */
    LicenseInfo registerLicense(String licenseKey, String siteName) throws LicensingAPIException
    {
        if(AppUtil.ignoreSignIn()) {
            throw new RuntimeException(ENTITLEMENTS_IGNORED);
        }
        
        WebTarget target = this.client.target(SERVICE_URL);
        target = target.path(LICENSES);
        var licenseRequest = new LicenseRequest(licenseKey, siteName, this.product, this.productVersion);
        
        Invocation.Builder builder = getBuilder(target);
        Response response = builder.post(Entity.entity(licenseRequest, MediaType.APPLICATION_JSON));
        
        if (!hasValidStatus(response)) {
            throw new LicensingUserOperationException(getResponseError(response));
        }
        
        return readEntity(response, LicenseInfo.class);
    }

    void removeLicense(String licenseKey) throws LicensingUserOperationException
    {
        if(AppUtil.ignoreSignIn()) {
            throw new RuntimeException(ENTITLEMENTS_IGNORED);
        }
        
        WebTarget target = this.client.target(SERVICE_URL);
        target = target.path(LICENSES);
        // The key becomes the last path segment, so key "ABC" gives DELETE
        // SERVICE_URL/licenses/ABC.
        target = target.path(licenseKey);
        
        Invocation.Builder builder = getBuilder(target);
        Response response = builder.delete();
        
        // No body is read on success, so a 204 No Content reply completes normally.
        if (!hasValidStatus(response)) {
            throw new LicensingUserOperationException(getResponseError(response));
        }
    }

    /**
     * Only 200, 201 and 204 count as success; every other code is treated as an error, including
     * other 2xx values such as 202.
     */
    private boolean hasValidStatus(Response response)
    {
        if(response.getStatus() != CREATED_201 && 
           response.getStatus() != SUCCESS_200 && 
           response.getStatus() != NO_CONTENT_204) {
            return false;
        }
        return true;
    }

    <T> T readEntity(Response response, Class<T> type) throws LicensingAPIException
    {
        // Any failure mapping the body to type, such as malformed JSON, becomes a
        // LicensingAPIException carrying the HTTP status, the reason phrase and the mapping
        // exception's stack trace.
        try {
            return response.readEntity(type);
        }
        catch(Throwable t) {
            throw new LicensingAPIException(
                    getResponseError(response.getStatus(), response.getStatusInfo().getReasonPhrase(), t));
        }
    }

}
