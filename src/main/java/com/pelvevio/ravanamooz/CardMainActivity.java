/*
 * Shows the screen for the flashcard package held in MainActivity.selectedFlashCard and builds the
 * card list for today's review. onCreate resets the shared static state, picks which buttons to
 * show, then calls loadUserSetting, bindItemView and refreshStatus in that order. For packages
 * stored offline, counts and the review list come from the local stores (CardStore, ReviewDao,
 * UserSettingDao). For online packages they come from Volley JSON requests on
 * MainActivity.serviceUrl, whose results go to separate listener classes. Static fields let those
 * listeners and the static methods reach the live screen. loadReviewCards writes the chosen cards
 * into MainActivity.cards, which the review button checks before it opens ReviewActivity.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import baseclass.AppController;
import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.adapters.StringSpinnerAdapter;
import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.baseclass.CHAPTER;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.FLASHCARDSTATUS;
import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.pelvevio.ravanamooz.baseclass.USERSETTING;
import com.pelvevio.ravanamooz.data.CardStore;
import com.pelvevio.ravanamooz.data.ChapterStore;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.pelvevio.ravanamooz.data.UserSettingDao;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

/**
 * Taps on ids handled in onClick are dispatched by id, while imgBtnMenuDrawer and btnDownload are
 * separate public methods that take the tapped View.
 */
public class CardMainActivity extends Activity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    /**
     * Set in onCreate so the static methods can reach instance-only views such as tvAllCard and
     * call findViewById; it always points at the most recently created screen.
     */
    static CardMainActivity instance;
    /**
     * The same object as instance, kept as a Context for DAOs, dialogs and Picasso in static code.
     */
    static Context context;
    TextView tvAllCard;
    TextView tvNewCard;
    TextView tvReviewCard;
    /**
     * Static so the static loadReviewCards can write the status title.
     */
    static TextView tvTitleCard;
    LinearLayout bottomButtons;
    ImageView itemImage;
    RatingBar itemRate;
    TextView itemTitle;
    TextView itemAuthor;
    TextView itemGroup;
    /**
     * These status-row views are static because loadReviewCards, a static method, fills them with
     * today's counts.
     */
    static LinearLayout llCurrentState;
    static TextView tvCurrentAll;
    static TextView tvCurrentRed;
    static TextView tvCurrentGreen;
    /**
     * Created fresh by each online loadTodayReviews call and configured there without being shown.
     */
    static ProgressDialog progressDialog;
    static LayoutInflater inflater;

    /**
     * Only the offline branch of refreshStatus fills this; loadReviewCards reads FL_New_Card from
     * it to choose its empty-list message and skips those checks while it is null.
     */
    static FLASHCARDSTATUS flashcardStatus = null;
    /**
     * Holds the stored setting for the current package; null means loadReviewCards falls back to a
     * daily limit of 20 cards.
     */
    static USERSETTING userSetting = null;
    /**
     * Cached chapter list for the settings spinner; fillChapterSpinner loads it only while it is
     * empty, and the spinner positions follow its order.
     */
    static List<CHAPTER> chapters = new ArrayList<CHAPTER>();
    static ArrayList<String> chapterTitles = new ArrayList<String>();
    /**
     * Chapter filter for new cards; 0 means no filter, which matches the ID of the placeholder
     * first spinner entry.
     */
    static int chapterId = 0;

    /**
     * Built by loadTodayReviews for the online path just before a new CardLoadTask is run.
     */
    static String todayReviewUrl = "";

    JSONArray responseArray;
    /**
     * Replaced with a fresh task on each online loadTodayReviews call.
     */
    CardLoadTask reviewTask = new CardLoadTask(this);
    String message = "";
    ExpandableListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_card_main);
        instance = this;
        context = this;
        // These lists and the filter are static and outlive the previous screen, so they are
        // emptied here; otherwise the last package's chapters would be reused, since
        // fillChapterSpinner only loads when chapters is empty.
        chapters.clear();
        chapterTitles.clear();
        // The setting of the package shown before is not this one's.
        userSetting = null;
        chapterId = 0;
        MainActivity.updateBasketCount(instance);
        itemImage = (ImageView) findViewById(R.id.item_image);
        itemRate = (RatingBar) findViewById(R.id.item_rate);
        itemTitle = (TextView) findViewById(R.id.item_title);
        itemAuthor = (TextView) findViewById(R.id.item_author);
        itemGroup = (TextView) findViewById(R.id.item_group);
        tvAllCard = (TextView) findViewById(R.id.tv_all_card);
        tvNewCard = (TextView) findViewById(R.id.tv_new_card);
        tvReviewCard = (TextView) findViewById(R.id.tv_review_card);
        tvTitleCard = (TextView) findViewById(R.id.txtVwTitleCard);
        tvCurrentAll = (TextView) findViewById(R.id.tv_current_all_card);
        tvCurrentRed = (TextView) findViewById(R.id.tv_current_red_card);
        tvCurrentGreen = (TextView) findViewById(R.id.tv_current_green_card);
        llCurrentState = (LinearLayout) findViewById(R.id.ll_current_state);
        bottomButtons = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Menu
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        DrawerMenuController drawerMenuController = new DrawerMenuController(this, drawerLayout, drawerList);
        drawerMenuController.setupMenu();
        itemRate = (RatingBar) findViewById(R.id.item_rate);
        Button btnReview = (Button) findViewById(R.id.btnReview);
        Button btnDownload = (Button) findViewById(R.id.btnDownload);
        // When online, a copy of the package found in the local database replaces the selected
        // one, so fields such as _Offline reflect what has been downloaded.
        if (MainActivity.networkStatus.isConnected()) {
            FlashcardDao flashcardDao = new FlashcardDao(context);
            if (flashcardDao != null) {
                if(flashcardDao.getById(MainActivity.selectedFlashCard.ID) != null) {
                    MainActivity.selectedFlashCard = flashcardDao.getById(MainActivity.selectedFlashCard.ID);
                }
            }
        }
        // The daily status row stays only for offline packages or for logged-in users who own the
        // package; for example, an online package viewed while logged out hides it.
        if (!MainActivity.selectedFlashCard._Offline && (!MainActivity.isLoggedIn() || !MainActivity.selectedFlashCard.Isorder)) {
            llCurrentState.setVisibility(View.GONE);
        }
        // Three button states: offline shows review and hides download; online and ordered (the
        // _Isorder text compared case-insensitively with "true") shows download; otherwise the
        // review button is relabelled and the whole bottom bar is hidden.
        if (MainActivity.selectedFlashCard._Offline) {
            btnReview.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.GONE);
            btnReview.setText("مرور");
            bottomButtons.setVisibility(View.VISIBLE);
        } else {
            if (MainActivity.selectedFlashCard._Isorder.toLowerCase().equals("true")) {
                btnReview.setVisibility(View.GONE);
                btnDownload.setVisibility(View.VISIBLE);
                bottomButtons.setVisibility(View.VISIBLE);
            } else {
                btnReview.setText("نمونه فلش کارت");
                bottomButtons.setVisibility(View.GONE);
            }
        }
        // Emptying the cached cards forces bindItemView and refreshStatus to reload the cards of
        // this package from CardStore.
        MainActivity.userCards.clear();
        // loadUserSetting runs first so that, offline, userSetting and chapterId are already set
        // when refreshStatus calls loadReviewCards; online, the setting arrives later through its
        // request listener.
        loadUserSetting();
        bindItemView();
        refreshStatus();
    }

    /**
     * Opens the side drawer when closed and closes it when open.
     */
    public void imgBtnMenuDrawer(View view) {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            drawerLayout.openDrawer(drawerList);
        }
    }

    /**
     * A package already in the database is not downloaded again directly; the user must confirm a
     * delete-and-redownload handled by DeleteConfirmListener, and only a package not yet stored
     * goes straight to showDownloadDialog.
     */
    public void btnDownload(View view){
        // Download
        FlashcardDao flashcardDao = new FlashcardDao(context);
        if (flashcardDao != null) {
            if(flashcardDao.getById(MainActivity.selectedFlashCard.ID) != null) {
                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setCancelable(false);
                adb.setTitle("پیام");
                adb.setMessage("این فلش کارت در دیتابیس موجود است میخواهید حذف و دوباره دانلود شود؟");
                adb.setPositiveButton("بله", new DeleteConfirmListener(this, flashcardDao));
                adb.setNegativeButton("انصراف", new RedownloadCancelListener(this));
                AlertDialog alertDialog = adb.create();
                alertDialog.show();
                AppPreferences.styleDialog(alertDialog, MainActivity.typeface, CardMainActivity.this);
            }else{
                showDownloadDialog();
            }
        }
    }

    /**
     * Without a connection only a message is shown; otherwise a custom download dialog titled with
     * the package name is built, and each button listener gets the dialog so it can dismiss it.
     */
    public void showDownloadDialog() {
        if (MainActivity.networkStatus.isConnected()) {
            LayoutInflater inflater = LayoutInflater.from(CardMainActivity.this);
            final View view = inflater.inflate(R.layout.dialog_download, null);
            Button btnYes = (Button) view.findViewById(R.id.btnOkDownload);
            Button btnNo = (Button) view.findViewById(R.id.btnCancelDownload);
            TextView txtVwDesc = (TextView) view.findViewById(R.id.txtVwDescBookDownload);
            TextView txtVwTitle = (TextView) view.findViewById(R.id.txt_title);
            txtVwTitle.setText("دانلود " + MainActivity.selectedFlashCard.Title);
            AlertDialog alertDialog = new AlertDialog.Builder(CardMainActivity.this).create();
            alertDialog.setView(view);
            // Cancel only closes the dialog; the download itself is left to
            // DelayedDismissClickListener on the OK button.
            view.findViewById(R.id.btnCancelDownload).setOnClickListener(new DismissDialogListener(CardMainActivity.this, alertDialog));
            view.findViewById(R.id.btnOkDownload).setOnClickListener(new DelayedDismissClickListener(CardMainActivity.this, alertDialog));
            alertDialog.show();
        } else {
            baseclass.MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
        }
    }

    /**
     * Back goes to the book detail screen when online and to the library when offline; this screen
     * finishes first and the event is consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MainActivity.networkStatus.isConnected()) {
                finish();
                startActivity(new Intent(this, DetailBookActivity.class));
                drawerLayout.closeDrawer(drawerList);
            } else {
                finish();
                startActivity(new Intent(this, LibraryActivity.class));
                drawerLayout.closeDrawer(drawerList);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back arrow follows the same online and offline targets as the hardware
            // back key.
            case R.id.imgBtnToolbarBack:
                if (MainActivity.networkStatus.isConnected()) {
                    finish();
                    startActivity(new Intent(this, DetailBookActivity.class));
                } else {
                    finish();
                    startActivity(new Intent(this, LibraryActivity.class));
                }
                break;
            // Comments need a connection; offline only a message is shown.
            case R.id.btnShowComment:
                if (MainActivity.networkStatus.isConnected()) {
                    finish();
                    startActivity(new Intent(this, CommentListActivity.class));
                } else {
                    baseclass.MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
                }
                break;
            // The exam opens only when online, logged in and the package is ordered, with a
            // separate message for each failed check.
            case R.id.btnExam:
                if (MainActivity.networkStatus.isConnected()) {
                    if (MainActivity.isLoggedIn()) {
                        if (MainActivity.selectedFlashCard.Isorder) {
                            finish();
                            startActivity(new Intent(this, ExamMainDetailActivity.class));
                        } else {
                            baseclass.MessageDialog.show(context, "شما این بسته را خریداری نکرده اید", true);
                        }
                    } else {
                        baseclass.MessageDialog.show(context, "لطفا ابتدا وارد شوید", true);
                    }
                } else {
                    baseclass.MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
                }
                break;
            // Both review buttons share this path. Online-only packages need a connection, while
            // downloaded ones work without it. Owners go to ReviewActivity only when
            // loadReviewCards left cards in MainActivity.cards; otherwise a dialog offers a new
            // review through ReviewConfirmListener. Logged-in users who do not own the package see
            // the card list instead.
            case R.id.btnReview:
            case R.id.btnStartReview:
                if(!MainActivity.selectedFlashCard._Offline && !MainActivity.networkStatus.isConnected()){
                    baseclass.MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
                    break;
                }
                if (MainActivity.isLoggedIn()) {
                    if (MainActivity.selectedFlashCard.Isorder) {
                        if (MainActivity.cards != null && MainActivity.cards.size() > 0) {
                            finish();
                            startActivity(new Intent(this, ReviewActivity.class));
                        } else {
                            AlertDialog.Builder adb = new AlertDialog.Builder(context);
                            adb.setCancelable(false);
                            adb.setTitle("پیام");
                            adb.setMessage("مروری برای امروز تعریف نشده است یا مرور امروز خود را انجام داده اید");
                            adb.setPositiveButton("مرور جدید", new ReviewConfirmListener(this));
                            adb.setNegativeButton("بستن", new NoOpDialogListener(this));
                            AlertDialog alertDialog = adb.create();
                            alertDialog.show();
                            AppPreferences.styleDialog(alertDialog, MainActivity.typeface, CardMainActivity.this);
                        }
                    } else {
                        finish();
                        startActivity(new Intent(this, CardListActivity.class));
                    }
                } else {
                    baseclass.MessageDialog.show(context, "لطفا ابتدا وارد شوید", true);
                }
                break;
            // Deleting the review history only asks for confirmation here;
            // DeleteCardConfirmListener does the deletion.
            case R.id.btnDeleteReview:
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("کل اطلاعات آفلاین و آنلاین مرور این فلش کارت حذف خواهد شد آیا موافقید؟");
                alert.setCancelable(true);
                alert.setPositiveButton("حذف شود", new DeleteCardConfirmListener(this));
                alert.setNegativeButton("انصراف", new CancelDialogListener(this));
                AlertDialog dialog = alert.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                AppPreferences.styleDialog(dialog, MainActivity.typeface, instance);

                break;
            // Settings use the same connection, login and ownership checks as the review button.
            case R.id.btnSettingReview:
                if(!MainActivity.selectedFlashCard._Offline && !MainActivity.networkStatus.isConnected()){
                    baseclass.MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
                    break;
                }
                if (MainActivity.isLoggedIn()) {
                    if (MainActivity.selectedFlashCard.Isorder) {
                        showSettingDialog();
                    } else {
                        baseclass.MessageDialog.show(context, "شما این بسته را خریداری نکرده اید", true);
                    }
                } else {
                    baseclass.MessageDialog.show(context, "لطفا ابتدا وارد شوید", true);
                }
                break;
            // The order basket needs a connection.
            case R.id.imgBtnToolbarCard:
                if (MainActivity.networkStatus.isConnected()) {
                    finish();
                    startActivity(new Intent(this, OrderBasketActivity.class));
                } else {
                    baseclass.MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the chapter spinner and, when a setting exists, shows its card count and preselects
     * its chapter. The index comes from the chapters list because the spinner titles are built in
     * the same order; for chapter IDs [0, 12, 15] and Chapterid 15 the selection is 2. If no
     * chapter matches, the first entry stays selected. FilterDialogConfirmListener handles Save.
     */
    public void showSettingDialog() {
        LayoutInflater inflater = LayoutInflater.from(CardMainActivity.this);
        final View view = inflater.inflate(R.layout.dialog_setting, null);
        AlertDialog alertDialog = new AlertDialog.Builder(
                CardMainActivity.this).create();
        alertDialog.setView(view);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinnerChapter);
        fillChapterSpinner(spinner);
        EditText edFilterReviewCount = (EditText) view.findViewById(R.id.edFilterReviewCount);
        if (userSetting != null) {
            edFilterReviewCount.setText(userSetting.Cardcount);
            int idx = 0;
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).ID == userSetting.Chapterid) {
                    idx = i;
                }
            }
            spinner.setSelection(idx);
        }
        view.findViewById(R.id.btnSave).setOnClickListener(
                new FilterDialogConfirmListener(this, view, alertDialog));
        alertDialog.show();
    }

    /**
     * Fills the package header. An empty Picture leaves the image view as it is. Downloaded
     * packages decode the picture from external storage, and online ones load it through Picasso
     * with a placeholder and an error image.
     */
    public void bindItemView() {
        // Buttons
        Button btnReview = (Button) instance.findViewById(R.id.btnReview);
        Button btnDownload = (Button) instance.findViewById(R.id.btnDownload);
        if (MainActivity.selectedFlashCard._Offline) {
            btnReview.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.GONE);
        }
        if (!MainActivity.selectedFlashCard.Picture.equals("")) {
            if (MainActivity.selectedFlashCard._Offline) {
                String root = Environment.getExternalStorageDirectory().toString();
                Bitmap bitmap = BitmapFactory.decodeFile(root + "/data/adringroup/app/narengi/data/" + MainActivity.selectedFlashCard.Picture);
                itemImage.setImageBitmap(bitmap);
            } else {
                Picasso.with(context).load(MainActivity.selectedFlashCard.Picture).error(R.drawable.item_default)
                        .placeholder(R.drawable.progress_animation).into(itemImage);
            }
        }
        itemRate.setRating(MainActivity.selectedFlashCard.Rate);
        itemTitle.setText(MainActivity.selectedFlashCard.Title);
        // For a downloaded package the card count shown comes from the local cards, not the stored
        // _Cardcount. Zero local cards is taken as an incomplete download, and the user is asked
        // whether to remove it and download again.
        if (MainActivity.selectedFlashCard._Offline) {
            CardStore cardStore = new CardStore(context);
            if (cardStore != null) {
                if (MainActivity.userCards.size() == 0) {
                    MainActivity.userCards = cardStore.getCardsByFlashcard(MainActivity.selectedFlashCard.ID);
                }
            }
            MainActivity.selectedFlashCard._Cardcount = MainActivity.userCards.size();
            if (MainActivity.userCards.size() == 0) {
                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setCancelable(false);
                adb.setTitle("پیام");
                adb.setMessage("این فلش کارت کامل دانلود نشده است، آیا میخواهید حذف و دوباره دانلود شود؟");
                adb.setPositiveButton("بله", new RemoveCardListener(this));
                adb.setNegativeButton("انصراف", new CardMainDialogListener(this));
                AlertDialog alertDialog = adb.create();
                alertDialog.show();
                AppPreferences.styleDialog(alertDialog, MainActivity.typeface, CardMainActivity.this);
            }
        }
        // The author view is used to show the card count, for example "120" followed by the word
        // for cards.
        itemAuthor.setText(String.valueOf(MainActivity.selectedFlashCard._Cardcount) + " کارت");
        itemGroup.setText(MainActivity.selectedFlashCard._Groupname);
        // The rating bar gets touch, change and click listeners defined in their own classes.
        itemRate.setOnTouchListener(new CardRatingTouchListener(this));
        itemRate.setOnRatingBarChangeListener(new CardRatingChangeListener(this));
        itemRate.setOnClickListener(new NoOpClickListener(this));
    }

    /**
     * Computes the package's card counts. Offline this happens locally and ends by building
     * today's list with loadReviewCards("false"); online the flashcardstatus request is queued and
     * CardStatusListener handles the reply.
     */
    public static void refreshStatus() {

        if (MainActivity.selectedFlashCard._Offline) {
            List<FLASHCARDSTATUS> tempStatus = new ArrayList<FLASHCARDSTATUS>();
            FLASHCARDSTATUS flcStatus = new FLASHCARDSTATUS();

            CardStore cardStore = new CardStore(context);
            if (MainActivity.userCards.size() == 0) {
                MainActivity.userCards = cardStore.getCardsByFlashcard(MainActivity.selectedFlashCard.ID);
            }

            flcStatus.FL_All_Card = MainActivity.userCards.size();

            // Review
            ReviewDao reviewDao = new ReviewDao(context);
            List<REVIEW> reviews = reviewDao.getByFlashcardId(MainActivity.selectedFlashCard.ID);
            List<REVIEW> distinctReviews = new ArrayList<REVIEW>();
            List<REVIEW> todayReviews = new ArrayList<REVIEW>();

            // Each review is kept once per Cardid to count the cards reviewed at least once, and
            // reviews dated today are collected at the same time.
            for (int i = 0; i < reviews.size(); i++) {
                boolean isFind = false;
                for (int j = 0; j < distinctReviews.size(); j++) {
                    if (distinctReviews.get(j).Cardid == reviews.get(i).Cardid) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    distinctReviews.add(reviews.get(i));
                }

                // Today Reviews
                String stringDate = reviews.get(i).Reviewdate;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Calendar reviewCal = Calendar.getInstance(); // Convert To Date
                Calendar todayCal = Calendar.getInstance();
                try {
                    Date date = formatter.parse(stringDate);
                    reviewCal.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int day1 = reviewCal.get(Calendar.DAY_OF_MONTH);
                int month1 = reviewCal.get(Calendar.MONTH) + 1;
                int year1 = reviewCal.get(Calendar.YEAR);
                int day2 = todayCal.get(Calendar.DAY_OF_MONTH);
                int month2 = todayCal.get(Calendar.MONTH) + 1;
                int year2 = todayCal.get(Calendar.YEAR);
                // Dates are compared by year, month and day only, so any time of day does not
                // matter.
                if (year1 == year2 && month1 == month2 && day1 == day2) {
                    todayReviews.add(reviews.get(i));
                }
            }
            // New cards are those never reviewed, and review cards are the rest. For example, 50
            // cards with reviews for cards 3, 3 and 7 give 2 distinct reviewed cards, so 48 are
            // new and 2 are under review.
            flcStatus.FL_New_Card = MainActivity.userCards.size() - distinctReviews.size();
            flcStatus.FL_Review_Card = MainActivity.userCards.size() - flcStatus.FL_New_Card;
            // User Setting
            UserSettingDao userSettingDao = new UserSettingDao(context);
            List<USERSETTING> userSetting = userSettingDao.getByFlashcardId(MainActivity.selectedFlashCard.ID);
            // The daily limit defaults to 20, and a Cardcount that does not parse as a number
            // keeps that default.
            int cardcount = 20;
            if (userSetting != null && userSetting.size() > 0) {
                try {
                    cardcount = Integer.parseInt(userSetting.get(0).Cardcount.trim());
                } catch (Exception e) {
                }
            }
            flcStatus.FL_Today_All = cardcount;
            flcStatus.FL_Today_Green = 0;
            flcStatus.FL_Today_Red = 0;
            // Today counts as complete only when today's reviews exactly equal the daily limit.
            if (todayReviews.size() == flcStatus.FL_Today_All) {
                flcStatus.isTodayReview = true;
            }
            // Reviews marked true count as green (correct) and the others as red.
            for (int i = 0; i < todayReviews.size(); i++) {
                if (todayReviews.get(i).Reviewstatus) {
                    flcStatus.FL_Today_Green++;
                } else {
                    flcStatus.FL_Today_Red++;
                }
            }
            tempStatus.add(flcStatus);
            if (tempStatus.size() > 0) {
                flashcardStatus = tempStatus.get(0);
                instance.tvAllCard.setText(String.valueOf(flashcardStatus.FL_All_Card));
                instance.tvNewCard.setText(String.valueOf(flashcardStatus.FL_New_Card));
                instance.tvReviewCard.setText(String.valueOf(flashcardStatus.FL_Review_Card));
            }
            loadReviewCards("false");
        } else {
            String url = MainActivity.serviceUrl + "&key=flashcardstatus&id=" + MainActivity.selectedFlashCard.ID + "&username=" + MainActivity.getUserName();
            JsonArrayRequest obreq = new JsonArrayRequest(url, new CardStatusListener(), new CardStatusErrorListener());
            AppController.getInstance().addToRequestQueue(obreq);
        }
    }

    /**
     * Online, this sets up a progress dialog and the todayreview URL, then runs a new CardLoadTask
     * to fetch the list; offline it builds the list locally through loadReviewCards with the same
     * again flag.
     */
    public void loadTodayReviews(String isReviewAgain) {
        if (!MainActivity.selectedFlashCard._Offline) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("");
            progressDialog.setMessage("در حال خواندن ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);

            todayReviewUrl = MainActivity.serviceUrl + "&key=todaycardreview&isagain=" + isReviewAgain + "&id=" +
                    MainActivity.selectedFlashCard.ID + "&username=" + MainActivity.getUserName();

            instance.reviewTask = new CardLoadTask(this);
            instance.reviewTask.execute();
        } else {
            loadReviewCards(isReviewAgain);
        }
    }

    /**
     * Builds today's session in MainActivity.cards from local data. It takes the due review cards
     * first, then up to the daily limit of new cards from getDueCards, optionally filtered by
     * chapter. It then drops cards already reviewed today, unless that would leave nothing or a
     * repeat review was asked for. Finally it updates the status row. The isReviewAgain text is
     * compared case-insensitively with "true" and "false".
     */
    public static void loadReviewCards(String isReviewAgain) {

        String url = MainActivity.serviceUrl + "&key=todaycardreview&isagain=" + isReviewAgain + "&id=" +
                MainActivity.selectedFlashCard.ID + "&username=" + MainActivity.getUserName();
        List<CARD> initCards = new ArrayList<CARD>();
        FLASHCARD selectedFlashcard = MainActivity.selectedFlashCard;
        if (selectedFlashcard != null) {

            // User Setting
            int cardcount = 20;
            if (userSetting != null) {
                try {
                    cardcount = Integer.parseInt(userSetting.Cardcount.trim());
                } catch (Exception e) {
                }
            }
            int todayReviewCount = 0;
            List<Integer> reservedIds = new ArrayList<Integer>();
            List<Integer> reservedTodayIds = new ArrayList<Integer>();

            // Find review date
            ReviewDao reviewDao = new ReviewDao(context);
            List<REVIEW> reviews = reviewDao.getByFlashcardId(MainActivity.selectedFlashCard.ID);
            for (int i = 0; i < reviews.size(); i++) {
                String stringDate = reviews.get(i).Reviewdate;
                String stringDateTime = reviews.get(i).Datetime != null ? reviews.get(i).Datetime : stringDate;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Calendar dueCal = Calendar.getInstance(); // Convert To Date
                Calendar todayCal = Calendar.getInstance();
                Calendar reviewCal = Calendar.getInstance();
                Calendar dateTimeCal = Calendar.getInstance();
                try {
                    Date date = formatter.parse(stringDate);
                    dueCal.setTime(date);
                    reviewCal.setTime(formatter.parse(stringDate));
                    dateTimeCal.setTime(formatter.parse(stringDateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A card is due once its review date plus its rounded interval is today or
                // earlier. For example, a review two days ago with Interval 1.6 rounds to 2 days,
                // so the card is due today.
                dueCal.add(Calendar.DATE, Math.round(reviews.get(i).Interval));
                int day1 = dueCal.get(Calendar.DAY_OF_MONTH);
                int month1 = dueCal.get(Calendar.MONTH) + 1;
                int year1 = dueCal.get(Calendar.YEAR);
                int day2 = todayCal.get(Calendar.DAY_OF_MONTH);
                int month2 = todayCal.get(Calendar.MONTH) + 1;
                int year2 = todayCal.get(Calendar.YEAR);

                int day3 = reviewCal.get(Calendar.DAY_OF_MONTH);
                int month3 = reviewCal.get(Calendar.MONTH) + 1;
                int year3 = reviewCal.get(Calendar.YEAR);
                int day4 = dateTimeCal.get(Calendar.DAY_OF_MONTH);
                int month4 = dateTimeCal.get(Calendar.MONTH) + 1;
                int year4 = dateTimeCal.get(Calendar.YEAR);

                try
                {
                    // Formatting each date back to text and parsing it again removes the time of
                    // day, so compareTo works on calendar days; a review whose dates fail here is
                    // skipped.
                    Date date1 = formatter.parse(year1 + "-" + month1 + "-" + day1);
                    Date date2 = formatter.parse(year2 + "-" + month2 + "-" + day2);
                    Date date3 = formatter.parse(year3 + "-" + month3 + "-" + day3);
                    Date date4 = formatter.parse(year4 + "-" + month4 + "-" + day4);
                    if (date1.compareTo(date2) < 0 || date1.compareTo(date2) == 0) {
                        reservedIds.add(reviews.get(i).Cardid);
                    }
                    // Cards reviewed today are noted so they can be left out later, and
                    // todayReviewCount counts them only when the Datetime, or the review date if
                    // Datetime is null, is also today.
                    if(date2.compareTo(date3) == 0) {
                        if (date4.compareTo(date2) == 0) {
                            todayReviewCount++;
                        }
                        reservedTodayIds.add(reviews.get(i).Cardid);
                    }
                }
                catch(Exception e){
                    continue;
                }

            }
            boolean isFinish = false;
            // A repeat review always builds a list; otherwise nothing more is added once today's
            // reviews reach the daily limit.
            if (isReviewAgain.toLowerCase().equals("true")) {
                isFinish = false;
            } else if (cardcount <= todayReviewCount) {
                isFinish = true;
            }
            if (!isFinish) {
                CardStore cardStore = new CardStore(context);
                if (MainActivity.userCards.size() == 0) {
                    MainActivity.userCards = cardStore.getCardsByFlashcard(MainActivity.selectedFlashCard.ID);
                }

                // Review Cards
                for (int i = 0; i < MainActivity.userCards.size(); i++) {
                    for (int j = 0; j < reservedIds.size(); j++) {
                        if (MainActivity.userCards.get(i).ID == reservedIds.get(j)) {
                            MainActivity.userCards.get(i)._Isreview = true;
                            initCards.add(MainActivity.userCards.get(i));
                            break;
                        }
                    }
                }

                // New Card
                List<CARD> cards = cardStore.getDueCards(selectedFlashcard.ID);
                int count = 0;
                // The limit shrinks to the number of new cards available; for example, a limit of
                // 20 with 8 new cards takes at most 8.
                if (cards.size() < cardcount) {
                    cardcount = cards.size();
                }
                for (int i = 0; i < cards.size(); i++) {
                    if (chapterId == 0 || cards.get(i).Chapterid == chapterId) {
                        initCards.add(cards.get(i));
                        count++;
                        if (count == cardcount) {
                            break;
                        }
                    }
                }
                // Check chapter filter
                if (chapterId > 0 && count == 0) {
                    for (int i = 0; i < cards.size(); i++) {
                        initCards.add(cards.get(i));
                        count++;
                        if (count == cardcount) {
                            break;
                        }
                    }
                    MessageDialog.show(context, "کارت های جدید فصل انتخاب شده تمام شده است، کارت ها از سایر فصل ها انتخاب می شود", true);
                }
                // Remove reserved card
                List<CARD> tempCards = new ArrayList<CARD>();
                tempCards.addAll(initCards);
                initCards.clear();
                // Cards reviewed earlier today are filtered out only for a normal session;
                // otherwise the list is emptied here and restored in full just below.
                if (todayReviewCount > 0 && isReviewAgain.toLowerCase().equals("false")) {
                    for (CARD card : tempCards) {
                        boolean isAdd = true;
                        for (int id : reservedTodayIds) {
                            if (id == card.ID) {
                                isAdd = false;
                            }
                        }
                        if (isAdd) {
                            initCards.add(card);
                        }
                    }
                }

                // If filtering removed every card, the unfiltered list is kept, so the session is
                // not empty just because all due cards were seen today.
                if (initCards.size() == 0) {
                    initCards.addAll(tempCards);
                }

                for (CARD card : initCards) {
                    card.Textfront.equals("");
                    card.Textback.equals("");
                    card.Textsample.equals("");
                }
            }
        }

        MainActivity.cards.clear();
        // A first card without a Title is taken as an empty store result, and the whole list is
        // discarded.
        if(initCards.size() > 0 && initCards.get(0).Title == null){
            initCards.clear();
        }
        MainActivity.cards = initCards;

        // An empty session gets one of three messages: the chosen chapter is finished while new
        // cards remain in the package (repeat review only), the whole package is finished (no new
        // cards), or today's review is already done.
        if (initCards.size() == 0) {
            if (chapterId > 0 && flashcardStatus != null && flashcardStatus.FL_New_Card > 0 &&
                    isReviewAgain.toLowerCase().trim().equals("true")) {
                MessageDialog.show(context, "کل کارت های این فصل مرور شده اند", true);
                tvTitleCard.setText("کل کارت های این فصل مرور شده اند");
                tvCurrentAll.setText("0");
                tvCurrentRed.setText("0");
                tvCurrentGreen.setText("0");
            } else if (flashcardStatus != null && flashcardStatus.FL_New_Card == 0) {
                MessageDialog.show(context, "کل کارت های این بسته مرور شده اند", true);
                tvTitleCard.setText("کل کارت های این بسته مرور شده اند");
                tvCurrentAll.setText("0");
                tvCurrentRed.setText("0");
                tvCurrentGreen.setText("0");
            } else {
                MessageDialog.show(context, "شما مرور امروز خود را انجام داده اید", true);
                tvTitleCard.setText("شما مرور امروز خود را انجام داده اید");
                tvCurrentAll.setText("0");
                tvCurrentRed.setText("0");
                tvCurrentGreen.setText("0");
            }
        } else {
            tvTitleCard.setText("وضعیت امروز");
        }
        // The status row shows new cards as the first count and due review cards as red, with
        // green reset to 0. For example, 5 review cards and 15 new cards show 15 and 5.
        int reviewCount = 0;
        for(int i = 0; i < MainActivity.cards.size(); i++){
            if (MainActivity.cards.get(i)._Isreview) {
                reviewCount++;
            }
        }
        tvCurrentAll.setText(String.valueOf(MainActivity.cards.size() - reviewCount));
        tvCurrentRed.setText(String.valueOf(reviewCount));
        tvCurrentGreen.setText("0");
    }

    /**
     * Online, the getusersetting request is queued and UserSettingListener receives the reply.
     * Offline, the first stored row for the package sets userSetting and chapterId. A row with a
     * null Cardcount is ignored, and with no usable row both keep the values onCreate gave them.
     */
    public static void loadUserSetting() {
        if (!MainActivity.selectedFlashCard._Offline) {
            String url = MainActivity.serviceUrl + "&key=getusersetting&username=" + MainActivity.getUserName() +
                    "&id=" + String.valueOf(MainActivity.selectedFlashCard.ID);
            JsonArrayRequest obreq = new JsonArrayRequest(url,
                    new UserSettingListener(),
                    new UserSettingErrorListener());
            AppController.getInstance().addToRequestQueue(obreq);
        } else {
            // User Setting
            UserSettingDao userSettingDao = new UserSettingDao(context);
            List<USERSETTING> userSetting = userSettingDao.getByFlashcardId(MainActivity.selectedFlashCard.ID);
            if (userSetting.size() > 0 && userSetting.get(0).Cardcount == null) {
                userSetting.clear();
            }
            if (userSetting.size() > 0) {
                CardMainActivity.userSetting = userSetting.get(0);
                chapterId = CardMainActivity.userSetting.Chapterid;
            }
        }
    }

    /**
     * Stores the daily card count with the current static chapterId, either on the server or in
     * the first local row for the package. The static userSetting is not changed here, so
     * refreshStatus reads the stored row directly for its counts.
     */
    public static void saveUserSetting(String cardcount) {
        if (!MainActivity.selectedFlashCard._Offline) {
            String url = MainActivity.serviceUrl + "&key=saveusersetting&cardcount=" + cardcount +
                    "&username=" + MainActivity.getUserName() + "&chapterid=" + chapterId +
                    "&flashcardid=" + String.valueOf(MainActivity.selectedFlashCard.ID);
            JsonArrayRequest obreq = new JsonArrayRequest(url,
                    new SaveSettingResponseListener(),
                    new GenericErrorListener());
            AppController.getInstance().addToRequestQueue(obreq);
        } else {
            UserSettingDao userSettingDao = new UserSettingDao(context);
            if (userSettingDao != null) {
                List<USERSETTING> userSetting = userSettingDao.getByFlashcardId(MainActivity.selectedFlashCard.ID);
                if (userSetting != null && userSetting.size() > 0) {
                    userSetting.get(0).Chapterid = chapterId;
                    userSetting.get(0).Cardcount = cardcount;
                    userSettingDao.updateUserSetting(userSetting.get(0));
                } else {
                    // With no stored row, a new one is inserted; nextInt(999999998) + 1 gives an
                    // ID from 1 to 999999998.
                    USERSETTING obj = new USERSETTING();
                    Random rand = new Random();
                    obj.ID = rand.nextInt(999999999 - 1) + 1;
                    obj.Status = true;
                    obj.Userid = 0;
                    obj.Cardcount = cardcount;
                    obj.Isreviewagain = false;
                    obj.Chapterid = chapterId;
                    obj.Flashcardid = MainActivity.selectedFlashCard.ID;
                    userSetting.add(obj);
                    userSettingDao.insertAll(userSetting);
                }
            }
        }
        refreshStatus();
    }

    /**
     * Fills the spinner from cached chapters when there are any. Otherwise online packages request
     * chapterlist and ChapterListListener fills the spinner later, and offline packages read
     * ChapterStore. Because the placeholder makes the list non-empty, the local read happens at
     * most once per screen.
     */
    public static void fillChapterSpinner(Spinner spinner) {
        if (chapters.size() > 0) {
            chapterTitles.clear();
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i)._Cardcount > 0) {
                    chapterTitles.add(chapters.get(i).Title + " (" + chapters.get(i)._Cardcount + " کارت)   ");
                } else {
                    chapterTitles.add(chapters.get(i).Title);
                }
            }
            StringSpinnerAdapter adapter = new StringSpinnerAdapter(inflater, chapterTitles);
            spinner.setAdapter(adapter);
        } else {
            if (!MainActivity.selectedFlashCard._Offline) {
                String url = MainActivity.serviceUrl + "&key=chapterlist&id=" + MainActivity.selectedFlashCard.ID;
                JsonArrayRequest obreq = new JsonArrayRequest(url,
                        new ChapterListListener(spinner),
                        new ChapterListErrorListener());
                AppController.getInstance().addToRequestQueue(obreq);
            } else {
                ChapterStore chapterStore = new ChapterStore(context);
                if (chapterStore != null) {
                    chapters.clear();
                    chapters = chapterStore.getChaptersByFlashcard(MainActivity.selectedFlashCard.ID);
                    // A single chapter without a Title is taken as an empty result.
                    if(chapters.size() == 1 && chapters.get(0).Title == null){
                        chapters.clear();
                    }
                    // The placeholder with ID 0 is put first so that choosing it means no chapter
                    // filter.
                    CHAPTER chapter = new CHAPTER();
                    chapter.ID = 0;
                    chapter.Title = "انتخاب";
                    chapter.Flashcardid = MainActivity.selectedFlashCard.ID;
                    chapter.Row = "0";
                    chapters.add(0, chapter);

                    for (int i = 0; i < chapters.size(); i++) {
                        // Chapters that have cards show their count after the title; the others
                        // show the title alone.
                        if (chapters.get(i)._Cardcount > 0) {
                            chapterTitles.add(chapters.get(i).Title + " (" + chapters.get(i)._Cardcount + " کارت)   ");
                        } else {
                            chapterTitles.add(chapters.get(i).Title);
                        }
                    }
                    StringSpinnerAdapter adapter = new StringSpinnerAdapter(inflater, chapterTitles);
                    spinner.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Asks the server to delete this user's reviews for the package; SuccessResponseListener and
     * RemoveReviewsErrorListener handle the reply.
     */
    public static void removeReviews() {
        String url = MainActivity.serviceUrl + "&key=removereviews&productid=" + MainActivity.selectedFlashCard.ID + "&username=" + MainActivity.getUserName();
        JsonArrayRequest obreq = new JsonArrayRequest(url,
                new SuccessResponseListener(),
                new RemoveReviewsErrorListener());
        // Volley waits 30000 ms per attempt, allows 1 retry, and uses a backoff multiplier of 1.
        obreq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1f));
        AppController.getInstance().addToRequestQueue(obreq);
    }
}
