package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.TeacherClassEntity;

import java.util.List;

/**
 * Lists classes by course name, with row backgrounds alternating between two drawables.
 */
public class TeacherStudentClassAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	private Context context;
	private List<TeacherClassEntity> classStr = null;
	public TeacherStudentClassAdapter(Context context, List<TeacherClassEntity> list) {
		super();
		inflater = LayoutInflater.from(context);
		this.classStr = list;
		this.context = context;
		
	}
	@Override
	public int getCount() {
		return classStr.size();
	}
	@Override
	public Object getItem(int position) {
		return classStr.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int pos, View contertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled; the holder kept in the tag saves repeated view lookups.
		if (contertView == null) {
			holder = new ViewHolder();
			contertView = inflater.inflate(R.layout.teacher_student_class_list_item, null);
			holder.layout = (RelativeLayout) contertView.findViewById(R.id.teacher_stu_list_item_top);
			holder.tvClassName = (TextView) contertView.findViewById(R.id.teacher_class_name);
			contertView.setTag(holder);
		}else {
			holder = (ViewHolder) contertView.getTag();
		}
		// Set on every bind, because a recycled row may come from the other parity. Even positions
		// (0, 2, 4) get the first drawable.
		if (pos%2==0) {
			holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.teacher_class_one));
		}else {
			holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.teacher_class_two));
		}
		
		TeacherClassEntity entity = classStr.get(pos);
		holder.tvClassName.setText(entity.getCourseName());
		return contertView;
	}
	
	private class ViewHolder {
		private RelativeLayout layout;
		private TextView tvClassName;
	}

}
