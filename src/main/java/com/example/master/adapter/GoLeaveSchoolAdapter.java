package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.StudentInfo;

import java.util.List;

/**
 * Students of a class with their attendance mark, over the caller's list held by reference.
 * GoLeaveSchoolView toggles StudentInfo.setStudentIsLate on a tap and calls notifyDataSetChanged().
 */
public class GoLeaveSchoolAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StudentInfo> infos;

	public GoLeaveSchoolAdapter(Context context, List<StudentInfo> infos) {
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
			convertView = inflater.inflate(R.layout.go_leave_school_detail, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.school_student_name);
			holder.ivFlag = (ImageView) convertView.findViewById(R.id.school_student_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StudentInfo info = infos.get(position);
		holder.tvName.setText(info.getName());
		// 1 shows the late mark; any other value shows the present mark.
		if (info.getStudentIsLate() == 1) {
			holder.ivFlag.setImageResource(R.drawable.ls_daolixiaosel_08);
		} else {
			holder.ivFlag.setImageResource(R.drawable.ls_daolixiao_08);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
		private ImageView ivFlag;
	}
}
