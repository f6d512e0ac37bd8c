/*
 * Adapts a list of BranchSchool entries to school_list_item rows, each showing only the branch
 * school name. Rows are recycled through a ViewHolder kept in the view's tag. The list is read
 * live, so adding or removing schools needs notifyDataSetChanged before the list redraws.
 */
package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.BranchSchool;

import java.util.List;

/**
 * Names of the branch schools that share one map marker, over the caller's list.
 */
public class MapSchoolListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BranchSchool> schools;

	public MapSchoolListAdapter(Context context, List<BranchSchool> schools) {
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
		// The id is just the position, so it does not follow a school when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no view to recycle, a row is inflated and its name view cached in a holder tag;
		// later calls reuse that holder and skip the lookup.
		if (null == convertView) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout params declared on the row file's root
			// view.
			convertView = inflater.inflate(R.layout.school_list_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.schoolname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BranchSchool school = schools.get(position);
		holder.tvName.setText(school.getBranchschoolName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
	}
}
