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
import com.example.master.util.AsyncBitmapLoader;
import com.example.master.util.AsyncBitmapLoaderForNomal;

/**
 * One photo per page, sized from the bitmap's own pixel dimensions and centered.
 */
public class ViewFlowAdapter2 extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private Photo[] photos;
	
	private AsyncBitmapLoaderForNomal asynLoader;
	private int screenWidth,screenHeight;
	public ViewFlowAdapter2(Context ctx,Photo[] photos,int width,int height) {
		mContext = ctx;
		mInflater = LayoutInflater.from(mContext);
		this.photos = photos;
		asynLoader = new AsyncBitmapLoaderForNomal();
		this.screenWidth = width;
		this.screenHeight = height;
	}
	
	@Override
	public int getCount() {
		return photos.length;
	}

	@Override
	public Object getItem(int position) {
		return photos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate( R.layout.circle_viewflow_item_layout, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.img_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Any exception while binding is printed, and the row is still returned.
		try {
			Photo ph = photos[position];
			// The same sizing rules appear in this callback and for a non-null return value below,
			// so a change must be made in both places.
			Bitmap bmp = asynLoader.loadBitmap(holder.iv,
					ph.getNomalPath(), new AsyncBitmapLoader.ImageCallBack() {
						
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							int imgWidth = bitmap.getWidth(); //图片宽度
							int imgHeight = bitmap.getHeight(); //图片高度
							RelativeLayout.LayoutParams lp = null;
							// Wider images keep their size. Square images double, so 200x200
							// becomes 400x400. Taller images double only when shorter than half
							// the screen height: with a 1280 screen, 300x500 becomes 600x1000 but
							// 300x700 stays as is.
							if (imgWidth > imgHeight) {
								//宽大于高 以全图显示对应宽高
								lp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
							}else if (imgWidth == imgHeight) {
								//宽高相等
								//放大2倍尺寸
								lp = new RelativeLayout.LayoutParams(imgWidth*2, imgHeight*2);
							}else {
								if (imgHeight < (screenHeight/2)) {
									//宽小于高 高不足屏幕一半 放大2倍尺寸
									lp = new RelativeLayout.LayoutParams(imgWidth*2, imgHeight*2);
								}else {
									lp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
								}
							}
							// FIT_XY stretches the bitmap to exactly the computed size.
							lp.addRule(RelativeLayout.CENTER_IN_PARENT);
							imageView.setLayoutParams(lp);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY );
							imageView.setImageBitmap(bitmap);
						}
					});  
			
			if (bmp != null) {
				int imgWidth = bmp.getWidth(); //图片宽度
				int imgHeight = bmp.getHeight(); //图片高度
				RelativeLayout.LayoutParams lp = null;
				if (imgWidth > imgHeight) {
					//宽大于高 以全图显示对应宽高
					lp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
				}else if (imgWidth == imgHeight) {
					//宽高相等
					//放大2倍尺寸
					lp = new RelativeLayout.LayoutParams(imgWidth*2, imgHeight*2);
				}else {
					if (imgHeight < (screenHeight/2)) {
						//宽小于高 高不足屏幕一半 放大2倍尺寸
						lp = new RelativeLayout.LayoutParams(imgWidth*2, imgHeight*2);
					}else {
						lp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
					}
				}
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.iv.setLayoutParams(lp);
				holder.iv.setScaleType(ImageView.ScaleType.FIT_XY );
				holder.iv.setImageBitmap(bmp);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv;
	}
}
