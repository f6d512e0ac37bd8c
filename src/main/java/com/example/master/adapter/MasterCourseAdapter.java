/*
 * Adapts a Sort list to sortlistview rows showing each subject's name. The title colour and the
 * visibility of the next arrow are chosen from the subject's type. Rows are recycled through a
 * ViewHolder kept in the view's tag. The list is read live, so a type change only shows after
 * notifyDataSetChanged.
 */
package com.example.master.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.Sort;

import java.util.List;

/**
 * Subject rows of MasterCourseChooseView, over the caller's list held by reference. Type 1
 * marks the picked subject with the highlight colour and the arrow, as in SortAdapter.
 */
public class MasterCourseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Sort> sorts;

	public MasterCourseAdapter(Context context, List<Sort> sorts) {
		inflater = LayoutInflater.from(context);
		this.sorts = sorts;
	}

	@Override
	public int getCount() {
		return sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return sorts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// No recycled view: inflate a row and cache both the title and the arrow views in a holder
		// tag, so later calls skip findViewById.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sortlistview, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.ivNext = (ImageView) convertView.findViewById(R.id.next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only a type of exactly 1 highlights the row; 0 or any other value gets the plain look.
		// Several entries with type 1 would all be highlighted.
		Sort sort = sorts.get(position);
		holder.tvTitle.setText(sort.getName());
		// Both branches set colour and arrow, so a recycled row never keeps the old look.
		if (sort.getType() == 1) {
			holder.tvTitle.setTextColor(Color.parseColor("#c4188e"));
			holder.ivNext.setVisibility(View.VISIBLE);
		} else {
			holder.tvTitle.setTextColor(Color.parseColor("#4c4948"));
			// GONE rather than INVISIBLE, so the arrow takes no space in plain rows.
			holder.ivNext.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTitle;
		private ImageView ivNext;
	}
}
