/*
 * Runs a flashcard review session over the shared MainActivity.cards list, showing one card at a
 * time in a WebView, letting the user flip it, previewing the interval each answer would give and
 * recording the chosen answer. currentIndex walks the list: showCurrentCard refreshes the counters
 * and calls loadCardContent, which picks the front, sample or back. For offline flashcards it
 * builds local HTML through loadCardHtml; otherwise it loads a server content URL. An answer goes
 * through chooseAnswer, which saves via saveReviews and advances the index. Offline saves run
 * applySpacedRepetition and write through ReviewDao, while online saves send the card id and
 * choice in a Volley request; MainActivity.selectedFlashCard must be set before any card loads.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseclass.AppController;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.baseclass.CARDITEM;
import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.pelvevio.ravanamooz.baseclass.SM_ALG;
import com.pelvevio.ravanamooz.data.CardStore;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ReviewActivity extends Activity {
    /**
     * Set to the current activity in onCreate; static, so it stays reachable from outside this
     * instance.
     */
    static ReviewActivity instance = null;
    ImageButton backButton;
    ImageButton nextButton;
    Button changeCardButton;
    /**
     * Static context used to build dialogs and DAOs; it is the activity itself, so dialogs built
     * with it attach to this window.
     */
    static Context appContext;
    WebView cardWebView;
    TextView allCardCount;
    TextView redCardCount;
    TextView allRemainCount;
    LinearLayout cardPanel;
    LinearLayout reviewButtonsPanel;
    private DrawerLayout drawerLayout;
    ExpandableListView drawerList;
    LinearLayout choice1Layout;
    LinearLayout choice2Layout;
    LinearLayout choice3Layout;
    LinearLayout choice4Layout;
    LinearLayout choice5Layout;
    ProgressDialog progressDialog;
    /**
     * Position in MainActivity.cards of the card on screen; showCurrentCard treats a value equal
     * to the list size as past the end.
     */
    int currentIndex = 0;
    /**
     * Static, so the front/sample toggle outlives this instance and a new ReviewActivity starts
     * with the last value.
     */
    static boolean showingSample = false;
    /**
     * 0 while the front (or sample) is shown, 1 after the card is flipped; loadCardContent
     * branches on it.
     */
    int showingBack = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_review);
        // Both statics must point at this activity before updateBasketCount and the dialog and DAO
        // code below use them.
        instance = this;
        appContext = this;
        MainActivity.updateBasketCount(instance);
        changeCardButton = (Button) findViewById(R.id.btn_change_card);
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        new DrawerMenuController(this, drawerLayout, drawerList).setupMenu();
        cardWebView = (WebView) findViewById(R.id.webViewCard);
        allCardCount = (TextView) findViewById(R.id.tv_all_card);
        redCardCount = (TextView) findViewById(R.id.tv_red_card);
        allRemainCount = (TextView) findViewById(R.id.tv_all_remain);
        cardPanel = (LinearLayout) findViewById(R.id.panel_view_card);
        reviewButtonsPanel = (LinearLayout) findViewById(R.id.panel_review_buttons);
        choice1Layout = (LinearLayout) findViewById(R.id.layout_choice1);
        choice2Layout = (LinearLayout) findViewById(R.id.layout_choice2);
        choice3Layout = (LinearLayout) findViewById(R.id.layout_choice3);
        choice4Layout = (LinearLayout) findViewById(R.id.layout_choice4);
        choice5Layout = (LinearLayout) findViewById(R.id.layout_choice5);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        // Placeholder counts; showCurrentCard overwrites them straight away whenever the card list
        // is non-empty.
        allCardCount.setText(String.valueOf(MainActivity.cards.size()));
        redCardCount.setText("0");
        allRemainCount.setText("0");
        // The answer buttons stay hidden until the user flips the card with btnShowCard.
        reviewButtonsPanel.setVisibility(View.GONE);
        showCurrentCard();
    }

    public void imgBtnMenuDrawer(View view) {
        // Toggles the navigation drawer from the menu button.
        if (drawerLayout.isDrawerOpen(drawerList))
            drawerLayout.closeDrawer(drawerList);
        else
            drawerLayout.openDrawer(drawerList);
    }

    public void onClick(View v) {
        // Single click handler for the toolbar, navigation, toggle, answer and flip controls,
        // dispatched by view id.
        switch (v.getId()) {
            case R.id.btnCancelToolbar:
                // The spinner dialog is only configured here, never shown; the visible effect
                // comes from saveReviews(true, 0), which opens the exit dialog.
                progressDialog = new ProgressDialog(appContext);
                progressDialog.setTitle("");
                progressDialog.setMessage("در حال ذخیره ...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setCanceledOnTouchOutside(false);
                saveReviews(true, 0);
                break;
            case R.id.btn_back:
                // Stepping back is ignored on the first card, so currentIndex never goes below 0.
                if (currentIndex > 0) {
                    currentIndex -= 1;
                    showCurrentCard();
                }
                break;
            case R.id.btn_next:
                // Moves forward while another card exists; on the last card it opens a closing
                // dialog instead of going past the end.
                if (currentIndex < MainActivity.cards.size() - 1) {
                    currentIndex += 1;
                    showCurrentCard();
                } else {
                    AlertDialog alertDialog;
                    AlertDialog.Builder altD = new AlertDialog.Builder(appContext);
                    altD.setCancelable(false);
                    // Same text as the dialog saveReviews shows after the last card is answered
                    // offline.
                    altD.setMessage("تبریک، مرور امروز شما با موفقیت به اتمام رسید");
                    altD.setCancelable(true);
                    altD.setPositiveButton("بازگشت به صفحه اصلی", new ReviewFinishClickListener(this));
                    // The last setCancelable call wins, so the dialog ignores the back key and
                    // outside taps; only the positive button leaves.
                    altD.setCancelable(false);
                    alertDialog = altD.create();
                    alertDialog.show();
                    AppPreferences.styleDialog(alertDialog, MainActivity.typeface, this);
                }
                break;
            case R.id.btn_change_card:
                // Flips between sample and front; loadCardContent may reset showingSample to false
                // when the card has no sample content.
                if (showingSample) {
                    showingSample = false;
                    loadCardContent();
                } else {
                    showingSample = true;
                    loadCardContent();
                }
                break;
            // Each answer panel passes a quality code: 0 re-queues the card, 1, 2, 3 and 5 match
            // the qualities whose intervals updateChoiceLabels writes on panels two to five.
            case R.id.layout_choice1:
                chooseAnswer(0);
                break;
            case R.id.layout_choice2:
                chooseAnswer(1);
                break;
            case R.id.layout_choice3:
                chooseAnswer(2);
                break;
            case R.id.layout_choice4:
                chooseAnswer(3);
                break;
            case R.id.layout_choice5:
                // The fifth panel sends 5, not 4, so quality 4 is never chosen from this screen.
                chooseAnswer(5);
                break;
            case R.id.btnShowCard:
                // Flipping hides the front panel, shows the answer buttons and loads the back
                // side.
                cardPanel.setVisibility(View.GONE);
                reviewButtonsPanel.setVisibility(View.VISIBLE);
                showingBack = 1;
                loadCardContent();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this activity and opens CardMainActivity; returning true stops the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(this, CardMainActivity.class));
            drawerLayout.closeDrawer(drawerList);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    public void showCurrentCard() {
        // With no cards there is nothing to show, and the counters keep their onCreate values.
        if (MainActivity.cards == null || MainActivity.cards.size() <= 0) {
            return;
        }
        // Past the last card a spinner dialog is configured but not shown, and no card is loaded.
        if (currentIndex == MainActivity.cards.size()) {
            progressDialog = new ProgressDialog(appContext);
            progressDialog.setTitle("");
            progressDialog.setMessage("در حال ذخیره ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);
            return;
        }
        // count the already reviewed cards from the current position on
        int i = 0;
        for (int j = currentIndex; j < MainActivity.cards.size(); j++) {
            if (MainActivity.cards.get(j)._Isreview) {
                i++;
            }
        }
        // Cards from the current position on that are not yet marked reviewed; e.g. 10 cards,
        // currentIndex 3 and 2 reviewed ahead gives 10 - 2 - 3 = 5.
        allCardCount.setText(String.valueOf(MainActivity.cards.size() - i - currentIndex));
        redCardCount.setText(String.valueOf(i));
        allRemainCount.setText("0");
        // Each new card starts face-down: answer buttons hidden, front panel shown and showingBack
        // reset to 0.
        reviewButtonsPanel.setVisibility(View.GONE);
        cardPanel.setVisibility(View.VISIBLE);
        showingBack = 0;
        loadCardContent();
    }

    public void loadCardContent() {
        // Front side: the sample is tried first when the toggle is on, and the front is loaded if
        // the sample is off or turns out empty.
        if (showingBack == 0) {
            if (showingSample) {
                // The sample counts as empty when, after trimming and swapping double quotes for
                // single, it equals a JSON object whose text and media fields are all blank.
                if (!MainActivity.cards.get(currentIndex).Textsample.trim().replace("\"", "'").equals("{'text':'','picture':'','picture2':'','video':'','audio':''}")) {
                    changeCardButton.setText("نمایش مثال");
                    // Offline flashcards render from the local card store; online ones load the
                    // server page for this card id, side and user.
                    if (MainActivity.selectedFlashCard._Offline) {
                        loadCardHtml(MainActivity.cards.get(currentIndex).ID, "sample");
                    } else {
                        cardWebView.loadUrl(MainActivity.baseUrl + "/home/content?cardid=" + String.valueOf(MainActivity.cards.get(currentIndex).ID) + "&type=sample&where=review&username=" + MainActivity.getUserName());
                    }
                } else {
                    // An empty sample switches the toggle off so the front branch below runs in
                    // the same call.
                    showingSample = false;
                }
            }
            // Not an else: it also runs when the sample branch has just switched the toggle off.
            if (!showingSample) {
                if (currentIndex < MainActivity.cards.size()) {
                    if (MainActivity.selectedFlashCard._Offline) {
                        loadCardHtml(MainActivity.cards.get(currentIndex).ID, "front");
                    } else {
                        cardWebView.loadUrl(MainActivity.baseUrl + "/home/content?cardid=" + String.valueOf(MainActivity.cards.get(currentIndex).ID) + "&type=front&where=review&username=" + MainActivity.getUserName());
                    }
                    // The interval labels are refreshed only when a front is loaded, so the answer
                    // buttons show the right days once the card is flipped.
                    updateChoiceLabels(MainActivity.cards.get(currentIndex).ID, MainActivity.cards.get(currentIndex)._Review);
                }
            }
        } else {
            // Back side is loaded the same way, offline from the store or online by URL.
            if (currentIndex < MainActivity.cards.size()) {
                if (MainActivity.selectedFlashCard._Offline) {
                    loadCardHtml(MainActivity.cards.get(currentIndex).ID, "back");
                } else {
                    cardWebView.loadUrl(MainActivity.baseUrl + "/home/content?cardid=" + String.valueOf(MainActivity.cards.get(currentIndex).ID) + "&type=back&where=review&username=" + MainActivity.getUserName());
                }
            }
        }
    }

    /**
     * Writes onto answer panels two to five the interval, in whole days, that qualities 1, 2, 3
     * and 5 would give, by running applySpacedRepetition on a fresh SM_ALG built from the card's
     * current review for each quality.
     */
    public void updateChoiceLabels(int cardid, REVIEW review) {
        ArrayList<Integer> qualities = new ArrayList<Integer>();
        qualities.add(1);
        qualities.add(2);
        qualities.add(3);
        qualities.add(5);
        ReviewDao reviewDao = new ReviewDao(appContext);
        // For offline flashcards the stored review replaces the one passed in; online, the card's
        // own _Review object is used and its Reviewcode, Reviewdate and Reviewstatus are
        // overwritten here.
        if (MainActivity.selectedFlashCard._Offline) {
            review = reviewDao.getByCardId(cardid);
        }
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH) + 1;
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        String year = String.valueOf(yy);
        String month = String.valueOf(mm);
        String day = String.valueOf(dd);
        // Date string is not zero-padded, e.g. year-3-7 rather than year-03-07.
        String currentDate = year + "-" + month + "-" + day;
        Random r = new Random();
        int iid = r.nextInt(999999999 - 1) + 1;
        // A card never reviewed gets defaults: e-factor 2.5, interval 0, repetition 0, so
        // applySpacedRepetition takes its first-repetition branch and the labels read 1, 1, 3 and
        // 5.
        if (review == null) {
            review = new REVIEW();
            review.ID = 0;
            review.Datetime = currentDate;
            review._Datetime = currentDate;
            review.Status = true;
            review.Userid = 0;
            review.Ef = "2.5";//e-factor_default
            review.Interval = 0f;
            review.Repeatation = 0;
        }
        if (review != null) {
            // Each quality builds its own SM_ALG from the unchanged review values, so one preview
            // does not feed into the next.
            for (Integer rt : qualities) {
                review.Reviewcode = rt.intValue();
                review.Reviewdate = currentDate;
                review.Reviewstatus = true;
                SM_ALG alg = new SM_ALG();
                alg.EF = Double.parseDouble(review.Ef);
                alg.Interval = Double.parseDouble(String.valueOf(review.Interval));
                alg.Repetition = review.Repeatation;
                // Example with repetition 2, e-factor 2.5 and interval 6: quality 3 gives e-factor
                // 2.36 and round(6 × 2.36) = 14 days, and quality 5 gives 2.6 and round(15.6) =
                // 16.
                alg = applySpacedRepetition(rt.intValue(), alg);
                float interval = Float.parseFloat(String.valueOf(alg.Interval));
                TextView choiceText2 = (TextView) findViewById(R.id.layout_choice2_tv);
                TextView choiceText3 = (TextView) findViewById(R.id.layout_choice3_tv);
                TextView choiceText4 = (TextView) findViewById(R.id.layout_choice4_tv);
                TextView choiceText5 = (TextView) findViewById(R.id.layout_choice5_tv);
                // The interval is cut to an int for display, dropping any fraction.
                String ri = String.valueOf((int)interval);
                if (rt.intValue() == 1) {
                    choiceText2.setText("خیلی سخت " + ri);
                } else if (rt.intValue() == 2) {
                    choiceText3.setText("سخت " + ri);
                } else if (rt.intValue() == 3) {
                    choiceText4.setText("خوب " + ri);
                } else if (rt.intValue() == 5) {
                    choiceText5.setText("آسان " + ri);
                }
            }
        }
    }

    public void chooseAnswer(int ch) {
        // Quality 0 appends the same card object to the end of the list so it comes up again
        // later, and leaves its _Choice as it was.
        if (ch == 0) {
            if (currentIndex < MainActivity.cards.size()) {
                MainActivity.cards.add(MainActivity.cards.get(currentIndex));
            }
        } else {
            if (currentIndex < MainActivity.cards.size()) {
                // Any other quality is stored on the card for saveReviews to read.
                MainActivity.cards.get(currentIndex)._Choice = ch;
            }
        }
        // Saves before advancing so saveReviews reads the card just answered; showCurrentCard then
        // shows the next card or stops past the end.
        saveReviews(false, currentIndex);
        currentIndex += 1;
        showCurrentCard();
    }

    public void saveReviews(boolean cancel, int index) {
        // cancel only opens an exit dialog and saves nothing; leaving goes through
        // ReviewExitClickListener.
        if (cancel) {
            AlertDialog alertDialog;
            AlertDialog.Builder altD = new AlertDialog.Builder(appContext);
            altD.setCancelable(false);
            if (cancel)
                altD.setMessage("انصراف از مرور");
            altD.setCancelable(false);
            altD.setPositiveButton("بازگشت به صفحه اصلی", new ReviewExitClickListener(this));
            alertDialog = altD.create();
            alertDialog.show();
        } else {
            // ids and choices hold only the card at index; if reading it throws, both stay empty
            // and the offline loop below finds no id to save.
            String ids = "";
            String choices = "";
            try {
                ids = ids + String.valueOf(MainActivity.cards.get(index).ID);
                choices = choices + String.valueOf(MainActivity.cards.get(index)._Choice);
            } catch (Exception ex) {
            }
            if (MainActivity.selectedFlashCard._Offline) {
                // Splitting on commas lets the loop handle a list of ids, but here each string
                // holds a single value.
                String[] slideIds = ids.split(",");
                String[] choiceIds = choices.split(",");
                for (int i = 0; i < slideIds.length; i++) {
                    int cid = 0;
                    try {
                        cid = Integer.parseInt(slideIds[i].trim());
                    } catch (Exception ex) {
                    }
                    // Unparsable or non-positive card ids and choices are skipped, so nothing is
                    // written for them.
                    if (cid > 0) {
                        int chid = -1;
                        try {
                            chid = Integer.parseInt(choiceIds[i].trim());
                        } catch (Exception ex) {
                        }
                        if (chid > 0) {
                            CardStore cardStore = new CardStore(appContext);
                            CARD card = cardStore.getCard(cid);
                            if (card != null) {
                                ReviewDao reviewDao = new ReviewDao(appContext);
                                // The stored review, if any, is updated in place; otherwise a new
                                // one starts with e-factor 2.5, interval 1 and repetition 0.
                                REVIEW review = reviewDao.getByCardId(card.ID);
                                Calendar calendar = Calendar.getInstance();
                                int yy = calendar.get(Calendar.YEAR);
                                int mm = calendar.get(Calendar.MONTH) + 1;
                                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                                String year = String.valueOf(yy);
                                String month = String.valueOf(mm);
                                String day = String.valueOf(dd);
                                String currentDate = year + "-" + month + "-" + day;
                                Random r = new Random();
                                int iid = r.nextInt(999999999 - 1) + 1;
                                if (review == null) {
                                    review = new REVIEW();
                                    review.ID = 0;
                                    review.Datetime = currentDate;
                                    review._Datetime = currentDate;
                                    review.Status = true;
                                    review.Userid = 0;
                                    review.Flashcardid = card.Flashcardid;
                                    review.Ef = "2.5";//e-factor_default
                                    review.Interval = 1f;
                                    review.Repeatation = 0;
                                }
                                review.Cardid = cid;
                                review.Reviewcode = chid;
                                review.Reviewdate = currentDate;
                                review.Reviewstatus = true;
                                SM_ALG alg = new SM_ALG();
                                alg.EF = Double.parseDouble(review.Ef);
                                alg.Interval = Double.parseDouble(String.valueOf(review.Interval));
                                alg.Repetition = review.Repeatation;
                                // Unlike updateChoiceLabels, the e-factor, interval and repetition
                                // count produced here are copied back onto the review and
                                // persisted.
                                alg = applySpacedRepetition(chid, alg);
                                review.Ef = String.valueOf(alg.EF);
                                review.Interval = Float.parseFloat(String.valueOf(alg.Interval));
                                review.Repeatation = alg.Repetition;
                                // A review whose interval grows past 100 days is marked inactive
                                // through Reviewstatus.
                                if (review.Interval > 100)
                                    review.Reviewstatus = false;
                                // A positive ID means the row already exists and is updated;
                                // otherwise it gets a random ID in 1..999999998 and is inserted as
                                // a one-item list.
                                if (review.ID > 0) {
                                    new ReviewDao(appContext).updateReview(review);
                                } else {
                                    review.ID = iid;
                                    ReviewDao rd = new ReviewDao(appContext);
                                    List<REVIEW> reviewArray = new ArrayList<REVIEW>();
                                    reviewArray.add(review);
                                    rd.insertAll(reviewArray);
                                }
                            }
                        }
                    }
                }
                // After saving the last card in the list the closing dialog appears; the list may
                // have grown through quality-0 re-queues, so this tracks its current size.
                if (index + 1 == MainActivity.cards.size()) {
                    AlertDialog alertDialog;
                    AlertDialog.Builder altD = new AlertDialog.Builder(appContext);
                    altD.setCancelable(false);
                    // This branch only runs with cancel false, so the completion text is the one
                    // shown.
                    if (cancel) {
                        altD.setMessage("مرور شما ذخیره شد");
                    } else {
                        altD.setMessage("تبریک، مرور امروز شما با موفقیت به اتمام رسید");
                    }
                    altD.setCancelable(false);
                    altD.setPositiveButton("بازگشت به صفحه اصلی", new ReviewBackClickListener(this));
                    alertDialog = altD.create();
                    alertDialog.show();
                }
            } else {
                // Online saves send a GET request via Volley with the first card's flashcard id,
                // the user name and the id and choice strings; ReviewResponseListener receives the
                // index and cancel flag to handle the reply.
                if (MainActivity.cards.size() > 0) {
                    String getUrl = MainActivity.serviceUrl + "&key=savecardreviewlist&id=" + String.valueOf(MainActivity.cards.get(0).Flashcardid) + "&username=" + MainActivity.getUserName() + "&ids=" + ids + "&choices=" + choices;
                    JsonArrayRequest req = new JsonArrayRequest(getUrl,
                            new ReviewResponseListener(this, index, cancel),
                            new ReviewErrorListener(this));
                    AppController.getInstance().addToRequestQueue(req);
                }
            }
        }
    }

    // SM-2 step: updates e-factor, interval and repetition count for the given answer quality
    public SM_ALG applySpacedRepetition(double quality, SM_ALG alg) {
        if (alg.Repetition == 0) {
            if (quality == 1) {
                alg.Interval = 1;
            } else if (quality == 2) {
                alg.Interval = 1;
            } else if (quality == 3) {
                alg.Interval = 3;
            } else if (quality == 4) {
                alg.Interval = 4;
            } else if (quality == 5) {
                alg.Interval = 5;
            }
        } else {
            // The change is 0.1 - (5-q)(0.08 + (5-q)0.02): +0.1 for q=5, -0.14 for q=3 and -0.54
            // for q=1, so 2.5 becomes 2.6, 2.36 or 1.96.
            alg.EF = alg.EF + (0.1 - (5 - quality) * (0.08 + (5 - quality) * 0.02));
            // The floor keeps repeated poor answers from pushing the e-factor to zero or below,
            // which would shrink intervals to nothing.
            if (alg.EF < 1.3)
                alg.EF = 1.3;
            if (quality == 1 || quality == 2)
                alg.Interval = 1;
            else
                alg.Interval = Math.round(alg.Interval * alg.EF);
        }
        // The repetition count rises on every answer, including qualities 1 and 2.
        alg.Repetition += 1;
        return alg;
    }

    /**
     * Builds a full HTML page for one side of a locally stored card and loads it into the WebView.
     * Styles come from the app's asset CSS files, chosen by media queries on screen size and pixel
     * ratio.
     */
    public void loadCardHtml(int id, String type) {
        String htmlContent = "";
        htmlContent = htmlContent + "<!DOCTYPE html>";
        htmlContent = htmlContent + "<!DOCTYPE html>";
        htmlContent = htmlContent + "<html xmlns='http://www.w3.org/1999/xhtml'>";
        htmlContent = htmlContent + "<head>";
        htmlContent = htmlContent + "<title></title>";
        htmlContent = htmlContent + "<meta charset='utf-8' />";
        htmlContent = htmlContent + "<meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' />";
        htmlContent = htmlContent + "<link href='file:///android_asset//css/normalize.css' rel='stylesheet' />";
        htmlContent = htmlContent + "<link href='file:///android_asset//css/mainstylesheet.css' rel='stylesheet' /> ";
        htmlContent = htmlContent + "<link rel='stylesheet' media='screen and (min-width: 768px) and (max-width: 1024px)' href='file:///android_asset//css/style768.css' />";
        htmlContent = htmlContent + "<link rel='stylesheet' media='screen and (min-width: 1024px)' href='file:///android_asset//css/style1024.css' />";
        htmlContent = htmlContent + "<link rel='stylesheet' media='screen and (max-device-width: 480px)' href='file:///android_asset//css/style480p.css' />";
        htmlContent = htmlContent + "<link rel='stylesheet' media='screen and (max-device-width: 640px) and (orientation: landscape)' href='file:///android_asset//css/style640l.css' />";
        htmlContent = htmlContent + "<link rel='stylesheet' media='screen and (max-device-width: 640px)' href='file:///android_asset//css/style640.css' />";
        htmlContent = htmlContent + "<link rel='stylesheet' media='screen and (min-device-width: 320px) and (-webkit-min-device-pixel-ratio: 2)' href='file:///android_asset//css/style320dp2.css' />";
        htmlContent = htmlContent + "<link rel='stylesheet' media='(device-height: 568px) and (device-width: 320px) and (-webkit-min-device-pixel-ratio: 2)' href='file:///android_asset//css/style568_320dp2.css' />";
        htmlContent = htmlContent + "<link rel='stylesheet' media='(min-device-height: 667px) and (min-device-width: 375px) and (-webkit-min-device-pixel-ratio: 3)' href='file:///android_asset//css/style667_375dp3.css' />";
        htmlContent = htmlContent + "<link href='file:///android_asset//css/mediastyle.css' rel='stylesheet' />";
        htmlContent = htmlContent + "<style>";
        htmlContent = htmlContent + "img {";
        htmlContent = htmlContent + "max-width: 100% !important;";
        htmlContent = htmlContent + "height: auto !important;";
        htmlContent = htmlContent + "}";
        htmlContent = htmlContent + "</style>";
        htmlContent = htmlContent + "</head>";
        htmlContent = htmlContent + "<body> ";
        // An empty side name falls back to the front.
        if (type.equals("")) type = "front";
        CardStore cardStore = new CardStore(appContext);
        CARD card = null;
        // Ids of 0 or below skip the lookup, leaving card null and producing a page with empty
        // content.
        if (id > 0) {
            card = cardStore.getCard(id);
        }
        htmlContent = htmlContent + " <div dir='rtl'>";
        htmlContent = htmlContent + "<div class='content' style='background-color: #fff'>";
        htmlContent = htmlContent + "<div style=''>";
        // Each side is stored as a JSON string with text, picture, picture2, video and audio
        // fields; an unknown side name leaves codeT empty and adds no content.
        if (card != null) {
            String codeT = "";
            if (type.equals("front")) {
                codeT = card.Textfront;
            } else if (type.equals("back")) {
                codeT = card.Textback;
            } else if (type.equals("sample")) {
                codeT = card.Textsample;
            }
            CARDITEM cv = new CARDITEM();
            // A malformed or partial JSON side is swallowed here, and the CARDITEM fields keep
            // whatever was assigned before the exception.
            try {
                JSONObject jObject = new JSONObject(codeT);
                cv.text = jObject.getString("text");
                cv.picture = jObject.getString("picture");
                cv.picture2 = jObject.getString("picture2");
                cv.video = (jObject.getString("video"));
                cv.audio = (jObject.getString("audio"));
            } catch (Exception ex) {
            }
            if (!codeT.equals("")) {
                if (cv != null) {
                    htmlContent = htmlContent + "<div>";
                    htmlContent = htmlContent + "<p>";
                    // The text is concatenated without escaping, so any markup inside it renders
                    // as HTML.
                    htmlContent = htmlContent + cv.text + "</p>";
                    htmlContent = htmlContent + "</div>";
                    // Each media block is emitted only when its field is non-empty, so a text-only
                    // card produces just the paragraph.
                    if (!cv.picture.equals("")) {
                        htmlContent = htmlContent + "<div>";
                        htmlContent = htmlContent + "<img class='card-first-image1' style='' src='" + cv.picture + "' />";
                        htmlContent = htmlContent + "</div>";
                    }
                    if (!cv.picture2.equals("")) {
                        htmlContent = htmlContent + "<div>";
                        htmlContent = htmlContent + "<img class='card-first-image2' style='' src='" + cv.picture2 + "' />";
                        htmlContent = htmlContent + "</div>";
                    }
                    // The same audio URL is offered as both ogg and mpeg sources, letting the
                    // WebView pick a type it can play.
                    if (!cv.audio.equals("")) {
                        htmlContent = htmlContent + "<div>";
                        htmlContent = htmlContent + "<audio controls>";
                        htmlContent = htmlContent + "<source src='" + cv.audio + "' type='audio/ogg'>";
                        htmlContent = htmlContent + "<source src='" + cv.audio + "' type='audio/mpeg'>";
                        htmlContent = htmlContent + "Your browser does not support the audio element.";
                        htmlContent = htmlContent + "</audio>";
                        htmlContent = htmlContent + "</div>";
                    }
                    if (!cv.video.equals("")) {
                        htmlContent = htmlContent + "<div>";
                        htmlContent = htmlContent + "<video controls='controls' style=''>";
                        htmlContent = htmlContent + "<source src='" + cv.video + "' />";
                        htmlContent = htmlContent + "</video>";
                        htmlContent = htmlContent + "</div>";
                    }
                }
            }
        }
        htmlContent = htmlContent + "</div>";
        htmlContent = htmlContent + "</div>";
        htmlContent = htmlContent + "</div>";
        htmlContent = htmlContent + "</body>";
        htmlContent = htmlContent + "</html>";
        WebSettings webSettings = cardWebView.getSettings();
        // JavaScript is enabled before loading; the page is loaded as UTF-8 data with no base URL,
        // so media paths must be absolute.
        webSettings.setJavaScriptEnabled(true);
        cardWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
    }
}
