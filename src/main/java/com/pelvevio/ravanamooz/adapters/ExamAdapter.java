/*
 * Shows a list of EXAM records as rows holding a running number, the exam's date text, its
 * question count and a percentage score. Entries whose ID is zero or less are drawn as a
 * placeholder row with a fixed message. A new row view is inflated on every call, and convertView
 * is not reused.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.EXAM;

import java.util.ArrayList;

public class ExamAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;

	private final ArrayList<EXAM> exams;

	public ExamAdapter(Context context, ArrayList<EXAM> exams) {
		super();
		this.context = context;
		this.exams = exams;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return exams.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView = convertView;

		if (exams.get(position).ID > 0) {

			ExamHolder holder = new ExamHolder();
			currentView = inflater.inflate(R.layout.row_list_profile_transaction, null);

			holder.numberText = (TextView) currentView
					.findViewById(R.id.txtVwIdTransaction);
			holder.dateText = (TextView) currentView
					.findViewById(R.id.txtVwPriceTransaction);
			holder.questionCountText = (TextView) currentView
					.findViewById(R.id.txtVwDateTransaction);
			holder.scoreText = (TextView) currentView
					.findViewById(R.id.txtVwStateTransaction);

			currentView.setTag(holder);

			// The row number is the position plus one, so the first row shows 1 whatever the
			// exam's ID is.
			holder.numberText.setText(String.valueOf(position + 1));
			holder.dateText.setText(exams.get(position)._Datetime);
			holder.questionCountText.setText(
					String.valueOf(exams.get(position)._Questioncount));

			// The score is the percentage of correct answers, capped at 100. For example, 7 of 10
			// gives 70.0, shown as "70.0". When the correct count is at least the question count
			// the result is 100 with no division, so zero questions with zero correct gives 100.
			float score = exams.get(position)._Currect >= exams.get(position)._Questioncount ?
					100 : ((float) exams.get(position)._Currect / exams.get(position)._Questioncount)*100;
			holder.scoreText.setText(String.valueOf(score));
		} else {
			currentView = inflater.inflate(R.layout.row_list_empty, null);
			ExamHolder holder = new ExamHolder();
			holder.numberText = (TextView) currentView.findViewById(R.id.txtTtile);
			holder.numberText.setText("موردی برای نمایش وجود ندارد");
			currentView.setTag(holder);

		}
		return currentView;
	}

}
