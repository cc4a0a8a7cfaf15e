/*
 * Runs a multiple-choice exam held in MainActivity.currentExam one question at a time, loading
 * each question's front content and the back content of its answer cards into two WebViews from
 * MainActivity.baseUrl. onCreate calls showNextQuestion(true), which advances questionIndex and
 * then calls loadQuestion and loadChoiceUrls in that order. Each later call from the show-question
 * or continue buttons first scores selectedIndex against the answer whose ID equals the question's
 * Cardid, adding to _currect or _wrong. After the last question, submitResults posts the tallies
 * through the shared Volley queue and a non-cancelable dialog offers the result or a return to the
 * exam list.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseclass.AppController;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.baseclass.CARDITEM;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExamQuestionActivity extends Activity {

	/**
	 * Zero-based position in currentExam.Questions; it starts at -1 so the first showNextQuestion
	 * call increments it to 0 before anything is loaded.
	 */
	public int questionIndex = -1;

	static ExamQuestionActivity instance;
	/**
	 * Zero-based position of the highlighted answer in the current question's Answers list;
	 * showChoice sets it and showNextQuestion compares it with the correct answer's position.
	 */
	public static int selectedIndex = 0;
	/**
	 * Back-side URLs for the current question's answers, in Answers order; it is static, so it
	 * outlives the activity and is cleared and rebuilt by loadChoiceUrls for every question.
	 */
	static ArrayList<String> choiceUrls = new ArrayList<String>();
	
	RelativeLayout questionPanel;
	RelativeLayout answerPanel;
	TextView titleView;
	WebView questionWeb;
	WebView answerWeb;
	Context context;
	LinearLayout choice1,choice2,choice3,choice4;
	
	ExpandableListView drawerList;
	private DrawerLayout drawerLayout;

    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exam_question);
        // Assigned before updateBasketCount and before any load, because instance is passed on
        // from here.
        instance = this;
        context = this;
        MainActivity.updateBasketCount(instance);
        
        choice1 =(LinearLayout) findViewById(R.id.layout_choice1);
        choice2 =(LinearLayout) findViewById(R.id.layout_choice2);
        choice3 =(LinearLayout) findViewById(R.id.layout_choice3);
        choice4 =(LinearLayout) findViewById(R.id.layout_choice4);
        answerWeb = (WebView)findViewById(R.id.webViewAnswer);
        // Both WebViews get the same settings: JavaScript, an 8 MB app cache, DOM storage, file
        // access and the default cache mode.
        answerWeb.getSettings().setJavaScriptEnabled(true);
        answerWeb.getSettings().setAppCacheMaxSize( 8 * 1024 * 1024 ); // 8MB
        answerWeb.getSettings().setAppCacheEnabled( true );
        answerWeb.getSettings().setDomStorageEnabled(true);
        answerWeb.getSettings().setAllowFileAccess(true);
        answerWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        
		titleView =  (TextView)findViewById(R.id.tv_Title_right);
        questionPanel =  (RelativeLayout)findViewById(R.id.panel_question);
        answerPanel =  (RelativeLayout)findViewById(R.id.panel_answer);
        questionWeb = (WebView)findViewById(R.id.webViewQuestion);
        questionWeb.getSettings().setJavaScriptEnabled(true);
        questionWeb.getSettings().setAppCacheMaxSize( 8 * 1024 * 1024 ); // 8MB
        questionWeb.getSettings().setAppCacheEnabled( true );
        questionWeb.getSettings().setDomStorageEnabled(true);
        questionWeb.getSettings().setAllowFileAccess(true);
        questionWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		DrawerMenuController menuController = new DrawerMenuController(this, drawerLayout, drawerList);
		menuController.setupMenu();
		
		// Passing true skips scoring, since nothing has been answered yet, and loads question 1.
		showNextQuestion(true);
    }
    
    public void imgBtnMenuDrawer(View v){
		if(drawerLayout.isDrawerOpen(drawerList)){
			drawerLayout.closeDrawer(drawerList);
		}else{
			drawerLayout.openDrawer(drawerList);
		}
	}

	/**
	 * Dispatches by view ID: both back buttons return to ExamMainDetailActivity, the four choice
	 * layouts map to choice numbers 1 to 4, btnShowExamAnswer swaps the question panel for the
	 * answer panel, and btnShowQuestion and btnContinue both score the current answer and advance.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnBackToolbar:
			finish();
			startActivity(new Intent(this,ExamMainDetailActivity.class));
			drawerLayout.closeDrawer(drawerList);
			break;
		case R.id.btnBack:
			finish();
			startActivity(new Intent(this,ExamMainDetailActivity.class));
			break;
		case R.id.btnShowExamAnswer:
			answerPanel.setVisibility(View.VISIBLE);
			questionPanel.setVisibility(View.GONE);
			break;
		case R.id.layout_choice1:
			showChoice(1);
			break;
		case R.id.layout_choice2:
			showChoice(2);
			break;
		case R.id.layout_choice3:
			showChoice(3);
			break;
		case R.id.layout_choice4:
			showChoice(4);
			break;
		case R.id.btnBackToExam:
			// Asks for confirmation before leaving the exam; each button's listener is given this
			// activity.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setMessage("آیا مطمئنید");
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setPositiveButton( "خروج", new ExamBackToDetailListener(this));
			alertDialogBuilder.setNegativeButton("انصراف", new ExamCancelClickListener(this));
			AlertDialog exitDialog = alertDialogBuilder.create();
			exitDialog.show();
			AppPreferences.styleDialog(exitDialog, MainActivity.typeface,this);			
			break;
		case R.id.btnShowQuestion:
			showNextQuestion(false);
			break;
		case R.id.btnContinue:
			showNextQuestion(false);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * choiceNumber is 1-based: it loads choiceUrls.get(choiceNumber-1), stores that index in
	 * selectedIndex, and colors the chosen layout green and the other three brown. For example,
	 * showChoice(3) loads choiceUrls.get(2), sets selectedIndex to 2 and highlights choice3.
	 * Numbers above choiceUrls.size() change nothing.
	 */
	public void showChoice(int choiceNumber){
		if(choiceNumber>=0&& choiceNumber<=choiceUrls.size()){
			answerWeb.loadUrl(choiceUrls.get(choiceNumber-1));
			selectedIndex = choiceNumber-1;
			if( choiceNumber == 1){
				choice1.setBackgroundColor(getResources().getColor(R.color.GreenColor));
				choice2.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice3.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice4.setBackgroundColor(getResources().getColor(R.color.BrownColor));
			}else if(choiceNumber == 2){
				choice1.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice2.setBackgroundColor(getResources().getColor(R.color.GreenColor));
				choice3.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice4.setBackgroundColor(getResources().getColor(R.color.BrownColor));
			}else if(choiceNumber == 3){
				choice1.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice2.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice3.setBackgroundColor(getResources().getColor(R.color.GreenColor));
				choice4.setBackgroundColor(getResources().getColor(R.color.BrownColor));
			}else if(choiceNumber == 4){
				choice1.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice2.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice3.setBackgroundColor(getResources().getColor(R.color.BrownColor));
				choice4.setBackgroundColor(getResources().getColor(R.color.GreenColor));
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key does the same as the back buttons and returns true, which consumes the
	    // event so the default back handling does not also run.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    	startActivity(new Intent(this,ExamMainDetailActivity.class));
			drawerLayout.closeDrawer(drawerList);
			return true;
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}
	
	/**
	 * Switches back to the question panel, then searches the question's Answers for the card whose
	 * ID equals Cardid. If none matches, card stays the freshly constructed CARD, and its ID is
	 * what goes into the URL.
	 */
	public void loadQuestion(){
		answerPanel.setVisibility(View.GONE);
		questionPanel.setVisibility(View.VISIBLE);

		Gson g = new Gson();
		Type container = new CardItemTypeToken(this).getType();
		CARD card = new CARD();
		for(int i=0;i<MainActivity.currentExam.Questions.get(questionIndex).Answers.size();i++){
			if(MainActivity.currentExam.Questions.get(questionIndex).Answers.get(i).ID ==
					MainActivity.currentExam.Questions.get(questionIndex).Cardid){
				card = MainActivity.currentExam.Questions.get(questionIndex).Answers.get(i);
				break;
			}
		}
		CARDITEM item = g.fromJson(card.Textfront,container);
		// The URL has the form
		// baseUrl/home/content?cardid=<id>&type=front&where=review&username=<user>.
		questionWeb.loadUrl(MainActivity.baseUrl + "/home/content?cardid="+card.ID+"&type=front&where=review&username="+MainActivity.getUserName());
	}
	
	/**
	 * Builds type=back URLs for Answers 0 to 3, so the question needs at least four answers;
	 * otherwise get throws IndexOutOfBoundsException. The closing showChoice(1) preselects the
	 * first answer and resets selectedIndex to 0 for the new question.
	 */
	public void loadChoiceUrls(){
		choiceUrls.clear();
		String choice1Url =MainActivity.baseUrl + "/home/content?cardid="+MainActivity.currentExam.Questions.get(questionIndex).Answers.get(0).ID+"&type=back&where=review&username="+MainActivity.getUserName();
		String choice2Url =MainActivity.baseUrl + "/home/content?cardid="+MainActivity.currentExam.Questions.get(questionIndex).Answers.get(1).ID+"&type=back&where=review&username="+MainActivity.getUserName();
		String choice3Url =MainActivity.baseUrl + "/home/content?cardid="+MainActivity.currentExam.Questions.get(questionIndex).Answers.get(2).ID+"&type=back&where=review&username="+MainActivity.getUserName();
		String choice4Url =MainActivity.baseUrl + "/home/content?cardid="+MainActivity.currentExam.Questions.get(questionIndex).Answers.get(3).ID+"&type=back&where=review&username="+MainActivity.getUserName();
		if(!choice1Url.equals("")){
			choiceUrls.add(choice1Url);
		}
		if(!choice2Url.equals("")){
			choiceUrls.add(choice2Url);
		}
		if(!choice3Url.equals("")){
			choiceUrls.add(choice3Url);
		}
		if(!choice4Url.equals("")){
			choiceUrls.add(choice4Url);
		}
		showChoice(1);
	}
	
	public void showNextQuestion(boolean isFirstTime){
		if(!isFirstTime){
			// Scoring runs only when questionIndex names a real question. For example, with answer
			// IDs [10, 11, 12, 13] and Cardid 12, indexAnswer is 2, so a highlighted choice3
			// (selectedIndex 2) counts as correct. If no ID matches, indexAnswer stays 0 and the
			// first choice counts as correct.
			if(questionIndex>-1&&questionIndex<MainActivity.currentExam.Questions.size()){
				CARD correctAnswer = new CARD();
				int indexAnswer = 0;
				for(int i=0;i<MainActivity.currentExam.Questions.get(questionIndex).Answers.size();i++){
					if(MainActivity.currentExam.Questions.get(questionIndex).Answers.get(i).ID ==
							MainActivity.currentExam.Questions.get(questionIndex).Cardid){
						correctAnswer = MainActivity.currentExam.Questions.get(questionIndex).Answers.get(i);
						indexAnswer = i;
						break;
					}
				}
				
				if(selectedIndex==indexAnswer){
					MainActivity.currentExam._currect++;
				}else{
					MainActivity.currentExam._wrong++;
				}
			}
		}
		
		// The exam advances while the current question is not the last one. With 5 questions,
		// indices 0 to 3 advance, and at index 4 the results are submitted. The title shows the
		// 1-based number.
		if(questionIndex<MainActivity.currentExam.Questions.size()-1){
			questionIndex++;
			loadQuestion();
			loadChoiceUrls();
			titleView.setText("سوال شماره "+(questionIndex+1));
		}else{
			// The request is queued asynchronously, so the dialog appears without waiting for the
			// server.
			submitResults();

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			// Cannot be dismissed with back or outside taps, so the user must choose one of the
			// two buttons.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setMessage("تبریک، آزمون شما با موفقیت به اتمام رسید");
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton( "مشاهده نتیجه", new ExamResultClickListener(this));
			alertDialogBuilder.setNegativeButton("بازگشت به آزمونها",new ExamBackToDetailListener(this));
			AlertDialog finishedDialog = alertDialogBuilder.create();
			finishedDialog.show();	
		}
	}
	
	/**
	 * Sends exam ID, username and both tallies with key=saveuserexam. The parameters begin with
	 * '&', so they extend the query serviceUrl already carries. The reply goes to
	 * ExamAnswerResponseListener and failures go to ExamErrorListener.
	 */
	public void submitResults(){
		String url = MainActivity.serviceUrl+"&key=saveuserexam&id="+MainActivity.currentExam.ID+"&username="+MainActivity.getUserName()
					+"&currect="+MainActivity.currentExam._currect+"&wrong="+MainActivity.currentExam._wrong;
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
		        new ExamAnswerResponseListener(this),
		        new ExamErrorListener(this));
		AppController.getInstance().addToRequestQueue(jsonArrayRequest);
	}
	
}
