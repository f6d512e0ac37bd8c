/*
 * Adapts a list of CourseList rows to a ListView, inflating one mapcourselistview row per position
 * and filling its single title text from getTitle. Rows are recycled through a ViewHolder stored
 * as the view's tag. The list is read live, so a caller that changes it must call
 * notifyDataSetChanged before the view shows the change.
 */
package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.CourseList;

import java.util.List;

/**
 * Course names of the school picked on the map, over the caller's list held by reference.
 */
public class MapCourseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseList> courses;

	public MapCourseAdapter(Context context, List<CourseList> courses) {
		inflater = LayoutInflater.from(context);
		this.courses = courses;
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered or trimmed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle: inflate one and cache its TextView
		// in a holder tag. Otherwise the holder already on the view is reused, which skips
		// findViewById.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mapcourselistview, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text is set on every call, so a recycled row never keeps the previous course's
		// title.
		CourseList course = courses.get(position);
		holder.tvTitle.setText(course.getTitle());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTitle;
	}
}
