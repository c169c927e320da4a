/*
 * Runs the species searches and the favourite reads and writes against the plant_name table
 * through one ORMLite DAO built in the constructor. The three keyword searches differ in how they
 * match: LIKE with the keyword anywhere, a range comparison starting at the keyword, or exact
 * equality. Each search caps its rows at the given limit, or at ConstHelper.MAX_SEARCH when the
 * limit is null. SQL failures are printed and become a null return, or no change for the update,
 * so callers must handle null lists.
 */
package cn.org.bratevio.pdict.model;

import android.content.Context;
import android.util.Log;

import cn.org.bratevio.pdict.utils.AssetsDatabaseContext;
import cn.org.bratevio.pdict.utils.CommonHelper;
import cn.org.bratevio.pdict.utils.ConstHelper;
import cn.org.bratevio.pdict.utils.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class SpeciesEntryDao {

  private final String TAG = this.getClass().toString();

  private Dao<SpeciesEntry, Integer> speciesEntryIntegerDao;

  public SpeciesEntryDao(Context context) {
    // 获取数据库帮助类实例
    DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper(new AssetsDatabaseContext(context));
    try {
      // 获取数据访问实例
      speciesEntryIntegerDao = databaseHelper.getDao(SpeciesEntry.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }


  /**
   * 模糊查询
   *
   * @param keyword 搜索关键词
   * @param limit   最多返回条数
   * @return 返回搜索结果
   */
  public List<SpeciesEntry> queryFuzzyForKeyword(String keyword, Long limit) {
    List<SpeciesEntry> speciesEntryList = null;
    try {
      if (limit == null) {
        limit = ConstHelper.MAX_SEARCH;
      }
      QueryBuilder<SpeciesEntry, Integer> queryBuilder = speciesEntryIntegerDao.queryBuilder();
      // where.query() runs this same builder, so the limit and the ordering set on queryBuilder
      // both apply to the result.
      queryBuilder.limit(limit);
      // Each like call adds a clause to this same Where, and or() combines the three into one OR.
      // A row matches if any of simp_name, sci_name or common_name contains the keyword.
      Where<SpeciesEntry, Integer> where = queryBuilder.where();
      // 尽量精简查询
      where.or(
          where.like("simp_name", "%" + keyword + "%"),
          where.like("sci_name", "%" + keyword + "%"),
          where.like("common_name", "%" + keyword + "%"));

      // SQL applies ORDER BY before LIMIT, so the result is the first rows by ascending sci_name
      // among all matches.
      queryBuilder.orderBy("sci_name", true);
      speciesEntryList = where.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return speciesEntryList;
  }

  /**
   * 【半模糊查询】，仅查询首字
   *
   * @param keyword 搜索关键词
   * @param limit   最多返回条数
   * @return 返回搜索结果
   */
  public List<SpeciesEntry> queryHemiFuzzyForKeyword(String keyword, Long limit) {
    try {
      QueryBuilder<SpeciesEntry, Integer> queryBuilder = null;
      Where<SpeciesEntry, Integer> where = null;
      if (limit == null) {
        limit = ConstHelper.MAX_SEARCH;
      }
      queryBuilder = speciesEntryIntegerDao.queryBuilder();
      queryBuilder.limit(limit);
      where = queryBuilder.where();

      // keyword must be non-null and non-empty. substring(0, 1) on an empty string throws
      // StringIndexOutOfBoundsException, and the SQLException handler does not catch it.
      Log.i(TAG, "首字：" + keyword.substring(0, 1) + " ； 是否中文：" + CommonHelper.isContainChinese(keyword.substring(0, 1)));
      // Only the first character decides the branch. "rosa" searches the Latin-name columns, while
      // a keyword that starts with a Chinese character searches common_name only. Each match is a
      // range: column >= keyword and column < CommonHelper.getBigNearestString(keyword).
      if (!CommonHelper.isContainChinese(keyword.substring(0, 1))) {  // 拉丁名查询
        // 如果是首字符。则强制大写后一起查询
        String upperFirstKeyword;
        if (keyword.length() == 1) {
          upperFirstKeyword = keyword.toUpperCase();
        } else {
          // For example, "rosa" becomes "Rosa" and "r" becomes "R".
          upperFirstKeyword = keyword.substring(0, 1).toUpperCase() + keyword.substring(1);
        }
        Log.i("NEW_KEY", keyword + " : " + upperFirstKeyword);
        // If capitalising changes nothing, as with "Rosa" or a first character that has no case,
        // three ranges over simp_name, sci_name and std_name are enough. Otherwise the same three
        // ranges are repeated for the capitalised form, giving six ORed ranges, so "rosa" also
        // reaches rows that start with "Rosa".
        if (upperFirstKeyword.equals(keyword)) {
          where.or(
              where.and(where.ge("simp_name", keyword), where.lt("simp_name", CommonHelper.getBigNearestString(keyword))),
              where.and(where.ge("sci_name", keyword), where.lt("sci_name", CommonHelper.getBigNearestString(keyword))),
              where.and(where.ge("std_name", keyword), where.lt("std_name", CommonHelper.getBigNearestString(keyword)))
          );
        } else {
          where.or(
              where.and(where.ge("simp_name", keyword), where.lt("simp_name", CommonHelper.getBigNearestString(keyword))),
              where.and(where.ge("sci_name", keyword), where.lt("sci_name", CommonHelper.getBigNearestString(keyword))),
              where.and(where.ge("std_name", keyword), where.lt("std_name", CommonHelper.getBigNearestString(keyword))),

              where.and(where.ge("simp_name", upperFirstKeyword), where.lt("simp_name", CommonHelper.getBigNearestString(upperFirstKeyword))),
              where.and(where.ge("sci_name", upperFirstKeyword), where.lt("sci_name", CommonHelper.getBigNearestString(upperFirstKeyword))),
              where.and(where.ge("std_name", upperFirstKeyword), where.lt("std_name", CommonHelper.getBigNearestString(upperFirstKeyword)))
          );
        }
        queryBuilder.orderBy("sci_name", true);
        Log.i("NEW_KEY", keyword + " : " + CommonHelper.getBigNearestString(keyword));
      } else {                                // 中文名查询
        where.and(where.ge("common_name", keyword), where.lt("common_name", CommonHelper.getBigNearestString(keyword)));
        // The Chinese branch uses a single range on common_name and sorts by that same column.
        queryBuilder.orderBy("common_name", true);
      }
      return where.query();
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }

  }


  /**
   * 【精确查询】
   *
   * @param keyword 搜索关键词
   * @param limit   最多返回条数
   * @return 返回搜索结果
   */
  public List<SpeciesEntry> queryAccurateForKeyword(String keyword, Long limit) {
    // Matches only rows where one of the three columns equals the keyword exactly. This code adds
    // no wildcards and no case folding.
    List<SpeciesEntry> speciesEntryList = null;
    try {
      if (limit == null) {
        limit = ConstHelper.MAX_SEARCH;
      }
      QueryBuilder<SpeciesEntry, Integer> queryBuilder = speciesEntryIntegerDao.queryBuilder();
      queryBuilder.limit(limit);
      Where<SpeciesEntry, Integer> where = queryBuilder.where();
      // 尽量精简查询
      where.or(
          where.eq("simp_name", keyword),
          where.eq("sci_name", keyword),
          where.eq("common_name", keyword)
      );
      queryBuilder.orderBy("sci_name", true);
      speciesEntryList = where.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return speciesEntryList;
  }


  public SpeciesEntry queryById(int id) {
    SpeciesEntry speciesEntry = null;
    try {
      // ORMLite returns null when no row has this id, and the method also returns null when the
      // query throws.
      speciesEntry = speciesEntryIntegerDao.queryForId(id);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return speciesEntry;
  }

  public List<SpeciesEntry> queryFavorites() {
    List<SpeciesEntry> speciesEntries = null;
    try {
      QueryBuilder<SpeciesEntry, Integer> queryBuilder = speciesEntryIntegerDao.queryBuilder();
      // Favourites are rows with is_favorite = 1, capped at MAX_SEARCH, with no ordering set.
      Where<SpeciesEntry, Integer> where = queryBuilder
          .limit(ConstHelper.MAX_SEARCH)
          .where();
      where.eq("is_favorite", 1);
      speciesEntries = where.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }

    return speciesEntries;
  }

  public void updateFavoriteStatus(SpeciesEntry newSpeciesEntry) {
    try {
      // Dao.update writes every mapped column of the row that matches the entry's id, not just
      // is_favorite. Pass an entry read from the database with only favoriteStatus changed.
      speciesEntryIntegerDao.update(newSpeciesEntry);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
