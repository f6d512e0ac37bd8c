/*
 * Shows the photo array held by the MediaCenter singleton as thumbnails. Each thumbnail is loaded
 * from the photo's small-image path through an AsyncBitmapLoader and framed with one of two
 * backgrounds chosen by the photo's flag. The count and each bound photo are read from MediaCenter
 * on every call. Besides its inflater and loader, the adapter keeps only a run counter for
 * position 0 and the last holder it used.
 */
package com.example.master.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.master.R;
import com.example.master.bean.Photo;
import com.example.master.logic.MediaCenter;
import com.example.master.util.AsyncBitmapLoader;

public class PhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Counts consecutive requests for position 0; a request for any other position resets it to 0.
	 */
	private int mCount = 0;
	/**
	 * Shared by all getView calls, this holds whichever row was bound last; each call reassigns it
	 * before use.
	 */
	ItemHolder holder = null; 
	private AsyncBitmapLoader abl;
	public PhotoAdapter(Context c){
		inflater = LayoutInflater.from(c);
		abl = new AsyncBitmapLoader();
	}	
	
	@Override
	public int getCount() {
		// A null photo array counts as empty, so no rows are requested.
		return MediaCenter.getIns().getPhoto() == null ? 0 : MediaCenter.getIns().getPhoto().length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers read photos from MediaCenter rather than
		// through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// counts repeated requests for position 0 so they are only bound once
		if (position == 0){
			mCount++;
		}else{
			mCount = 0;
		}
		
		
		if(convertView==null){
			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.photoitem, null);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			holder.imgFrame = (RelativeLayout)convertView.findViewById(R.id.imgFrame);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder)convertView.getTag();
		}	
		
		// Requests for 0, 0, 3 give counts 1, 2, 0. Only a repeated 0 on a view that already shows
		// that photo skips binding and returns the view as it was.
		if (mCount <= 1 || holder.photo != MediaCenter.getIns().getPhoto()[position]){
			if (position != 0){
				mCount = 0;
			}			
			Photo ph = MediaCenter.getIns().getPhoto()[position];
			// Recording the photo here is what the skip test above compares against on a later
			// repeated request for position 0.
			holder.photo = ph;
			// If loadBitmap returns a bitmap, it is set right away below. The callback sets any
			// bitmap it is handed on the ImageView it is given.
			Bitmap bitmap = abl.loadBitmap(holder.img, ph.getMinPath(), new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
			});
			if(bitmap != null){
				holder.img.setImageBitmap(bitmap);
			}
			// A flag of 0 selects one frame drawable, and any other value selects the alternate.
			if (MediaCenter.getIns().getPhoto()[position].getFlag() == 0){
				holder.imgFrame.setBackgroundResource(R.drawable.bg30);
			}else{
				holder.imgFrame.setBackgroundResource(R.drawable.bg30_2);
			}	
		}		
		return convertView;
	}
	
	public final class ItemHolder{
		public ImageView img;
		public RelativeLayout imgFrame;
		public Photo photo;
	}

}
