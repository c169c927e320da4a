/*
 * Maps one row of the plant_name table to an object for ORMLite. The integer id column is the
 * primary key, and each annotated field is read from and written to the column named in its
 * annotation. A row can point to an accepted-name row through acc_name_id, and that row is loaded
 * as a nested SpeciesEntry. The class also renders itself as a debug string and as bilingual
 * multi-line text for copying, which includes a URL built from the data source and the source ID.
 * Because it is Serializable, the nested accepted entry is serialized along with it.
 */
package cn.org.bratevio.pdict.model;

import cn.org.bratevio.pdict.utils.CommonHelper;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 物种名称   实体类
 */
@DatabaseTable(tableName = "plant_name")
public class SpeciesEntry implements Serializable {

  /**
   * With id=true, ORMLite uses this column for queryForId and to find the row in update.
   * SpeciesEntryDao.queryById and updateFavoriteStatus rely on it.
   */
  @DatabaseField(columnName = "id", id = true)
  private int id;
  /**
   * sci_name is the sort key for the Latin-name searches in SpeciesEntryDao and is matched by all
   * three of its keyword searches.
   */
  @DatabaseField(columnName = "sci_name")
  private String scienceName;  // 完整拉丁名
  @DatabaseField(columnName = "common_name")
  private String commonName;
  @DatabaseField(columnName = "genus")
  private String genus;  // 属名
  @DatabaseField(columnName = "family")
  private String family;  // 科名
  @DatabaseField(columnName = "std_name")
  private String standardName; // 标准名
  @DatabaseField(columnName = "data_src")
  private String dataSource; // 数据来源
  @DatabaseField(columnName = "id_in_data_src")
  private String idInDataSource; // 在源中的ID/Code
  @DatabaseField(columnName = "status_in_data_src")
  private String statusInDataSource;  // 源中状态
  @DatabaseField(columnName = "acc_id_in_data_src")
  private String acceptedNameIdInDataSource;  // 源中的接受名ID/Code

  @DatabaseField(columnName = "publish")
  private String publish;
  @DatabaseField(columnName = "author")
  private String author;

  /**
   * simp_name is one of the columns that each keyword search in SpeciesEntryDao matches against.
   */
  @DatabaseField(columnName = "simp_name")
  private String simpleName;    // 简化后的拉丁名

  /**
   * Kept as an int flag. SpeciesEntryDao.queryFavorites selects the rows where it equals 1.
   */
  @DatabaseField(columnName = "is_favorite")
  private int favoriteStatus;   // is_favorite 0:未收藏  1：收藏

  /**
   * Only the acc_name_id column is stored. Because foreignAutoRefresh is set, a query also loads
   * this entry's other fields, such as its science name.
   */
  @DatabaseField(columnName = "acc_name_id",foreign = true,canBeNull = true,foreignAutoRefresh = true)
  private SpeciesEntry acceptedSpeciesEntry; // 接受名

  /**
   * ORMLite needs this no-argument constructor to build objects when it reads rows.
   */
  public SpeciesEntry() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getSimpleName() {
    return simpleName;
  }

  public void setSimpleName(String simpleName) {
    this.simpleName = simpleName;
  }

  public String getScienceName() {
    return scienceName;
  }

  public void setScienceName(String scienceName) {
    this.scienceName = scienceName;
  }

  public String getStandardName() {
    return standardName;
  }

  public void setStandardName(String standardName) {
    this.standardName = standardName;
  }

  public String getCommonName() {
    return commonName;
  }

  public void setCommonName(String commonName) {
    this.commonName = commonName;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getPublish() {
    return publish;
  }

  public void setPublish(String publish) {
    this.publish = publish;
  }

  public String getGenus() {
    return genus;
  }

  public void setGenus(String genus) {
    this.genus = genus;
  }

  public String getFamily() {
    return family;
  }

  public void setFamily(String family) {
    this.family = family;
  }

  public String getDataSource() {
    return dataSource;
  }

  public void setDataSource(String dataSource) {
    this.dataSource = dataSource;
  }

  public String getIdInDataSource() {
    return idInDataSource;
  }

  public void setIdInDataSource(String idInDataSource) {
    this.idInDataSource = idInDataSource;
  }

  public String getStatusInDataSource() {
    return statusInDataSource;
  }

  public void setStatusInDataSource(String statusInDataSource) {
    this.statusInDataSource = statusInDataSource;
  }

  public String getAcceptedNameIdInDataSource() {
    return acceptedNameIdInDataSource;
  }

  public void setAcceptedNameIdInDataSource(String acceptedNameIdInDataSource) {
    this.acceptedNameIdInDataSource = acceptedNameIdInDataSource;
  }

  public SpeciesEntry getAcceptedSpeciesEntry() {
    return acceptedSpeciesEntry;
  }

  public void setAcceptedSpeciesEntry(SpeciesEntry acceptedSpeciesEntry) {
    this.acceptedSpeciesEntry = acceptedSpeciesEntry;
  }

  public int getFavoriteStatus() {
    return favoriteStatus;
  }

  public void setFavoriteStatus(int favoriteStatus) {
    this.favoriteStatus = favoriteStatus;
  }

  /**
   * The accepted entry is printed through its own toString, so the text gains one nested block for
   * each linked entry down the chain.
   */
  @Override
  public String toString() {
    return "SpeciesEntry{" +
        "id=" + id +
        ", simpleName='" + simpleName + '\'' +
        ", scienceName='" + scienceName + '\'' +
        ", standardName='" + standardName + '\'' +
        ", commonName='" + commonName + '\'' +
        ", author='" + author + '\'' +
        ", publish='" + publish + '\'' +
        ", genus='" + genus + '\'' +
        ", family='" + family + '\'' +
        ", dataSource='" + dataSource + '\'' +
        ", idInDataSource='" + idInDataSource + '\'' +
        ", statusInDataSource='" + statusInDataSource + '\'' +
        ", acceptedNameIdInDataSource='" + acceptedNameIdInDataSource + '\'' +
        ", acceptedSpeciesEntry=" + acceptedSpeciesEntry +
        ", favoriteStatus=" + favoriteStatus +
        '}';
  }

  /**
   * Builds the text for copying, with one "Chinese label|field name: value" line per field, joined
   * by newlines and with no trailing newline. Null fields print as "null" because
   * StringBuilder.append does so for a null String. id, standardName and favoriteStatus are left
   * out.
   */
  public String getCopyString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("简化拉丁名|simpleName: ").append(this.simpleName);
    sb.append("\n拉丁名|scienceName: ").append(this.scienceName);
    sb.append("\n中文名|commonName: ").append(this.commonName);
    sb.append("\n命名人|author: ").append(this.author);
    sb.append("\n出版信息|publish: ").append(this.publish);
    sb.append("\n属名|genus: ").append(this.genus);
    sb.append("\n科名|family: ").append(this.family);
    sb.append("\n数据来源|dataSource: ").append(this.dataSource);
    sb.append("\n源中ID/编码|idInDataSource: ").append(this.idInDataSource);
    sb.append("\n源中状态|statusInDataSource: ").append(this.statusInDataSource);
    sb.append("\n源中接受名ID/编码|acceptedNameIdInDataSource: ").append(this.acceptedNameIdInDataSource);
    // The URL comes from CommonHelper.getUrl, given the source name and the ID within that source.
    sb.append("\n数据源URL|dataSourceURL: ").append(CommonHelper.getUrl(this.dataSource, this.idInDataSource));
    // When no accepted name is linked, the literal text "null" is written.
    sb.append("\n源中接受名|acceptedSpeciesName: ").append(this.acceptedSpeciesEntry == null ? "null" : this.acceptedSpeciesEntry.getScienceName());
    return sb.toString();
  }
}
