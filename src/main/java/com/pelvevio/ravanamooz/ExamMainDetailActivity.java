/*
 * Shows the exam overview for MainActivity.selectedFlashCard. It shows a progress bar and queues
 * two Volley requests, one for the exam list and one for the user's new exam, each handled by
 * listeners that receive this activity. The activity, exam list and progress bar are kept in
 * static fields that outlive a single instance. Back, cancel and toolbar back all finish this
 * screen and open CardMainActivity. The title button opens the question screen only when
 * MainActivity.currentExam is set, and otherwise shows a message.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseclass.AppController;
import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.baseclass.EXAM;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

public class ExamMainDetailActivity extends Activity {
	Context context;
	/**
	 * Assigned in onCreate to the most recently created screen.
	 */
	static ExamMainDetailActivity instance;
	/**
	 * Static, so it survives between instances; loadExamList clears it before each request so a
	 * new reply starts from empty.
	 */
	static List<EXAM> exams = new ArrayList<EXAM>();
	static ProgressBar examProgressBar;
	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;
	TextView titleView, durationView, questionCountView;
	RelativeLayout statusSection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exam_main_detail);
		instance = this;
		context = this;

		MainActivity.updateBasketCount(instance);

		durationView = (TextView) findViewById(R.id.tv_duration);
		questionCountView = (TextView) findViewById(R.id.tv_qcount);
		statusSection = (RelativeLayout) findViewById(R.id.exam_status_section);

		// Static so that it can be reached outside this instance.
		examProgressBar = (ProgressBar) findViewById(R.id.Exam_List_progress_bar);

		titleView = (TextView) findViewById(R.id.tv_flashcard_title);
		// Requires MainActivity.selectedFlashCard to be non-null. The exam requests below also read
		// its ID.
		titleView.setText(MainActivity.selectedFlashCard.Title);

		// drawer menu
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		new DrawerMenuController(ExamMainDetailActivity.this, drawerLayout,
				drawerList).setupMenu();

		// Shown once before both requests are queued.
		MainActivity.showProgress(examProgressBar);

		// load exam list
		loadExamList();
		// load new exam of the user
		loadNewExam();

	}

	public void imgBtnMenuDrawer(View view) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// Also closes the drawer; the plain back button and cancel only navigate.
		case R.id.btnBackToolbar:
			finish();
			startActivity(new Intent(this, CardMainActivity.class));
			drawerLayout.closeDrawer(drawerList);
			break;
		case R.id.btnBack:
			finish();
			startActivity(new Intent(this, CardMainActivity.class));
			break;
		case R.id.btnShareTitle:
			// open the exam only when an active exam exists
			if (MainActivity.currentExam != null) {
				finish();
				startActivity(new Intent(this, ExamQuestionActivity.class));
			} else {
				MessageDialog
						.show(context, "آزمون فعالی تعریف نشده است" , true);
			}
			break;

		case R.id.btnCancelToolbar:
			finish();
			startActivity(new Intent(this, CardMainActivity.class));
			break;
		default:
			break;
		}
	}

	// action for hard key press on this activity
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			startActivity(new Intent(this, CardMainActivity.class));
			drawerLayout.closeDrawer(drawerList);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Clearing only when non-empty has the same effect as always clearing.
	 */
	public void loadExamList() {
		if (exams.size() > 0)
			exams.clear();
		String url = MainActivity.serviceUrl + "&key=examlist&id=" + MainActivity.selectedFlashCard.ID
				+ "&username=" + MainActivity.getUserName();
		JsonArrayRequest request = new JsonArrayRequest(url,
				new ExamListSuccessListener(ExamMainDetailActivity.this),
				new ExamListErrorListener(ExamMainDetailActivity.this));

		// set retry policy
		request.setRetryPolicy(new DefaultRetryPolicy(100000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Runs alongside loadExamList; the two replies may arrive in either order.
	 */
	public void loadNewExam() {
		String url = MainActivity.serviceUrl + "&key=usernewexam&id=" + MainActivity.selectedFlashCard.ID
				+ "&username=" + MainActivity.getUserName();
		JsonArrayRequest request = new JsonArrayRequest(url,
				new NewExamSuccessListener(ExamMainDetailActivity.this),
				new NewExamErrorListener(ExamMainDetailActivity.this));

		// set retry policy
		request.setRetryPolicy(new DefaultRetryPolicy(100000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(request);
	}
}
