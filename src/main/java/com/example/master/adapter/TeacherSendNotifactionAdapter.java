/*
 * Binds SendNotifaction entries to rows with a title, a sender line and a send time. Rows are
 * reused through a ViewHolder kept in the view's tag. The list is kept by reference, and its
 * current size and entries are read on each call.
 */
package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.bean.SendNotifaction;

import java.util.List;

public class TeacherSendNotifactionAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<SendNotifaction> notris;
	
	public TeacherSendNotifactionAdapter(Context context,List<SendNotifaction> notris){
		this.notris=notris;
		inflater= LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The list must be non-null, and its size is the row count.
		return notris.size();
	}

	@Override
	public Object getItem(int position) {
		return notris.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when earlier entries change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(null==convertView){
			holder=new ViewHolder();
			// Inflating with a null parent leaves the parent's layout params unapplied.
			convertView=inflater.inflate(R.layout.teacher_notifaction_list_item, null);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.teacher_notifaction_item_title);
			holder.tvSender=(TextView) convertView.findViewById(R.id.teacher_who_send);
			holder.tvSendTime=(TextView) convertView.findViewById(R.id.teacher_send_time);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		SendNotifaction notri=notris.get(position);
		holder.tvTitle.setText(notri.getTitle());
		
		// Master entries show the content and hide the send time; others show the sender and the
		// time. Both branches set visibility because rows are recycled.
		if(notri.isMaster()){
			holder.tvSender.setText(notri.getContent());
			holder.tvSendTime.setVisibility(View.GONE);
		}else{
			holder.tvSendTime.setVisibility(View.VISIBLE);
			holder.tvSender.setText(notri.getSender());
		}
		// The time text is written for every entry, including master ones whose time view is
		// hidden. The view therefore always holds the current entry's time.
		holder.tvSendTime.setText(notri.getSendTime());
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView tvTitle;
		private TextView tvSender;
		private TextView tvSendTime;
	}

}
