/*
 * Shows a list of prompt strings, one text row each. Rows are reused through a ViewHolder kept in
 * the view's tag. The list is kept by reference, so its current size and contents are read on each
 * call.
 */
package com.example.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.master.R;
import com.example.master.util.LogUtil;

import java.util.List;

public class TeacherEvalutePromptAdapter extends BaseAdapter {
	private List<String> promptItems;
	private LayoutInflater inflater;

	public TeacherEvalutePromptAdapter(Context context, List<String> promptItems) {
		inflater = LayoutInflater.from(context);
		this.promptItems = promptItems;
	}

	@Override
	public int getCount() {
		// The list must be non-null, and its size is the row count.
		return promptItems.size();
	}

	@Override
	public Object getItem(int position) {
		return promptItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the row rather than the string.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.log("TeacherEvalutePromptAdapter = " + position);
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.teacher_evalute_prompt_item, null);
			viewHolder.tvPrompt = (TextView) convertView
					.findViewById(R.id.prompt_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, new or recycled, so a reused row never shows the previous
		// prompt.
		viewHolder.tvPrompt.setText(promptItems.get(position));
		return convertView;
	}

	private class ViewHolder {
		private TextView tvPrompt;
	}
}
