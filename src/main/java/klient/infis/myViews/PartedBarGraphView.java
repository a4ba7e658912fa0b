/*
 * Draws a bar chart where each bar stacks coloured segments, and adds a four-entry colour legend.
 * drawSeries groups the values by integer X, keeping first-seen order, and reads each group's Y
 * values as (bottom, top) pairs. Every segment of a bar gets the same colour, cycling rest,
 * available, work, drive by bar position. After every four bars an extra 50 px gap is added, and
 * the column width is reduced to make room.
 */
package klient.infis.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import klient.infis.R;

/**
 * Extends a graphview class to draw customize parts of info in one bar
 * e.g. a bar can be division into four parts corresponding numbers. Each description (meaning) of numbers is a value.
 */
public class PartedBarGraphView extends GraphView {

	private static final int TOP = 0;
	private static final int MIDDLE = 1;
	/**
	 * A LinkedHashMap keeps the bars in the order their X values first appear.
	 */
	private HashMap<Integer,ArrayList<Double>> chartParts = new LinkedHashMap<Integer,ArrayList<Double>>();
	private ArrayList<Double> partBar;
	private Object[] keyset;
	private int[] colors={R.color.rest, R.color.available, R.color.work, R.color.drive};
	private int[] legendText={R.string.rest,R.string.available,R.string.work,R.string.drive};


	public PartedBarGraphView(Context context, String title) {
		super(context, title);
	}
	
	
	
	@Override
	public void drawSeries(Canvas canvas,GraphViewData[] values,float graphwidth,
			float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart){
		
		// every draw takes the parts from the values anew
		chartParts.clear();
		for (int i = 0; i < values.length; i++) {
			if (chartParts.get((int)values[i].valueX) == null) {
				chartParts.put((int)values[i].valueX, new ArrayList<Double>());
			}
			chartParts.get((int)values[i].valueX).add(values[i].valueY);
		}

		
		keyset = chartParts.keySet().toArray();
		
		// (n-4)/4 is integer division. With 8 bars, graphwidth 400 and border 20: (400-40-36)/8 =
		// 40.5, times 1.12 gives 45.36.
		float colwidth = 1.12f*((graphwidth- (2 * border) - (chartParts.size()-4)/4*36) / (chartParts.size()));
		
		// extra horizontal offset added after every group of four bars
		float drawWith=0;
		
		
		for (int i = 0; i < keyset.length; i++) {
			partBar = chartParts.get(Integer.parseInt(keyset[i].toString()));
			
			// A group of one value gives one segment from the baseline to that value. Otherwise
			// there are size/2 segments, and an unpaired last value is not drawn. For example, Y
			// values [0, 4, 6, 9] draw 0→4 and 6→9.
			int length=(partBar.size()/2==0)?1:partBar.size()/2;
			for (int j = 0; j < length; j++) {
				float valY = 0;
				
				if (partBar.size()==1) {
					valY = (float) (partBar.get(j) - minY);	
				}
				if (partBar.size()>1) {
					valY = (float) (partBar.get(j*2+1) - minY);										
				}

				
				// Heights scale as graphheight*(value-minY)/diffY. With graphheight 200, minY 0
				// and diffY 10, a value of 4 gives 80 px.
				float ratY = (float) (valY / diffY);
				float y = 1f*(graphheight * ratY);
				
				float dvalY = (float) (partBar.get(j*2) - minY);
				float dratY = (float) (dvalY / diffY);
				float dy = 1f*(graphheight * dratY);
				if (partBar.size()==1) {
					dy=0;
				}
				// A segment whose top maps to zero height is painted transparent.
				if (y==0) {
					paint.setColor(Color.TRANSPARENT);
				} else {
					// The colour follows the bar index i, not the segment j, so colors[i % 4]
					// applies to the whole bar.
					paint.setColor(getContext().getResources().getColor((i < 4) ? colors[i] : colors[i % 4]));
									
				}

				// Each rectangle is inset 7 px on both sides within its column and shifted by
				// horstart plus the accumulated group gap.
				canvas.drawRect((i * colwidth) + 7f + horstart+drawWith, graphheight + border - y,
						(colwidth - 7f + ((i * colwidth) + horstart+drawWith)), graphheight
								+ border - 1f - dy, paint);
			}
			if ((i+1) % 4 ==0) {
				drawWith+=50;
			}
		}
		
	}


	@Override
	protected void drawLegend(Canvas canvas, float height, float width) {
		int shapeSize = 15;
		int legendSize = 4;
		int legendWidth = 120;
		int legendAlign = 0;

		// rect
		paint.setARGB(180, 100, 100, 100);
		float legendHeight = 85;
		// legendAlign is fixed at 0, so the 120×85 box always sits 10 px from the top and 10 px
		// from the right edge.
		float lLeft = width - legendWidth - 10;
		float lTop;
		switch (legendAlign) {
		case 0:
			lTop = 10;
			break;
		case 1:
			lTop = height / 2 - legendHeight / 2;
			break;
		default:
			lTop = 10;
			
		}
		
		float lRight = lLeft+ legendWidth;
		float lBottom = lTop + legendHeight;
		canvas.drawRoundRect(new RectF(lLeft, lTop,	lRight, lBottom), 8, 8, paint);

		// Row i has a 15 px swatch from lTop+5+20i to lTop+20(i+1), with its label baseline at
		// lTop+15+20i. The fourth row ends at lTop+80, inside the 85 px box.
		for (int i = 0; i < legendSize; i++) {
			// keys
			paint.setColor(getContext().getResources().getColor(colors[i]));
			canvas.drawRect(new RectF(lLeft + 5,
					lTop + 5 + i * 20, lLeft + 5 + shapeSize, lTop
							+ (i + 1) * 20),
					paint);
			
			// text
			if (getContext().getResources().getString(legendText[i]) != null) {
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(getContext().getResources().getString(legendText[i]),
						lLeft + 5 + shapeSize + 5, lTop
								+ shapeSize + i * 20, paint);
			}

		}



	}
}
