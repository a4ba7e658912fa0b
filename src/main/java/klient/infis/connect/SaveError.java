/*
 * Builds a SaveError SOAP request that carries a session id plus an error's description and stack
 * text, and returns the response as its string form.
 */
package klient.infis.connect;

import org.ksoap2.serialization.SoapObject;

public class SaveError extends Connector<String> {

    private String sessionId;
    private String errorInfo;
    private String errorStack;

    public SaveError(String sessionId, String errorInfo, String errorStack) {
        super("SaveError");
        this.sessionId = sessionId;
        this.errorInfo = errorInfo;
        this.errorStack = errorStack;
    }

    @Override
    public void makeRequest() {
        // Runs before the addProperty calls, which all add to request.
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("error_info", errorInfo);
        request.addProperty("error_stack", errorStack);
    }

    @Override
    public String getResponseObject(SoapObject soapResponse) {
        // Returns the whole response object's toString text, not a parsed field.
        return soapResponse.toString();
    }
}
