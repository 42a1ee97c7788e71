/*
 * Holds fixed lookup tables about attribute keys and answers read-only queries against them. The
 * constructor fills every table from constants inherited through IdConstants and AttributeTypes.
 * Per key, it records a type value, an optional IntRange and a position into AttributeLabels. Per
 * type index 0 to 19, it builds an allowed-key list, a table of TYPE_ constants and a second key
 * list. It also builds one common key list and ten pages of keys, each with an icon. No method
 * here changes any table after construction, so queries can come in any order once the constructor
 * returns; the lists and the array handed out are the registry's own objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * The unqualified codeN and VALUE_N constants used throughout are not declared in this class, so
 * they reach it through the two implemented interfaces.
 */
public class AttributeRegistry implements IdConstants, AttributeTypes {

    /**
     * Returned by getUpdateKind when a type index is too large or a key has no entry. All six of
     * these constants are instance fields built with new Integer, so two registries hold distinct
     * objects with equal values. Compare them with equals, since == only matches values that came
     * from the same registry.
     */
    public final Integer UNDEFINED_TYPE = new Integer(0);
    /**
     * TYPE_ONE to TYPE_FIVE are the only values stored in defaultValueTables, and getUpdateKind
     * hands back these same instances rather than new ones.
     */
    public final Integer TYPE_ONE = new Integer(1);
    public final Integer TYPE_TWO = new Integer(2);
    public final Integer TYPE_THREE = new Integer(3);
    public final Integer TYPE_FOUR = new Integer(4);
    public final Integer TYPE_FIVE = new Integer(5);

    /**
     * Maps each key from code1 to code94 to a VALUE_ constant. It is the one table here that holds
     * all 94 keys, which is why keyFor searches it; the 100 is only an initial capacity and has no
     * effect on lookups.
     */
    private Hashtable attributeTypes = new Hashtable(100);
    /**
     * Key to Integer position, read by getLabel and getAttributeLabel; it is filled further down
     * in the constructor.
     */
    private Hashtable attributeIndexes;
    /**
     * Group id Integer to the page list of keys for that group, read by getKeys.
     */
    private Hashtable groupAttributes;
    /**
     * Uses the same Integer keys as groupAttributes, mapped to Icon objects, and is read by
     * getIcon.
     */
    private Hashtable groupIcons;
    /**
     * Only 18 keys receive an IntRange; getRange returns null for every other key.
     */
    private Hashtable attributeRanges;
    /**
     * Fixed list of 22 keys, returned as is by getCommonAttributes.
     */
    private ArrayList commonAttributes;
    /**
     * Twenty lists, one per type index 0 to 19, consulted only by isAllowed through contains.
     */
    private ArrayList[] allowedAttributeLists;
    /**
     * Twenty lists indexed by type and returned by getAttributesForType. They are filled
     * separately from allowedAttributeLists and none of them contains code3.
     */
    private ArrayList[] typeAttributeLists;
    /**
     * Twenty Hashtables, one per type index, each mapping keys to one of TYPE_ONE to TYPE_FIVE;
     * read by getUpdateKind.
     */
    private Hashtable[] defaultValueTables;
    /**
     * Ten Integer keys shared by groupAttributes and groupIcons, stored in page order; the tenth
     * holds 11 rather than 9.
     */
    private Integer[] groupIds;

    /**
     * Builds every table in one pass: key types, ranges and label positions, then the three
     * per-type structures, then the common list, the pages and the icons. The three per-type loops
     * each run for type indexes 0 to 19 and pick entries through a switch. Adding a type means
     * raising the three array sizes and loop bounds together, since isAllowed and getUpdateKind
     * test against the array lengths while getAttributesForType does no test. FeatureFlags is read
     * only here, so later flag changes do not alter pages already built.
     */
    public AttributeRegistry() {
        // Each key from code1 to code94 is entered exactly once, so no later put overwrites an
        // earlier one. A second put for the same key would silently replace its type.
        attributeTypes.put(code1, VALUE_0);
        attributeTypes.put(code2, VALUE_0);
        attributeTypes.put(code3, VALUE_1);
        attributeTypes.put(code4, VALUE_2);
        attributeTypes.put(code5, VALUE_2);
        attributeTypes.put(code6, VALUE_2);
        attributeTypes.put(code7, VALUE_2);
        attributeTypes.put(code8, VALUE_2);
        attributeTypes.put(code9, VALUE_2);
        attributeTypes.put(code10, VALUE_2);
        attributeTypes.put(code11, VALUE_3);
        attributeTypes.put(code12, VALUE_8);
        attributeTypes.put(code13, VALUE_8);
        attributeTypes.put(code14, VALUE_8);
        attributeTypes.put(code15, VALUE_3);
        attributeTypes.put(code16, VALUE_1);
        attributeTypes.put(code17, VALUE_3);
        attributeTypes.put(code18, VALUE_9);
        attributeTypes.put(code19, VALUE_2);
        attributeTypes.put(code20, VALUE_3);
        attributeTypes.put(code21, VALUE_2);
        attributeTypes.put(code22, VALUE_5);
        attributeTypes.put(code23, VALUE_7);
        attributeTypes.put(code24, VALUE_2);
        attributeTypes.put(code25, VALUE_2);
        attributeTypes.put(code26, VALUE_2);
        attributeTypes.put(code27, VALUE_2);
        attributeTypes.put(code28, VALUE_3);
        attributeTypes.put(code29, VALUE_2);
        attributeTypes.put(code30, VALUE_2);
        attributeTypes.put(code31, VALUE_1);
        attributeTypes.put(code32, VALUE_2);
        attributeTypes.put(code33, VALUE_7);
        attributeTypes.put(code34, VALUE_7);
        attributeTypes.put(code35, VALUE_7);
        attributeTypes.put(code36, VALUE_8);
        attributeTypes.put(code37, VALUE_3);
        attributeTypes.put(code38, VALUE_10);
        attributeTypes.put(code39, VALUE_2);
        attributeTypes.put(code40, VALUE_2);
        attributeTypes.put(code41, VALUE_2);
        attributeTypes.put(code42, VALUE_2);
        attributeTypes.put(code43, VALUE_2);
        attributeTypes.put(code44, VALUE_8);
        attributeTypes.put(code45, VALUE_8);
        attributeTypes.put(code46, VALUE_8);
        attributeTypes.put(code47, VALUE_8);
        attributeTypes.put(code48, VALUE_8);
        attributeTypes.put(code49, VALUE_8);
        attributeTypes.put(code50, VALUE_8);
        attributeTypes.put(code51, VALUE_2);
        attributeTypes.put(code52, VALUE_2);
        attributeTypes.put(code53, VALUE_2);
        attributeTypes.put(code54, VALUE_2);
        attributeTypes.put(code55, VALUE_7);
        attributeTypes.put(code56, VALUE_2);
        attributeTypes.put(code57, VALUE_1);
        attributeTypes.put(code58, VALUE_2);
        attributeTypes.put(code59, VALUE_7);
        attributeTypes.put(code60, VALUE_7);
        attributeTypes.put(code61, VALUE_7);
        attributeTypes.put(code62, VALUE_7);
        attributeTypes.put(code63, VALUE_3);
        attributeTypes.put(code64, VALUE_3);
        attributeTypes.put(code65, VALUE_1);
        attributeTypes.put(code66, VALUE_7);
        attributeTypes.put(code67, VALUE_0);
        attributeTypes.put(code68, VALUE_6);
        attributeTypes.put(code69, VALUE_8);
        attributeTypes.put(code70, VALUE_8);
        attributeTypes.put(code71, VALUE_8);
        attributeTypes.put(code72, VALUE_11);
        attributeTypes.put(code73, VALUE_0);
        attributeTypes.put(code74, VALUE_1);
        attributeTypes.put(code75, VALUE_1);
        attributeTypes.put(code76, VALUE_2);
        attributeTypes.put(code77, VALUE_7);
        attributeTypes.put(code78, VALUE_2);
        attributeTypes.put(code79, VALUE_4);
        attributeTypes.put(code80, VALUE_7);
        attributeTypes.put(code81, VALUE_1);
        attributeTypes.put(code82, VALUE_7);
        attributeTypes.put(code83, VALUE_12);
        attributeTypes.put(code84, VALUE_1);
        attributeTypes.put(code85, VALUE_1);
        attributeTypes.put(code86, VALUE_13);
        attributeTypes.put(code87, VALUE_14);
        attributeTypes.put(code88, VALUE_2);
        attributeTypes.put(code89, VALUE_2);
        attributeTypes.put(code90, VALUE_15);
        attributeTypes.put(code91, VALUE_2);
        attributeTypes.put(code92, VALUE_15);
        attributeTypes.put(code93, VALUE_15);
        attributeTypes.put(code94, VALUE_2);
        // Ranges are given as a lower and an upper bound to IntRange. This class never enforces
        // them; getRange only hands them out. code94 is the only range with a negative lower
        // bound, -10, and code29 is the only one starting at 1.
        attributeRanges = new Hashtable(20);
        attributeRanges.put(code19, new IntRange(0, 255));
        attributeRanges.put(code21, new IntRange(0, 255));
        attributeRanges.put(code24, new IntRange(0, 1000));
        attributeRanges.put(code25, new IntRange(0, 1000));
        attributeRanges.put(code26, new IntRange(0, 1000));
        attributeRanges.put(code27, new IntRange(0, 1000));
        attributeRanges.put(code29, new IntRange(1, 10));
        attributeRanges.put(code30, new IntRange(0, 1000));
        attributeRanges.put(code39, new IntRange(0, 1000));
        attributeRanges.put(code40, new IntRange(0, 1000));
        attributeRanges.put(code41, new IntRange(0, 1000));
        attributeRanges.put(code42, new IntRange(0, 1000));
        attributeRanges.put(code43, new IntRange(0, 1000));
        attributeRanges.put(code56, new IntRange(0, 60000));
        attributeRanges.put(code58, new IntRange(0, 60000));
        attributeRanges.put(code76, new IntRange(0, 10000));
        attributeRanges.put(code78, new IntRange(0, 100));
        attributeRanges.put(code94, new IntRange(-10, 100));
        // Positions into AttributeLabels.labels and AttributeLabels.tooltips. The numbering is not
        // the key order: code86 sits at 26, between code28 and code29, and 82 is never assigned.
        // code64, code83, code87 and code91 have no position at all.
        attributeIndexes = new Hashtable(100);
        attributeIndexes.put(code3, new Integer(0));
        attributeIndexes.put(code4, new Integer(1));
        attributeIndexes.put(code5, new Integer(2));
        attributeIndexes.put(code6, new Integer(3));
        attributeIndexes.put(code7, new Integer(4));
        attributeIndexes.put(code8, new Integer(5));
        attributeIndexes.put(code9, new Integer(6));
        attributeIndexes.put(code10, new Integer(7));
        attributeIndexes.put(code11, new Integer(8));
        attributeIndexes.put(code12, new Integer(9));
        attributeIndexes.put(code13, new Integer(10));
        attributeIndexes.put(code14, new Integer(11));
        attributeIndexes.put(code15, new Integer(12));
        attributeIndexes.put(code16, new Integer(13));
        attributeIndexes.put(code17, new Integer(14));
        attributeIndexes.put(code18, new Integer(15));
        attributeIndexes.put(code19, new Integer(16));
        attributeIndexes.put(code20, new Integer(17));
        attributeIndexes.put(code21, new Integer(18));
        attributeIndexes.put(code22, new Integer(19));
        attributeIndexes.put(code23, new Integer(20));
        attributeIndexes.put(code24, new Integer(21));
        attributeIndexes.put(code25, new Integer(22));
        attributeIndexes.put(code26, new Integer(23));
        attributeIndexes.put(code27, new Integer(24));
        attributeIndexes.put(code28, new Integer(25));
        attributeIndexes.put(code86, new Integer(26));
        attributeIndexes.put(code29, new Integer(27));
        attributeIndexes.put(code30, new Integer(28));
        attributeIndexes.put(code31, new Integer(29));
        attributeIndexes.put(code32, new Integer(30));
        attributeIndexes.put(code33, new Integer(31));
        attributeIndexes.put(code34, new Integer(32));
        attributeIndexes.put(code35, new Integer(33));
        attributeIndexes.put(code36, new Integer(34));
        attributeIndexes.put(code37, new Integer(35));
        attributeIndexes.put(code38, new Integer(36));
        attributeIndexes.put(code39, new Integer(37));
        attributeIndexes.put(code40, new Integer(38));
        attributeIndexes.put(code41, new Integer(39));
        attributeIndexes.put(code42, new Integer(40));
        attributeIndexes.put(code43, new Integer(41));
        attributeIndexes.put(code44, new Integer(42));
        attributeIndexes.put(code45, new Integer(43));
        attributeIndexes.put(code46, new Integer(44));
        attributeIndexes.put(code47, new Integer(45));
        attributeIndexes.put(code48, new Integer(46));
        attributeIndexes.put(code49, new Integer(47));
        attributeIndexes.put(code50, new Integer(48));
        attributeIndexes.put(code51, new Integer(49));
        attributeIndexes.put(code52, new Integer(50));
        attributeIndexes.put(code53, new Integer(51));
        attributeIndexes.put(code54, new Integer(52));
        attributeIndexes.put(code55, new Integer(53));
        attributeIndexes.put(code56, new Integer(54));
        attributeIndexes.put(code57, new Integer(55));
        attributeIndexes.put(code58, new Integer(56));
        attributeIndexes.put(code59, new Integer(57));
        attributeIndexes.put(code60, new Integer(58));
        attributeIndexes.put(code61, new Integer(59));
        attributeIndexes.put(code62, new Integer(60));
        attributeIndexes.put(code63, new Integer(61));
        attributeIndexes.put(code65, new Integer(62));
        attributeIndexes.put(code66, new Integer(63));
        attributeIndexes.put(code67, new Integer(64));
        attributeIndexes.put(code68, new Integer(65));
        attributeIndexes.put(code69, new Integer(66));
        attributeIndexes.put(code70, new Integer(67));
        attributeIndexes.put(code71, new Integer(68));
        attributeIndexes.put(code72, new Integer(69));
        attributeIndexes.put(code73, new Integer(70));
        attributeIndexes.put(code74, new Integer(71));
        attributeIndexes.put(code75, new Integer(72));
        attributeIndexes.put(code76, new Integer(73));
        attributeIndexes.put(code77, new Integer(74));
        attributeIndexes.put(code78, new Integer(75));
        attributeIndexes.put(code79, new Integer(76));
        attributeIndexes.put(code80, new Integer(77));
        attributeIndexes.put(code81, new Integer(78));
        attributeIndexes.put(code82, new Integer(79));
        attributeIndexes.put(code84, new Integer(80));
        attributeIndexes.put(code85, new Integer(81));
        attributeIndexes.put(code88, new Integer(83));
        attributeIndexes.put(code89, new Integer(84));
        attributeIndexes.put(code90, new Integer(85));
        attributeIndexes.put(code92, new Integer(86));
        attributeIndexes.put(code93, new Integer(87));
        // Positions run from 0 to 88. AttributeLabels.labels and AttributeLabels.tooltips
        // therefore need at least 89 entries for every positioned key, code94 included, to resolve
        // without an ArrayIndexOutOfBoundsException.
        attributeIndexes.put(code94, new Integer(88));
        // The array length of 20 fixes which type indexes the registry answers for; isAllowed
        // treats any type of 20 or more as not allowed.
        allowedAttributeLists = new ArrayList[20];
        for (int i = 0; i < 20; ++i) {
            allowedAttributeLists[i] = new ArrayList(10);
            // code3 goes into every list, including those for types 0, 14 and 15, which skip all
            // or part of the shared block below.
            allowedAttributeLists[i].add(code3);
            // Shared block: types 14 and 15 get none of it. Type 0 gets code7 and code8 but not
            // code4 and code5. Types 8 to 11 get code4, code5 and code7 but not code8. All other
            // types get code4, code5, code7 and code8. For example, type 0 starts as code3, code7,
            // code8 and type 9 as code3, code4, code5, code7.
            if (i != 15 && i != 14) {
                if (i != 0) {
                    allowedAttributeLists[i].add(code4);
                    allowedAttributeLists[i].add(code5);
                }
                allowedAttributeLists[i].add(code7);
                if (i != 8 && i != 9 && i != 10 && i != 11) {
                    allowedAttributeLists[i].add(code8);
                }
            }
            // Each case appends type-specific keys after the shared block. isAllowed only calls
            // contains on these lists, so the order of entries has no effect on any query in this
            // class.
            switch (i) {
                case 0:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    break;
                // Types 1, 16 and 17 fall through to one case and so end with identical lists: the
                // full shared block plus code11 through code27.
                case 1:
                case 16:
                case 17:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    break;
                // Type 2 is the only type allowed code9 and code10. Unlike types 1 and 3, it omits
                // code18 and adds code43 and code44 to code50.
                case 2:
                    allowedAttributeLists[i].add(code9);
                    allowedAttributeLists[i].add(code10);
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code43);
                    allowedAttributeLists[i].add(code44);
                    allowedAttributeLists[i].add(code45);
                    allowedAttributeLists[i].add(code46);
                    allowedAttributeLists[i].add(code47);
                    allowedAttributeLists[i].add(code48);
                    allowedAttributeLists[i].add(code49);
                    allowedAttributeLists[i].add(code50);
                    break;
                // Type 3 carries the longest list. code86 is placed between code42 and code29, the
                // same place code86 takes among the label positions.
                case 3:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code39);
                    allowedAttributeLists[i].add(code40);
                    allowedAttributeLists[i].add(code41);
                    allowedAttributeLists[i].add(code42);
                    allowedAttributeLists[i].add(code86);
                    allowedAttributeLists[i].add(code29);
                    allowedAttributeLists[i].add(code30);
                    allowedAttributeLists[i].add(code31);
                    allowedAttributeLists[i].add(code32);
                    allowedAttributeLists[i].add(code33);
                    allowedAttributeLists[i].add(code34);
                    allowedAttributeLists[i].add(code35);
                    allowedAttributeLists[i].add(code36);
                    allowedAttributeLists[i].add(code37);
                    allowedAttributeLists[i].add(code38);
                    allowedAttributeLists[i].add(code83);
                    allowedAttributeLists[i].add(code94);
                    break;
                // Type 4 skips the code11 to code22 run and adds code51, code52, code54 and
                // code55. code52 appears only here, in no type list and on no page.
                case 4:
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code52);
                    allowedAttributeLists[i].add(code54);
                    allowedAttributeLists[i].add(code55);
                    allowedAttributeLists[i].add(code51);
                    break;
                case 5:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    break;
                case 6:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code57);
                    allowedAttributeLists[i].add(code58);
                    break;
                // Type 7 also skips code11 to code22. It is the only type allowed code59 to code62
                // and code65 to code67.
                case 7:
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code59);
                    allowedAttributeLists[i].add(code60);
                    allowedAttributeLists[i].add(code61);
                    allowedAttributeLists[i].add(code62);
                    allowedAttributeLists[i].add(code65);
                    allowedAttributeLists[i].add(code66);
                    allowedAttributeLists[i].add(code67);
                    break;
                // Types 8 and 9 differ in a few keys: type 8 allows code77 where type 9 allows
                // code78, and only type 9 also allows code44 to code50.
                case 8:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code31);
                    allowedAttributeLists[i].add(code32);
                    allowedAttributeLists[i].add(code33);
                    allowedAttributeLists[i].add(code34);
                    allowedAttributeLists[i].add(code36);
                    allowedAttributeLists[i].add(code70);
                    allowedAttributeLists[i].add(code71);
                    allowedAttributeLists[i].add(code69);
                    allowedAttributeLists[i].add(code77);
                    allowedAttributeLists[i].add(code76);
                    allowedAttributeLists[i].add(code85);
                    allowedAttributeLists[i].add(code72);
                    allowedAttributeLists[i].add(code73);
                    break;
                case 9:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code31);
                    allowedAttributeLists[i].add(code32);
                    allowedAttributeLists[i].add(code33);
                    allowedAttributeLists[i].add(code34);
                    allowedAttributeLists[i].add(code36);
                    allowedAttributeLists[i].add(code70);
                    allowedAttributeLists[i].add(code71);
                    allowedAttributeLists[i].add(code69);
                    allowedAttributeLists[i].add(code78);
                    allowedAttributeLists[i].add(code76);
                    allowedAttributeLists[i].add(code85);
                    allowedAttributeLists[i].add(code72);
                    allowedAttributeLists[i].add(code73);
                    allowedAttributeLists[i].add(code44);
                    allowedAttributeLists[i].add(code45);
                    allowedAttributeLists[i].add(code46);
                    allowedAttributeLists[i].add(code47);
                    allowedAttributeLists[i].add(code48);
                    allowedAttributeLists[i].add(code49);
                    allowedAttributeLists[i].add(code50);
                    break;
                // Types 10 and 11 share a case. Compared with type 9, they drop code69, code76 and
                // code85 and add code79; they are the only types that allow code79.
                case 10:
                case 11:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code31);
                    allowedAttributeLists[i].add(code32);
                    allowedAttributeLists[i].add(code33);
                    allowedAttributeLists[i].add(code34);
                    allowedAttributeLists[i].add(code36);
                    allowedAttributeLists[i].add(code70);
                    allowedAttributeLists[i].add(code71);
                    allowedAttributeLists[i].add(code78);
                    allowedAttributeLists[i].add(code72);
                    allowedAttributeLists[i].add(code44);
                    allowedAttributeLists[i].add(code45);
                    allowedAttributeLists[i].add(code46);
                    allowedAttributeLists[i].add(code47);
                    allowedAttributeLists[i].add(code48);
                    allowedAttributeLists[i].add(code49);
                    allowedAttributeLists[i].add(code50);
                    allowedAttributeLists[i].add(code72);
                    allowedAttributeLists[i].add(code73);
                    allowedAttributeLists[i].add(code79);
                    break;
                // Types 12 and 13 build the same list except that type 12 also allows code75,
                // which no other type allows.
                case 12:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code39);
                    allowedAttributeLists[i].add(code40);
                    allowedAttributeLists[i].add(code41);
                    allowedAttributeLists[i].add(code42);
                    allowedAttributeLists[i].add(code29);
                    allowedAttributeLists[i].add(code30);
                    allowedAttributeLists[i].add(code31);
                    allowedAttributeLists[i].add(code32);
                    allowedAttributeLists[i].add(code33);
                    allowedAttributeLists[i].add(code34);
                    allowedAttributeLists[i].add(code35);
                    allowedAttributeLists[i].add(code36);
                    allowedAttributeLists[i].add(code37);
                    allowedAttributeLists[i].add(code38);
                    allowedAttributeLists[i].add(code74);
                    allowedAttributeLists[i].add(code72);
                    allowedAttributeLists[i].add(code73);
                    allowedAttributeLists[i].add(code75);
                    allowedAttributeLists[i].add(code80);
                    allowedAttributeLists[i].add(code83);
                    allowedAttributeLists[i].add(code94);
                    break;
                case 13:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    allowedAttributeLists[i].add(code39);
                    allowedAttributeLists[i].add(code40);
                    allowedAttributeLists[i].add(code41);
                    allowedAttributeLists[i].add(code42);
                    allowedAttributeLists[i].add(code29);
                    allowedAttributeLists[i].add(code30);
                    allowedAttributeLists[i].add(code31);
                    allowedAttributeLists[i].add(code32);
                    allowedAttributeLists[i].add(code33);
                    allowedAttributeLists[i].add(code34);
                    allowedAttributeLists[i].add(code35);
                    allowedAttributeLists[i].add(code36);
                    allowedAttributeLists[i].add(code37);
                    allowedAttributeLists[i].add(code38);
                    allowedAttributeLists[i].add(code74);
                    allowedAttributeLists[i].add(code72);
                    allowedAttributeLists[i].add(code73);
                    allowedAttributeLists[i].add(code80);
                    allowedAttributeLists[i].add(code83);
                    allowedAttributeLists[i].add(code94);
                    break;
                // Type 14 received only code3 from the shared block, so its whole list is code3,
                // code56 and code11 to code22. It is the only type allowed code56.
                case 14:
                    allowedAttributeLists[i].add(code56);
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    break;
                // Type 15 also starts from code3 alone. It is the only type allowed code64, a key
                // with no label position, so getLabel yields an empty string for it and
                // getAttributeLabel throws NullPointerException for it.
                case 15:
                    allowedAttributeLists[i].add(code64);
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code39);
                    allowedAttributeLists[i].add(code40);
                    allowedAttributeLists[i].add(code41);
                    allowedAttributeLists[i].add(code42);
                    allowedAttributeLists[i].add(code29);
                    allowedAttributeLists[i].add(code30);
                    allowedAttributeLists[i].add(code31);
                    allowedAttributeLists[i].add(code32);
                    allowedAttributeLists[i].add(code33);
                    allowedAttributeLists[i].add(code34);
                    allowedAttributeLists[i].add(code35);
                    allowedAttributeLists[i].add(code36);
                    allowedAttributeLists[i].add(code37);
                    allowedAttributeLists[i].add(code38);
                    allowedAttributeLists[i].add(code83);
                    allowedAttributeLists[i].add(code94);
                    break;
                // Type 18 gets the same type-specific keys as types 1, 16 and 17, through a case
                // of its own.
                case 18:
                    allowedAttributeLists[i].add(code11);
                    allowedAttributeLists[i].add(code12);
                    allowedAttributeLists[i].add(code13);
                    allowedAttributeLists[i].add(code14);
                    allowedAttributeLists[i].add(code15);
                    allowedAttributeLists[i].add(code16);
                    allowedAttributeLists[i].add(code17);
                    allowedAttributeLists[i].add(code18);
                    allowedAttributeLists[i].add(code19);
                    allowedAttributeLists[i].add(code20);
                    allowedAttributeLists[i].add(code21);
                    allowedAttributeLists[i].add(code22);
                    allowedAttributeLists[i].add(code23);
                    allowedAttributeLists[i].add(code24);
                    allowedAttributeLists[i].add(code25);
                    allowedAttributeLists[i].add(code26);
                    allowedAttributeLists[i].add(code27);
                    break;
                // Type 19 gets the full shared block plus code81 and code82, and nothing from the
                // code11 run.
                case 19:
                    allowedAttributeLists[i].add(code81);
                    allowedAttributeLists[i].add(code82);
                    break;
            }
            // trimToSize only shrinks each list's backing array to its final length; the contents
            // and order stay unchanged.
            allowedAttributeLists[i].trimToSize();
        }
        // Default tables are filled independently of the allowed lists, so a key can have an
        // update kind for a type that does not allow it. For example, type 14 maps code7 to
        // TYPE_THREE and code23 to TYPE_FIVE, although neither key is in its allowed list.
        defaultValueTables = new Hashtable[20];
        for (int i = 0; i < 20; ++i) {
            defaultValueTables[i] = new Hashtable(10);
            // Every type gets code3 as TYPE_FOUR and code7 and code8 as TYPE_THREE. This includes
            // type 19, which has no case below and so keeps only these three entries.
            defaultValueTables[i].put(code3, TYPE_FOUR);
            defaultValueTables[i].put(code7, TYPE_THREE);
            defaultValueTables[i].put(code8, TYPE_THREE);
            switch (i) {
                case 0:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    break;
                // Type 14 joins types 1, 16 and 17 here, although its allowed list and type list
                // are built in cases separate from theirs.
                case 1:
                case 14:
                case 16:
                case 17:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    break;
                case 2:
                    defaultValueTables[i].put(code9, TYPE_ONE);
                    defaultValueTables[i].put(code10, TYPE_ONE);
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    // Type 2 is the only type that gives code28 a kind, and no allowed list
                    // contains code28.
                    defaultValueTables[i].put(code28, TYPE_TWO);
                    defaultValueTables[i].put(code44, TYPE_TWO);
                    defaultValueTables[i].put(code45, TYPE_TWO);
                    defaultValueTables[i].put(code46, TYPE_TWO);
                    defaultValueTables[i].put(code47, TYPE_TWO);
                    defaultValueTables[i].put(code48, TYPE_TWO);
                    defaultValueTables[i].put(code49, TYPE_TWO);
                    defaultValueTables[i].put(code50, TYPE_TWO);
                    break;
                case 3:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    defaultValueTables[i].put(code39, TYPE_THREE);
                    defaultValueTables[i].put(code40, TYPE_THREE);
                    defaultValueTables[i].put(code41, TYPE_THREE);
                    defaultValueTables[i].put(code42, TYPE_THREE);
                    // code70 and code71 get TYPE_TWO in types 3, 8 to 13 and 15. In types 3, 12,
                    // 13 and 15 they have a kind but are not in the allowed list.
                    defaultValueTables[i].put(code70, TYPE_TWO);
                    defaultValueTables[i].put(code71, TYPE_TWO);
                    defaultValueTables[i].put(code29, TYPE_THREE);
                    defaultValueTables[i].put(code30, TYPE_THREE);
                    defaultValueTables[i].put(code94, TYPE_THREE);
                    break;
                case 4:
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    break;
                case 5:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    break;
                case 6:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    break;
                // Types 4 and 7 end with the same table: the three base entries plus code23 to
                // code27 as TYPE_FIVE.
                case 7:
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    break;
                case 8:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    // Types 8 to 11 map code18 to TYPE_THREE, while every other type that has
                    // code18 maps it to TYPE_TWO.
                    defaultValueTables[i].put(code18, TYPE_THREE);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    defaultValueTables[i].put(code31, TYPE_THREE);
                    defaultValueTables[i].put(code32, TYPE_THREE);
                    defaultValueTables[i].put(code33, TYPE_THREE);
                    defaultValueTables[i].put(code34, TYPE_THREE);
                    defaultValueTables[i].put(code36, TYPE_THREE);
                    defaultValueTables[i].put(code70, TYPE_TWO);
                    defaultValueTables[i].put(code71, TYPE_TWO);
                    break;
                case 9:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_THREE);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    defaultValueTables[i].put(code31, TYPE_THREE);
                    defaultValueTables[i].put(code32, TYPE_THREE);
                    defaultValueTables[i].put(code33, TYPE_THREE);
                    defaultValueTables[i].put(code34, TYPE_THREE);
                    defaultValueTables[i].put(code36, TYPE_THREE);
                    defaultValueTables[i].put(code70, TYPE_TWO);
                    defaultValueTables[i].put(code71, TYPE_TWO);
                    // Type 9 is the only type with kinds for code78 and code76, both TYPE_THREE.
                    defaultValueTables[i].put(code78, TYPE_THREE);
                    defaultValueTables[i].put(code76, TYPE_THREE);
                    defaultValueTables[i].put(code44, TYPE_TWO);
                    defaultValueTables[i].put(code45, TYPE_TWO);
                    defaultValueTables[i].put(code46, TYPE_TWO);
                    defaultValueTables[i].put(code47, TYPE_TWO);
                    defaultValueTables[i].put(code48, TYPE_TWO);
                    defaultValueTables[i].put(code49, TYPE_TWO);
                    defaultValueTables[i].put(code50, TYPE_TWO);
                    break;
                case 10:
                case 11:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_THREE);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    defaultValueTables[i].put(code31, TYPE_THREE);
                    defaultValueTables[i].put(code32, TYPE_THREE);
                    defaultValueTables[i].put(code33, TYPE_THREE);
                    defaultValueTables[i].put(code34, TYPE_THREE);
                    defaultValueTables[i].put(code36, TYPE_THREE);
                    defaultValueTables[i].put(code70, TYPE_TWO);
                    defaultValueTables[i].put(code71, TYPE_TWO);
                    defaultValueTables[i].put(code44, TYPE_TWO);
                    defaultValueTables[i].put(code45, TYPE_TWO);
                    defaultValueTables[i].put(code46, TYPE_TWO);
                    defaultValueTables[i].put(code47, TYPE_TWO);
                    defaultValueTables[i].put(code48, TYPE_TWO);
                    defaultValueTables[i].put(code49, TYPE_TWO);
                    defaultValueTables[i].put(code50, TYPE_TWO);
                    // Types 10 and 11 are the only types that give code79 a kind, TYPE_THREE, and
                    // they are the same two types that allow it.
                    defaultValueTables[i].put(code79, TYPE_THREE);
                    break;
                case 12:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    defaultValueTables[i].put(code39, TYPE_THREE);
                    defaultValueTables[i].put(code40, TYPE_THREE);
                    defaultValueTables[i].put(code41, TYPE_THREE);
                    defaultValueTables[i].put(code42, TYPE_THREE);
                    defaultValueTables[i].put(code70, TYPE_TWO);
                    defaultValueTables[i].put(code71, TYPE_TWO);
                    defaultValueTables[i].put(code29, TYPE_THREE);
                    defaultValueTables[i].put(code30, TYPE_THREE);
                    // Types 12 and 13 end with identical tables, including code80 as TYPE_TWO. The
                    // extra key code75 allowed for type 12 has no kind, so getUpdateKind returns
                    // UNDEFINED_TYPE for it.
                    defaultValueTables[i].put(code80, TYPE_TWO);
                    defaultValueTables[i].put(code94, TYPE_THREE);
                    break;
                case 13:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    defaultValueTables[i].put(code39, TYPE_THREE);
                    defaultValueTables[i].put(code40, TYPE_THREE);
                    defaultValueTables[i].put(code41, TYPE_THREE);
                    defaultValueTables[i].put(code42, TYPE_THREE);
                    defaultValueTables[i].put(code70, TYPE_TWO);
                    defaultValueTables[i].put(code71, TYPE_TWO);
                    defaultValueTables[i].put(code29, TYPE_THREE);
                    defaultValueTables[i].put(code30, TYPE_THREE);
                    defaultValueTables[i].put(code80, TYPE_TWO);
                    defaultValueTables[i].put(code94, TYPE_THREE);
                    break;
                // Type 15's table equals that of types 12 and 13 without code80.
                case 15:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    defaultValueTables[i].put(code39, TYPE_THREE);
                    defaultValueTables[i].put(code40, TYPE_THREE);
                    defaultValueTables[i].put(code41, TYPE_THREE);
                    defaultValueTables[i].put(code42, TYPE_THREE);
                    defaultValueTables[i].put(code70, TYPE_TWO);
                    defaultValueTables[i].put(code71, TYPE_TWO);
                    defaultValueTables[i].put(code29, TYPE_THREE);
                    defaultValueTables[i].put(code30, TYPE_THREE);
                    defaultValueTables[i].put(code94, TYPE_THREE);
                    break;
                // Type 18 ends with the same table as types 5 and 6 and the case shared by 1, 14,
                // 16 and 17: code11 to code22 as TYPE_TWO and code23 to code27 as TYPE_FIVE.
                case 18:
                    defaultValueTables[i].put(code11, TYPE_TWO);
                    defaultValueTables[i].put(code12, TYPE_TWO);
                    defaultValueTables[i].put(code13, TYPE_TWO);
                    defaultValueTables[i].put(code14, TYPE_TWO);
                    defaultValueTables[i].put(code15, TYPE_TWO);
                    defaultValueTables[i].put(code16, TYPE_TWO);
                    defaultValueTables[i].put(code17, TYPE_TWO);
                    defaultValueTables[i].put(code18, TYPE_TWO);
                    defaultValueTables[i].put(code19, TYPE_TWO);
                    defaultValueTables[i].put(code20, TYPE_TWO);
                    defaultValueTables[i].put(code21, TYPE_TWO);
                    defaultValueTables[i].put(code22, TYPE_TWO);
                    defaultValueTables[i].put(code23, TYPE_FIVE);
                    defaultValueTables[i].put(code24, TYPE_FIVE);
                    defaultValueTables[i].put(code25, TYPE_FIVE);
                    defaultValueTables[i].put(code26, TYPE_FIVE);
                    defaultValueTables[i].put(code27, TYPE_FIVE);
                    break;
            }
        }
        // Type lists never receive code3. Their shared block also excludes types 0 and 19, which
        // the allowed lists include.
        typeAttributeLists = new ArrayList[20];
        for (int i = 0; i < 20; ++i) {
            typeAttributeLists[i] = new ArrayList(10);
            // Types 0, 14, 15 and 19 get nothing from this block. Types 8 to 11 get code4, code5
            // and code7, and the remaining types add code8 as well.
            if (i != 15 && i != 14 && i != 19 && i != 0) {
                typeAttributeLists[i].add(code4);
                typeAttributeLists[i].add(code5);
                typeAttributeLists[i].add(code7);
                if (i != 8 && i != 9 && i != 10 && i != 11) {
                    typeAttributeLists[i].add(code8);
                }
            }
            // Most cases end with code92 and code93, two keys that appear in no allowed list.
            // Types 0, 14, 15 and 19 are the ones that do not get them.
            switch (i) {
                case 0:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    break;
                case 1:
                case 16:
                case 17:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                // Type 2 alone starts with code88 and code89, keys that appear in no allowed list
                // and on no page.
                case 2:
                    typeAttributeLists[i].add(code88);
                    typeAttributeLists[i].add(code89);
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code43);
                    typeAttributeLists[i].add(code44);
                    typeAttributeLists[i].add(code45);
                    typeAttributeLists[i].add(code46);
                    typeAttributeLists[i].add(code47);
                    typeAttributeLists[i].add(code48);
                    typeAttributeLists[i].add(code49);
                    typeAttributeLists[i].add(code50);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 3:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 4:
                    typeAttributeLists[i].add(code23);
                    typeAttributeLists[i].add(code24);
                    typeAttributeLists[i].add(code25);
                    typeAttributeLists[i].add(code26);
                    typeAttributeLists[i].add(code27);
                    typeAttributeLists[i].add(code54);
                    typeAttributeLists[i].add(code55);
                    typeAttributeLists[i].add(code51);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 5:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 6:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    // code90 appears in the type list of type 6 and nowhere else in this class
                    // apart from its key type.
                    typeAttributeLists[i].add(code90);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                // Type 7's list is just the shared block plus code92 and code93.
                case 7:
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 8:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code36);
                    typeAttributeLists[i].add(code70);
                    typeAttributeLists[i].add(code71);
                    typeAttributeLists[i].add(code69);
                    typeAttributeLists[i].add(code76);
                    typeAttributeLists[i].add(code85);
                    typeAttributeLists[i].add(code72);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 9:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code36);
                    typeAttributeLists[i].add(code70);
                    typeAttributeLists[i].add(code71);
                    typeAttributeLists[i].add(code69);
                    typeAttributeLists[i].add(code76);
                    typeAttributeLists[i].add(code85);
                    typeAttributeLists[i].add(code72);
                    typeAttributeLists[i].add(code73);
                    typeAttributeLists[i].add(code44);
                    typeAttributeLists[i].add(code45);
                    typeAttributeLists[i].add(code46);
                    typeAttributeLists[i].add(code47);
                    typeAttributeLists[i].add(code48);
                    typeAttributeLists[i].add(code49);
                    typeAttributeLists[i].add(code50);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 10:
                case 11:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code36);
                    typeAttributeLists[i].add(code70);
                    typeAttributeLists[i].add(code71);
                    typeAttributeLists[i].add(code72);
                    typeAttributeLists[i].add(code44);
                    typeAttributeLists[i].add(code45);
                    typeAttributeLists[i].add(code46);
                    typeAttributeLists[i].add(code47);
                    typeAttributeLists[i].add(code48);
                    typeAttributeLists[i].add(code49);
                    typeAttributeLists[i].add(code50);
                    typeAttributeLists[i].add(code72);
                    typeAttributeLists[i].add(code79);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 12:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code74);
                    typeAttributeLists[i].add(code72);
                    typeAttributeLists[i].add(code80);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                case 13:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code74);
                    typeAttributeLists[i].add(code72);
                    typeAttributeLists[i].add(code80);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                // With no shared block, the list for type 14 is code56 plus code11 to code22, and
                // the list for type 15 below is code11 to code22 alone.
                case 14:
                    typeAttributeLists[i].add(code56);
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    break;
                case 15:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    break;
                case 18:
                    typeAttributeLists[i].add(code11);
                    typeAttributeLists[i].add(code12);
                    typeAttributeLists[i].add(code13);
                    typeAttributeLists[i].add(code14);
                    typeAttributeLists[i].add(code15);
                    typeAttributeLists[i].add(code16);
                    typeAttributeLists[i].add(code17);
                    typeAttributeLists[i].add(code18);
                    typeAttributeLists[i].add(code19);
                    typeAttributeLists[i].add(code20);
                    typeAttributeLists[i].add(code21);
                    typeAttributeLists[i].add(code22);
                    typeAttributeLists[i].add(code92);
                    typeAttributeLists[i].add(code93);
                    break;
                // Type 19 ends with the single key code81, although its allowed list also holds
                // code82.
                case 19:
                    typeAttributeLists[i].add(code81);
                    break;
            }
            // As with the allowed lists, trimming changes capacity only.
            typeAttributeLists[i].trimToSize();
        }
        // Built with no flag checks, so getCommonAttributes always returns these 22 keys in this
        // order.
        commonAttributes = new ArrayList(25);
        commonAttributes.add(code11);
        commonAttributes.add(code12);
        commonAttributes.add(code13);
        commonAttributes.add(code14);
        commonAttributes.add(code15);
        commonAttributes.add(code16);
        commonAttributes.add(code17);
        commonAttributes.add(code18);
        commonAttributes.add(code19);
        commonAttributes.add(code20);
        commonAttributes.add(code21);
        commonAttributes.add(code22);
        commonAttributes.add(code44);
        commonAttributes.add(code45);
        commonAttributes.add(code46);
        commonAttributes.add(code47);
        commonAttributes.add(code48);
        commonAttributes.add(code49);
        commonAttributes.add(code50);
        commonAttributes.add(code70);
        commonAttributes.add(code71);
        commonAttributes.add(code69);
        // Each page below is a list of keys that goes into groupAttributes, keyed by the Integers
        // in groupIds. commonPage has eight keys, or nine when FeatureFlags.isFeature21() returns
        // true at construction.
        ArrayList commonPage = new ArrayList(10);
        commonPage.add(code3);
        commonPage.add(code28);
        if (FeatureFlags.isFeature21()) {
            commonPage.add(code86);
        }
        commonPage.add(code54);
        commonPage.add(code55);
        commonPage.add(code56);
        commonPage.add(code65);
        commonPage.add(code66);
        commonPage.add(code67);
        // borderPage stays empty unless FeatureFlags.isFeature22() returns true at construction.
        // An empty page is still registered, so getKeys returns an empty list for it rather than
        // null.
        ArrayList borderPage = new ArrayList(2);
        if (FeatureFlags.isFeature22()) {
            borderPage.add(code29);
            borderPage.add(code30);
        }
        // boxShadowPage and backgroundImagePage hold the same two keys each, whatever the flags
        // say.
        ArrayList boxShadowPage = new ArrayList(2);
        boxShadowPage.add(code57);
        boxShadowPage.add(code58);
        ArrayList backgroundImagePage = new ArrayList(2);
        backgroundImagePage.add(code81);
        backgroundImagePage.add(code82);
        // typefacePage holds six keys, or eleven when FeatureFlags.isFeature23() returns true. The
        // flagged keys code13 to code17 are inserted between code12 and code18, so the other keys
        // keep their relative order either way.
        ArrayList typefacePage = new ArrayList(11);
        typefacePage.add(code11);
        typefacePage.add(code12);
        if (FeatureFlags.isFeature23()) {
            typefacePage.add(code13);
            typefacePage.add(code14);
            typefacePage.add(code15);
            typefacePage.add(code16);
            typefacePage.add(code17);
        }
        typefacePage.add(code18);
        typefacePage.add(code69);
        typefacePage.add(code70);
        typefacePage.add(code71);
        // Like borderPage and layoutPage, textPropertiesPage stays empty when its flag is false.
        ArrayList textPropertiesPage = new ArrayList(4);
        if (FeatureFlags.isFeature24()) {
            textPropertiesPage.add(code19);
            textPropertiesPage.add(code20);
            textPropertiesPage.add(code21);
            textPropertiesPage.add(code22);
        }
        // contentsPage lists code44 to code50 before code43, while the type 2 allowed and type
        // lists put code43 first.
        ArrayList contentsPage = new ArrayList(8);
        contentsPage.add(code44);
        contentsPage.add(code45);
        contentsPage.add(code46);
        contentsPage.add(code47);
        contentsPage.add(code48);
        contentsPage.add(code49);
        contentsPage.add(code50);
        contentsPage.add(code43);
        // layoutPage holds code23 to code27 only when FeatureFlags.isFeature25() returns true;
        // otherwise it is empty.
        ArrayList layoutPage = new ArrayList(5);
        if (FeatureFlags.isFeature25()) {
            layoutPage.add(code23);
            layoutPage.add(code24);
            layoutPage.add(code25);
            layoutPage.add(code26);
            layoutPage.add(code27);
        }
        // weightPage receives five keys against a capacity hint of four; ArrayList grows as
        // needed, so the hint only affects the first allocation.
        ArrayList weightPage = new ArrayList(4);
        weightPage.add(code39);
        weightPage.add(code40);
        weightPage.add(code41);
        weightPage.add(code42);
        weightPage.add(code94);
        // buttonPage holds the nine keys code72 to code80, in order.
        ArrayList buttonPage = new ArrayList(9);
        buttonPage.add(code72);
        buttonPage.add(code73);
        buttonPage.add(code74);
        buttonPage.add(code75);
        buttonPage.add(code76);
        buttonPage.add(code77);
        buttonPage.add(code78);
        buttonPage.add(code79);
        buttonPage.add(code80);
        // Each put below stores a fresh Integer into groupIds and uses that same object as the
        // page key, so the array and the table always agree.
        groupAttributes = new Hashtable(10);
        // groupIds keeps the key objects in page order, so a caller can walk the array and pass
        // each element to getKeys and getIcon.
        groupIds = new Integer[10];
        groupAttributes.put(groupIds[0] = new Integer(0), commonPage);
        groupAttributes.put(groupIds[1] = new Integer(1), borderPage);
        groupAttributes.put(groupIds[2] = new Integer(2), boxShadowPage);
        groupAttributes.put(groupIds[3] = new Integer(3), backgroundImagePage);
        groupAttributes.put(groupIds[4] = new Integer(4), typefacePage);
        groupAttributes.put(groupIds[5] = new Integer(5), textPropertiesPage);
        groupAttributes.put(groupIds[6] = new Integer(6), contentsPage);
        groupAttributes.put(groupIds[7] = new Integer(7), layoutPage);
        groupAttributes.put(groupIds[8] = new Integer(8), weightPage);
        // The tenth group uses the id 11, not 9, so ids run from 0 to 8 and then 11. getKeys or
        // getIcon called with an Integer of 9 or 10 finds nothing and returns null.
        groupAttributes.put(groupIds[9] = new Integer(11), buttonPage);
        // Icons are loaded in the constructor, so Globals.imageLoader must already be usable when a
        // registry is built. An icon uses the same Integer key as its page.
        groupIcons = new Hashtable(10);
        // Hashtable.put throws NullPointerException for a null value. If getIcon returned null for
        // any of these, construction would stop here with the tables above already filled but
        // groupIcons incomplete.
        groupIcons.put(groupIds[0], Globals.imageLoader.getIcon("pi_object.gif"));
        groupIcons.put(groupIds[1], Globals.imageLoader.getIcon("pi_textcols.gif"));
        groupIcons.put(groupIds[2], Globals.imageLoader.getIcon("images.gif"));
        groupIcons.put(groupIds[3], Globals.imageLoader.getIcon("ole.gif"));
        groupIcons.put(groupIds[4], Globals.imageLoader.getIcon("pi_bg.gif"));
        groupIcons.put(groupIds[5], Globals.imageLoader.getIcon("pi_trans.gif"));
        groupIcons.put(groupIds[6], Globals.imageLoader.getIcon("pi_scrollbar.gif"));
        groupIcons.put(groupIds[7], Globals.imageLoader.getIcon("pi_textrotation.gif"));
        groupIcons.put(groupIds[8], Globals.imageLoader.getIcon("pi_textspace.gif"));
        groupIcons.put(groupIds[9], Globals.imageLoader.getIcon("pi_formular.gif"));
    }

    /**
     * Returns the VALUE_ constant stored for the key, or null for a key outside code1 to code94.
     * Hashtable.get throws NullPointerException for a null key.
     */
    public Object getAttributeType(Object key) {
        return attributeTypes.get(key);
    }

    /**
     * Looks up the key's position and reads AttributeLabels.labels at that index. For example,
     * code86 reads labels[26], and code64, which has no position, gives an empty string.
     */
    public String getLabel(Object key) {
        Object index = attributeIndexes.get(key);
        // This guard is what lets unpositioned keys such as code64, code83, code87 and code91
        // return an empty label instead of failing.
        if (index == null) {
            return "";
        }
        // The cast holds because every position stored in attributeIndexes is an Integer.
        return AttributeLabels.labels[((Integer)index).intValue()];
    }

    /**
     * Reads AttributeLabels.tooltips at the key's position with no guard. For a key with no
     * position, unboxing the null lookup result throws NullPointerException, so callers must pass
     * only positioned keys.
     */
    public String getAttributeLabel(Object key) {
        return AttributeLabels.tooltips[((Integer)attributeIndexes.get(key)).intValue()];
    }

    /**
     * Answers whether a key is in the allowed list for a type index. Types of 20 or more return
     * false, but only that upper bound is screened, so the type must not be negative. Example:
     * type 0 with code4 is false because type 0 skipped code4, while type 19 with code81 is true.
     */
    public boolean isAllowed(final byte type, final Object key) {
        if (type >= allowedAttributeLists.length) {
            return false;
        }
        // contains compares with equals, so an equal key object built elsewhere matches too. The
        // search is linear in the list length, which is 40 or fewer entries.
        return allowedAttributeLists[type].contains(key);
    }

    /**
     * Returns the registry's own list for the type, not a copy, so a caller that changes it
     * changes what every later caller sees. There is no bounds test: a type outside 0 to 19 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ArrayList getAttributesForType(final byte type) {
        return typeAttributeLists[type];
    }

    /**
     * Gives the TYPE_ constant for a key under a type, falling back to UNDEFINED_TYPE for a type
     * of 20 or more or an absent key. For example, type 8 with code18 gives TYPE_THREE and type 0
     * with code18 gives TYPE_TWO. Type 19 with code81 gives UNDEFINED_TYPE, because type 19's
     * table holds only code3, code7 and code8. Like isAllowed, this method needs a type of zero or
     * more.
     */
    public Object getUpdateKind(final byte type, final Object key) {
        if (type >= defaultValueTables.length) {
            return UNDEFINED_TYPE;
        }
        // No table stores a null value, so once containsKey succeeds, get returns one of TYPE_ONE
        // to TYPE_FIVE.
        if (defaultValueTables[type].containsKey(key)) {
            return defaultValueTables[type].get(key);
        }
        return UNDEFINED_TYPE;
    }

    /**
     * Returns the internal array itself. Writing into it changes what later callers of this method
     * see, while groupAttributes and groupIcons keep their original keys.
     */
    public Integer[] getGroupIds() {
        return groupIds;
    }

    /**
     * Looks up the icon for a group id and returns null for any id not in groupIds. Any Integer
     * equal to a group id works, not only the stored instance.
     */
    public Icon getIcon(final Object key) {
        return (Icon)groupIcons.get(key);
    }

    /**
     * Returns the page list for a group id, or null for an unknown id. With a flag off at
     * construction, the list can be empty rather than null.
     */
    public ArrayList getKeys(final Object key) {
        return (ArrayList)groupAttributes.get(key);
    }

    /**
     * Hands out the stored list of 22 keys, so callers share one list object.
     */
    public ArrayList getCommonAttributes() {
        return commonAttributes;
    }

    /**
     * Maps five keys to String arrays held in other classes and gives an empty array for any other
     * key. key.equals is called first, so a null key throws NullPointerException before any
     * comparison.
     */
    public String[] getOptions(final Object key) {
        if (key.equals(code20)) {
            // The array returned here and in the branches below is the other class's field itself,
            // not a copy, so a write by a caller shows up in that field.
            return TextArrays.values;
        }
        if (key.equals(code11)) {
            return ConfigConstants.messages;
        }
        if (key.equals(code15)) {
            return ResourceStrings.values;
        }
        if (key.equals(code28)) {
            return LabelTable3.labels;
        }
        if (key.equals(code17)) {
            return StringTableB.values;
        }
        // A new zero-length array is made on each call, so callers can test the length without
        // checking for null.
        return new String[0];
    }

    /**
     * Walks the keys of attributeTypes linearly and returns the stored key whose intValue equals
     * i, or null. Integer keys with equal values collide into one Hashtable entry, so at most one
     * key can match, and the unspecified enumeration order cannot change the result.
     */
    public Object keyFor(final int i) {
        final Enumeration enumeration = attributeTypes.keys();
        while (enumeration.hasMoreElements()) {
            // This cast needs every key of attributeTypes to be an Integer; a key of any other
            // class would throw ClassCastException here.
            final Integer integer = (Integer) enumeration.nextElement();
            if (integer.intValue() == i) return integer;
        }
        // Reached when no key among code1 to code94 has the value i.
        return null;
    }

    /**
     * Returns the IntRange for one of the 18 ranged keys, or null otherwise. For example, code29
     * gives the range built from 1 and 10, and code20 gives null.
     */
    public IntRange getRange(final Object key) {
        return (IntRange)attributeRanges.get(key);
    }
}
