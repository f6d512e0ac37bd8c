/*
 * Binds PartenerData entries to contact rows with a name, signature, role label, header image,
 * chat icon with unread count, and a check icon. Student entries get one fixed role label and no
 * chat or count. Other entries get the other label and a chat icon whose drawable and badge follow
 * the count. The check icon shows only for master entries. Taps post messages with fixed codes and
 * the tapped entry through PersonListDataActivity.sendHandlerMessage, and the chat tap first
 * stores the row position in MediaCenter. Header images load through an AsyncBitmapLoader.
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
import com.example.master.activity.PersonListDataActivity;
import com.example.master.bean.PartenerData;
import com.example.master.logic.MediaCenter;
import com.example.master.util.AsyncBitmapLoader;

import java.util.List;

public class TeacherPartenerAdapter extends BaseAdapter {
	private List<PartenerData> datas;
	private LayoutInflater inflater;
	private AsyncBitmapLoader abl;

	/**
	 * This swaps the list reference only and does not notify the view.
	 */
	public void setDatas(List<PartenerData> datas){
		this.datas=datas;
	}
	
	public TeacherPartenerAdapter(Context context, List<PartenerData> datas) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		abl=new AsyncBitmapLoader();
	}

	@Override
	public int getCount() {
		// datas must be non-null, whether set in the constructor or through setDatas.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.teacher_partener_list, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.stu_name);
			holder.tvSign = (TextView) convertView.findViewById(R.id.stu_sign);
			holder.ivHeader = (ImageView) convertView
					.findViewById(R.id.student_header_img);
			holder.ivChat = (ImageView) convertView
					.findViewById(R.id.stu_chat);
			holder.tvNum = (TextView) convertView.findViewById(R.id.num);
			holder.ivCheck = (ImageView) convertView
					.findViewById(R.id.master_check_teacher_work);

			holder.tvRole = (TextView) convertView.findViewById(R.id.stu_role);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PartenerData data = datas.get(position);
		
		holder.tvName.setText(data.getName());
		holder.tvSign.setText(data.getSign());
		
		// Visibility is set in both branches so a recycled row drops a previous entry's check
		// icon.
		if(data.isMaster()){
			holder.ivCheck.setVisibility(View.VISIBLE);
		}else {
			holder.ivCheck.setVisibility(View.GONE);
		}
		
		// Student rows hide the chat icon and count without changing the chat drawable, since
		// neither is shown.
		if(data.isStudent()){
			holder.ivChat.setVisibility(View.GONE);
			holder.tvNum.setVisibility(View.GONE);
			holder.tvRole.setText("同学");
		}else {
			holder.ivChat.setVisibility(View.VISIBLE);
			holder.tvRole.setText("老师");
			// A zero count uses the plain chat drawable and hides the badge. Any other count swaps
			// the drawable and shows it as text: 5 shows "5".
			if(data.getNum() == 0){
				holder.ivChat.setImageResource(R.drawable.chat_icon);
				holder.tvNum.setVisibility(View.GONE);
			}else {
				holder.ivChat.setImageResource(R.drawable.ls_index_10);
				holder.tvNum.setVisibility(View.VISIBLE);
				holder.tvNum.setText(String.valueOf(data.getNum()));
			}
		}
		
		// Listeners are set on every bind, even when the icon is hidden, and capture this row's
		// final data, so a reused row acts on the entry now shown.
		holder.ivCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PersonListDataActivity.sendHandlerMessage(4, data);
			}
		});
		holder.ivChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MediaCenter.getIns().setPosition(position);		
				PersonListDataActivity.sendHandlerMessage(8, data);
			}
		});
		
		// getImgUrl() must be non-null because equals is called on it. Only the empty string skips
		// loading.
		if(!data.getImgUrl().equals("")){
			System.out.println("data.getImgUrl() -->" +data.getImgUrl());
			Bitmap bitMap1=abl.loadBitmap(holder.ivHeader, data.getImgUrl(), new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
					
				}
			});
			// A null result clears the image right away, so a recycled row does not keep the
			// previous entry's picture while the callback is pending.
			if(null!=bitMap1){
				holder.ivHeader.setImageBitmap(bitMap1);
			}else{
				holder.ivHeader.setImageBitmap(null);
			}
		}else{
			holder.ivHeader.setImageBitmap(null);
			
		}
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView ivHeader;
		private TextView tvName;
		private TextView tvSign;
		private ImageView ivChat;
		private TextView tvNum;
		private ImageView ivCheck;
		private TextView tvRole;
	}
}
