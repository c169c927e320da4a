/*
 * Runs each database read or write on a fresh background thread and reports back by sending a
 * Message to the caller's Handler, which handles it on that Handler's own thread. Every call
 * builds its own DAO from the stored Context, so calls share nothing else and their replies may
 * arrive in any order. Receivers tell replies apart by what (2 for favorites, 1 otherwise) and by
 * the type of obj.
 */
package cn.org.bratevio.pdict.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.org.bratevio.pdict.model.SearchKeyHistory;
import cn.org.bratevio.pdict.model.SearchKeyHistoryDao;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.model.SpeciesEntryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据提供者。
 * 此类封装本应用需要从数据库返回的各种数据。需要注意的是，本类中的方法均为异步方法，在后台线程中查询数据库，
 * 所有异步方法都需要提供一个返回数据回调的Handler对象，查询结果通过Message发送给该Handler。
 */
public class ContentProvider {
    private final String TAG = "ContentProvider";

    private Context context;
    public static final int FUZZY_SEARCH = 0;
    public static final int ACCURATE_SEARCH = 1;

    /**
     * The Context is kept for the object's lifetime and given to every DAO built later on the
     * worker threads.
     */
    public ContentProvider(Context context) {
        super();
        this.context = context;
    }

    public void findSpeciesEntryByKeywords(final String keywords, final int searchType, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SpeciesEntryDao speciesEntryDao = new SpeciesEntryDao(context);
                List<SpeciesEntry> speciesEntries = new ArrayList<>();
                // A searchType other than 0, 1 or 2 runs no query, so the handler still gets the
                // empty list.
                switch (searchType) {
                    case ConstHelper.SEARCH_SETTING_FUZZY:
                        speciesEntries = speciesEntryDao.queryFuzzyForKeyword(keywords, null);
                        break;
                    case ConstHelper.SEARCH_SETTING_HEMI_FUZZY:
                        speciesEntries = speciesEntryDao.queryHemiFuzzyForKeyword(keywords, null);
                        break;
                    case ConstHelper.SEARCH_SETTING_ACCURATE:
                        speciesEntries = speciesEntryDao.queryAccurateForKeyword(keywords, null);
                }
                Message msg = new Message();
                msg.what = ConstHelper.SEARCH_MESSAGE_FROM_SEARCH;
                msg.obj = speciesEntries;
                // Sent even when the list is empty, so the receiver handles zero results itself.
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void speciesEntryAutoComplete(final String keywords, final int searchType, final Handler handler) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                SpeciesEntryDao speciesEntryDao = new SpeciesEntryDao(context);
                List<SpeciesEntry> speciesEntries = new ArrayList<>();
                // The fuzzy setting skips the query and sends an empty list. The hemi-fuzzy and
                // accurate settings both use the hemi-fuzzy query, capped at
                // MAX_SEARCH_FOR_AUTO_COMPLETE (5).
                if (searchType != ConstHelper.SEARCH_SETTING_FUZZY) {
                    speciesEntries = speciesEntryDao.queryHemiFuzzyForKeyword(keywords, ConstHelper.MAX_SEARCH_FOR_AUTO_COMPLETE);
                }

                Log.i("ContentProvider", "查询结果数:" + speciesEntries.size());
                Message msg = new Message();
                // arg1 tells the receiver which name field to show: keywords such as "月季" give 99,
                // and keywords such as "Rosa" give 98.
                if (CommonHelper.isContainChinese(keywords)) {
                    msg.arg1 = ConstHelper.SHOW_FIELD_CHINESE_IN_SPECIES_ENTRY_AUTO_COMPLETE;
                }else {
                    msg.arg1 = ConstHelper.SHOW_FIELD_LATIN_IN_SPECIES_ENTRY_AUTO_COMPLETE;
                }
                msg.what = 1;
                msg.obj = speciesEntries;
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void findSpeciesEntryById(final int id, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SpeciesEntryDao speciesEntryDao = new SpeciesEntryDao(context);
                // obj carries whatever queryById returns for this id, unchanged.
                SpeciesEntry speciesEntry = speciesEntryDao.queryById(id);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = speciesEntry;
                handler.sendMessage(msg);
            }
        }.start();

    }

    public void findSearchKeywordsHistory(final String keywords, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SearchKeyHistoryDao searchKeyHistoryDao = new SearchKeyHistoryDao(context);
                // The list is sent unfiltered, and the receiver reads obj as a List of
                // SearchKeyHistory.
                List<SearchKeyHistory> searchKeyHistories = searchKeyHistoryDao.queryFuzzyForKeyword(keywords);
                Message message = new Message();
                message.what = 1;
                message.obj  = searchKeyHistories;
                handler.sendMessage(message);
            }
        }.start();
    }

    public void saveSearchKeywords(final String keywords, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SearchKeyHistoryDao searchKeyHistoryDao = new SearchKeyHistoryDao(context);
                searchKeyHistoryDao.add(keywords);
                Message message = new Message();
                message.what = 1;
                // No obj is set, because the message only signals that add has returned.
                handler.sendMessage(message);
            }
        }.start();
    }

    public void reverseFavoriteStatus(final int speciesEntryId, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SpeciesEntryDao speciesEntryDao = new SpeciesEntryDao(context);
                SpeciesEntry speciesEntry = speciesEntryDao.queryById(speciesEntryId);
                // Status 0 becomes 1, and any other value becomes 0, so a stored 2 turns into 0.
                // The row is read and then written back in two separate DAO calls.
                if (speciesEntry.getFavoriteStatus() == 0) {
                    speciesEntry.setFavoriteStatus(1);
                }else {
                    speciesEntry.setFavoriteStatus(0);
                }
                speciesEntryDao.updateFavoriteStatus(speciesEntry);
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }.start();
    }

    public void findFavorites(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SpeciesEntryDao speciesEntryDao = new SpeciesEntryDao(context);
                List<SpeciesEntry> speciesEntries = speciesEntryDao.queryFavorites();
                Message message = new Message();
                // what is 2 here, unlike the keyword search's 1, so a Handler that gets both can
                // tell the favorites list apart.
                message.what = ConstHelper.SEARCH_MESSAGE_FROM_FAVORITE;
                message.obj = speciesEntries;
                handler.sendMessage(message);
            }
        }.start();
    }
}
