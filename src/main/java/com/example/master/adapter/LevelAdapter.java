package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.Level;
import com.example.master.logic.CommonLogic;

/**
 * Lessons of the selected subject. Every call reads CommonLogic's level1 list afresh, so a rebuild
 * there shows after notifyDataSetChanged().
 */
public class LevelAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	public LevelAdapter(Context ctx){
		inflater = LayoutInflater.from(ctx);
	}
	@Override
	public int getCount() {
		return CommonLogic.getIns().getLevel1().size();
	}
	@Override
	public Object getItem(int position) {
		return CommonLogic.getIns().getLevel1().get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if(convertView==null){
			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.levellistview, null);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.schoolName = (TextView)convertView.findViewById(R.id.schoolname);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder)convertView.getTag();
		}
		Level level = CommonLogic.getIns().getLevel1().get(position);
		holder.title.setText(level.getName());
		holder.schoolName.setText(level.getSchoolName());
		return convertView;
	}
	public final class ItemHolder{
		public TextView title;
		public TextView schoolName;
	}

}
