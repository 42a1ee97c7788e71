/*
 * Interface of sixteen shared Integer constants, zero through fifteen. Each is built with new
 * Integer, so it is its own object: equals matches any Integer of the same value, but == matches
 * only that very constant.
 */
package unnamed;

public interface AttributeTypes
{

    static final Integer VALUE_0 = new Integer(0);
    static final Integer VALUE_1 = new Integer(1);
    static final Integer VALUE_2 = new Integer(2);
    static final Integer VALUE_3 = new Integer(3);
    static final Integer VALUE_4 = new Integer(4);
    static final Integer VALUE_5 = new Integer(5);
    static final Integer VALUE_6 = new Integer(6);
    static final Integer VALUE_7 = new Integer(7);
    static final Integer VALUE_8 = new Integer(8);
    static final Integer VALUE_9 = new Integer(9);
    static final Integer VALUE_10 = new Integer(10);
    static final Integer VALUE_11 = new Integer(11);
    static final Integer VALUE_12 = new Integer(12);
    static final Integer VALUE_13 = new Integer(13);
    static final Integer VALUE_14 = new Integer(14);
    static final Integer VALUE_15 = new Integer(15);

}
