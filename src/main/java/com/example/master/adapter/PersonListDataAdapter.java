/*
 * Binds a caller-supplied list of PersonListDataItem entries to list rows. Recycled rows are
 * reused through a ViewHolder kept in each row's tag. For each row, getView sets the icon and
 * title. It shows the info text only when that text is non-empty, and shows the count badge and
 * its image only when the count is positive. The list is held by reference, so the adapter reads
 * the caller's current list on every call.
 */
package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.PersonListDataItem;
import com.example.master.util.LogUtil;

import java.util.List;

public class PersonListDataAdapter extends BaseAdapter {
	private List<PersonListDataItem> items; 
	private LayoutInflater inflater;
	
	public PersonListDataAdapter(Context context,List<PersonListDataItem> items){
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly as the row count.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.log("size = " + items.size());
		ViewHolder holder = null;
		if(null == convertView){
			holder = new ViewHolder();
			// Inflating with a null parent means the parent's layout params are not applied to the
			// row's root.
			convertView = inflater.inflate(R.layout.person_list_data_item, null);
			holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.title);
			holder.tvInfo = (TextView)convertView.findViewById(R.id.tv_info);
			holder.ivInfo = (ImageView)convertView.findViewById(R.id.iv_info);
			holder.tvNum = (TextView)convertView.findViewById(R.id.num);
			holder.ivSeperate=(ImageView)convertView.findViewById(R.id.spearte);
			// Keeping the holder in the tag lets a recycled row skip the six findViewById lookups.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
			// Both branches set visibility because a recycled row may last have been the final
			// one. With 5 items, only position 4 hides the separator.
			if(position == items.size() - 1){
				holder.ivSeperate.setVisibility(View.GONE);
			}else {
				holder.ivSeperate.setVisibility(View.VISIBLE);
			}

		PersonListDataItem item = items.get(position);
		
		if(null != item.getTvInfo() && item.getTvInfo().length() > 0){
			holder.tvInfo.setVisibility(View.VISIBLE);
			holder.tvInfo.setText(item.getTvInfo());
		}else {
			holder.tvInfo.setVisibility(View.GONE);
		}
		
		// A count of 0 or below hides both badge views together, and the badge image is only set
		// when it is shown.
		if(item.getNum() > 0){
			holder.ivInfo.setVisibility(View.VISIBLE);
			holder.ivInfo.setImageResource(item.getIvInfo());
			
			holder.tvNum.setVisibility(View.VISIBLE);
			// Appending "" turns the int into text; setText with a bare int would be taken as a
			// string resource id.
			holder.tvNum.setText(item.getNum() + "");
		}else {
			holder.tvNum.setVisibility(View.GONE);
			holder.ivInfo.setVisibility(View.GONE);
		}
		
		
		holder.ivIcon.setImageResource(item.getIvIcon());
		holder.tvTitle.setText(item.getTitle());
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView ivIcon;
		private TextView tvTitle;
		private TextView tvInfo;
		private ImageView ivInfo;
		private TextView tvNum;
		private ImageView ivSeperate;
	}
}
