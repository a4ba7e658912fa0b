/*
 * Holds one alarm setting: a numeric type, a name, the id of the object it belongs to, and its
 * recipients keyed by RecipientList.RecipientType. An alarm is built either from type, name and
 * object id or from a recipient map alone, so any part may be unset. getSmsString and
 * getEmailString flatten one recipient list into a semicolon-separated string for sending.
 */
package klient.infis.data;

import java.util.HashMap;
import java.util.List;

public class Alarm {
    private int type;
    private String name;
    private String objectId;
    /**
     * Null unless given to the map constructor or to setRecipients; both string getters
     * dereference it.
     */
    private HashMap<RecipientList.RecipientType, RecipientList> recipients;

    public Alarm() {
    }

    public Alarm(int type, String name, String objectId) {
        this.type = type;
        this.name = name;
        this.objectId = objectId;
    }


    public Alarm(HashMap<RecipientList.RecipientType, RecipientList> recipients) {
        this.recipients = recipients;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<RecipientList.RecipientType, RecipientList> getRecipients() {
        return recipients;
    }

    public void setRecipients(HashMap<RecipientList.RecipientType, RecipientList> recipients) {
        this.recipients = recipients;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Puts ';' only between items, e.g. [a, b, c] gives "a;b;c" and an empty list gives an empty
     * string; recipients must hold an SMS entry.
     */
    public String getSmsString(){
        List<String> smsList = recipients.get(RecipientList.RecipientType.SMS).getRecipients();
        StringBuilder sB = new StringBuilder();
        for (String sms : smsList){
            if (sB.length() != 0) sB.append(";");
            sB.append(sms);
        }
        return sB.toString();
    }

    /**
     * Same joining as getSmsString, applied to the EMAIL entry.
     */
    public String getEmailString() {
        List<String> emailList = recipients.get(RecipientList.RecipientType.EMAIL).getRecipients();
        StringBuilder sB = new StringBuilder();
        for (String email : emailList){
            if (sB.length() != 0) sB.append(";");
            sB.append(email);
        }
        return sB.toString();
    }
}
