/*
 * Builds an immutable record of four text values and a list of configuration entries from a DOM
 * node list, matching element tag names against strings decoded at run time. fromNodes is the only
 * way to create an instance: it derives two seeds from the caller's seed, reads the text of each
 * matching element through readText, hands the children of one element to parseEntries, and throws
 * if any of the four values is missing. Every tag name, attribute name and error message comes
 * from decryptString, which picks one of 15 strings unmasked by the static initializer and decodes
 * it with a key taken from the seed, caching the result. FlowGuard.current() is read at the start
 * of fromNodes, parseEntries and readText, and a non-null value ends the node loops early.
 */
package com.jetbrains.crypto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the values parsed by fromNodes. The constructor is private and called only from fromNodes,
 * after every null check has passed, so key, version, url, path and entries are all non-null in
 * any instance.
 */
public class ProjectDescriptor {
  private final String key;
  private final String version;
  private final String url;
  private final String path;
  /**
   * Read-only view made in the constructor. The getter hands out this view, so callers cannot add
   * or remove entries through it.
   */
  private final List<ConfigEntry> entries;

  /**
   * The third parameter is stored as url. fromNodes passes the arguments in the order key,
   * version, url, path, entries, and the entry list is wrapped in a read-only view here.
   */
  private ProjectDescriptor(String key, String version, String code, String path, List<ConfigEntry> entries) {
    this.key = key;
    this.version = version;
    this.url = code;
    this.path = path;
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Collects one configuration entry per child element whose tag matches a decoded name, in
   * document order. The list is empty when no child matches or when FlowGuard.current() is
   * non-null. The three key parts are the high 32, middle 16 and low 16 bits of the entry seed
   * that fromNodes split apart, and the signs of keyHigh and keyLow also choose branches below.
   */
  private static List<ConfigEntry> parseEntries(int keyHigh, char keyMid, NodeList nodes, short keyLow) {
    // Reassembles the 64-bit seed. keyHigh fills bits 32 to 63, the char keyMid (0 to 65535) is
    // shifted into bits 16 to 31, and keyLow is sign-extended and then cut back to its own 16 bits
    // by the left shift and unsigned right shift. For keyHigh 1, keyMid 2 and keyLow -1 the result
    // is 0x000000010002FFFF, the same value fromNodes split. Only its low 32 bits, through (int)
    // seed, reach decryptString.
    long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // A non-null value breaks the loop on its first pass, so this method then returns an empty
    // list instead of throwing.
    String flag = FlowGuard.current();
    List<ConfigEntry> entries = new ArrayList();
    int i = 0;
    while (i < nodes.getLength()) {
      Node node = nodes.item(i);
      if (flag != null) {
        break;
      }
      // Text, comment and other non-element children are stepped over without any checks.
      if (node instanceof Element) {
        Element element = (Element)node;
        // a positive low seed part leaves no tag name to compare with
        String tagName = keyLow <= 0 ? decryptString(-223867560 - 25981, 223867560 + 20704, (int) seed) : flag;
        // The comparison ignores case, so tags that differ only in letter case match the same
        // decoded name.
        if (tagName.equalsIgnoreCase(element.getTagName())) {
          // Per the DOM standard, getAttribute returns an empty string, not null, when the
          // attribute is absent. The emptiness test below is therefore what detects a missing
          // attribute.
          String enabled = element.getAttribute(decryptString(-223867560 - 25982, -223867560 + -(char) -32345, (int) seed));
          // a set value that is not "true" skips the entry
          if (enabled != null && !enabled.isEmpty() && keyHigh >= 0 && !Boolean.parseBoolean(enabled)) {
            // Boolean.parseBoolean ignores case, so "TRUE" keeps the entry while "yes" or "false"
            // skips it. An absent attribute keeps the entry. The skip applies only when keyHigh is
            // non-negative. The index is advanced before continue, so the loop moves on to the
            // next sibling.
            i++;
            continue;
          }
          // With a non-negative keyHigh the name always comes from its own attribute. The enabled
          // value is used as the name only when keyHigh is negative and the attribute is set.
          String varName = enabled != null && !enabled.isEmpty() && keyHigh < 0
              ? enabled
              : element.getAttribute(decryptString(-223867560 - 25983, 223867560 + 16080, (int) seed));
          String default_ = element.getAttribute(decryptString(-223867560 - 25984, -223867560 - 26122, (int) seed));
          if (keyHigh < 0) {
            // a negative high seed part never moves past this node
            continue;
          }
          // getAttribute gives an empty string for a missing attribute, so this test passes for
          // any matching element that reaches it. The entry is then built with empty strings for
          // whatever is absent.
          if (varName != null && default_ != null) {
            // Prompt and type are read only for elements that pass the check, and they are passed
            // on as found, empty when absent.
            String prompt = element.getAttribute(decryptString(-223867560 - 25977, -223867560 - 24327, (int) seed));
            String type = element.getAttribute(decryptString(-223867560 - 25978, 223867560 + 29504, (int) seed));
            // Arguments go in the order name, prompt, type, default. Entries keep document order,
            // and duplicates stay, because nothing compares a name with ones already added.
            entries.add(new ConfigEntry(varName, prompt, type, default_));
          }
        }
      }
      // Reached for non-element nodes, non-matching tags and added entries alike, so each of them
      // moves the loop to the next sibling.
      i++;
    }
    // Returns the mutable list. fromNodes stores it, and the constructor wraps it read-only.
    return entries;
  }

  /**
   * Parses one descriptor from the given sibling nodes and returns it, or throws a plain Exception
   * whose message is a decoded string. seed must be positive before any element is read. Its low
   * 32 bits key every decryptString call in this method.
   */
  public static ProjectDescriptor fromNodes(NodeList nodes, long seed) throws Exception {
    // Two further seeds are derived by XOR with fixed constants. textSeed goes to readText, and
    // entrySeed is split into three parts for parseEntries.
    long textSeed = seed ^ 0x2686fd8028f2L;
    long entrySeed = seed ^ 0x44c7a9be3b9cL;
    // Splits entrySeed into bits 32 to 63, bits 16 to 31 and bits 0 to 15, which parseEntries
    // joins back together. A low part of 0 or of 0x8000 and above becomes a non-positive short,
    // which selects the decoded tag name in parseEntries. A set bit 63 makes the high part
    // negative.
    int entrySeedHigh = (int) (entrySeed >>> 32);
    int entrySeedMid = (int) (entrySeed << 32 >>> 48);
    int entrySeedLow = (int) (entrySeed << 48 >>> 48);
    // Read once here. The loop tests it on each pass, and the check after the loop turns a
    // non-null value into an exception.
    String flag = FlowGuard.current();
    String key = null;
    String version = null;
    String url = null;
    String path = null;
    // Stays this immutable empty list when no entries element is found, so getEntries never
    // returns null.
    List<ConfigEntry> entries = Collections.emptyList();

    int i = 0;
    // Later elements with the same tag overwrite earlier ones, so the last occurrence of each
    // value wins. Tags that match none of the five names are ignored.
    while (i < nodes.getLength()) {
      Node node = nodes.item(i);
      // A non-null guard value stops the loop before any element is read.
      if (flag != null) {
        break;
      }
      // Checked before the node is examined, so no tag is read unless the seed is positive.
      if (seed <= 0L) {
        // a non-positive seed never moves past this node
        continue;
      }
      if (node instanceof Element) {
        Element element = (Element)node;
        String name = element.getTagName();

        // Each tag is tested against up to five decoded names in turn. decryptString caches each
        // name after its first decode, so later passes only pay for an array lookup and a
        // case-insensitive compare.
        if (decryptString(1528407270 - 2213, 1528407270 + 17558, (int) seed).equalsIgnoreCase(name)) {
          // The text comes back trimmed. An element with no child, or with an element as its first
          // child, leaves the value null, which triggers the missing-value exception below.
          key = readText(textSeed, element);
        } else if (decryptString(1528407270 - 2214, 1528407270 + 10422, (int) seed).equalsIgnoreCase(name)) {
          version = readText(textSeed, element);
        } else if (decryptString(1528407270 - 2199, 1528407270 + 3154, (int) seed).equalsIgnoreCase(name)) {
          url = readText(textSeed, element);
        } else if (decryptString(1528407270 - 2200, 1528407270 - 5155, (int) seed).equalsIgnoreCase(name)) {
          path = readText(textSeed, element);
        } else if (decryptString(1528407270 - 2201, 1528407270 + 10442, (int) seed).equalsIgnoreCase(name)) {
          // Only the direct children of the matching element are scanned, one level deep. A second
          // such element replaces the earlier list instead of adding to it.
          entries = parseEntries(entrySeedHigh, (char) entrySeedMid, element.getChildNodes(), (short) entrySeedLow);
        }
      }
      i++;
    }

    // The checks run in a fixed order, so when several problems exist the caller sees only the
    // first: the guard flag, then the seed, then key, version, url and path.
    if (flag != null) {
      // Uses the same decryptString arguments as the path check below, so both conditions produce
      // the same message text.
      throw new Exception(decryptString(1528407270 - 2205, 1528407270 + 8409, (int) seed));
    }
    if (seed <= 0L) {
      throw new Exception(decryptString(1528407270 - 2204, -1528407270 - 11787, (int) seed));
    }
    if (key == null) {
      throw new Exception(decryptString(1528407270 - 2202, -1528407270 - 11875, (int) seed));
    }
    if (version == null) {
      throw new Exception(decryptString(1528407270 - 2203, -1528407270 - -3916, (int) seed));
    }
    if (url == null) {
      // Same arguments as the seed check above, so a missing url and a non-positive seed report
      // the same message.
      throw new Exception(decryptString(1528407270 - 2204, -1528407270 - 11787, (int) seed));
    }
    if (path == null) {
      throw new Exception(decryptString(1528407270 - 2205, 1528407270 + 8409, (int) seed));
    }

    // Arguments follow the constructor's parameter order, with url going into the parameter named
    // code.
    return new ProjectDescriptor(key, version, url, path, entries);
  }

  /**
   * Returns the value of the element's first child node, or null when the element has no child.
   * Only the first child counts, so text split by a comment or a nested element is not joined. Per
   * DOM, an element first child has a null node value.
   */
  private static String readText(long seed, Element element) {
    String flag = FlowGuard.current();
    Node node = element.getFirstChild();
    // With a null flag this reduces to the first child's node value when a child exists, and to
    // null otherwise.
    String text = node != null || flag != null ? node.getNodeValue() : null;
    if (flag != null) {
      return text;
    }
    // trim removes leading and trailing spaces and line breaks, so indentation around the text in
    // the XML does not reach the stored value. For <x>  1.0 </x> the result is "1.0". An
    // all-whitespace text becomes an empty string, which fromNodes accepts as present.
    return text != null ? text.trim() : null;
  }

  /**
   * Returns the value fromNodes stored, which is never null.
   */
  public String getKey(long seed) {
    return key;
  }

  public String getVersion(long seed) {
    return version;
  }

  public String getUrl(int seedHigh, char seedMid, short seedLow) {
    return url;
  }

  public String getPath(long seed) {
    return path;
  }

  /**
   * Returns the read-only view. Adding or removing through it throws
   * UnsupportedOperationException, and it is empty rather than null when the descriptor had no
   * entries element.
   */
  public List<ConfigEntry> getEntries(long seed) {
    return entries;
  }

  /**
   * Returns the given exception itself, without wrapping or throwing it.
   */
  private static Exception passThrough(Exception exception) {
    return exception;
  }

    // Splits the encoded data into length-prefixed chunks and unmasks each of them.
    static {
        // Fifteen slots, filled in order by the chunks of both encoded parts. decryptString can
        // select only indexes 0 to 14.
        String[] strings = new String[15];
        int count = 0;
        String encodedString = "";
        int encodedLength = encodedString.length();
        // Length of the first chunk. Each later length is read from the char that follows the
        // previous chunk.
        char size = '\b';
        // Starts at -1 because the loop increments before reading, and the same increment steps
        // over each length char. The first chunk spans positions 0 to 7, the char at 8 gives the
        // next length, and the next chunk starts at 9.
        int position = -1;
        int mask = 82;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = encodedString.substring(position, position + size).toCharArray();
            int index = 0;
            do {
                int salt;
                // Each char is XORed with mask ^ salt, where salt cycles through seven values by
                // the char's position within the chunk. index restarts at 0 for every chunk, so
                // the cycle restarts too. With mask 82, the first two chars of a chunk are XORed
                // with 42 and 20.
                switch (index % 7) {
                    case 0:
                        salt = 120;
                        break;
                    case 1:
                        salt = 70;
                        break;
                    case 2:
                        salt = 29;
                        break;
                    case 3:
                        salt = 120;
                        break;
                    case 4:
                        salt = 30;
                        break;
                    case 5:
                        salt = 117;
                        break;
                    default:
                        salt = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            // Interned so that equal strings share one instance. decryptString works on a
            // toCharArray copy, so the string stored here is never changed.
            strings[count++] = new String(chars).intern();
            // Moving past the chunk lands on the next length char. If that position is at or
            // beyond the end, the current part is finished.
            if ((position += size) < encodedLength) {
                size = encodedString.charAt(position);
                continue;
            }
            // The second part is processed exactly once, with its own first length of 37 and a
            // mask of 75, where the first char of a chunk is XORed with 51. When it ends, the loop
            // exits.
            if (lastPart) {
                break;
            }
            encodedString = "";
            encodedLength = encodedString.length();
            size = '%';
            position = -1;
            mask = 75;
            lastPart = true;
        }
        encodedStrings = strings;
        // Cache of decoded results, filled lazily by decryptString. A null slot means that string
        // has not been decoded yet.
        decodedStrings = new String[15];
    }
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the selected string once and caches it.
    private static String decryptString(final int index, int charIndex,
                                        final int key) {
        // Selects the slot from the low 16 bits of index ^ key ^ 5845, so index 5845 with key 0
        // would select slot 0. A result of 15 or more throws ArrayIndexOutOfBoundsException, so
        // each caller's constants and seed must combine to a valid slot. The cache is keyed by
        // slot alone, so once a slot is decoded, later calls return that string whatever their
        // charIndex.
        int intResult = (index ^ key ^ 5845) & 0xFFFF;
        if (decodedStrings[intResult] == null) {
            char[] charResult = encodedStrings[intResult].toCharArray();
            int initValue;
            // The low byte of the still-encoded first char selects an offset from a fixed
            // 256-entry table. This offset is read before any char is decoded.
            switch (charResult[0] & 0xFF) {
                case 0:
                    initValue = 196;
                    break;
                case 1:
                    initValue = 119;
                    break;
                case 2:
                    initValue = 253;
                    break;
                case 3:
                    initValue = 98;
                    break;
                case 4:
                    initValue = 48;
                    break;
                case 5:
                    initValue = 27;
                    break;
                case 6:
                    initValue = 206;
                    break;
                case 7:
                    initValue = 85;
                    break;
                case 8:
                    initValue = 36;
                    break;
                case 9:
                    initValue = 143;
                    break;
                case 10:
                    initValue = 107;
                    break;
                case 11:
                    initValue = 190;
                    break;
                case 12:
                    initValue = 238;
                    break;
                case 13:
                    initValue = 90;
                    break;
                case 14:
                    initValue = 131;
                    break;
                case 15:
                    initValue = 88;
                    break;
                case 16:
                    initValue = 209;
                    break;
                case 17:
                    initValue = 101;
                    break;
                case 18:
                    initValue = 29;
                    break;
                case 19:
                    initValue = 223;
                    break;
                case 20:
                    initValue = 175;
                    break;
                case 21:
                    initValue = 41;
                    break;
                case 22:
                    initValue = 45;
                    break;
                case 23:
                    initValue = 237;
                    break;
                case 24:
                    initValue = 93;
                    break;
                case 25:
                    initValue = 66;
                    break;
                case 26:
                    initValue = 114;
                    break;
                case 27:
                    initValue = 235;
                    break;
                case 28:
                    initValue = 77;
                    break;
                case 29:
                    initValue = 4;
                    break;
                case 30:
                    initValue = 179;
                    break;
                case 31:
                    initValue = 121;
                    break;
                case 32:
                    initValue = 136;
                    break;
                case 33:
                    initValue = 177;
                    break;
                case 34:
                    initValue = 152;
                    break;
                case 35:
                    initValue = 242;
                    break;
                case 36:
                    initValue = 105;
                    break;
                case 37:
                    initValue = 229;
                    break;
                case 38:
                    initValue = 21;
                    break;
                case 39:
                    initValue = 230;
                    break;
                case 40:
                    initValue = 116;
                    break;
                case 41:
                    initValue = 117;
                    break;
                case 42:
                    initValue = 159;
                    break;
                case 43:
                    initValue = 113;
                    break;
                case 44:
                    initValue = 84;
                    break;
                case 45:
                    initValue = 134;
                    break;
                case 46:
                    initValue = 55;
                    break;
                case 47:
                    initValue = 233;
                    break;
                case 48:
                    initValue = 141;
                    break;
                case 49:
                    initValue = 178;
                    break;
                case 50:
                    initValue = 185;
                    break;
                case 51:
                    initValue = 255;
                    break;
                case 52:
                    initValue = 8;
                    break;
                case 53:
                    initValue = 91;
                    break;
                case 54:
                    initValue = 15;
                    break;
                case 55:
                    initValue = 200;
                    break;
                case 56:
                    initValue = 69;
                    break;
                case 57:
                    initValue = 138;
                    break;
                case 58:
                    initValue = 109;
                    break;
                case 59:
                    initValue = 154;
                    break;
                case 60:
                    initValue = 157;
                    break;
                case 61:
                    initValue = 108;
                    break;
                case 62:
                    initValue = 96;
                    break;
                case 63:
                    initValue = 64;
                    break;
                case 64:
                    initValue = 126;
                    break;
                case 65:
                    initValue = 170;
                    break;
                case 66:
                    initValue = 103;
                    break;
                case 67:
                    initValue = 127;
                    break;
                case 68:
                    initValue = 82;
                    break;
                case 69:
                    initValue = 2;
                    break;
                case 70:
                    initValue = 20;
                    break;
                case 71:
                    initValue = 214;
                    break;
                case 72:
                    initValue = 32;
                    break;
                case 73:
                    initValue = 224;
                    break;
                case 74:
                    initValue = 243;
                    break;
                case 75:
                    initValue = 115;
                    break;
                case 76:
                    initValue = 106;
                    break;
                case 77:
                    initValue = 3;
                    break;
                case 78:
                    initValue = 205;
                    break;
                case 79:
                    initValue = 174;
                    break;
                case 80:
                    initValue = 146;
                    break;
                case 81:
                    initValue = 189;
                    break;
                case 82:
                    initValue = 24;
                    break;
                case 83:
                    initValue = 38;
                    break;
                case 84:
                    initValue = 193;
                    break;
                case 85:
                    initValue = 133;
                    break;
                case 86:
                    initValue = 236;
                    break;
                case 87:
                    initValue = 70;
                    break;
                case 88:
                    initValue = 197;
                    break;
                case 89:
                    initValue = 75;
                    break;
                case 90:
                    initValue = 217;
                    break;
                case 91:
                    initValue = 251;
                    break;
                case 92:
                    initValue = 68;
                    break;
                case 93:
                    initValue = 218;
                    break;
                case 94:
                    initValue = 42;
                    break;
                case 95:
                    initValue = 245;
                    break;
                case 96:
                    initValue = 165;
                    break;
                case 97:
                    initValue = 213;
                    break;
                case 98:
                    initValue = 125;
                    break;
                case 99:
                    initValue = 99;
                    break;
                case 100:
                    initValue = 17;
                    break;
                case 101:
                    initValue = 219;
                    break;
                case 102:
                    initValue = 6;
                    break;
                case 103:
                    initValue = 111;
                    break;
                case 104:
                    initValue = 54;
                    break;
                case 105:
                    initValue = 244;
                    break;
                case 106:
                    initValue = 86;
                    break;
                case 107:
                    initValue = 102;
                    break;
                case 108:
                    initValue = 241;
                    break;
                case 109:
                    initValue = 220;
                    break;
                case 110:
                    initValue = 123;
                    break;
                case 111:
                    initValue = 16;
                    break;
                case 112:
                    initValue = 19;
                    break;
                case 113:
                    initValue = 240;
                    break;
                case 114:
                    initValue = 234;
                    break;
                case 115:
                    initValue = 57;
                    break;
                case 116:
                    initValue = 215;
                    break;
                case 117:
                    initValue = 148;
                    break;
                case 118:
                    initValue = 160;
                    break;
                case 119:
                    initValue = 204;
                    break;
                case 120:
                    initValue = 180;
                    break;
                case 121:
                    initValue = 167;
                    break;
                case 122:
                    initValue = 83;
                    break;
                case 123:
                    initValue = 49;
                    break;
                case 124:
                    initValue = 246;
                    break;
                case 125:
                    initValue = 172;
                    break;
                case 126:
                    initValue = 56;
                    break;
                case 127:
                    initValue = 71;
                    break;
                case 128:
                    initValue = 10;
                    break;
                case 129:
                    initValue = 46;
                    break;
                case 130:
                    initValue = 181;
                    break;
                case 131:
                    initValue = 155;
                    break;
                case 132:
                    initValue = 140;
                    break;
                case 133:
                    initValue = 58;
                    break;
                case 134:
                    initValue = 249;
                    break;
                case 135:
                    initValue = 183;
                    break;
                case 136:
                    initValue = 156;
                    break;
                case 137:
                    initValue = 5;
                    break;
                case 138:
                    initValue = 23;
                    break;
                case 139:
                    initValue = 132;
                    break;
                case 140:
                    initValue = 212;
                    break;
                case 141:
                    initValue = 202;
                    break;
                case 142:
                    initValue = 87;
                    break;
                case 143:
                    initValue = 208;
                    break;
                case 144:
                    initValue = 12;
                    break;
                case 145:
                    initValue = 73;
                    break;
                case 146:
                    initValue = 222;
                    break;
                case 147:
                    initValue = 92;
                    break;
                case 148:
                    initValue = 139;
                    break;
                case 149:
                    initValue = 207;
                    break;
                case 150:
                    initValue = 37;
                    break;
                case 151:
                    initValue = 26;
                    break;
                case 152:
                    initValue = 147;
                    break;
                case 153:
                    initValue = 153;
                    break;
                case 154:
                    initValue = 78;
                    break;
                case 155:
                    initValue = 226;
                    break;
                case 156:
                    initValue = 137;
                    break;
                case 157:
                    initValue = 122;
                    break;
                case 158:
                    initValue = 124;
                    break;
                case 159:
                    initValue = 210;
                    break;
                case 160:
                    initValue = 52;
                    break;
                case 161:
                    initValue = 112;
                    break;
                case 162:
                    initValue = 194;
                    break;
                case 163:
                    initValue = 79;
                    break;
                case 164:
                    initValue = 195;
                    break;
                case 165:
                    initValue = 168;
                    break;
                case 166:
                    initValue = 80;
                    break;
                case 167:
                    initValue = 216;
                    break;
                case 168:
                    initValue = 149;
                    break;
                case 169:
                    initValue = 144;
                    break;
                case 170:
                    initValue = 176;
                    break;
                case 171:
                    initValue = 67;
                    break;
                case 172:
                    initValue = 7;
                    break;
                case 173:
                    initValue = 186;
                    break;
                case 174:
                    initValue = 232;
                    break;
                case 175:
                    initValue = 33;
                    break;
                case 176:
                    initValue = 169;
                    break;
                case 177:
                    initValue = 31;
                    break;
                case 178:
                    initValue = 34;
                    break;
                case 179:
                    initValue = 74;
                    break;
                case 180:
                    initValue = 53;
                    break;
                case 181:
                    initValue = 221;
                    break;
                case 182:
                    initValue = 151;
                    break;
                case 183:
                    initValue = 227;
                    break;
                case 184:
                    initValue = 72;
                    break;
                case 185:
                    initValue = 60;
                    break;
                case 186:
                    initValue = 18;
                    break;
                case 187:
                    initValue = 201;
                    break;
                case 188:
                    initValue = 63;
                    break;
                case 189:
                    initValue = 65;
                    break;
                case 190:
                    initValue = 231;
                    break;
                case 191:
                    initValue = 142;
                    break;
                case 192:
                    initValue = 97;
                    break;
                case 193:
                    initValue = 120;
                    break;
                case 194:
                    initValue = 81;
                    break;
                case 195:
                    initValue = 76;
                    break;
                case 196:
                    initValue = 104;
                    break;
                case 197:
                    initValue = 100;
                    break;
                case 198:
                    initValue = 184;
                    break;
                case 199:
                    initValue = 203;
                    break;
                case 200:
                    initValue = 161;
                    break;
                case 201:
                    initValue = 239;
                    break;
                case 202:
                    initValue = 110;
                    break;
                case 203:
                    initValue = 11;
                    break;
                case 204:
                    initValue = 44;
                    break;
                case 205:
                    initValue = 252;
                    break;
                case 206:
                    initValue = 250;
                    break;
                case 207:
                    initValue = 35;
                    break;
                case 208:
                    initValue = 14;
                    break;
                case 209:
                    initValue = 9;
                    break;
                case 210:
                    initValue = 51;
                    break;
                case 211:
                    initValue = 1;
                    break;
                case 212:
                    initValue = 95;
                    break;
                case 213:
                    initValue = 13;
                    break;
                case 214:
                    initValue = 188;
                    break;
                case 215:
                    initValue = 163;
                    break;
                case 216:
                    initValue = 173;
                    break;
                case 217:
                    initValue = 25;
                    break;
                case 218:
                    initValue = 39;
                    break;
                case 219:
                    initValue = 225;
                    break;
                case 220:
                    initValue = 22;
                    break;
                case 221:
                    initValue = 166;
                    break;
                case 222:
                    initValue = 150;
                    break;
                case 223:
                    initValue = 199;
                    break;
                case 224:
                    initValue = 118;
                    break;
                case 225:
                    initValue = 30;
                    break;
                case 226:
                    initValue = 164;
                    break;
                case 227:
                    initValue = 248;
                    break;
                case 228:
                    initValue = 162;
                    break;
                case 229:
                    initValue = 192;
                    break;
                case 230:
                    initValue = 61;
                    break;
                case 231:
                    initValue = 145;
                    break;
                case 232:
                    initValue = 135;
                    break;
                case 233:
                    initValue = 211;
                    break;
                case 234:
                    initValue = 40;
                    break;
                case 235:
                    initValue = 191;
                    break;
                case 236:
                    initValue = 182;
                    break;
                case 237:
                    initValue = 0;
                    break;
                case 238:
                    initValue = 62;
                    break;
                case 239:
                    initValue = 50;
                    break;
                case 240:
                    initValue = 28;
                    break;
                case 241:
                    initValue = 254;
                    break;
                case 242:
                    initValue = 247;
                    break;
                case 243:
                    initValue = 171;
                    break;
                case 244:
                    initValue = 89;
                    break;
                case 245:
                    initValue = 198;
                    break;
                case 246:
                    initValue = 187;
                    break;
                case 247:
                    initValue = 158;
                    break;
                case 248:
                    initValue = 59;
                    break;
                case 249:
                    initValue = 94;
                    break;
                case 250:
                    initValue = 128;
                    break;
                case 251:
                    initValue = 130;
                    break;
                case 252:
                    initValue = 47;
                    break;
                case 253:
                    initValue = 228;
                    break;
                case 254:
                    initValue = 129;
                    break;
                default:
                    initValue = 43;
                    break;
            }
            int offset = initValue;
            // Only the low 16 bits of key ^ charIndex matter. The low byte seeds the even-position
            // key and the next byte seeds the odd-position key, each minus the offset and wrapped
            // into 0 to 255. For mixed 0x1234 and offset 0x40, the even key is 0x34 - 0x40 + 256 =
            // 244 and the odd key is 0x12 - 0x40 + 256 = 210.
            int mixed = (key ^ charIndex);
            int decryptionKey = (mixed & 0xff) - offset;
            if (decryptionKey < 0) decryptionKey += 256;
            int decryptionKey2 = ((mixed & 0xffff) >>> 8) - offset;
            if (decryptionKey2 < 0) decryptionKey2 += 256;
            // Even and odd positions form two separate streams. After each char is unmasked, its
            // stream's key is rotated right by 3 within 8 bits and XORed with the decoded char, so
            // each char depends on the earlier ones in its stream. For example, key 0x01 rotates
            // to 0x20 before that XOR.
            for (int i = 0; i < charResult.length; i++) {
                if (i % 2 == 0) {
                    charResult[i] = (char) (charResult[i] ^ decryptionKey);
                    decryptionKey = ((decryptionKey >>> 3 | decryptionKey << 5) ^ charResult[i]) & 0xff;
                } else {
                    charResult[i] = (char) (charResult[i] ^ decryptionKey2);
                    decryptionKey2 = ((decryptionKey2 >>> 3 | decryptionKey2 << 5) ^ charResult[i]) & 0xff;
                }
            }
            // Interned and cached in the slot, so later calls for this slot skip the decoding loop
            // and return the same instance.
            decodedStrings[intResult] = new String(charResult).intern();
        }
        return decodedStrings[intResult];
    }
}
