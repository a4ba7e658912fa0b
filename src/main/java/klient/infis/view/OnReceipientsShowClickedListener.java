package klient.infis.view;

public interface OnReceipientsShowClickedListener {

    void onReceipientsShowClicked(int i, String name);

}
