/*
 * Draws a string as a row of cells, one per character, each a thick gray line segment with the
 * character in white on top. setText stores the text, resizes the layout params to fit and
 * requests layout and redraw. onDraw then walks the stored length.
 */
package klient.infis.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import klient.infis.R;

public class MeterView extends View {
	private Paint paint;
	private Paint paintText;
	private String text;
	private int length;
	
	//rectangle attributes
	private static int widthOfRectangle= 20;
	private static int heightOfRectangle= 24;
	private static int padding= 2;
	private static int paddingText= 4;
	

	public MeterView(Context context) {
		super(context);
		init();
	}

	public MeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paintText= new Paint();
		paint.setColor(getResources().getColor(R.color.graya)); //inner color
		// The stroke is as thick as a cell is high, so each horizontal line paints a filled 24 px
		// tall band.
		paint.setStrokeWidth(heightOfRectangle);
		
		paintText.setColor(Color.WHITE); //text color
		paintText.setTextSize(18);
	}
	
	public void setText(String text) {
		this.text= text;
		length= text.length();
		
		// For "123" the view becomes 3*20+2 = 62 px wide and 24+2*2 = 28 px high. The view must
		// already have layout params, or getLayoutParams() returns null.
		getLayoutParams().height = heightOfRectangle+padding*2;
		getLayoutParams().width = length * widthOfRectangle+padding;
		requestLayout();
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Cell i runs from x = 20i+2 to 20i+20 along y = 14, so the band spans y 2 to 26. The
		// character is drawn at x = 20i+4 with baseline y = 16.
		for (int i = 0; i < length; i++) {			
			//the border
			canvas.drawLine(widthOfRectangle*i+padding, heightOfRectangle/2 + padding, widthOfRectangle*i+widthOfRectangle, heightOfRectangle/2+padding, paint);
			
			//rectangle with text
			canvas.drawText(""+text.charAt(i), widthOfRectangle*i+paddingText, heightOfRectangle/2+paddingText, paintText);
		}

	}
}
