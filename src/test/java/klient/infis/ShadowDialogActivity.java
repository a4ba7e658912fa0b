/*
 * Creates, caches, prepares and shows activity dialogs by id. The cache lives in ShadowActivity's
 * private dialogForId map and the last id in its lastShownDialogId field, both reached by
 * reflection through their names.
 */
package klient.infis;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's showDialog only calls onCreateDialog(int); Android calls onCreateDialog(int, Bundle),
 * which BottomMenuActivity overrides. This shadow calls it as Android does.
 */
@Implements(Activity.class)
public class ShadowDialogActivity extends ShadowActivity {

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle bundle) {
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, bundle));
			// A null dialog makes the call return false and is not cached, so the next call asks
			// onCreateDialog again.
			if (dialog == null) {
				return false;
			}
			dialogs.put(id, dialog);
		}
		// onPrepareDialog runs on every show, for a cached dialog and a new one alike, as on
		// Android.
		ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog", ClassParameter.from(int.class, id),
				ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, bundle));
		dialog.show();
		ReflectionHelpers.setField(this, "lastShownDialogId", id);
		return true;
	}
}
