/*
 * Draws a vertical index bar of characters, '!' then 'A' to 'Z' then '#' by default, and scrolls a
 * ListView when the bar is touched. onDraw works out how many rows fit the height and sets
 * sectionSpan and sectionStep. When there are more items than rows, it draws every sectionStep-th
 * item. onTouchEvent reuses those fields to turn a touch Y into an item index, shows that item in
 * the hint view and asks the SectionIndexer for the list position. The view must have been drawn,
 * and setListView and setHintView called, before touches are handled.
 */
package com.renvonia.gviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvonia.gviewerbaidu.R;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View {
	private List items;
	private TextView hintView;
	private ListView listView;
	private Bitmap searchIcon;
	private SectionIndexer indexer = null;
	private int mode = 1; 
	private int textColor = 0xff858c94;
	private int sectionHeight = 0,
				visibleSections = 1,
				sectionStep=1; 
	private float sectionSpan= 0;


	public SideBar(Context context) {
		super(context);
		init();
	}


	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Builds the default 28-item list: index 0 is '!', and it gets the search icon instead of
	 * text; then the letters 'A' to 'Z'; then '#' last.
	 */
	private void init() {
		items = new ArrayList();
		items.add('!');		
		for (char i = 'A'; i <= 'Z'; i++)
		{
			items.add(i);
		}		
		items.add('#');
		searchIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scroll_bar_search_icon);
	}

	
	/**
	 * The list adapter must be a HeaderViewListAdapter that wraps a DeviceAdapter, or one of the
	 * casts throws ClassCastException.
	 */
	public final void setListView(ListView listview) {
		listView = listview;
		HeaderViewListAdapter hvAdapter = (HeaderViewListAdapter)listView.getAdapter();		 
		indexer = (DeviceAdapter)hvAdapter.getWrappedAdapter();
	}
	  

	public final void setHintView(TextView hintView) {
		this.hintView = hintView;
	}
	

	/**
	 * onTouchEvent casts each item to Character, so items passed here must be Characters.
	 */
	public final void setItems(List items) {
		this.items = items;
		this.invalidate();
	}
	

	protected void onDraw(Canvas canvas) {		
		Paint paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(24);		
		paint.setStyle(Paint.Style.FILL);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		String text;
	
		if(items.size() > 0){
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// The row height is the font's top-to-descent extent rounded up, plus 4 pixels of
			// padding.
			sectionHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) + 2;
			
			// A 5-pixel margin is left at the top and at the bottom.
			int height = getMeasuredHeight() - 10;
			visibleSections = height / sectionHeight;
			// Keeps visibleSections between 1 and items.size(), so later divisions by it never
			// divide by zero.
			if (visibleSections > 0){
				if(visibleSections >= items.size()){
					visibleSections = items.size();
				}
			}else{
				visibleSections = 1;				
			}
			 
			// Example: with a height of 400 and a sectionHeight of 30, visibleSections = 390/30 =
			// 13 and sectionSpan = 30. With the 28 default items, sectionStep = 28/13 = 2, so
			// items 0, 2, ..., 24 are drawn. The division is integer division, done before the
			// result is stored as a float.
			sectionSpan = (getMeasuredHeight() - 10) / visibleSections;		
			sectionStep = items.size() / visibleSections;
			for (int i = 0, j = 0; i < items.size() && j < visibleSections ;  i += sectionStep , j++) {
				// Centers row j in its slot below the 5-pixel margin. For j = 0 and a span of 30,
				// y = 5 + 30 - 15 = 20.
				float y = 5 + (j + 1) * sectionSpan - sectionSpan / 2;
				if (i != 0 || mode == 2){
					text = String.valueOf(items.get(i));
					canvas.drawText(text, widthCenter, y, paint);
				}else{
					canvas.drawBitmap(searchIcon, widthCenter - 7, y, paint);
				}
			}
		}
		
		this.invalidate();		
		super.onDraw(canvas);
	}
	

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if(visibleSections > 0){
			// Inverts the layout from onDraw. With span 30 and step 2, y = 95 gives (95-5)/30 = 3,
			// times 2, which is index 6, 'F'. The result is then clamped to the drawn range, here
			// 0 to 25.
			int index  = (int) (((int)(event.getY()) - 5) / sectionSpan) * sectionStep;
			if(index >= visibleSections  * sectionStep)
				index = visibleSections  * sectionStep - 1;
			else if(index < 0 )
				index = 0;
	
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {			
				setBackgroundResource(R.drawable.scrollbar_bg);
				hintView.setVisibility(View.VISIBLE);
				if(index == 0){
					hintView.setText(R.string.search);
					hintView.setTextSize(16);								
				}else{
					hintView.setText(String.valueOf(items.get(index)));
					hintView.setTextSize(34);
				}
				char alpha = ((Character) items.get(index)).charValue();
				// If no indexer has been set, the ListView's own adapter is used as the
				// SectionIndexer.
				if(indexer == null){
					indexer = (SectionIndexer) listView.getAdapter();	
				}
				// The character's code is passed as the section number.
				int listViewIndex = indexer.getPositionForSection(alpha);
				// -1 means the indexer has no position for this character, so the list is not
				// scrolled.
				if (listViewIndex == -1) {			
					return true;
				}
				listView.setSelection(listViewIndex);
			} else {
				hintView.setVisibility(View.INVISIBLE);
			}
			
			// On release, the background is reset to transparent. The else branch above has
			// already hidden the hint.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setBackgroundDrawable(new ColorDrawable(0));			
			}
		}
	
		return true;
	}
}
