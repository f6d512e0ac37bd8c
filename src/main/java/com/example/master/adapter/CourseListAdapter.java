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
 * Course rows (course name and its branch school) over the caller's list, held by reference;
 * edits to that list show up after notifyDataSetChanged().
 */
public class CourseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseList> courses;

	public CourseListAdapter(Context context, List<CourseList> courses) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.courselistview, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvSchool = (TextView) convertView.findViewById(R.id.schoolname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseList course = courses.get(position);
		holder.tvTitle.setText(course.getTitle());
		holder.tvSchool.setText(course.getBranchSchoolName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvSchool;
	}
}
