/*
 * Volley success listener that turns a JSON array of chapters into the shared
 * CardMainActivity.chapters list and fills the chapter spinner. Gson parses the array and a
 * placeholder entry with ID 0 is put first. Each chapter's title, with its card count when that is
 * positive, is then appended to CardMainActivity.chapterTitles before a new adapter is set on the
 * spinner.
 */
package com.pelvevio.ravanamooz;

import android.widget.Spinner;

import com.pelvevio.ravanamooz.adapters.StringSpinnerAdapter;
import com.pelvevio.ravanamooz.baseclass.CHAPTER;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

class ChapterListListener implements com.android.volley.Response.Listener<JSONArray> {

    private final Spinner chapterSpinner;

    ChapterListListener(Spinner chapterSpinner) {
        this.chapterSpinner = chapterSpinner;
    }

    @Override
    public void onResponse(JSONArray jsonData) {
        populateChapters(jsonData);
    }

    public void populateChapters(JSONArray jsonData)
    {
        CardMainActivity.chapters.clear();
        Gson gson = new Gson();
        Type listType = new ChapterListTypeToken(this).getType();
        CardMainActivity.chapters = gson.fromJson(jsonData.toString(), listType);

        // A single element without a Title is treated as an empty response and removed.
        if(CardMainActivity.chapters.size()==1 && CardMainActivity.chapters.get(0).Title == null)
        {
            CardMainActivity.chapters.clear();
        }

        CHAPTER newItem = new CHAPTER();
        newItem.ID = 0;
        newItem.Title = "انتخاب";
        newItem.Flashcardid = MainActivity.selectedFlashCard.ID;
        newItem.Row = "0";
        // Inserted at index 0 so spinner position 0 maps to chapter ID 0;
        // FilterDialogConfirmListener looks chapters up by spinner position.
        CardMainActivity.chapters.add(0,newItem);

        // Titles are appended in list order, so spinner position i matches chapters index i when
        // chapterTitles starts empty. For example, _Cardcount 5 adds " (5" and a suffix after the
        // title, while 0 leaves the bare title.
        for(int i=0;i<CardMainActivity.chapters.size();i++)
        {
            if(CardMainActivity.chapters.get(i)._Cardcount>0)
            {
                CardMainActivity.chapterTitles.add(CardMainActivity.chapters.get(i).Title + " (" + CardMainActivity.chapters.get(i)._Cardcount + " کارت)   ");
            }
            else{
                CardMainActivity.chapterTitles.add(CardMainActivity.chapters.get(i).Title);
            }
        }

        StringSpinnerAdapter adapter = new StringSpinnerAdapter(CardMainActivity.inflater,CardMainActivity.chapterTitles);
        chapterSpinner.setAdapter(adapter);
    }

}
