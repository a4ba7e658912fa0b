package klient.infis.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import klient.infis.R;

/**
 * Draws a horizontal bar in the greenLine colour across the full width of the view.
 */
public class MyLine extends View {
	
	private Paint paint;

	public MyLine(Context context) {
		super(context);
		init();
	}

	public MyLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MyLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init(){
		paint = new Paint();   
        paint.setColor(getResources().getColor(R.color.greenLine));
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// the line is as thick as the view is high, known once it is laid out
		paint.setStrokeWidth(getHeight());
		// The stroke is centred on y=0, so only its lower half falls inside the view.
		canvas.drawLine(0, 0, getWidth(), 0, paint);
	}	
}
