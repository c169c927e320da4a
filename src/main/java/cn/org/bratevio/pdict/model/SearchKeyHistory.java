/*
 * ORMLite entity for one search-history row, keyed by the search word, with how often the word was
 * searched and when it was last searched. Only times has a getter; word, times and lastDate are
 * written through setters.
 */
package cn.org.bratevio.pdict.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 搜索历史   实体类，以搜索词为主键
 */
@DatabaseTable(tableName = "search_key_history")
public class SearchKeyHistory {

    /**
     * Because word is the id, repeated searches for the same word map to one row.
     */
    @DatabaseField(columnName = "word", id = true)
    private String word;   // 搜索词
    @DatabaseField(columnName = "times")
    private int times;     // 搜索次数
    @DatabaseField(columnName = "lastDate")
    private Date lastDate; // 最近搜索时间

    /**
     * ORMLite needs a no-argument constructor to build entries from query rows.
     */
    public SearchKeyHistory() {
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }
}
