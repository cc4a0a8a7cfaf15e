/*
 * Runs the app's home screen and holds, in static fields, the state other screens share: session,
 * service URLs, cached lists, the selected and ordered items, the two baskets and their totals.
 * onCreate sets up the session, font, toolbar, drawer and progress bars, then either calls
 * refreshData or rebinds the cached lists. Each loader builds a URL by appending "&key=..."
 * parameters to serviceUrl and queues a Volley JsonArrayRequest on AppController's queue, and
 * listener objects handle the reply. addToBasket and calculateTotal work on flashCardBasket or
 * productBasket, chosen by flashCardMode. The static loaders read instance, serviceUrl and the
 * progress-bar fields, so onCreate has to run before them.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import baseclass.AppController;
import baseclass.ConnectionChecker;
import baseclass.MessageDialog;
import baseclass.UserSession;

import com.pelvevio.ravanamooz.adapters.BannerPagerAdapter;
import com.pelvevio.ravanamooz.adapters.ProductAdapter;
import com.pelvevio.ravanamooz.baseclass.BANNER;
import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.baseclass.CITY;
import com.pelvevio.ravanamooz.baseclass.EXAM;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.GROUP;
import com.pelvevio.ravanamooz.baseclass.PRODUCT;
import com.pelvevio.ravanamooz.baseclass.PROFILE;
import com.pelvevio.ravanamooz.baseclass.SubCITY;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The activity also serves as the click listener for the toolbar buttons, dispatching on the view
 * id in onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate. The static loaders, isLoggedIn and getUserName reach views and the
	 * application context through it, so they depend on an activity having been created.
	 */
	public static MainActivity instance;
	public static Context appContext;
	public static UserSession session;
	public static Typeface typeface;

	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;

	/**
	 * clearUserData replaces this with a fresh PROFILE on logout.
	 */
	public static PROFILE profile = new PROFILE();
	public static EXAM currentExam;

	final String firstLaunchKey = "AppFirstLaunch";
	public String fontName = "sans.ttf";

	public static AppPreferences prefsHelper;
	/**
	 * onCreate overwrites both values from prefsHelper. Loaders append parameters that begin with
	 * "&" straight onto serviceUrl.
	 */
	public static String baseUrl = "1";
	public static String serviceUrl = "0";
	public static ConnectionChecker networkStatus;

	static DrawerMenuController drawerController;
	static LayoutInflater inflater;
	static ViewPager bannerPager;
	static SharedPreferences preferences;

	/**
	 * These are static, so they outlive the activity. refreshData requests them only while they
	 * are empty, which means at most once per process unless they are cleared.
	 */
	static ArrayList<CITY> cities = new ArrayList<CITY>();
	static ArrayList<SubCITY> subCities = new ArrayList<SubCITY>();

	static ArrayList<BANNER> banners = new ArrayList<BANNER>();
	static ArrayList<GROUP> groups = new ArrayList<GROUP>();

	/**
	 * bannerCount and bannerSize are both set to banners.size() in setupBanners. bannerCount also
	 * sizes the indicator array.
	 */
	static int bannerIndex = 0;
	static int bannerSize = 0;
	static int bannerCount;
	static SoapSerializationEnvelope soapEnvelope;
	static HttpTransportSE serviceClient;

	/**
	 * These lists act as caches. Each loader rebinds its list when it has items and sends a
	 * request only when it is empty.
	 */
	static ArrayList<FLASHCARD> newFlashCards = new ArrayList<FLASHCARD>();
	static ArrayList<PRODUCT> shopProducts = new ArrayList<PRODUCT>();
	static ArrayList<FLASHCARD> flashCartViewed = new ArrayList<FLASHCARD>();

	/**
	 * addToBasket adds orderFlashCard or orderProduct. saveRate sends selectedFlashCard.ID.
	 */
	public static FLASHCARD selectedFlashCard = new FLASHCARD();
	public static PRODUCT selectedProduct = new PRODUCT();

	public static FLASHCARD orderFlashCard = new FLASHCARD();
	public static PRODUCT orderProduct = new PRODUCT();

	/**
	 * true selects flashCardBasket and false selects productBasket, both in addToBasket and in
	 * calculateTotal.
	 */
	public static boolean flashCardMode = false;
	public static ArrayList<FLASHCARD> flashCardBasket = new ArrayList<FLASHCARD>();
	public static ArrayList<PRODUCT> productBasket = new ArrayList<PRODUCT>();

	/**
	 * calculateTotal recomputes these. addToBasket resets extraCost to 0 on every call.
	 */
	public static int basketPrice = 0;
	public static int tax = 0;
	public static int totalPrice = 0;
	public static int extraCost = 0;
	
	public static int deliveryType = 1;
	public static int selectedGroupId = 0;

	static String searchText = "";
	static String sortBy = "";
	static String sortDirection = "asc";
	
	/**
	 * saveRate creates and shows this before it queues its request.
	 */
	static ProgressDialog loadingDialog = null;

	public static List<CARD> cards = new ArrayList<CARD>();
	public static List<CARD> userCards = new ArrayList<CARD>();

	static ProgressBar progressSliding;
	static ProgressBar progressNewList;
	static ProgressBar progressProductList;
	static ProgressBar progressUserList;

	static boolean uploadStarted = false;
	static boolean uploadChecked = false;
	/**
	 * addToBasket recomputes this on each call, before any item is added.
	 */
	static boolean canAddToBasket = true;

	static Handler handler = new Handler();

	static int timerTick = 0;
	static List<FLASHCARD> flashCardList = new ArrayList<FLASHCARD>();

	/**
	 * Kept as a field so onDestroy can cancel it.
	 */
	AsyncTask<Void, Void, Void> registerTask;

	/**
	 * refreshData fills this from GCMRegistrar. It stays empty until the device has a
	 * registration.
	 */
	public static String registrationId = "";
	public static String appVersion = "1.0.1";  
	
	public static String soapNamespace = "http://tempuri.org/";
	public static String soapMethodName = "";
	public static String wsNamespace = "http://tempuri.org/";
	/**
	 * onCreate replaces this with the R.string.soap_url resource.
	 */
	public static String wsUrl = "https://webservice.example/webs/ws.asmx";
	public static String lastResponse = "";
	/**
	 * Holds one indicator dot per banner and is rebuilt by each call to setupBanners.
	 */
	static ImageView[] bannerImages;
	private static LinearLayout bannerIndicator;
	static String uploadStamp = "201601020000";

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView; Android rejects the request
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// set the static context
		appContext = this;
		// Both statics need to be set before updateToolbar and the loaders below, because those
		// reach views through instance.
		instance = this;

		// Used just below for the offline check.
		networkStatus = new ConnectionChecker(appContext);

		prefsHelper = new AppPreferences();
		// The stored pair is read first; the check below may swap in the alternate pair.
		baseUrl = prefsHelper.getBaseUrl();
		serviceUrl = prefsHelper.getServiceUrl();
		// This replaces the default wsUrl given in the field declaration.
		wsUrl = getString(R.string.soap_url);

		// fontName must name a file in the app's assets; createFromAsset throws if the asset is
		// missing.
		typeface = Typeface.createFromAsset(getAssets(), fontName);
		// When this check returns false, baseUrl and serviceUrl are both replaced from
		// prefsHelper so that every later request built on serviceUrl uses the alternate pair.
		if (AppPreferences.isUsableUrl(this, baseUrl) == false) {
			baseUrl = prefsHelper.getAltBaseUrl();
			serviceUrl = prefsHelper.getAltServiceUrl();
		}
		// The session has to exist before updateToolbar, because isLoggedIn and getUserName read
		// it.
		session = new UserSession(getApplicationContext());

		inflater = getLayoutInflater();
		// Any of these may be null if the layout lacks the id; hideProgress and showProgress skip
		// null bars.
		progressSliding = (ProgressBar) findViewById(R.id.Sliding_progress_bar);
		progressNewList = (ProgressBar) findViewById(R.id.HNew_List_progress_bar);
		progressProductList = (ProgressBar) findViewById(R.id.HProduct_List_progress_bar);
		progressUserList = (ProgressBar) findViewById(R.id.HUser_List_progress_bar);

		// When someone is logged in, this also queues the profile request and the viewed-list
		// request.
		updateToolbar(instance);
		
		// All four bars start hidden, and each loader shows its own bar when it sends a request.
		hideProgress(progressSliding);
		hideProgress(progressNewList);
		hideProgress(progressUserList);
		hideProgress(progressProductList);

		// load drawer menu
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Stored in a static field so reloadDrawer can rebuild the menu later without the
		// activity.
		drawerController = new DrawerMenuController(this, drawerLayout,
				drawerList);
		drawerController.setupMenu();

		// When offline, the message is shown and LibraryActivity is opened, but onCreate keeps
		// going, so the loaders below still queue their requests.
		if (networkStatus.isConnected() == false) {
			MessageDialog
					.show(appContext,
							"\u062f\u0633\u062a\u0631\u0633\u06cc \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0628\u0647 \u062d\u0627\u0644\u062a \u0645\u0631\u0648\u0631 \u0622\u0641\u0644\u0627\u06cc\u0646 \u0645\u06cc \u0631\u0648\u062f",
							true);
			Intent intent = new Intent(MainActivity.this, LibraryActivity.class);
			startActivity(intent);
		}

		// Defaults to 0, so if reading the preferences fails the help prompt is still shown.
		int viewed = 0;

		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Any nonzero value stored under "ishelpviewed" suppresses the prompt below.
			viewed = preferences.getInt("ishelpviewed", 0);
		} catch (Exception ex) {

		}

		if (viewed == 0) {
			LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
			// Reuses the download dialog layout, with a new title, an empty description and
			// relabelled buttons.
			View view = inflater.inflate(R.layout.dialog_download, null);
			Button btnOk = (Button) view.findViewById(R.id.btnOkDownload);
			Button btnCancel = (Button) view
					.findViewById(R.id.btnCancelDownload);
			TextView txtDesc = (TextView) view
					.findViewById(R.id.txtVwDescBookDownload);
			TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);

			txtTitle.setText("\u0628\u0631\u0627\u06cc \u0634\u0631\u0648\u0639 \u06a9\u0627\u0631 \u0627\u0628\u062a\u062f\u0627 \u06cc\u06a9 \u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0622\u0645\u0648\u0632\u0634\u06cc \u0631\u0627 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f\u061f");
			txtDesc.setText("");
			AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
					.create();
			alertDialog.setView(view);

			btnCancel.setText("\u0627\u0646\u0635\u0631\u0627\u0641");
			// Both listeners receive the dialog so they can dismiss it.
			btnCancel.setOnClickListener(new HelpViewedDismissListener(MainActivity.this, alertDialog));
			
			btnOk.setText("\u0645\u0648\u0627\u0641\u0642\u0645");
			btnOk.setOnClickListener(new OpenHelpClickListener(MainActivity.this, alertDialog));

			alertDialog.show();
		}

		// An empty shopProducts is taken to mean nothing has loaded yet. Otherwise the loaders
		// rebind the cached lists, though loadBanners still sends a request every time.
		if (shopProducts.size() == 0){ 
			refreshData();
		}
		else {
			loadBanners();
			loadNewProducts();
			loadShopProducts();
		}
	}

	/**
	 * Receives the DISPLAY_MESSAGE broadcasts.
	 * */
	private final BroadcastReceiver messageReceiver = new MessageReceiver(this); 
	
	/**
	 * Sends the banner request and registers with GCM when connected and GcmHelper.serviceUrl is
	 * non-empty. It then loads the new and shop lists, the user's lists when logged in, and cities
	 * and subcities when empty, and finally runs UpdateCheckTask when connected. onCreate, onStart
	 * and onResume all call it while shopProducts is empty.
	 */
	public void refreshData() {
		loadBanners();
		String senderId = "YOUR_GCM_SENDER_ID";
		// Rebuilt here so the check reflects connectivity at the time of the call, not at
		// onCreate.
		networkStatus = new ConnectionChecker(getApplicationContext());
		if ((networkStatus.isConnected() == true) && (GcmHelper.serviceUrl != null && senderId != null 
				&& GcmHelper.serviceUrl.length() > 0)) {
			getIntent();
			// These GCM library checks throw when the device or the manifest cannot support GCM,
			// which would end refreshData at this point.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			// onDestroy unregisters this receiver inside a try block, which also covers the case
			// where registration never happened here.
			registerReceiver(messageReceiver, new IntentFilter(
					"com.pelvevio.ravanamooz.DISPLAY_MESSAGE"));

			// Register with GCM
			GCMRegistrar.register(this, senderId);

			// Get GCM registration id
			registrationId = GCMRegistrar.getRegistrationId(this);

			// Check if regid already presents
			if (registrationId.equals("")) {
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, senderId);
			} else {
				// Device is already registered on GCM
				GcmHelper.register(appContext, "", "", registrationId);
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					// Try to register again, but not in the UI thread.
					// It's also necessary to cancel the task in onDestroy().

					registerTask = new GcmRegisterTask(this, this);
					registerTask.execute(null, null, null);
				}
			}
		}

		// Each of these either rebinds its cached list or sends a request.
		loadNewProducts();
		loadShopProducts();

		// When logged in, shows the viewed-list header and row and its progress bar, then requests
		// that list and the user's profile.
		if (isLoggedIn()) {
			TextView vw = (TextView) findViewById(R.id.textViewFlashCart);
			HorizontalListView lv = (HorizontalListView) findViewById(R.id.ListViewFlashCartViewed);
			vw.setVisibility(View.VISIBLE);
			lv.setVisibility(View.VISIBLE);
			progressUserList.setVisibility(View.VISIBLE);
			loadFlashCartViewed();
			loadUser(getUserName());
		}

		// The empty checks stop later refreshData calls from requesting these lists again once
		// they are filled.
		if (cities.size() == 0)
			loadCities();

		if (subCities.size() == 0)
			loadSubCities();

		// UpdateCheckTask runs only while connected. The other loaders above enqueue their requests
		// either way.
		if (networkStatus.isConnected() == true) {
			UpdateCheckTask startupLoader = new UpdateCheckTask(this);
			startupLoader.execute(new String[0]);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen starts, an empty product list triggers a full refreshData. On a
		// first launch this can repeat what onCreate just started if no response has arrived in
		// between.
		if (shopProducts.size() == 0)
			refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (shopProducts.size() == 0)
			refreshData();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnToolbarLogin:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;

		case R.id.btnToolbarLogout:
			// Hands the static context and activity to the shared dialog, which other screens also
			// use.
			showLogoutDialog(appContext, instance);
			break;

		case R.id.btnToolbarRegister:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;

		case R.id.btnToolbarMyLibrary:
			intent = new Intent(this, LibraryActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_pelvevio:
			// When offline the tap does nothing; no message is shown.
			if (networkStatus.isConnected() == true) {
				Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.company.example"));
				startActivity(browseIntent);
			}
			break;

		case R.id.imgBtnToolbarCard:
			intent = new Intent(this, OrderBasketActivity.class);
			startActivity(intent);
			break;

		case R.id.imgBtnToolbarBack:
			this.finish();
			break;

		case R.id.btnMainGroup:
			intent = new Intent(this, GroupActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed here: the drawer is closed, the activity finishes, and
		// returning true marks the event as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			drawerLayout.closeDrawer(drawerList);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Opens ProductListActivity. The btnMainGroup case in onClick is the one that opens
	 * GroupActivity.
	 */
	public void btnGroupActivity(View view) {
		Intent intent = new Intent(this, ProductListActivity.class);
		startActivity(intent);
	}

	public void imgBtnMenuDrawer(View view) {
		// Toggles the drawer based on its current state.
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	/**
	 * Binds banners to the pager and builds one indicator dot per banner, highlighting the first
	 * dot.
	 */
	final void setupBanners() {
		bannerPager = (ViewPager) findViewById(R.id.viewPagerRV);

		// When the list is empty, a placeholder BANNER is added so bannerCount is at least 1 and
		// index 0 below exists.
		if (banners.size() == 0) {
			BANNER banner = new BANNER();
			banner.Picture = "";

			banners.add(banner);
		}

		bannerIndicator = (LinearLayout) findViewById(R.id.galleryCount);

		bannerCount = banners.size();
		bannerImages = null;
		bannerImages = new ImageView[bannerCount];

		// Clears the dots from any earlier call so repeated setup does not stack them.
		bannerIndicator.removeAllViewsInLayout();

		int i = 0;
		while (i < bannerCount) {
			// When appContext is null the slot stays null and no dot is added, which is why index
			// 0 is null-checked below.
			if (appContext != null) {
				bannerImages[i] = new ImageView(appContext);
				bannerImages[i].setImageResource(R.drawable.slider);
				bannerIndicator.addView(bannerImages[i]);
			}
			i++;
		}

		// The pager opens on page 0, so the first dot starts highlighted.
		if (bannerImages[0] != null)
			bannerImages[0].setImageResource(R.drawable.slider_hover);

		bannerPager.setAdapter(new BannerPagerAdapter(this, banners));
		
		bannerPager.setOnPageChangeListener(new SliderPageChangeListener(this));

		bannerSize = banners.size();
		new Handler();
		new SliderAdvanceRunnable(this);
	}

	/**
	 * Unlike the list loaders, this one has no cache check and always sends a request.
	 */
	public static void loadBanners() {
		showProgress(progressSliding);
		String url = serviceUrl + "&key=bannerlist";

		JsonArrayRequest jArr = new JsonArrayRequest(url,
				new BannerResponseListener(), new BannerErrorListener());

		// Add the request to the RequestQueue.
		AppController.getInstance().addToRequestQueue(jArr);
	}

	/**
	 * A non-empty newFlashCards is rebound at once. Otherwise a request is sent with the current
	 * user name, which is empty when no one is logged in, giving "...&isnew=true&username=".
	 */
	public static void loadNewProducts() {
		if (newFlashCards.size() > 0) {
			// The same adapter class serves both kinds of list: here the flash-card list is the
			// third argument and products are null, while loadShopProducts passes the reverse with
			// false.
			ProductAdapter customAdapter = new ProductAdapter(instance, null,
					newFlashCards, true);
			HorizontalListView lv = (HorizontalListView) instance
					.findViewById(R.id.ListViewNewProduct);
			lv.setAdapter(customAdapter);
			lv.setOnItemClickListener(new BookItemClickListener());
		} else {
			showProgress(progressNewList);
			String url = serviceUrl + "&key=flashcardlistparam&ismain=true&isnew=true&username=" + getUserName();

			JsonArrayRequest jArr = new JsonArrayRequest(url,
					new NewProductResponseListener(), new IgnoreVolleyErrorListener());
			
			// Add the request to the RequestQueue.
			AppController.getInstance().addToRequestQueue(jArr);

		}
	}

	/**
	 * Same cache-or-request pattern for the user's ordered flash cards. updateToolbar on logout
	 * and clearUserData both empty this list, so the next login fetches it again.
	 */
	public static void loadFlashCartViewed() {
		if (flashCartViewed.size() > 0) {
			ProductAdapter customAdapter = new ProductAdapter(instance, null,
					flashCartViewed, true);
			HorizontalListView lv = (HorizontalListView) instance
					.findViewById(R.id.ListViewFlashCartViewed);
			lv.setAdapter(customAdapter);
			lv.setOnItemClickListener(new OrderItemClickListener(null));
		} else {
			showProgress(progressUserList);
			String url = serviceUrl + "&key=userorderflashcardlist&username="
					+ getUserName();

			JsonArrayRequest jArr = new JsonArrayRequest(url,
					new FlashCartResponseListener(), new ProductsErrorListener());

			// Add the request to the RequestQueue.
			AppController.getInstance().addToRequestQueue(jArr);

		}
	}

	/**
	 * shopProducts is also the empty-or-not signal that onCreate, onStart and onResume use to
	 * decide on a full refresh.
	 */
	public static void loadShopProducts() {
		if (shopProducts.size() > 0) {
			ProductAdapter customAdapter = new ProductAdapter(instance,
					shopProducts, null, false);
			HorizontalListView lv = (HorizontalListView) instance
					.findViewById(R.id.ListViewShopProduct);
			lv.setAdapter(customAdapter);
			lv.setOnItemClickListener(new ProductItemClickListener());
		} else {
			showProgress(progressProductList);
			String url = serviceUrl + "&key=productlistparam&ismain=true";

			JsonArrayRequest jArr = new JsonArrayRequest(url,
					new ProductsResponseListener(),
					new ListErrorListener());

			// Add the request to the RequestQueue.
			AppController.getInstance().addToRequestQueue(jArr);
		}
	}

	/**
	 * This binds MainProductClickListener, unlike the ProductItemClickListener used by
	 * loadShopProducts.
	 */
	public void refreshShopList() {
		ProductAdapter customAdapter = new ProductAdapter(instance,
				shopProducts, null, false);
		HorizontalListView lv = (HorizontalListView) instance
				.findViewById(R.id.ListViewShopProduct);
		lv.setAdapter(customAdapter);
		lv.setOnItemClickListener(new MainProductClickListener(this));
	}

	/**
	 * Creates the session from instance if it is missing. Any exception, such as a null instance,
	 * leads to false.
	 */
	public static boolean isLoggedIn() {
		boolean result = false;
		try {
			if (session == null)
				session = new UserSession(
						MainActivity.instance.getApplicationContext());
			if (session != null)
				result = session.isLoggedIn();
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Never returns null: a missing name, the literal string "null" and any exception all give "".
	 */
	public static String getUserName() {
		String userName = "";
		try {
			if (session == null)
				session = new UserSession(
						MainActivity.instance.getApplicationContext());
			userName = session.getUserDetails().get("name");
			if (userName == null || userName.equals("null"))
				userName = "";
		} catch (Exception ex) {

		}
		return userName;
	}

	// Alert dialog function
	public static void showLogoutDialog(Context appContext,
			Activity instance) {

		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setMessage("\u0622\u06cc\u0627 \u0645\u0637\u0645\u0626\u0646\u06cc\u062f");
		builder.setCancelable(true);
		builder.setPositiveButton("\u062e\u0631\u0648\u062c", new ExitDialogConfirmListener(instance));
		builder.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogCancelListener());
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
		AppPreferences.styleDialog(alert, typeface, MainActivity.instance);
	}

	/**
	 * Finishes the given activity; the logout dialog closes both its own screen and this one.
	 */
	public static void closeActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * Clears the logged-out user's data held here: the profile, both baskets and the viewed list.
	 */
	public static void clearUserData() {
		profile = new PROFILE();
		flashCardBasket.clear();
		productBasket.clear();
		flashCartViewed.clear();
	}

	@Override
	protected void onDestroy() {
		if (registerTask != null) {
			registerTask.cancel(true);
		}
		// unregisterReceiver throws when the receiver was never registered, which happens when
		// refreshData skipped the GCM branch; the catch absorbs this.
		try {
			unregisterReceiver(messageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Takes any activity, so the buttons are null-checked and the viewed-list views sit in try
	 * blocks for layouts that lack them.
	 */
	public static void updateToolbar(Activity activity) {
		Button btnLogout = (Button) activity
				.findViewById(R.id.btnToolbarLogout);
		Button btnLogin = (Button) activity.findViewById(R.id.btnToolbarLogin);

		Button btnRegister = (Button) activity
				.findViewById(R.id.btnToolbarRegister);

		Button btnLibrary = (Button) activity
				.findViewById(R.id.btnToolbarMyLibrary);

		if (isLoggedIn() == false) {
			if (btnLogout != null)
				btnLogout.setVisibility(View.GONE);

			if (btnLogin != null)
				btnLogin.setVisibility(View.VISIBLE);

			if (btnRegister != null)
				btnRegister.setVisibility(View.VISIBLE);
			
			try {
				TextView vw = (TextView) activity.findViewById(R.id.textViewFlashCart);
				HorizontalListView lv = (HorizontalListView) activity.findViewById(R.id.ListViewFlashCartViewed);
				vw.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
			}
			catch (Exception ex) {
				
			}

			// Emptying the cache makes the next login fetch that user's list instead of showing
			// the previous one.
			flashCartViewed.clear();
		} else {
			// A logged-in refresh always requests the profile again.
			loadUser(getUserName());
			if (btnLogout != null)
				btnLogout.setVisibility(View.VISIBLE);

			if (btnLogin != null)
				btnLogin.setVisibility(View.GONE);

			if (btnRegister != null)
				btnRegister.setVisibility(View.GONE);
			
			try {
				TextView vw = (TextView) activity.findViewById(R.id.textViewFlashCart);
				HorizontalListView lv = (HorizontalListView) activity.findViewById(R.id.ListViewFlashCartViewed);
				vw.setVisibility(View.VISIBLE);
				lv.setVisibility(View.VISIBLE);
			}
			catch(Exception ex) {
				
			}

			loadFlashCartViewed();
		}
	}

	// Alert dialog function
	public static void addToBasket(Activity instance) {
		// The basket holds only one kind of item at a time, flash cards or products, chosen by
		// flashCardMode. orderItemMissing is true when the item to order is null, and then nothing is
		// added.
		String message = "";
		// Every add clears extraCost, so calculateTotal adds nothing extra until it is set again.
		extraCost = 0;
		boolean orderItemMissing = false;

		if (flashCardMode == true) {
			if (orderFlashCard == null) {
				orderItemMissing = true;
			}
		} else {
			if (orderProduct == null) {
				orderItemMissing = true;
			}
		}

		// When logged out, only the login message is shown and nothing else happens.
		if (isLoggedIn()) {
			if (orderItemMissing == false) {
				canAddToBasket = true;

				// The two checks below ensure the baskets are never mixed: adding in one mode
				// while the other basket has items shows a dialog instead.
				if ((flashCardMode == true) && (productBasket.size() > 0)) {
					canAddToBasket = false;
					message = "\u0634\u0645\u0627 \u0642\u0628\u0644\u0627 \u0645\u062d\u0635\u0648\u0644 \u067e\u0633\u062a\u06cc \u0628\u0647 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0627\u0636\u0627\u0641\u0647 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0642\u0628\u0644\u06cc \u0627\u0632 \u0633\u0628\u062f \u067e\u0627\u06a9 \u0634\u0648\u062f";
				}

				if (flashCardMode == false
						&& (flashCardBasket.size() > 0)) {
					canAddToBasket = false;
					message = "\u0634\u0645\u0627 \u0642\u0628\u0644\u0627 \u0645\u062d\u0635\u0648\u0644 \u0641\u0644\u0634 \u06a9\u0627\u0631\u062a \u0628\u0647 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0627\u0636\u0627\u0641\u0647 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0642\u0628\u0644\u06cc \u0627\u0632 \u0633\u0628\u062f \u067e\u0627\u06a9 \u0634\u0648\u062f";
				}

				// BasketYesListener and BasketNoListener decide what happens after the conflict.
				if (canAddToBasket == false) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							instance);
					alertDialogBuilder
							.setTitle("\u0627\u0636\u0627\u0641\u0647 \u0628\u0647 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f");
					alertDialogBuilder
							.setMessage(message)
							.setCancelable(false)
							.setPositiveButton("\u0628\u0644\u0647",
									new BasketYesListener())
							.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641",
									new BasketNoListener());

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.setCanceledOnTouchOutside(true);
					// show alert
					alertDialog.show();
					AppPreferences.styleDialog(alertDialog, typeface, MainActivity.instance);
				}

				if (canAddToBasket == true) {
					boolean addFlag = false;

					// For products, a matching ID raises that row's _Count instead of adding a
					// row. For example, ID 7 held with _Count 2 becomes 3 and the basket size
					// stays the same.
					if (flashCardMode == false) {
						int i = 0;
						boolean added = false;
						while (i < productBasket.size()) {
							if (productBasket.get(i).ID == orderProduct.ID) {
								productBasket.get(i)._Count += 1;
								added = true;
								break;
							}
							i++;
						}

						if (added == false) {
							// A new product starts at _Count 1, and the orderProduct object itself
							// is stored in the list.
							orderProduct._Count = 1;
							productBasket.add(orderProduct);
						}
						addFlag = true;
					} else {

						// Flash cards carry no count. One marked Isorder, or one whose ID is
						// already in the basket, is not added and a message is shown.
						if (orderFlashCard.Isorder == false) {
							addFlag = true;
							for (int i = 0; i < flashCardBasket.size(); i++) {
								if (flashCardBasket.get(i).ID == orderFlashCard.ID) {
									addFlag = false;
									MessageDialog
											.show(instance,
													" \u0627\u06cc\u0646 \u0628\u0633\u062a\u0647 \u062f\u0631 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0634\u0645\u0627 \u0645\u0648\u062c\u0648\u062f \u0627\u0633\u062a",
													false);
									break;
								}
							}
						} else {
							addFlag = false;
							MessageDialog.show(instance,
									"\u0642\u0628\u0644\u0627 \u0627\u06cc\u0646 \u0628\u0633\u062a\u0647 \u062e\u0631\u06cc\u062f\u0627\u0631\u06cc \u0634\u062f\u0647 \u0627\u0633\u062a", false);
						}
					}

					// Products were already added above; flash cards are added here. Both lookups
					// use the same id, so when the caller is another activity, the headers on that
					// screen and on this one both update.
					if (addFlag) {
						TextView txtHeaderShopping = (TextView) MainActivity.instance
								.findViewById(R.id.txtHeaderShopping);

						TextView txtToolbarHeaderShopping = (TextView) instance
								.findViewById(R.id.txtHeaderShopping);
						// The product count shown is the number of rows, not the sum of _Count:
						// two of ID 7 shows as 1.
						if (flashCardMode == true) {
							flashCardBasket.add(orderFlashCard);
							txtHeaderShopping
									.setText(String
											.valueOf(flashCardBasket.size()));
							txtToolbarHeaderShopping
							.setText(String
									.valueOf(flashCardBasket.size()));
						} else {
							txtHeaderShopping
									.setText(String
											.valueOf(productBasket.size()));
							txtToolbarHeaderShopping
							.setText(String
									.valueOf(productBasket.size()));
						}

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								instance);
						alertDialogBuilder
								.setTitle("\u0627\u0636\u0627\u0641\u0647 \u0628\u0647 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f");
						alertDialogBuilder
								.setMessage("\u0628\u0647 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0627\u0641\u0632\u0648\u062f\u0647 \u0634\u062f")
								.setCancelable(false)
								.setPositiveButton("\u0627\u062f\u0627\u0645\u0647 \u062e\u0631\u06cc\u062f",
										new OrderBasketDialogListener(instance))
								.setNegativeButton("\u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u062d\u0635\u0648\u0644",
										new PickProductListener());

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder
								.create();
						alertDialog.setCanceledOnTouchOutside(true);
						// show alert
						alertDialog.show();
						AppPreferences.styleDialog(alertDialog, typeface, MainActivity.instance);
					}

				}

			}

		} else {
			message = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f";
			MessageDialog.show(instance, message, true);
		}
	}

	/**
	 * Recomputes the totals from whichever basket flashCardMode selects. Example: products with
	 * Price "1000" x 2 and "500" x 1 give basketPrice 2500. With extraCost 300, totalPrice is
	 * 2800. tax is only reset here.
	 */
	public static void calculateTotal() {
		tax = 0;
		totalPrice = 0;
		basketPrice = 0;

		if (flashCardMode == true) {
			for (int i = 0; i < flashCardBasket.size(); i++) {
				try {
					// A flash-card Price that fails to parse adds nothing and is skipped.
					basketPrice = basketPrice
							+ Integer.valueOf(flashCardBasket.get(i).Price);
				} catch (Exception ex)
				{
					
				}
			}
		} else {
			for (int i = 0; i < productBasket.size(); i++) {
				// Here a non-numeric product Price is not caught, so the exception goes up to the
				// caller.
				basketPrice = basketPrice
						+ (productBasket.get(i)._Count
								* Integer.valueOf(productBasket.get(i).Price));
			}
		}
		totalPrice += basketPrice;

		// extraCost counts only for products; flash-card totals equal basketPrice.
		if (flashCardMode == false) {
			totalPrice += extraCost;
		}

	}

	/**
	 * Sets the basket count on this screen's header and then on the given activity's header.
	 * Because everything sits in one try block, a null MainActivity.instance stops both updates.
	 */
	public static void updateBasketCount(Activity instance) {
		try {
			TextView txtHeaderShopping = (TextView) MainActivity.instance
					.findViewById(R.id.txtHeaderShopping);

			if (flashCardMode == true) {
				if (txtHeaderShopping != null)
					txtHeaderShopping.setText(String.valueOf(flashCardBasket
							.size()));
			} else {
				if (txtHeaderShopping != null)
					txtHeaderShopping.setText(String.valueOf(productBasket
							.size()));
			}

			txtHeaderShopping = (TextView) instance
					.findViewById(R.id.txtHeaderShopping);

			if (flashCardMode == true) {
				if (txtHeaderShopping != null)
					txtHeaderShopping.setText(String.valueOf(flashCardBasket
							.size()));
			} else {
				if (txtHeaderShopping != null)
					txtHeaderShopping.setText(String.valueOf(productBasket
							.size()));
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * The user name is added as given. Errors are passed to IgnoreErrorListener.
	 */
	public static void loadUser(String userName) {
		String url = serviceUrl + "&key=getuser&Username="
				+ userName;

		JsonArrayRequest jArr = new JsonArrayRequest(url,
				new ProfileResponseListener(), new IgnoreErrorListener());

		// Add the request to the RequestQueue.
		AppController.getInstance().addToRequestQueue(jArr);
	}
	
	/**
	 * When logged in, sends the score for selectedFlashCard. For example, rate 4.5f with ID 12
	 * appends "&score=4.5&id=12", and 4f appends "&score=4.0".
	 */
	public static void saveRate(float rate) {
		if (isLoggedIn() == true)
		{
			String url = serviceUrl + "&key=saverate&username=" + getUserName() + "&score=" + rate + "&id=" + selectedFlashCard.ID;

			JsonArrayRequest jArr = new JsonArrayRequest(url,
					new SendResultResponseListener(), new HideProgressErrorListener());
			// The dialog is shown before the request is queued. On failure,
			// HideProgressErrorListener takes the error.
			loadingDialog = new ProgressDialog(appContext);  
	        loadingDialog.setMessage("Loading...");  
	        loadingDialog.show(); 
			// Add the request to the RequestQueue.
			AppController.getInstance().addToRequestQueue(jArr);
		}
		else {
			MessageDialog.show(appContext,"\u0628\u0631\u0627\u06cc \u062f\u0631\u062c \u0627\u0645\u062a\u06cc\u0627\u0632 \u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f", true);			
		}
		
	}

	public static void hideProgress(ProgressBar pr) {
		if (pr != null) {
			pr.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call starts its own thread running ProgressAnimator on the given bar.
	 */
	public static void showProgress(ProgressBar pr) {
		if (pr != null) {
			pr.setVisibility(View.VISIBLE);

			Thread thread = new Thread(new ProgressAnimator(pr));

			thread.start();
		}
	}

	/**
	 * Needs drawerController, so an activity has to have run onCreate first.
	 */
	public static void reloadDrawer() {
		drawerController.setupMenu();
	}

	public static void loadCities() {
		String url = serviceUrl + "&key=citylist";

		JsonArrayRequest jArr = new JsonArrayRequest(url,
				new CityResponseListener(),
				new SilentErrorListener());

		// Add the request to the RequestQueue.
		AppController.getInstance().addToRequestQueue(jArr);
	}

	/**
	 * Same as loadCities, but with a custom retry policy.
	 */
	public static void loadSubCities() {
		String url = serviceUrl + "&key=subcitylist";

		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
				new SubCityResponseListener(),
				new SubCityErrorListener());

		// The policy allows one retry with a 30000 ms initial timeout and backoff multiplier 1.0,
		// so the second attempt waits 60000 ms and a failing call can take about 90 s in all.
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
				1, 1.0F));
		// Add the request to the RequestQueue.

		AppController.getInstance().addToRequestQueue(jsonArrayRequest);
	}

	/**
	 * Builds an AuthHeader element with Username and Password children.
	 */
	final Element buildSoapHeader() {

		// All three elements are created in wsNamespace. Children are appended in order, so
		// Username comes before Password in the header.
		Element header = new Element().createElement(wsNamespace,
				"AuthHeader");

		Element username = new Element().createElement(wsNamespace,
				"Username");
		username.addChild(Node.TEXT, "YOUR_WS_USERNAME");
		header.addChild(Node.ELEMENT, username);

		Element password = new Element().createElement(wsNamespace,
				"Password");
		password.addChild(Node.TEXT, "YOUR_WS_PASSWORD");
		header.addChild(Node.ELEMENT, password);

		return header;

	}
}
