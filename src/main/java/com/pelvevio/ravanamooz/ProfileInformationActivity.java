/*
 * Provides an edit form for the user profile that is shared through MainActivity.profile. onCreate
 * binds seven text fields and a group spinner. fillFields copies the profile into the fields, and
 * loadGroups fills the spinner, either from the cached MainActivity.groups or by queuing a
 * grouplist request. saveProfile writes the edited text back into the shared profile and checks
 * the required fields. It then shows a progress dialog, builds an updateuser URL in requestUrl and
 * starts ProfileSaveTask with this activity. The static fields let the static loadGroups reach the
 * latest screen, so they must be set in onCreate before it runs.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import baseclass.AppController;
import baseclass.ConnectionChecker;
import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.adapters.StringSpinnerAdapter;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProfileInformationActivity extends Activity {
    static ProfileInformationActivity instance;

    Context context;
    ExpandableListView drawerListView;

    EditText nameEdit;
    EditText familyEdit;
    EditText mobileEdit;
    EditText telephoneEdit;
    EditText addressEdit;
    EditText postcodeEdit;
    EditText mellicodeEdit;

    /**
     * Static because the static loadGroups sets its adapter and selection.
     */
    static Spinner groupSpinner;
    static LayoutInflater layoutInflater;

    private DrawerLayout drawerLayout;

    /**
     * Titles in the same order as MainActivity.groups, so spinner position i stands for
     * groups.get(i); saveProfile depends on this match.
     */
    static ArrayList<String> groupTitles = new ArrayList<String>();
    JSONArray saveResponse;

    /**
     * Built by saveProfile and kept on the instance, because ProfileSaveTask is started without
     * arguments.
     */
    String requestUrl = "";
    String saveResult = "";
    static ProgressDialog progressDialog;
    /**
     * Created in onCreate from this screen's context. saveProfile checks the connection here
     * instead of through MainActivity.networkStatus.
     */
    static ConnectionChecker networkChecker;
    String saveMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile_information);
        instance = this;
        context = this;

        MainActivity.updateBasketCount(instance);

        networkChecker = new ConnectionChecker(context);
        drawerListView = (ExpandableListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerMenuController drawerController = new DrawerMenuController(this, drawerLayout, drawerListView);
        drawerController.setupMenu();

        groupSpinner = (Spinner) findViewById(R.id.spinnerGroup);

        nameEdit= (EditText) findViewById(R.id.edtTxtProfileName);
        familyEdit= (EditText) findViewById(R.id.edtTxtProfileFamily);
        mobileEdit= (EditText) findViewById(R.id.edtTxtProfileMobile);
        telephoneEdit= (EditText) findViewById(R.id.edtTxtProfileTelphone);
        addressEdit= (EditText) findViewById(R.id.edtTxtProfileAddress);
        postcodeEdit= (EditText) findViewById(R.id.edtTxtProfilePostcode);
        mellicodeEdit= (EditText) findViewById(R.id.edtTxtProfilemellicode);

        // Must be set before loadGroups, which passes it to the spinner adapter.
        layoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // fillFields runs first; loadGroups then reads MainActivity.profile.Groupid to choose
        // which group to preselect.
        fillFields();
        loadGroups();
    }

    public void imgBtnMenuDrawer(View view){
        if (drawerLayout.isDrawerOpen(drawerListView)) {
            drawerLayout.closeDrawer(drawerListView);
        }else{
            drawerLayout.openDrawer(drawerListView);
        }
    }

    /**
     * Save keeps the user on this screen. The other buttons finish it and open ProfileActivity or
     * the basket.
     */
    public void onClick(View view){
        Intent intent;
        switch (view.getId()){

            case R.id.btnToolbarViewOther:
                finish();
                intent=new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;

            case R.id.btnSaveChangeProfileInfo:
                saveProfile();
                break;

            case R.id.imgBtnToolbarCard:
                finish();
                intent= new Intent(this, OrderBasketActivity.class);
                startActivity(intent);
                break;

            case R.id.imgBtnToolbarBack:
                finish();
                intent=new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;
        }//end of switch
    }// end of onClick

    /**
     * When MainActivity.profile is null, the fields keep their layout defaults.
     */
    public void fillFields(){
        if(MainActivity.profile != null) {
            nameEdit.setText(MainActivity.profile.Name);
            familyEdit.setText(MainActivity.profile.Family);
            mobileEdit.setText(MainActivity.profile.Mobile);
            telephoneEdit.setText(MainActivity.profile.Telphone);
            addressEdit.setText(MainActivity.profile.Address);
            postcodeEdit.setText(MainActivity.profile.Postcode);
            mellicodeEdit.setText(MainActivity.profile.Mellicode);
        }
    }

    /**
     * Offline, nothing is copied and only the message is shown. Online, the field text is stored
     * in the shared profile, then trimmed and encoded copies are used to build the request.
     */
    public void saveProfile(){

            if(networkChecker.isConnected()){
                MainActivity.profile.Name=nameEdit.getText().toString();
                MainActivity.profile.Family=familyEdit.getText().toString();
                MainActivity.profile.Mobile=mobileEdit.getText().toString();
                MainActivity.profile.Telphone=telephoneEdit.getText().toString();
                MainActivity.profile.Address=addressEdit.getText().toString();
                MainActivity.profile.Postcode=postcodeEdit.getText().toString();
                MainActivity.profile.Mellicode=mellicodeEdit.getText().toString();

                String name = MainActivity.profile.Name.trim();
                String family = MainActivity.profile.Family.trim();
                String mobile = MainActivity.profile.Mobile.trim();
                String telphone = MainActivity.profile.Telphone.trim();
                String address = MainActivity.profile.Address.trim();
                String postcode = MainActivity.profile.Postcode.trim();
                if (MainActivity.profile.Mellicode == null) MainActivity.profile.Mellicode = "";
                String mellicode = MainActivity.profile.Mellicode.trim();
                // getSelectedItemPosition returns -1 when nothing is selected, for example while
                // the group list is still loading; the profile's current Groupid is kept in that
                // case. Position 2 instead sends groups.get(2).ID.
                int groupPosition = groupSpinner.getSelectedItemPosition();
                String groupid =String.valueOf(groupPosition < 0 ? MainActivity.profile.Groupid : MainActivity.groups.get(groupPosition).ID);

                // The check below runs after encoding. Input made only of spaces trims to "",
                // encodes to "", and fails the check.
                name = Uri.encode(name);
                family = Uri.encode(family);
                mobile = Uri.encode(mobile);
                telphone= Uri.encode(telphone);
                address = Uri.encode(address);
                postcode = Uri.encode(postcode);
                mellicode = Uri.encode(mellicode);

                // Only name, family and mobile are required; the other fields may be sent empty.
                if (name.equals("") || family.equals("") || mobile.equals("")) {
                    MessageDialog.showMessage(context,"موارد  خالی می باشد",true);

                    return;
                }

                // The dialog is static, uses a spinner with no title and a transparent background,
                // and stays up when the user taps outside it.
                ProfileInformationActivity.progressDialog = new ProgressDialog(context);
                ProfileInformationActivity.progressDialog.setTitle("");
                ProfileInformationActivity.progressDialog
                        .setMessage("صبر کنید ...");
                ProfileInformationActivity.progressDialog
                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ProfileInformationActivity.progressDialog
                        .requestWindowFeature(Window.FEATURE_NO_TITLE);
                ProfileInformationActivity.progressDialog.getWindow()
                        .setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                ProfileInformationActivity.progressDialog
                        .setCanceledOnTouchOutside(false);
                ProfileInformationActivity.progressDialog.show();
                // groupid and username are appended as they are; only the form fields were encoded
                // above.
                requestUrl = MainActivity.serviceUrl;
                requestUrl += "&key=updateuser";

                requestUrl += "&groupid=" + groupid;
                requestUrl += "&username=" + MainActivity.getUserName();
                requestUrl += "&name=" + name;
                requestUrl += "&family=" + family;
                requestUrl += "&mobile=" + mobile;
                requestUrl += "&telphone=" + telphone;
                requestUrl += "&address=" + address;
                requestUrl += "&postcode=" + postcode;
                requestUrl += "&mellicode=" + mellicode;

                // The request is sent with this activity passed in, so the task can read
                // requestUrl.
                new ProfileSaveTask(this).execute();
            }else {
                MessageDialog.showMessage(context,"ارتباط اینترنتی وجود ندارد",true);
            }
    }//end of saveProfile

    /**
     * When groups are cached, selectedIndex is the last index whose ID equals the profile's
     * Groupid and defaults to 0. For example, IDs [3, 7, 9] with Groupid 7 select index 1.
     */
    public static void loadGroups(){
        if(MainActivity.groups.size()>0){
            int selectedIndex=0;
            // the list is static, so drop titles left from an earlier visit
            groupTitles.clear();
            for(int i=0;i<MainActivity.groups.size();i++){
                groupTitles.add(MainActivity.groups.get(i).Title);
                if(MainActivity.profile.Groupid == MainActivity.groups.get(i).ID)
                    selectedIndex=i;
            }
            StringSpinnerAdapter mySpinnerAdapter = new StringSpinnerAdapter(layoutInflater, groupTitles);
            groupSpinner.setAdapter(mySpinnerAdapter);
            // The second argument asks the spinner to animate the change of selection.
            groupSpinner.setSelection(selectedIndex, true);
        }else{
            // With an empty cache this branch leaves the spinner untouched and only queues the
            // grouplist request.
            String request = MainActivity.serviceUrl;
            request += "&key=grouplist";
            JsonArrayRequest jsonReq = new JsonArrayRequest(request,
                    new GroupResponseListener(), new NoOpErrorListener());
            AppController.getInstance().addToRequestQueue(jsonReq);
        }
    }
}
