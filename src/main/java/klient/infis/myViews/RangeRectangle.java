/*
 * Draws a fixed red right-triangle outline. setRanges only stores range and rangeMax, and onDraw
 * does not read them.
 */
package klient.infis.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RangeRectangle extends View {
	
	private Paint paint;
	private Path path;
	private int range;
	private int rangeMax;

	public RangeRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RangeRectangle(Context context) {
		super(context);
		init();
	}
	
	public RangeRectangle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * The values are stored without triggering a redraw.
	 */
	public void setRanges(int range, int rangeMax) {
		this.range=range;
		this.rangeMax=rangeMax;
	}
	
	public void init() {
		paint= new Paint();
		path= new Path();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED); 

        // The triangle has corners (40,40), (60,40) and (60,20); close() adds the edge back to the
        // start.
        path.moveTo(40, 40);
        path.lineTo(60, 40);
        path.lineTo(60, 20);
        path.close();
        canvas.drawPath(path, paint);
	}

}
