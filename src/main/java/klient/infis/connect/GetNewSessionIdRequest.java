/*
 * Opens a session through the NewSessionOpen operation with an email and password hash, and
 * returns the reply's string form as the session id; unlike GetSessionIdRequest, it sends no
 * company login.
 */
package klient.infis.connect;

import org.ksoap2.serialization.SoapObject;

public class GetNewSessionIdRequest extends Connector<String> {

    private String userName;
    private String password;
    private String companyName;

    public GetNewSessionIdRequest(String userName, String password) {
        super("NewSessionOpen");
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("email", userName);
        request.addProperty("password_hash", password);
    }

    @Override
    public String getResponseObject(SoapObject soapObject) {
        return soapObject.toString();
    }
}
