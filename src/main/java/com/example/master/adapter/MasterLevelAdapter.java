/*
 * Adapts a Level list to levellistview rows, each showing the lesson name from getName. Rows are
 * recycled through a ViewHolder kept in the view's tag. The list is read live, so when a caller
 * swaps in another subject's lessons it must call notifyDataSetChanged.
 */
package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.Level;

import java.util.List;

/**
 * Lesson names of the subject picked in MasterCourseChooseView, over the caller's list held
 * by reference.
 */
public class MasterLevelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Level> levels;

	public MasterLevelAdapter(Context context, List<Level> levels) {
		inflater = LayoutInflater.from(context);
		this.levels = levels;
	}

	@Override
	public int getCount() {
		return levels.size();
	}

	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in for the id, so it changes whenever lessons are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled view, a row is inflated and its title view cached in the tag; otherwise
		// the cached holder is reused.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.levellistview, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Level level = levels.get(position);
		// The title is rewritten on every call, so a recycled row shows the lesson at the new
		// position.
		holder.tvTitle.setText(level.getName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTitle;
	}
}
