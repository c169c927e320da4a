/*
 * Holds one attribute shown in a species detail, with its English label, its Chinese label and its
 * value as plain strings that are set in the constructor or through setters.
 */
package cn.org.bratevio.pdict.model;

public class SpeciesDetailAttribute {
  private String attributeEN;
  private String attributeCN;
  private String value;

  public SpeciesDetailAttribute(String attributeEN, String attributeCN, String value) {
    this.attributeEN = attributeEN;
    this.attributeCN = attributeCN;
    this.value = value;
  }

  public String getAttributeEN() {
    return attributeEN;
  }

  public void setAttributeEN(String attributeEN) {
    this.attributeEN = attributeEN;
  }

  public String getAttributeCN() {
    return attributeCN;
  }

  public void setAttributeCN(String attributeCN) {
    this.attributeCN = attributeCN;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
