/*
 * Binds StudentInfo entries to student rows: a header image, name, family name, description, three
 * action icons, an unread count and a separator. The separator hides on the last row. Entries
 * flagged master hide the three actions and the count. Taps on the action icons post messages with
 * fixed codes, carrying the student's id or info, through
 * TeacherClassStudentView.sendHandlerMessage. The chat tap first records the row position in the
 * MediaCenter singleton. Header images load through an AsyncBitmapLoaderForNomal.
 */
package com.example.master.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.StudentInfo;
import com.example.master.logic.MediaCenter;
import com.example.master.util.AsyncBitmapLoader;
import com.example.master.util.AsyncBitmapLoaderForNomal;
import com.example.master.util.LogUtil;
import com.example.master.view.TeacherClassStudentView;

import java.util.List;

public class TeacherListStudentAdapter extends BaseAdapter {

	private List<StudentInfo> infos;
	private LayoutInflater inflater;
	private AsyncBitmapLoaderForNomal loader;
	

	/**
	 * This only replaces the list reference; no notifyDataSetChanged call is made here, so the
	 * caller must trigger a refresh for the change to show.
	 */
	public void setDatas(List<StudentInfo> datas){
		this.infos=datas;
	}
	
	public TeacherListStudentAdapter(Context context,
			List<StudentInfo> infos) {
		inflater = LayoutInflater.from(context);
		this.infos = infos;
		loader = new AsyncBitmapLoaderForNomal();
	}

	@Override
	public int getCount() {
		// infos must be non-null, whether it came from the constructor or from setDatas.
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

	/**
	 * position is final so the chat listener can capture this row's index as it was bound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.log("TeacherListStudentAdapter = " + position);
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.teacher_student_list_item,
					null);
			holder.ivHeader = (ImageView) convertView
					.findViewById(R.id.student_header_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.stu_name);
			holder.tvFamilyName = (TextView) convertView
					.findViewById(R.id.stu_family_name);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.student_desc);

			holder.stuInfo = (ImageView) convertView.findViewById(R.id.stu_info);
			holder.stuEvaulte = (ImageView) convertView
					.findViewById(R.id.stu_evalute);
			holder.stuChat = (ImageView) convertView.findViewById(R.id.stu_chat);
			holder.ivSeperate=(ImageView)convertView.findViewById(R.id.seperate);
			holder.tvNum=(TextView)convertView.findViewById(R.id.num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches are needed because a recycled row may previously have been the last one.
		if(position == infos.size() - 1){
			holder.ivSeperate.setVisibility(View.GONE);
		}else {
			holder.ivSeperate.setVisibility(View.VISIBLE);
		}

		final StudentInfo info = infos.get(position);
		
		// The header loads only for a non-null, non-empty URL. Every other case clears the image,
		// so a recycled row never keeps another student's picture.
		if(null != info.getImageUrl() && info.getImageUrl().length() > 0){
			Bitmap bmp = loader.loadBitmap(holder.ivHeader, info.getImageUrl(), new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			});
			// When the loader returns nothing immediately, the image is cleared now and left to
			// the callback, which sets any bitmap it receives.
			if(null != bmp){
				holder.ivHeader.setImageBitmap(bmp);
			}else {
				holder.ivHeader.setImageBitmap(null);
			}
		}else {
			holder.ivHeader.setImageBitmap(null);
		}
		
		
		holder.tvName.setText(info.getName());
		holder.tvFamilyName.setText(info.getFamilyName());
		holder.tvDesc.setText(info.getDesc());
		
		// Master rows hide all three actions and the count. The count is hidden here too, since a
		// reused row may have shown one.
		if(info.isMaster()){
			holder.stuChat.setVisibility(View.GONE);
			holder.stuEvaulte.setVisibility(View.GONE);
			holder.stuInfo.setVisibility(View.GONE);
			holder.tvNum.setVisibility(View.GONE);
		}else {
			holder.stuChat.setVisibility(View.VISIBLE);
			holder.stuEvaulte.setVisibility(View.VISIBLE);
			holder.stuInfo.setVisibility(View.VISIBLE);
			
			// A zero count uses one chat drawable and no badge. Any other count swaps the drawable
			// and shows the number: 3 shows "3". String.valueOf avoids setText(int) being read as
			// a resource id.
			if(info.getNum() == 0){
				holder.stuChat.setImageResource(R.drawable.ls_xueshen_list_16);
				holder.tvNum.setVisibility(View.GONE);
			}else {
				holder.stuChat.setImageResource(R.drawable.ls_xueshen_list_10);
				holder.tvNum.setVisibility(View.VISIBLE);
				holder.tvNum.setText(String.valueOf(info.getNum()));
			}
		
		}

		// Listeners are replaced on every bind and capture this row's final info, so a tap on a
		// recycled row acts on the student now shown. They are set on master rows too, where the
		// icons are hidden.
		holder.stuInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeacherClassStudentView.sendHandlerMessage(3, info.getId());
			}
		});
		holder.stuEvaulte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeacherClassStudentView.sendHandlerMessage(2, info.getId());
			}
		});
		holder.stuChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The position stored is the one captured when the row was bound.
				MediaCenter.getIns().setPosition(position);		
				TeacherClassStudentView.sendHandlerMessage(8, info);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private ImageView ivHeader;
		private TextView tvName;
		private TextView tvFamilyName;
		private TextView tvDesc;
		private ImageView stuInfo;
		private ImageView stuEvaulte;
		private ImageView stuChat;
		private ImageView ivSeperate;
		private TextView tvNum;
	}

}
