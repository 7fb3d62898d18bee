/*
 * A horizontally scrolling container that holds two side-by-side panels and, after a drag, snaps
 * to show either the left one or the right one. initViews builds a horizontal content row with a
 * left container as wide as the screen minus padding and a right container a quarter of the screen
 * wide. setLeftView and setRightView place the caller's views into these containers. On release,
 * onTouchEvent compares the finger's travel with half the scrollable range and calls showLeft or
 * showRight, which scroll the view and update the two visibility flags.
 */
package com.lordator.ganbing728.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class TwoPanelScrollView extends HorizontalScrollView{
	
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private LinearLayout.LayoutParams contentParams;
	/**
	 * Both flags start false and change only through showLeft and showRight, so they report the
	 * last snap requested, not the live scroll position.
	 */
	private boolean leftShown,rightShown;//左右的view当前是否可见
	private LinearLayout contentLayout;
	private final String tag = "TwoPanelScrollView";
	private int leftWidth,rightWidth;
	private boolean dragging;
	private  float downX;
	private View leftView;
	private View rightView;

	public TwoPanelScrollView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		
		this.setClickable(true);
		this.setLongClickable(true);
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		this.setHorizontalScrollBarEnabled(false);
		
		DisplayMetrics displayMetrics =getContext().getResources().getDisplayMetrics() ;
		int screenWidth = displayMetrics.widthPixels;
		contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// The left panel fills the visible width, so only the quarter-screen right panel lies
		// beyond it and the scroll range is about the right panel's width.
		rightWidth = screenWidth * 1/4;
		leftWidth = screenWidth - this.getPaddingLeft() - this.getPaddingRight();//两边边距(设定的)
		
		LinearLayout.LayoutParams leftCententParams = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams rightCententParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		
		leftLayout = new LinearLayout(getContext());
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout = new LinearLayout(getContext());
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		leftLayout.setLayoutParams(leftCententParams);
		rightLayout.setLayoutParams(rightCententParams);
		contentLayout = new LinearLayout(this.getContext());
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setLayoutParams(contentParams);
		
		contentLayout.addView(leftLayout);
		contentLayout.addView(rightLayout);
		this.addView(contentLayout);
	}
	public boolean isRightShown(){
		return this.rightShown;
	}
	public boolean isLeftShown(){
		return this.leftShown;
	}
	public void showRight(){
		// Scrolling to content width minus view width brings the right edge of the content into
		// view. Before the first layout both widths are 0, so this scrolls to 0.
		int offset = this.contentLayout.getMeasuredWidth() - this.getWidth();
    	this.rightShown = true;
    	this.leftShown = false;
    	this.smoothScrollTo(offset,0);
		
	}
	public void showLeft(){
    	this.leftShown = true;
    	this.rightShown = false;
    	this.smoothScrollTo(0,0);
	}
	
	public View getLeftView(){
		return this.leftView;
	}
	/**
	 * Returns the container's laid-out width, which is 0 before layout, rather than the leftWidth
	 * field.
	 */
	public int getLeftWidth(){
		return this.leftLayout.getWidth();
	}
	public View getRightView(){
		return this.rightView;
	}
	public int getRightWidth(){
		return this.rightLayout.getWidth();
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// DOWN is recorded here because interception runs before any child can consume the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = true;
		}
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		switch(ev.getAction()){
		// UP is not passed to the superclass, so the snap chosen below is the only motion after
		// release.
		case MotionEvent.ACTION_UP:{
			dragging = false;
			// Positive changes mean the finger moved right and negative means left, measured from
			// the last recorded downX.
			int changes = (int)(ev.getX() - downX);
			
			int offset = this.contentLayout.getMeasuredWidth() - this.getWidth();//contentview和scrollview实际展示的宽度差到有多大.如果declare声明左右view为相同宽度则offset为应该right内容展示宽度。
			
			// Moves under 20 px count as a tap and always return to the left panel. downX is set
			// at DOWN in onInterceptTouchEvent, which sees it even when a panel takes the touch.
			if(Math.abs(changes) < 20){//位移没有手指滑动位移太小,认为是toggle
				showLeft();
				break;
			}
			//判定应该是right view 还是left view展示.
			if(changes < 0) {//左移,留心。
				// With an offset of 270 pixels, a leftward drag of more than 135 reveals the right
				// panel, and a shorter one snaps back to the left.
				if(Math.abs(changes) > offset * 1/2){//向左偏移，刚好取得right view > 1/2
					showRight();
				}else{//恢复位置
					showLeft();
				}
			}else{
				//向右位移
				if(changes > offset * 1/2){//向右偏移超过一半
					showLeft();
				}else{//恢复位置
					showRight();
				}
			}
		}break;
		// MOVE has no break: after resetting the start point it falls through to default, so the
		// superclass still scrolls the content with the finger.
		case MotionEvent.ACTION_MOVE:{
			if(!dragging){
				downX = ev.getX();
				dragging = true;
			}
		}
		//拖动事件继续交给父类处理
		default:{
			handled = super.onTouchEvent(ev);
		}
		}
		
		return handled;
	}
	/**
	 * Each call adds another child to the left container, and earlier views are not removed.
	 */
	public void setLeftView(View v){
		this.leftView = v;
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		leftView.setLayoutParams(leftParams);
		leftLayout.addView(leftView);
	}
	/**
	 * Replaces the container's layout params, and the scroll range used for snapping follows after
	 * the next layout.
	 */
	public void setLeftWidth(int width){
		this.leftWidth = width;
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void setOnLeftViewClickListener(OnClickListener leftViewOnClickListener) {
		this.leftLayout.setOnClickListener(leftViewOnClickListener);
	}
	
	public void setRightView(View view) {
		this.rightView = view;
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rightView.setLayoutParams(rightParams);
		this.rightLayout.addView(this.rightView);
		
	}
	public void setRightWidth(int width){
		this.rightWidth = width;
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
