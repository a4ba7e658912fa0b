/*
 * Callback for a click that asks to show recipients, given an alarm position and an object id.
 */
package klient.infis.view;

public interface OnReceipientsShowClickedListener {

    void onReceipientsShowClicked(int alarmPosition, String objectId);

}
