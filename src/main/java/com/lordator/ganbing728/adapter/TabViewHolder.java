package com.lordator.ganbing728.adapter;

import android.widget.TextView;

/**
 * TabAdapter's ViewHolder which is used to force data binding
 * 
 */
public final class TabViewHolder {
	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	public TextView textView;
	final TabAdapter adapter;
	
	public TabViewHolder(TabAdapter adapter){
		this.adapter=adapter;
	}
}
