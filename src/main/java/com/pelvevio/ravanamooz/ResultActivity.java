/*
 * Shows the outcome of the current exam. showStatistics writes MainActivity.currentExam's question
 * count, wrong-answer count and correct-answer count into three number-and-title label pairs: the
 * red pair holds wrong answers and the green pair correct ones. Leaving by either toolbar button
 * or the Back key finishes this screen and starts CardMainActivity.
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
import android.widget.TextView;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

public class ResultActivity extends Activity {
    static ResultActivity instance;
    Context context;
    ExpandableListView drawerList;

    TextView allCardTitle;
    TextView allCardCount;
    TextView greenCardCount;
    TextView greenCardTitle;
    TextView redCardCount;
    TextView redCardTitle;

    private DrawerLayout drawerLayout;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result);
        instance=this;
        context = this;
        // instance is assigned before it is passed to updateBasketCount.
        MainActivity.updateBasketCount(instance);

        allCardCount = (TextView)findViewById(R.id.tv_all_card);
        allCardTitle = (TextView)findViewById(R.id.tv_all_card_title);
        redCardCount = (TextView)findViewById(R.id.tv_red_card);
        redCardTitle = (TextView)findViewById(R.id.tv_red_card_title);
        greenCardCount = (TextView)findViewById(R.id.tv_green_card);
        greenCardTitle = (TextView)findViewById(R.id.tv_green_card_title);
        drawerList=(ExpandableListView)findViewById( R.id.listview_drawer );
        drawerLayout=(DrawerLayout)findViewById( R.id.drawer_layout );

        DrawerMenuController drawerMenuController=new DrawerMenuController(ResultActivity.this,drawerLayout,drawerList);
        drawerMenuController.setupMenu();

        // Called only after every label view has been found, since it writes to all of them.
        showStatistics();
    }

    /**
     * Toggles the drawer, branching on drawerLayout.isDrawerOpen(drawerList).
     */
    public void imgBtnMenuDrawer(View v){

        if (drawerLayout.isDrawerOpen(drawerList)){
            drawerLayout.closeDrawer(drawerList);
        }else{
            drawerLayout.openDrawer(drawerList);

        }
    }


    /**
     * Both buttons do the same thing: close this screen and open CardMainActivity.
     */
    public void onClick(View view) {
        Intent mainPageIntent;
        switch (view.getId()) {
            case R.id.btnCancelToolbar:
                finish();
                mainPageIntent = new Intent(ResultActivity.this, CardMainActivity.class);
                startActivity(mainPageIntent);
                break;
            case R.id.btnBackMainPage:
                finish();
                mainPageIntent = new Intent(ResultActivity.this, CardMainActivity.class);
                startActivity(mainPageIntent);
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Back is consumed: returning true stops the default Back handling, since this code has
        // already finished the screen and opened CardMainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent mainIntent = new Intent(ResultActivity.this, CardMainActivity.class);
            startActivity(mainIntent);
            drawerLayout.closeDrawer(drawerList);
            isConsumed = true;
        } else {
            // Any other key gets the default handling.
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    /**
     * Needs MainActivity.currentExam and its Questions list to be set; the title texts are set
     * here together with the counts.
     */
    public void showStatistics()
    {
        allCardCount.setText(String.valueOf(MainActivity.currentExam.Questions.size()));
        allCardTitle.setText("تعداد کل سوالات");
        redCardCount.setText(String.valueOf(MainActivity.currentExam._wrong));
        redCardTitle.setText("تعداد پاسخ اشتباه");
        greenCardCount.setText(String.valueOf(MainActivity.currentExam._currect));
        greenCardTitle.setText("تعداد پاسخ صحیح");
    }
}
