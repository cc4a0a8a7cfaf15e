/*
 * Shows an exam answer screen with the shared drawer menu. Its buttons and the back key finish
 * this screen and open either the exam detail screen or the result screen.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

public class ExamAnswerActivity extends Activity {
	// expandable list menu
	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;

	/**
	 * Starts as an empty array.
	 */
	int[] selectedAnswers = {};

	// answer option labels
	String[] answerOptions = { "گزینه شماره 1" , " گزینه شماره 2" , "گزینه شماره3" };

	// topic titles
	String[] topicTitles = { "فلش کارت روش تحقیق و مطالعه" , "رفتارهای بیولوژیکی و فیزیولوژیکی رفتار", "خلاصه روانپزشکی کاپلان " };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exam_answer);

		// drawer menu
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		new DrawerMenuController(ExamAnswerActivity.this, drawerLayout,
				drawerList).setupMenu();

	}

	/**
	 * Opens or closes the drawer depending on its current state.
	 */
	public void imgBtnMenuDrawer(View view) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	/**
	 * btnExam returns to the exam detail screen, while btnStartExam moves on to results; each
	 * finishes this screen first.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnExam:
			finish();
			startActivity(new Intent(this, ExamMainDetailActivity.class));
			break;
		case R.id.btnStartExam:
			finish();
			startActivity(new Intent(this, ResultActivity.class));
			break;
		default:
			break;
		}
	}

	// action for hard key press on this activity
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back does not just close the screen; it reopens the exam detail screen and closes the
		// drawer.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			startActivity(new Intent(this, ExamMainDetailActivity.class));
			drawerLayout.closeDrawer(drawerList);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
