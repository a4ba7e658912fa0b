/*
 * Builds a setOutputForObject SOAP request that sets one numbered output of an object to an
 * integer state; getResponseObject returns null, so no value is read from the response.
 */
package klient.infis.connect;

import org.ksoap2.serialization.SoapObject;

public class SetOutputForObject extends Connector<Integer> {

    private String sessionId;
    private String objectId;

    /**
     * outputId and state are sent as integers, unlike the two string ids.
     */
    int outputId;
    int state;

    public SetOutputForObject(String sessionId, String objectId, int outputId, int state) {
        super("setOutputForObject");
        this.sessionId = sessionId;
        this.objectId = objectId;
        this.outputId = outputId;
        this.state = state;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectId);
        request.addProperty("outputId", outputId);
        request.addProperty("state", state);
    }

    @Override
    public Integer getResponseObject(SoapObject soapResponse) {


        return null;
    }


}
