/*
 * Keeps the search-keyword history in the SearchKeyHistory table through ORMLite, with the keyword
 * text itself as the primary key. add creates a row with count 1, or it raises an existing row's
 * count and refreshes its timestamp. queryFuzzyForKeyword returns at most MAX_LIMIT stored
 * keywords that contain a given text. Every SQL failure is printed or logged and then swallowed,
 * so callers see null or no change instead of an exception.
 */
package cn.org.bratevio.pdict.model;

import android.content.Context;
import android.util.Log;

import cn.org.bratevio.pdict.utils.AssetsDatabaseContext;
import cn.org.bratevio.pdict.utils.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class SearchKeyHistoryDao {
    private final String TAG = this.getClass().toString();

    private Dao<SearchKeyHistory, String> searchKeyHistoryStringDao;
    /**
     * Caps the history query. With 4, a keyword that matches ten stored entries still yields only
     * four rows, in whatever order the database returns them, because no ordering is set.
     */
    private final long MAX_LIMIT = 4;   // 历史最多显示4条

    /**
     * If getDao throws, the trace is printed, construction still completes and the dao field stays
     * null.
     */
    public SearchKeyHistoryDao(Context context) {
        // 获取数据库帮助类实例
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper(new AssetsDatabaseContext(context));
        try {
            // 获取数据访问实例
            searchKeyHistoryStringDao = databaseHelper.getDao(SearchKeyHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 新增一条记录（如果已经存在，则其搜索次数加1，且最近搜索时间更新为当前）
    public void add(String newKeyWord) {
        try {
            // A null result, from a missing row or a swallowed query failure, sends the call to
            // the create branch.
            SearchKeyHistory searchKeyHistory = queryForId(newKeyWord);
            if (searchKeyHistory != null) {      // 更新

                // For example, a word already searched twice goes from times 2 to 3, and its last
                // date becomes the current time.
                searchKeyHistory.setTimes(searchKeyHistory.getTimes() + 1);
                searchKeyHistory.setLastDate(new Date());
                update(searchKeyHistory);
            } else {
                searchKeyHistory = new SearchKeyHistory();

                searchKeyHistory.setWord(newKeyWord);
                searchKeyHistory.setTimes(1);
                searchKeyHistory.setLastDate(new Date());
                searchKeyHistoryStringDao.create(searchKeyHistory);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private SearchKeyHistory queryForId(String keyWord) {
        SearchKeyHistory searchKeyHistory = null;
        try {
            searchKeyHistory = searchKeyHistoryStringDao.queryForId(keyWord);
        } catch (SQLException e) {
            Log.e(TAG, "failed to query with word: " + keyWord);
            e.printStackTrace();
        }
        return searchKeyHistory;
    }

    public List<SearchKeyHistory> queryFuzzyForKeyword(String keyword) {
        List<SearchKeyHistory> histories = null;
        try {
            QueryBuilder<SearchKeyHistory, String> queryBuilder = searchKeyHistoryStringDao.queryBuilder();
            Where<SearchKeyHistory, String> where = queryBuilder
                    .limit(MAX_LIMIT)
                    .where();
            // Wrapping the keyword in % on both sides means "ros" matches both "rosa" and
            // "primrose". A % or _ inside the keyword also acts as a LIKE wildcard. On failure the
            // method returns null.
            histories = where.like("word", "%" + keyword + "%")
                    .query();
        } catch (SQLException e) {
            Log.e(TAG, "failed to query with word: " + keyword);
            e.printStackTrace();
        }
        return histories;
    }

    private void update(SearchKeyHistory searchKeyHistory) {
        try {
            searchKeyHistoryStringDao.update(searchKeyHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
