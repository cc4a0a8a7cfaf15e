/*
 * Calls the data-access classes directly against the app's database, with no screens involved.
 * card and review build minimal rows that default to flashcard 7. storeFlashcard writes a
 * flashcard, a card, a chapter and a review that all share one id, and stored counts what can be
 * read back for that id, so a test can compare counts before and after deletes. The tests cover
 * the ordering of due cards, boolean flags surviving a round trip, deletes that take
 * comma-separated ids, and insertRv leaving the shared database closed.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.baseclass.CHAPTER;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.pelvevio.ravanamooz.baseclass.RV;
import com.pelvevio.ravanamooz.baseclass.USERSETTING;
import com.pelvevio.ravanamooz.data.BaseDao;
import com.pelvevio.ravanamooz.data.CardStore;
import com.pelvevio.ravanamooz.data.ChapterStore;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.pelvevio.ravanamooz.data.RvDao;
import com.pelvevio.ravanamooz.data.UserSettingDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The DAO layer as the download and study screens use it, on the database copied from the assets. */
@RunWith(RobolectricTestRunner.class)
public class DaoStoreTest {

    static CARD card(int id, int chapter, int row) {
        // Flashcardid is 7 unless the caller overrides it. The front side is a small JSON object
        // with a text key, and the back and sample sides are empty objects, so the sides parse as
        // JSON.
        CARD c = new CARD();
        c.ID = id; c.Flashcardid = 7; c.Chapterid = chapter; c.Row = row;
        c.Title = "card" + id; c.Textfront = "{\"text\":\"front\"}"; c.Textback = "{}"; c.Textsample = "{}";
        return c;
    }

    static REVIEW review(int id, int cardId, String date, boolean done) {
        // The same date goes into both _Datetime and Reviewdate, and done sets Reviewstatus; Ef,
        // Interval and Repeatation get fixed values.
        REVIEW r = new REVIEW();
        r.ID = id; r.Cardid = cardId; r.Flashcardid = 7; r._Datetime = date; r.Reviewdate = date;
        r.Reviewstatus = done; r.Ef = "2.5"; r.Interval = 1; r.Repeatation = 1;
        return r;
    }

    @Test
    public void flashcardWithCardsChaptersAndReviewsRoundTripsAndFeedsTodaysList() {
        Context context = RuntimeEnvironment.getApplication();
        FlashcardDao flashcards = new FlashcardDao(context);
        // The database file must be at the DAO's path before any write.
        assertTrue(new File(flashcards.getDatabasePath()).exists());

        FLASHCARD f = new FLASHCARD();
        f.ID = 7; f.Title = "لغات"; f.Price = "0"; f.Picture = "p.png";
        flashcards.insertAll(Arrays.asList(f));
        assertEquals("لغات", flashcards.getById(7).Title);

        CardStore cards = new CardStore(context);
        // The cards are inserted out of chapter and row order, so the due list's order comes from
        // the query rather than from the order of insertion.
        cards.insertCards(Arrays.asList(card(3, 2, 1), card(1, 1, 2), card(2, 1, 1)));
        CHAPTER chapter = new CHAPTER();
        chapter.ID = 1; chapter.Flashcardid = 7; chapter.Title = "فصل ۱"; chapter.Row = "1";
        new ChapterStore(context).insertChapters(Arrays.asList(chapter));
        assertEquals(1, new ChapterStore(context).getChaptersByFlashcard(7).size());

        Calendar cal = Calendar.getInstance();
        // The month gets 1 added because Calendar counts months from 0, and no part is
        // zero-padded, the same form as the earlier review's date.
        String today = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        ReviewDao reviews = new ReviewDao(context);
        // card 1 was reviewed on an earlier day: not due; card 2 was reviewed today: still listed
        reviews.insertAll(new ArrayList<>(Arrays.asList(review(1, 1, "2020-1-1", true), review(2, 2, today, true))));
        assertEquals(2, reviews.getByFlashcardId(7).size());

        // Card 1's done review is on an earlier day, so it drops out and cards 2 and 3 remain.
        // Card 2 (chapter 1, row 1) comes before card 3 (chapter 2, row 1).
        List<CARD> due = cards.getDueCards(7);
        assertEquals(2, due.size());
        assertEquals(2, due.get(0).ID);   // chapter 1 first, then by row
        assertEquals(3, due.get(1).ID);

        // The id goes in as a string, the same form that the comma-list deletes take.
        cards.deleteByFlashcard("7");
        assertEquals(0, cards.getCardsByFlashcard(7).size());
    }

    /** One flashcard with a card, a chapter and a done review, their flags stored as given. */
    static void storeFlashcard(Context c, int id, boolean flag) {
        FLASHCARD f = new FLASHCARD();
        // A chained assignment sets all five flags to the one value.
        f.ID = id; f.Status = f.Isproduct = f.Isfile = f.Deleted = f.Isspecial = flag;
        new FlashcardDao(c).insertAll(Arrays.asList(f));
        // card(id, id, 1) would give Flashcardid 7, so it is overridden to tie the card to this
        // flashcard.
        CARD card = card(id, id, 1); card.Flashcardid = id; card.Status = flag;
        new CardStore(c).insertCards(Arrays.asList(card));
        CHAPTER chapter = new CHAPTER(); chapter.ID = id; chapter.Flashcardid = id; chapter.Status = flag;
        new ChapterStore(c).insertChapters(Arrays.asList(chapter));
        // The review is overridden the same way; it is dated on an earlier day and marked done.
        REVIEW r = review(id, id, "2020-1-1", true); r.Flashcardid = id; r.Status = flag;
        new ReviewDao(c).insertAll(Arrays.asList(r));
    }

    @Test
    public void storedTrueFlagsReadBackTrue() {
        Context context = RuntimeEnvironment.getApplication();
        storeFlashcard(context, 31, true);
        // Cardcount is held as a string.
        USERSETTING setting = new USERSETTING(); setting.ID = 31; setting.Flashcardid = 31; setting.Cardcount = "20";
        setting.Status = setting.Isreviewagain = true;
        new UserSettingDao(context).insertAll(Arrays.asList(setting));

        FLASHCARD g = new FlashcardDao(context).getById(31);
        assertTrue(g.Status && g.Isproduct && g.Isfile && g.Deleted && g.Isspecial);
        assertTrue(new CardStore(context).getCard(31).Status);
        assertTrue(new ChapterStore(context).getChaptersByFlashcard(31).get(0).Status);
        assertTrue(new ReviewDao(context).getByCardId(31).Status);
        USERSETTING s = new UserSettingDao(context).getByFlashcardId(31).get(0);
        assertTrue(s.Status && s.Isreviewagain);
    }

    /** Rows kept for one flashcard: the flashcard, its cards, chapters and done reviews. */
    static int stored(Context c, int id) {
        // The flashcard adds 0 or 1, and each list adds its size; with one of each stored the
        // total is 4.
        return (new FlashcardDao(c).getById(id) != null ? 1 : 0) + new CardStore(c).getCardsByFlashcard(id).size()
                + new ChapterStore(c).getChaptersByFlashcard(id).size() + new ReviewDao(c).getByFlashcardId(id).size();
    }

    @Test
    public void deletesTakeCommaSeparatedIds() {
        Context context = RuntimeEnvironment.getApplication();
        for (int id : new int[] {41, 42}) {
            // The flags are false here, so a count of 4 also shows that the per-flashcard reads
            // return rows whose flags are false.
            storeFlashcard(context, id, false);
            assertEquals(4, stored(context, id));
        }
        // Each store gets both ids in one string, and afterwards neither id has any rows left.
        new FlashcardDao(context).deleteByIds("41,42");
        new CardStore(context).deleteByFlashcard("41,42");
        new ChapterStore(context).deleteByFlashcard("41,42");
        new ReviewDao(context).deleteByFlashcardIds("41,42");
        assertEquals(0, stored(context, 41) + stored(context, 42));
    }

    @Test
    public void insertRvClosesTheDatabase() {
        new RvDao(RuntimeEnvironment.getApplication()).insertRv(new RV(1, "", "202001020000"));
        // BaseDao.database is a static shared handle, so this reads the state left by the last DAO
        // call.
        assertFalse(BaseDao.database.isOpen());
    }
}
