/*
 * Shows the user's library in two horizontal lists: flashcards read from the local database
 * through FlashcardDao, and purchased flashcards requested from the server with
 * key=userorderflashcardlist. onCreate starts both loads, each after showing its own progress bar.
 * The local list is bound at once, while the purchase request goes through Volley to
 * LibraryResponseListener and LibraryErrorListener. State lives in static fields so the static
 * load and show methods can reach the current screen. showProducts reads purchasedFlashcards,
 * which nothing in this class fills.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import baseclass.AppController;

import com.pelvevio.ravanamooz.adapters.FlashcardAdapter;
import com.pelvevio.ravanamooz.adapters.ProductAdapter;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.android.volley.toolbox.JsonArrayRequest;
import com.devsmart.android.ui.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends Activity{
	
	/**
	 * Static, and set in onCreate before the loads, because every static method here works through
	 * instance or context.
	 */
	public static LibraryActivity instance;
	static Context context;
    static ProgressBar  purchasesProgressBar;
    private static ProgressBar  flashcardsProgressBar;
	/**
	 * loadFlashcards replaces this list wholesale with the DAO result, and purchasedFlashcards
	 * starts empty.
	 */
	public static List<FLASHCARD> flashcards = new ArrayList<FLASHCARD>();
	public static ArrayList<FLASHCARD> purchasedFlashcards = new ArrayList<FLASHCARD>();
	ExpandableListView drawerList;
	private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_library);
        
        instance = this;
        context = this;
        MainActivity.updateBasketCount(instance);
        flashcardsProgressBar =  (ProgressBar)findViewById(R.id.book_progress_bar1);
        purchasesProgressBar =  (ProgressBar)findViewById(R.id.book_progress_bar2);
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		DrawerMenuController menuController = new DrawerMenuController(this, drawerLayout, drawerList);
		menuController.setupMenu();
		
		MainActivity.showProgress(flashcardsProgressBar);
		loadFlashcards();
		MainActivity.showProgress(purchasesProgressBar);
		loadPurchases();
    }
    
    public void imgBtnMenuDrawer(View v){
		if(drawerLayout.isDrawerOpen(drawerList)){
			drawerLayout.closeDrawer(drawerList);
		}else{
			drawerLayout.openDrawer(drawerList);
		}
	}

    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.imgBtnToolbarBack:
			// Both buttons finish the screen only when the network is connected; offline, the taps
			// do nothing.
			if(MainActivity.networkStatus.isConnected()){
				finish();
	    	}
			break;
		case R.id.btnToolbarViewOther:
			if(MainActivity.networkStatus.isConnected()){
				finish();
	    	}
			break;
		default:
			break;
		}
    }

    /**
     * Reads every stored flashcard with getAll, hides its progress bar and rebinds the list, all
     * on the calling thread.
     */
    public static void loadFlashcards(){
    	FlashcardDao dao = new FlashcardDao(context);
    	if(dao!=null){
	    	flashcards = dao.getAll();
			MainActivity.hideProgress(flashcardsProgressBar);
			showFlashcards();
    	}	
    }
    
    public static void loadPurchases(){
    	// review=1 and the current username are added to the purchase query; the '&' prefix
    	// extends serviceUrl's existing query.
    	String url = MainActivity.serviceUrl+"&key=userorderflashcardlist"+"&review=1&username="+MainActivity.getUserName();
    	
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
		        new LibraryResponseListener(),
		        new LibraryErrorListener());
		
		AppController.getInstance().addToRequestQueue(jsonArrayRequest);
	}
    
	public static void showFlashcards(){
		// A new adapter is built on each call, so the list always shows the current contents of
		// flashcards.
		FlashcardAdapter flashcardAdapter = new FlashcardAdapter(instance,instance,flashcards);
		HorizontalListView listViewPlay = (HorizontalListView)instance.findViewById(R.id.ListViewPlayProduct);
		listViewPlay.setAdapter(flashcardAdapter);
    }
	
	public static void showProducts(){
		// Only the purchase list gets an item click listener; taps on the local flashcard list are
		// handled inside its adapter, if at all.
		ProductAdapter purchaseAdapter = new ProductAdapter(instance,null, purchasedFlashcards,true);
		HorizontalListView  listViewBuy = (HorizontalListView)instance.findViewById(R.id.ListViewBuyProduct);
		listViewBuy.setAdapter(purchaseAdapter);
		listViewBuy.setOnItemClickListener(new LibraryItemClickListener());				
    }
	
	/**
	 * Public alias for loadFlashcards. It never shows the progress bar, because loadFlashcards
	 * only hides it.
	 */
	public static void reloadFlashcards(){
		loadFlashcards();
	}
	
}
