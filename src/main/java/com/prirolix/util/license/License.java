package com.prirolix.util.license;

import java.util.Date;

/**
 * Stores the authorized productions and type. 
 */
public abstract class License
{
  final static int MILLISEC_DAY = 24 * 60 * 60 * 1000;
  
  final static int SCRAMBLE = 0x1969;
  final static String NUMBERS = ("0123456789ABCDEF");
  final static String ZEROS = "0000";
  
  public final static byte PROD_SITEBRAIN = 1;
  public final static byte PROD_SDK       = 2;
  
  public final static byte T_PRIROLIX  = 1;
  public final static byte T_FREE         = 2;
  public final static byte T_TEST         = 3;
  public final static byte T_PUBLIC       = 4;
  public final static byte T_PRIVATE      = 5;
  
  public final static byte EXP_NEVER        = 1;
  public final static byte EXP_1DAY         = 2;
  public final static byte EXP_7DAYS        = 3;
  public final static byte EXP_30DAYS       = 4;
  public final static byte EXP_90DAYS       = 5;
  public final static byte EXP_1YEAR        = 6;
  
  public final static byte CAP_UNLIMITED  = 1;
  public final static byte CAP_30         = 2;
  public final static byte CAP_100        = 3;
  public final static byte CAP_300        = 4;
  public final static byte CAP_1000       = 5;
  public final static byte CAP_3000       = 6;
  public final static byte CAP_10000      = 7;
  
  int prod = 0;
  int type = 0;
  int expires = 0;
  int capacity = 0;
  int m_created  = 0;
  int m_expires = 0;
  
  String m_url;
  boolean m_valid;

  /**
   * @return the number of items the license is worth, 0 if unlimited
   */
  public int getCapacity()
  {
    switch(capacity)
    {
      case CAP_UNLIMITED : return 0;
      case CAP_30  : return 30;
      case CAP_100 : return 100;
      case CAP_300 : return 300;
      case CAP_1000 : return 1000;
      case CAP_3000 : return 3000;
      case CAP_10000 : return 10000;
    }
    return 0;
  }
  
  /**
   * @return the current date, in days since 1970.
   */
  int getDay()
  {
    Date now = new Date();
    return (int) (now.getTime() / MILLISEC_DAY);
  }
    
  /**
   * @returns true if the signature is valid / parsed correctly
   */
  public boolean isValid()
  {
    return m_valid;
  }
  
  /**
   * Combine the urls ASCII value with the signature
   * @param first the first signature value
   * @param second the second signature value
   * @param url the url to use
   * @return the combined signature and url
   */
  int checksum(int first, int second, String url) {
    int cs = SCRAMBLE;
    for (int idx = 0; idx < url.length(); ++idx) {
      cs *= url.charAt(idx);
    }
    return ((first + second) * cs) - (first * second);
  }
  
  /**
   * Displays the signature in a human-readable format.
   */
  public String toString()
  {
    if (!m_valid) {
      return "License(INVALID)";
    }
    String res = "License(" + type + ", " + capacity + ", " + expires + ")";
    if (!isDateValid()) {
      res += " EXPIRED";
    }
    return res;
  }
  
  /**
   * @return true if the current date is within the dates allowed by the license
   */
  public boolean isDateValid()
  {
    int day = getDay();
    if(m_expires != 0 && (day < m_created || day > m_expires)) 
    {
      return false;
    }
    return true;
  }
  
  /**
   * Determine the expiration day.
   */
  void init()
  {
    int days = 0;
    switch(expires)
    {
      case EXP_1DAY   : days = 1;   break;
      case EXP_7DAYS  : days = 7;   break;
      case EXP_30DAYS : days = 30;  break;
      case EXP_90DAYS : days = 90;  break;
      case EXP_1YEAR  : days = 365; break;
    }
    m_expires = days == 0 ? 0 : m_created + days;
  }
}
