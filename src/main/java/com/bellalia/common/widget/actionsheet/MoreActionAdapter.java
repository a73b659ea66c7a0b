/*
 * Supplies GridView cells for a list of string keys, one cell per key, each showing an icon and a
 * title whose resource ids AppR resolves from that key. Views are recycled through a ViewHolder
 * kept as the cell's tag, so the findViewById lookups run once per inflated cell rather than on
 * every bind.
 */
package com.bellalia.common.widget.actionsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dccommon.R;

import java.util.List;

public class MoreActionAdapter extends BaseAdapter {
	private int colums = 3;
	private Context mContext;
	List<String> platforms;
	
	public MoreActionAdapter(Context context,List<String> platforms) {
		mContext = context;
		// The list is held by reference, not copied.
		this.platforms = platforms;
	}
	
	public void setColums(int colums) {
		this.colums = colums;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the grid never asks getView for a row.
		return platforms != null ? platforms.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		if (platforms.size() > position) {
			return platforms.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = platforms.get(position);
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_share_platform, parent, false);
			holder.itemView =  (LinearLayout) convertView
					.findViewById(R.id.view_share_shortmessage);
			holder.view_share_platform_icon =  convertView
					.findViewById(R.id.view_share_platform_icon);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_share_platform_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An id of 0 or less skips setBackgroundResource and leaves the cell's current background
		// unchanged.
		int bg = AppR.getBitmapRes(mContext,item);
		if(bg>0){
			holder.view_share_platform_icon.setBackgroundResource(bg);
		}
		holder.view_share_platform_icon.setVisibility(View.VISIBLE);
		int titleResurce = AppR.getStringRes(mContext,item);
		// When no title id is found, both the text and the content description keep whatever a
		// recycled cell last had.
		if(titleResurce>0){
			holder.titleText.setText(titleResurce);
			// The content description copies the resolved title, so accessibility services read
			// the same label that is shown.
			holder.itemView.setContentDescription(holder.titleText.getText());
		}
		return convertView;
	}
	
	
	class ViewHolder {
		LinearLayout itemView;
		TextView titleText;
		View view_share_platform_icon;
	}
}
