/*
 * Shows the details of the flash card or product currently selected in MainActivity's static
 * fields. MainActivity.flashCardMode decides which fields, buttons and network loads apply.
 * onCreate finds the views, stores this activity and several views in static fields, binds the
 * item, then queues Volley requests for the similar list and, in flash card mode, the flash cards.
 * The static loaders here read those static fields, so they only work after onCreate has assigned
 * them. Basket clicks copy the selection into MainActivity's order fields before taking the free,
 * store or basket path.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import baseclass.AppController;

import com.pelvevio.ravanamooz.adapters.ProductAdapter;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.PRODUCT;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.devsmart.android.ui.HorizontalListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/*
Activity of Book detail
 */
public class DetailBookActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled by bindItemDetails rather than onCreate, which looks these views up again on every
	 * call.
	 */
	ImageView itemImage;
	TextView titleView, publisherView, cardCountView, summaryView, dateView,
			priceView, textView, authorView;
	RatingBar rateBar;
	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;
	Button basketButton;
	Button showCardButton;
	LinearLayout flashcardButtons, productButtons;
	/**
	 * Holds the most recently created screen; the static methods here start activities, build
	 * adapters and pass context through it.
	 */
	static DetailBookActivity instance;
	/**
	 * Static, so the list outlives one activity and is shared by every instance.
	 */
	static ArrayList<FLASHCARD> flashcards = new ArrayList<FLASHCARD>();
	/**
	 * Static cache of similar products; loadSimilarProducts shows it again instead of requesting
	 * while it is non-empty.
	 */
	static ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
	/**
	 * Static so that the static loaders can reach the views of the current screen.
	 */
	static ProgressBar similarProgressBar;
	static HorizontalListView similarListView;
	static Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_book);

		// Set before updateBasketCount and the loaders, because those static methods read instance and
		// the static views.
		instance = this;
		appContext = this;

		MainActivity.updateBasketCount(instance);

		// basket button
		basketButton = (Button) findViewById(R.id.btnPlusBasket);
		// The basket button label depends on the mode; in flash card mode bindItemDetails may also
		// hide the button.
		if (MainActivity.flashCardMode) {
			basketButton.setText("خرید مجموعه");
		} else {
			basketButton.setText("افزودن به سبد خرید");
		}

		// apply listener to Similar product listview
		similarListView = (HorizontalListView) instance
				.findViewById(R.id.ListViewSimilarProduct);
		similarListView.setOnItemClickListener(new SimilarItemClickListener(
				DetailBookActivity.this));

		similarProgressBar = (ProgressBar) findViewById(R.id.HSimilar_List_progress_bar);

		rateBar = (RatingBar) findViewById(R.id.item_rate);
		// In flash card mode bindItemDetails disables the bar, so this listener matters only for
		// products.
		rateBar.setOnTouchListener(new RateTouchListener(this));

		showCardButton = (Button) findViewById(R.id.btnShowCard);
		// When not logged in, the button keeps the label from the layout.
		if (MainActivity.isLoggedIn()) {
			showCardButton.setText("مشاهده");
		}

		flashcardButtons = (LinearLayout) findViewById(R.id.ll_flashcard_main_button);
		productButtons = (LinearLayout) findViewById(R.id.ll_product_main_button);

		// Only product mode changes these rows; flash card mode keeps the layout's own visibility.
		if (!MainActivity.flashCardMode) {
			productButtons.setVisibility(View.VISIBLE);
			flashcardButtons.setVisibility(View.GONE);
		}

		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		new DrawerMenuController(DetailBookActivity.this, drawerLayout,
				drawerList).setupMenu();

		// bind Book detail to components
		MainActivity.updateToolbar(instance);
		// Shown before any load; the cached branch of loadSimilarProducts hides it directly,
		// otherwise the reply does.
		MainActivity.showProgress(similarProgressBar);

		// Binds the selection before the loaders, which read the same selected item's ID.
		bindItemDetails();

		// fill listview similar
		if (MainActivity.flashCardMode) {
			loadFlashcardLikes();
		} else {
			// A similar list held from before belongs to the product shown then.
			products.clear();
			loadSimilarProducts();
		}

		// fill listview flashcard
		if (MainActivity.flashCardMode)
			loadFlashcards();
	}

	/**
	 * Opens the drawer when it is closed and closes it when it is open.
	 */
	public void imgBtnMenuDrawer(View view) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	/**
	 * Inflates the download layout into a dialog built with create() and then setView, so the
	 * layout is attached before show().
	 */
	public void btnDownload(View view) {
		// method for make download layout and show it in a dialog
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_download, null);
		Button btnOkDownload, btnCancelDownload;
		TextView txtVwDescBookDownload;
		btnOkDownload = (Button) layout.findViewById(R.id.btnOkDownload);
		btnCancelDownload = (Button) layout.findViewById(R.id.btnCancelDownload);
		txtVwDescBookDownload = (TextView) layout.findViewById(R.id.txtVwDescBookDownload);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alert = builder.create();
		alert.setView(layout);

		layout.findViewById(R.id.btnCancelDownload).setOnClickListener(
				new CancelDownloadListener(this, alert));
		// The cancel listener is given the dialog, while the OK listener receives only the
		// activity.
		layout.findViewById(R.id.btnOkDownload).setOnClickListener(
				new OkDownloadListener(this));

		alert.show();
	}

	@Override
	public void onClick(View v) {
		// Navigation cases call finish() before starting the next screen, so this screen does not
		// stay under it on the back stack.
		switch (v.getId()) {
			case R.id.btnShowCard: {
				finish();
				Intent intent = new Intent(this, CardMainActivity.class);
				startActivity(intent);
			}
			break;

			case R.id.btnPlusBasket: {
				if (MainActivity.flashCardMode) {
					MainActivity.orderFlashCard = MainActivity.selectedFlashCard;
					// Free means an empty price, "0", or a parsed value not above zero. For
					// example, "0.0" parses to 0.0 and "-5" to -5.0, and both count as free.
					// "1500" moves on to the Bazarid check. The empty test runs first, so
					// parseDouble never receives "".
					if (MainActivity.orderFlashCard.Price.equals("")
							|| MainActivity.orderFlashCard.Price.equals("0")
							|| !(Double.parseDouble(MainActivity.orderFlashCard.Price) > 0)) {
						// free
						requestFreeOrder();
					} else if (MainActivity.orderFlashCard.Bazarid != null
							&& !MainActivity.orderFlashCard.Bazarid.equals("")) {
						// A paid flash card with an app-store id is bought through the store.
						startActivity(new Intent(this, BazarDialog.class));
					} else {
						// A paid flash card without a Bazarid goes into the normal basket.
						MainActivity.addToBasket(instance);
					}
				} else {
					MainActivity.orderProduct = MainActivity.selectedProduct;
					MainActivity.addToBasket(instance);
				}

			}
			break;
			case R.id.btnSharing:
				shareInformation();
				break;
			// The product button row always adds to the basket and skips the free and store
			// checks.
			case R.id.btnPlusBasket_P: {
				if (MainActivity.flashCardMode) {
					MainActivity.orderFlashCard = MainActivity.selectedFlashCard;
				} else {
					MainActivity.orderProduct = MainActivity.selectedProduct;
				}
				MainActivity.addToBasket(instance);
			}
			break;
			case R.id.btnSharing_P:
				shareInformation();
				break;

			case R.id.btnToolbarLogout:
				// The logout dialog is given both the stored context and the current instance.
				MainActivity.showLogoutDialog(appContext, instance);
				break;

			case R.id.btnToolbarLogin:
				finish();
				Intent intentlogin = new Intent(this, LoginActivity.class);
				startActivity(intentlogin);
				break;

			case R.id.btnToolbarRegister:
				finish();
				Intent intentregister = new Intent(this, RegisterActivity.class);
				startActivity(intentregister);
				break;

			case R.id.btnToolbarMyLibrary:
				finish();
				Intent intentLibrary = new Intent(this, LibraryActivity.class);
				startActivity(intentLibrary);
				break;

			case R.id.imgBtnToolbarCard:
				finish();
				Intent intentCard = new Intent(this, OrderBasketActivity.class);
				startActivity(intentCard);
				break;

			case R.id.imgBtnToolbarBack:
				finish();
				break;

			default:
				break;
		}

	}

	/**
	 * Builds a plain-text message from the selected item's fields and opens a share chooser. Each
	 * field follows a label and is joined with newlines; prices get a currency suffix. In flash
	 * card mode with no selection, the message stays empty but the chooser still opens.
	 */
	public static void shareInformation() {

		String finalMessage = "";
		if (MainActivity.flashCardMode) {// flashcard

			if (MainActivity.selectedFlashCard != null) {
				finalMessage = "";
				finalMessage += "نام فلش کارت: ";
				finalMessage += MainActivity.selectedFlashCard.Title;
				finalMessage += "\nگروه: ";
				finalMessage += MainActivity.selectedFlashCard._Groupname;
				finalMessage += "\nتعداد کارت: ";
				// Appends the card count number followed by a unit word, for example 12 followed
				// by " کارت".
				finalMessage += (String.valueOf(MainActivity.selectedFlashCard._Cardcount) + " کارت");
				finalMessage += "\nقیمت: ";
				finalMessage += MainActivity.selectedFlashCard.Price + " ریال";
				finalMessage += "\nتوضیحات: ";
				finalMessage += MainActivity.selectedFlashCard.Summary;
				finalMessage += "نارنگی\n";
			}

		} else {// product

			finalMessage = "";
			finalMessage += "نام محصول: ";
			finalMessage += MainActivity.selectedProduct.Title;
			finalMessage += "\nقیمت: ";
			finalMessage += (MainActivity.selectedProduct.Price + " ریال");
			finalMessage += "\nتوضیحات: ";
			finalMessage += MainActivity.selectedProduct.Summary;
			finalMessage += "نارنگی\n";
		}

		// sharing preparing information
		final Intent i = new Intent();
		// An ACTION_SEND intent with type text/plain offers any app that accepts shared text.
		// createChooser shows the picker every time.
		i.setAction(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, finalMessage);
		instance.startActivity(Intent.createChooser(i,
				"share this Information with?"));
	}

	// method for load Likes of flashcard
	public static void loadFlashcardLikes() {
		// Needs MainActivity.selectedFlashCard to be non-null. The ID and user name are appended
		// to the URL as they are.
		String url = MainActivity.serviceUrl + "&key=flashcardlistlike&id=" + MainActivity.selectedFlashCard.ID
				+ "&username=" + MainActivity.getUserName();
		// The request runs asynchronously; the success and error listeners handle the reply later.
		JsonArrayRequest request = new JsonArrayRequest(url,
				new FlashcardLikesSuccessListener(),
				new FlashcardLikesErrorListener());

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(request);
	}

	// method for load Likes of Product
	public static void loadSimilarProducts() {
		// A non-empty static products list (onCreate empties it) is reused without a request. In
		// that case the progress bar is hidden directly.
		if (products.size() > 0) {
			// Cached branch: no request is made, so the progress bar is hidden here.
			ProductAdapter similarAdapter = new ProductAdapter(instance,
					products, null, false);
			similarListView.setAdapter(similarAdapter);
			MainActivity.hideProgress(similarProgressBar);
		} else {
			// Only the product ID is sent, with no user name, unlike the flash card requests.
			String url = MainActivity.serviceUrl + "&key=productlistlike&id=" + MainActivity.selectedProduct.ID;
			JsonArrayRequest request = new JsonArrayRequest(url,
					new ProductLikesSuccessListener(),
					new ProductLikesErrorListener());

			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(request);
		}

	}

	// method for show book
	public void bindItemDetails() {
		// Sets the button from the current Isorder value; the final block sets it again after
		// _Isorder may have changed it.
		if (MainActivity.flashCardMode) {
			if (MainActivity.selectedFlashCard.Isorder) {
				basketButton.setVisibility(View.GONE);
			} else {
				basketButton.setVisibility(View.VISIBLE);
			}
		}

		// Looked up through instance, which onCreate sets to this activity before the call.
		itemImage = (ImageView) instance.findViewById(R.id.item_image);

		titleView = (TextView) instance.findViewById(R.id.item_title);
		publisherView = (TextView) instance.findViewById(R.id.txt_pub);
		authorView = (TextView) instance.findViewById(R.id.item_author);
		cardCountView = (TextView) instance.findViewById(R.id.item_cardcount);
		dateView = (TextView) instance.findViewById(R.id.item_date);
		summaryView = (TextView) instance.findViewById(R.id.item_summary);
		textView = (TextView) instance.findViewById(R.id.item_text);
		priceView = (TextView) instance.findViewById(R.id.item_price);

		if (MainActivity.flashCardMode) {// flashcard
			if (MainActivity.selectedFlashCard != null) {
				// An empty Picture leaves the image view as the layout set it.
				if (!MainActivity.selectedFlashCard.Picture.equals("")) {
					// Offline cards read the file from external storage; decodeFile returns null
					// if the file can't be decoded, and the view then shows no bitmap.
					if (MainActivity.selectedFlashCard._Offline) {
						String root = Environment.getExternalStorageDirectory()
								.toString();
						Bitmap myBitmap = BitmapFactory.decodeFile(root
								+ "/data/adringroup/app/narengi/data/" + MainActivity.selectedFlashCard.Picture);
						itemImage.setImageBitmap(myBitmap);
					} else {
						// Picasso loads asynchronously, showing the placeholder meanwhile and
						// item_default if loading fails.
						Picasso.with(MainActivity.appContext).load(MainActivity.selectedFlashCard.Picture)
								.error(R.drawable.item_default)
								.placeholder(R.drawable.progress_animation)
								.into(itemImage);
					}
				}

				titleView.setText(MainActivity.selectedFlashCard.Title);
				publisherView.setText(MainActivity.selectedFlashCard._Groupname);
				authorView.setText("نویسنده: " + MainActivity.selectedFlashCard._Authorname);
				cardCountView.setText(String.valueOf(MainActivity.selectedFlashCard._Cardcount)
						+ " کارت");
				dateView.setText(MainActivity.selectedFlashCard._Datetime);
				summaryView.setText(MainActivity.selectedFlashCard.Summary);

				// Blank or whitespace-only text hides the view; other text is rendered as HTML.
				if (!MainActivity.selectedFlashCard.Text.trim().equals("")) {
					textView.setText(Html.fromHtml(MainActivity.selectedFlashCard.Text));
				} else {
					textView.setVisibility(View.GONE);
				}

				priceView.setText(String.valueOf(MainActivity.selectedFlashCard.Price) + " ریال");

				// The rating is read-only for flash cards, while product mode leaves the bar
				// enabled.
				rateBar.setEnabled(false);
				rateBar.setRating(MainActivity.selectedFlashCard.Rate);

				// parseBoolean is true only for "true" in any case. Isorder can only be switched
				// on here, never back off.
				if (Boolean.parseBoolean(MainActivity.selectedFlashCard._Isorder)) {
					MainActivity.selectedFlashCard.Isorder = true;
				}
			}
		} else {// product
			if (MainActivity.selectedProduct != null) {
				// Unlike the flash card branch, the product picture is checked for null before the
				// empty test.
				if (MainActivity.selectedProduct.Picture != null) {
					if (!MainActivity.selectedProduct.Picture.equals("")) {
						Picasso.with(MainActivity.appContext).load(MainActivity.selectedProduct.Picture)
								.error(R.drawable.item_default)
								.placeholder(R.drawable.progress_animation)
								.into(itemImage);
					}
				}

				titleView.setText(MainActivity.selectedProduct.Title);
				// Product mode clears and hides the three flash-card-only fields.
				publisherView.setText("");
				cardCountView.setText("");
				authorView.setText("");
				publisherView.setVisibility(View.GONE);
				cardCountView.setVisibility(View.GONE);
				authorView.setVisibility(View.GONE);
				dateView.setText(MainActivity.selectedProduct._Datetime);
				summaryView.setText(MainActivity.selectedProduct.Summary);

				if (!MainActivity.selectedProduct.Text.trim().equals("")) {
					textView.setText(Html.fromHtml(MainActivity.selectedProduct.Text));
				} else {
					textView.setVisibility(View.GONE);
				}

				priceView.setText(String.valueOf(MainActivity.selectedProduct.Price) + " ریال");
				rateBar.setRating(MainActivity.selectedProduct.Rate);
			}
		}

		// Checked again because the _Isorder step above may have just set Isorder.
		if (MainActivity.flashCardMode) {
			if (MainActivity.selectedFlashCard.Isorder) {
				basketButton.setVisibility(View.GONE);
			} else {
				basketButton.setVisibility(View.VISIBLE);
			}
		}
	}

	// method for load book data
	public static void loadFlashcards() {

		// Queues the flash card request for the selected card along with the user name.
		String url = MainActivity.serviceUrl + "&key=flashcard&id=" + MainActivity.selectedFlashCard.ID
				+ "&username=" + MainActivity.getUserName();
		JsonArrayRequest request = new JsonArrayRequest(url,
				new FlashcardSuccessListener(), new FlashcardErrorListener());

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(request);
	}

	// action for hard key press on this activity
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back finishes this screen and closes the drawer; every other key goes to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			drawerLayout.closeDrawer(drawerList);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Refreshes toolbar, buttons and details without re-finding views or rebuilding the drawer. It
	 * reloads the similar list, whose reply hides the progress shown here.
	 */
	public void reload() {
		MainActivity.updateBasketCount(instance);
		if (MainActivity.isLoggedIn()) {
			showCardButton.setText("مشاهده");
		}
		if (!MainActivity.flashCardMode) {
			productButtons.setVisibility(View.VISIBLE);
			flashcardButtons.setVisibility(View.GONE);
		}
		MainActivity.updateToolbar(instance);
		MainActivity.showProgress(similarProgressBar);
		// Unlike onCreate, products is not cleared first, so in product mode a non-empty earlier
		// list is shown again without a request.
		bindItemDetails();

		// fill listview similar
		if (MainActivity.flashCardMode)
			loadFlashcardLikes();
		else
			loadSimilarProducts();

		// fill listview flashcard
		if (MainActivity.flashCardMode)
			loadFlashcards();
	}

	/**
	 * Sends the selected flash card's ID as productid. The retry policy gives a 30000 ms timeout
	 * with one retry. With the default backoff multiplier of 1, the retry waits 30000 + 30000 × 1
	 * = 60000 ms.
	 */
	public static void requestFreeOrder() {
		String url = MainActivity.serviceUrl + "&key=saveorderfree&productid="
				+ MainActivity.selectedFlashCard.ID + "&username=" + MainActivity.getUserName();
		JsonArrayRequest request = new JsonArrayRequest(url,
				new FreeOrderSuccessListener(), new FreeOrderErrorListener());
		// set retry policy
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(request);
	}

}
