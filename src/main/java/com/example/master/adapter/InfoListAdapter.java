package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.Info;

import java.util.List;

/**
 * Notice rows (headline, date and publisher) over the caller's list, held by reference; pages
 * appended to it show up after notifyDataSetChanged().
 */
public class InfoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Info> infos;

	public InfoListAdapter(Context context, List<Info> infos) {
		inflater = LayoutInflater.from(context);
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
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
			convertView = inflater.inflate(R.layout.infolistview, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvDate = (TextView) convertView.findViewById(R.id.date);
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Info info = infos.get(position);
		holder.tvTitle.setText(info.getTitle());
		holder.tvDate.setText(info.getDate());
		holder.tvName.setText(info.getName());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvDate;
		private TextView tvName;
	}
}
