/*
 * Parses the exam-list JSON array into EXAM objects with Gson and shows them in the activity's
 * previous-exams list view via an ExamAdapter. onResponse delegates to populateExams, which
 * ensures the adapter gets at least one item. It then resizes the list view and finally hides the
 * shared exam progress bar.
 */
package com.pelvevio.ravanamooz;

import android.widget.ListView;

import com.pelvevio.ravanamooz.adapters.ExamAdapter;
import com.pelvevio.ravanamooz.baseclass.EXAM;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class ExamListSuccessListener implements Response.Listener<JSONArray> {
    final ExamMainDetailActivity activity;

    ExamListSuccessListener(final ExamMainDetailActivity examDetailActivity) {
        super();
        activity = examDetailActivity;
    }

    public void populateExams(final JSONArray jsonData) {

        final Gson gson = new Gson();
        final Type examListType = new ExamListTypeToken(this).getType();
        ArrayList<EXAM> exams = gson.fromJson(jsonData.toString(), examListType);

        if (exams.size() > 0) {
            // A first element with no Title counts as an empty result, so every parsed entry is
            // discarded.
            if (exams.get(0).Title == null) {
                exams.clear();
            }
        }

        if (exams.size() == 0) {
            // A single marker EXAM with ID -1 represents "no exams", so the adapter never receives
            // an empty list.
            final EXAM e = new EXAM();
            e.ID = -1;
            exams.add(e);
        }

        final ExamAdapter examAdapter = new ExamAdapter(activity.context, exams);
        final ListView examList = (ListView) activity.findViewById(R.id.listViewExamsPrevious);
        examList.setAdapter(examAdapter);
        // Runs after setAdapter, once the list view holds the new items.
        ListViewHeightUtils.setListViewHeight(examList);

        // Hide progress dialog
        MainActivity.hideProgress(ExamMainDetailActivity.examProgressBar);
    }

    @Override
    public void onResponse(final JSONArray jsonData) {
        this.populateExams(jsonData);
    }
}
