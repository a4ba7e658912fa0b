/*
 * Opens a session through the SessionOpen operation with company login, user login and password
 * hash, and returns the reply's string form as the session id. The three values are sent exactly
 * as passed to the constructor.
 */
package klient.infis.connect;

import org.ksoap2.serialization.SoapObject;

public class GetSessionIdRequest extends Connector<String> {

    private String userName;
    private String password;
    private String companyName;

    public GetSessionIdRequest(String companyName, String userName, String password) {
        super("SessionOpen");
        this.companyName = companyName;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("company_login", companyName);
        request.addProperty("user_login", userName);
        request.addProperty("password_hash", password);
    }

    @Override
    public String getResponseObject(SoapObject soapObject) {
        return soapObject.toString();
    }
}
