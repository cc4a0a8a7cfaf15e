/*
 * Lists the user's messages. onCreate stores the screen in static fields and calls loadMessages,
 * which shows the progress bar and queues a messagelist request for the encoded username.
 * MessageListResponse and MessageErrorListener handle the outcome. showMessages binds the static
 * messages list to a ListView through MessageListAdapter and then sizes the list with
 * ListViewHeightUtils. Both static methods find their views through instance, so they need
 * onCreate to have run.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import baseclass.AppController;

import com.pelvevio.ravanamooz.adapters.MessageListAdapter;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.pelvevio.ravanamooz.baseclass.MESSAGE;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

public class ProfileMessageActivity extends Activity {

    /**
     * Static so the static showMessages can build its adapter with it; set in onCreate.
     */
    private static Context context;
    static ProgressBar progressBar;

    static ProfileMessageActivity instance;

    ExpandableListView drawerListView;
    private DrawerLayout drawerLayout;

    /**
     * showMessages displays whatever this list holds when it is called.
     */
    static ArrayList<MESSAGE> messages = new ArrayList<MESSAGE>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile_message);

        instance = this;
        context = this;

        MainActivity.updateBasketCount(instance);

        drawerListView = (ExpandableListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerMenuController drawerController = new DrawerMenuController(this, drawerLayout, drawerListView);
        drawerController.setupMenu();
        // Called last, after instance is set, because loadMessages finds the progress bar through
        // instance.
        loadMessages(MainActivity.getUserName());

    }
    public void imgBtnMenuDrawer(View view){
        if (drawerLayout.isDrawerOpen(drawerListView)) {
            drawerLayout.closeDrawer(drawerListView);
        }else{
            drawerLayout.openDrawer(drawerListView);
        }
    }//end of imgBtnMenuDrawer
    /**
     * Both buttons finish this screen and start ProfileActivity.
     */
    public void onClick(View view){
        Intent intent;
        switch (view.getId()){

            case R.id.btnToolbarViewOther:
                finish();
                intent=new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;

            case R.id.imgBtnToolbarBack:
                finish();
                intent=new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;

        }//end of switch
    }//end of onClick

    public static void loadMessages(String username){
        String request = MainActivity.serviceUrl;
        request += "&key=messagelist";
        request += "&username=" + Uri.encode(username);

        JsonArrayRequest jsonReq = new JsonArrayRequest(request,
                new MessageListResponse(), new MessageErrorListener());
        // Looked up again on each call, so the bar always belongs to the latest screen.
        progressBar = (ProgressBar) instance.findViewById(R.id.progress_bar);
        MainActivity.showProgress(progressBar);
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * A new adapter is created on each call. The height is set only after the adapter is attached,
     * so it is sized for the current rows.
     */
    public static void showMessages(){

        MessageListAdapter myMessageAdapter=new MessageListAdapter(context,messages);
        ListView profileMessagelst = (ListView) instance.findViewById(R.id.listViewProfileMessage);
        profileMessagelst.setAdapter(myMessageAdapter);
        ListViewHeightUtils.setListViewHeight(profileMessagelst);
        profileMessagelst.setOnItemClickListener(new EmptyItemClickListener());
    }


}//end of class
