/*
 * Holds one exact match alignment between a query and a subject sequence as mutable start
 * positions, a length and a direction string, and derives the stop coordinates from them.
 * compareTo orders by query stop descending, so sorting a list of these puts the alignment that
 * ends furthest along the query first.
 */
package gui.tables.ema;

public class EMA implements Comparable {

  private String qName;
  private String dir;
  private String sName;

  int qStart;
  int sStart;
  int mLength;

  public EMA(String qName, String dir, String ref, int qStart, int sStart, int mLength) {

    this.qName   = qName;
    this.dir     = dir;
    this.sName  = ref;
    this.qStart  = qStart;
    this.sStart  = sStart;
    this.mLength = mLength;

  }

  public String getDirection() {
    return dir;
  }

  public int getAlignmentLength() {
    return mLength;
  }

  public String getQName() {
    return qName;
  }

  public int getQueryStart() {
    return qStart;
  }

  /**
   * The stop is inclusive: start 10 with length 5 gives 14.
   */
  public int getQueryStop() {
    return qStart + (this.getAlignmentLength() - 1);
  }

  public String getSubjectName() {
    return sName;
  }

  public int getSubjectStart() {
    return sStart;
  }

  /**
   * Only the exact string "Reverse" counts down: start 100 with length 5 gives 95, and any other
   * direction gives 105.
   */
  public int getSubjectStop() {
    if (this.getDirection().equals("Reverse")) {
      return this.getSubjectStart() - this.getAlignmentLength();
    } else {
      return this.getSubjectStart() + this.getAlignmentLength();
    }
  }

  public int compareTo(Object obj) {
        EMA other = (EMA) obj;
        if (this.getQueryStop() < other.getQueryStop()) {
            return 1;
        } else if (this.getQueryStop() > other.getQueryStop()) {
            return -1;
        } else {
          return 0;
        }
    }

  public void setDir(String dir) {
    this.dir = dir;
  }
  public void setMLength(int mLength) {
    this.mLength = mLength;
  }

  public void setQName(String qName) {
    this.qName = qName;
  }
  public void setQStart(int qStart) {
    this.qStart = qStart;
  }

  public void setSName(String sName) {
    this.sName = sName;
  }
  public void setSStart(int sStart) {
    this.sStart = sStart;
  }
}
