package klient.infis;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * osmdroid's MapView drives its zoom buttons unconditionally; Robolectric's controller has no views,
 * so these calls do nothing here.
 */
@Implements(ZoomButtonsController.class)
public class ShadowMapZoomButtons extends ShadowZoomButtonsController {

	@Implementation
	protected void setZoomInEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomOutEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomSpeed(long speed) {
	}

	@Implementation
	protected void setVisible(boolean visible) {
	}

	/**
	 * Always reported hidden, since there are no views to show.
	 */
	@Implementation
	protected boolean isVisible() {
		return false;
	}

	@Implementation
	protected boolean onTouch(View v, MotionEvent event) {
		// Not consumed, so the touch goes on to the map.
		return false;
	}
}
