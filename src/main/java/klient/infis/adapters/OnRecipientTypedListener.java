/*
 * Two callbacks: one for a recipient found correct, one for wrong.
 */
package klient.infis.adapters;

public interface OnRecipientTypedListener {
	public void onRecipientCorrect ();
	public void onRecipientWrong ();
}
