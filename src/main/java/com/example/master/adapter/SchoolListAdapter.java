/*
 * Adapts an ArrayList of SchoolList rows to schoollistview rows, each showing only the school
 * name. Rows are recycled through a ViewHolder kept in the view's tag. The list is held by
 * reference, so later changes to it show only after notifyDataSetChanged.
 */
package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.SchoolList;

import java.util.ArrayList;

/**
 * Branch school names for the head school, one row per entry of the caller's list.
 */
public class SchoolListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<SchoolList> schools;

	public SchoolListAdapter(Context context, ArrayList<SchoolList> schools) {
		inflater = LayoutInflater.from(context);
		this.schools = schools;
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id; the school's own id is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when none is offered for recycling; its name view is then
		// cached in the tag for reuse.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.schoollistview, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.schoolname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SchoolList school = schools.get(position);
		// The name is set each time, so a recycled row never shows the previous school.
		holder.tvName.setText(school.getName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
	}
}
