/*
 * Binds PersonStatusDataItem entries to rows showing a teacher's name, send time and content. Rows
 * are reused through a ViewHolder stored in the view's tag. Styling alternates by position: even
 * rows get one name colour and background drawable, and odd rows get the other. Every call
 * restyles the row, so a recycled view never keeps its previous position's look.
 */
package com.example.master.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.PersonStatusDataItem;

import java.util.List;

public class PersonStatusDataAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PersonStatusDataItem> items;

	public PersonStatusDataAdapter(Context context,List<PersonStatusDataItem> items){
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, and its current size is the row count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(null == convertView){
			// Inflating with a null parent leaves the parent's layout params unapplied.
			convertView = inflater.inflate(R.layout.person_status_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView)convertView.findViewById(R.id.person_teacher_name);
			holder.tvTime = (TextView)convertView.findViewById(R.id.person_teacher_send_time);
			holder.tvContent = (TextView)convertView.findViewById(R.id.person_teacher_send_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		PersonStatusDataItem item = items.get(position);
		holder.tvName.setText(item.getTeacherName());
		holder.tvTime.setText(item.getSendTime());
		holder.tvContent.setText(item.getSendContent());
		
	    // Both branches set the colour and the background, since a reused view may carry the other
	    // parity's style. For example, position 4 takes the first pair and position 5 the second.
	    if (position % 2 == 0) {
			holder.tvName.setTextColor(Color.parseColor("#8cba28"));
			convertView.setBackgroundResource(R.drawable.jz_tongshu_07);
		}else {
			holder.tvName.setTextColor(Color.parseColor("#ff7200"));
			convertView.setBackgroundResource(R.drawable.jz_tongshu_06);
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
	}
}
