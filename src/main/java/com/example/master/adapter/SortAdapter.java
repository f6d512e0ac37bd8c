/*
 * Lists the sort entries held by the CommonLogic singleton, reading that array afresh on every
 * call, so the adapter holds nothing but its inflater. Each row shows the entry's name. The
 * leading icon appears only at position 0 when that entry carries a fixed name. The title colour
 * and the arrow depend on the position and then on the entry's type.
 */
package com.example.master.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.logic.CommonLogic;
import com.example.master.util.LogUtil;

public class SortAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	
	public SortAdapter(Context ctx){
		inflater = LayoutInflater.from(ctx);
	}
	@Override
	public int getCount() {
		// getSort() must return a non-null array, and its length is the row count.
		return CommonLogic.getIns().getSort().length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the live array element, so callers see the entry currently held by CommonLogic.
		return CommonLogic.getIns().getSort()[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.log("SortAdapter = " + position);
		ItemHolder holder = null;
		if(convertView==null){
			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.sortlistview, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.next = (ImageView)convertView.findViewById(R.id.next);
			convertView.setTag(holder);
			
		}else{
			holder = (ItemHolder)convertView.getTag();
		}
		// The icon shows only when both conditions hold. INVISIBLE on other rows still reserves
		// the icon's space, keeping titles aligned.
		if ((position == 0) && (CommonLogic.getIns().getSort()[position].getName().equals("全部课程"))){
			holder.icon.setVisibility(ImageView.VISIBLE);
		}else{
			holder.icon.setVisibility(ImageView.INVISIBLE);
		}		
		holder.title.setText(CommonLogic.getIns().getSort()[position].getName());
		// Position 1 is tested first, so it always gets the highlight colour with no arrow,
		// whatever its type.
		if (position == 1  ){
			holder.title.setTextColor(Color.parseColor("#c4188e"));
			holder.next.setVisibility(ImageView.GONE);
		}else if(CommonLogic.getIns().getSort()[position].getType() == 1){
			holder.title.setTextColor(Color.parseColor("#c4188e"));
			holder.next.setVisibility(ImageView.VISIBLE);
		}else if(CommonLogic.getIns().getSort()[position].getType() == 0){
			holder.title.setTextColor(Color.parseColor("#4c4948"));
			holder.next.setVisibility(ImageView.GONE);
		}
		
		
		return convertView;
	}
	public final class ItemHolder{
		public ImageView icon;
		public TextView title;
		public ImageView next;
	}

}
