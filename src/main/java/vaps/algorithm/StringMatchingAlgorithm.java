package vaps.algorithm;

import vaps.util.SearchTable;
import vaps.util.VAPSConstants;

/**
 * Abstract class defining general features of all string matching
 * algorithms.
 * 
 */
public abstract class StringMatchingAlgorithm {
  protected long initTime, searchTime, memoryUsed;
  protected char[] text, pattern;
  /**
   * One flag per text index, set by search. generateSearchTable refuses to run while this is null.
   */
  protected boolean[] found;
  protected String debug;
  protected int m, n;
  
  protected SearchTable searchTable;
  
  protected StringMatchingAlgorithm() {
  }
  
  /**
   * Static method that returns a newly constructed algorithm instance
   * of the selected algorithm.
   * If provided method is not matching with any algorithm
   * (currently BruteForce, KnuthMorrisPratt, BoyerMoore, TurboBoyerMoore,
   * Colussi, CrochermorePerrin), then returns null.
   * 
   * @param algName algorithm name
   * @return newly constructed algorithm instance corresponding to
   *         given name
   */
  public static StringMatchingAlgorithm getInstance(String algName) {
    // Names are compared exactly, including case; null or an unknown name gives null.
    if (algName == null) {
      return null;
    }
    if (algName.equals("BruteForce")) {
      return new BruteForceAlgorithm();
    } else if (algName.equals("KnuthMorrisPratt")) {
      return new KMPAlgorithm();
    } else if (algName.equals("BoyerMoore")) {
      return new BMAlgorithm();
    } else if (algName.equals("TurboBoyerMoore")) {
      return new TBMAlgorithm();
    } else if (algName.equals("Colussi")) {
      return new ColussiAlgorithm();
    } else if (algName.equals("CrochermorePerrin")) {
      return new CPAlgorithm();
    } else {
      return null;
    }
  }
  
  /**
   * Initializes the algorithm with provided text and pattern.
   * 
   * @param text text
   * @param pattern pattern
   */
  public void init(String text, String pattern) {
    if (text == null) {
      throw new NullPointerException("Text");
    }
    if (pattern == null) {
      throw new NullPointerException("Pattern");
    }
    // Subclasses call this first, then size their tables from n.
    m = text.length();
    n = pattern.length();
    this.text = new char[m];
    text.getChars(0, m, this.text, 0);
    this.pattern = new char[n];
    pattern.getChars(0, n, this.pattern, 0);
  }
  
  /**
   * Search pattern in text.<br>
   * Found occurrences are marked in the array <code>found</code>.
   */
  public abstract void search();

  /**
   * Generate table of searching data.
   * 
   * @return searchTable
   */
  public abstract SearchTable generateSearchTable();
  
  protected int getStepCode(int algCode, int typeCode, int resultCode) {
    return VAPSConstants.getStepCode(algCode, typeCode, resultCode);
  }
}
