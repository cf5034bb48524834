package com.prirolix.util.license;

/**
 * Decodes a license and determines its properties.
 * 
 */
public class Decoder extends License 
{
    /**
     * Decode the given key and set the authorized production, date, type,
     * and url.
     * @param anUrl the base url used for encoding the signature
     * @param aKey the encoded signature mode and type
     */
    public Decoder(String anUrl, String aKey)
    {
        m_url = anUrl;
        m_valid = decode(aKey);
        init();
    }
    
    /**
     * <P>The key is unscrambled by subtracting characters of the url from
     * each hex digit. The result is four integers
     */
    private int[] parseKey(String aKey) {
      final int end = m_url.length();
      final StringBuffer key = new StringBuffer(aKey);
      for (int idx = 0; idx < key.length(); ++idx) {
        final char ch = key.charAt(idx);
        if (ch == '-') {
          continue;
        }
        int k = NUMBERS.indexOf(ch) - m_url.charAt(end - 1 - (idx + 10) % end);
        key.setCharAt(idx, NUMBERS.charAt(k & 15));
      }
      String parseKey = key.toString();
      final int nums[] = new int[4];
      for (int idx = 0; idx < nums.length; ++idx) {
        nums[idx] = Integer.parseInt(parseKey.substring(idx * 5, idx * 5 + 4), 16);
      }
      
      return nums;
    }
    
    /**
     * Decode the given hex string into a product and type
     * @param aKey the signature string
     * @return false if signature is corrupted
     */
    public boolean decode(String aKey) {
      final int nums[] = parseKey(aKey);
      nums[1] ^= SCRAMBLE;
      nums[2] ^= SCRAMBLE;
      int check = checksum(nums[1], nums[2], m_url);
      if (nums[0] != (check & 0xffff) ||
          nums[3] != ((check >> 16) & 0xffff)) {
        return false;
      }
      type = (nums[1] & 0xf000) >> 12;
      expires = (nums[1] & 0xf00) >> 8;
      capacity = (nums[1] & 0xf0) >> 4;
      prod = nums[1] & 0x0f;
      m_created = nums[2];
      
      return true;
    }
}
