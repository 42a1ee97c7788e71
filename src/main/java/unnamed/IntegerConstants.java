/*
 * An interface of boxed Integer constants: VALUE_1 to VALUE_94 hold 1 to 94 and ALT_VALUE_0 to
 * ALT_VALUE_15 hold 0 to 15. Interface fields are implicitly public, static and final, so any
 * class can read them and an implementing class sees them without qualification. Each one is built
 * with new Integer, so each field refers to its own object.
 */
package unnamed;

public interface IntegerConstants
{

    /**
     * new Integer always creates a new object, so VALUE_1 is not the same object as ALT_VALUE_1 or
     * Integer.valueOf(1); == between them is false, so compare with equals or intValue.
     */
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
    static final Integer VALUE_16 = new Integer(16);
    static final Integer VALUE_17 = new Integer(17);
    static final Integer VALUE_18 = new Integer(18);
    static final Integer VALUE_19 = new Integer(19);
    static final Integer VALUE_20 = new Integer(20);
    static final Integer VALUE_21 = new Integer(21);
    static final Integer VALUE_22 = new Integer(22);
    static final Integer VALUE_23 = new Integer(23);
    static final Integer VALUE_24 = new Integer(24);
    static final Integer VALUE_25 = new Integer(25);
    static final Integer VALUE_26 = new Integer(26);
    static final Integer VALUE_27 = new Integer(27);
    static final Integer VALUE_28 = new Integer(28);
    static final Integer VALUE_29 = new Integer(29);
    static final Integer VALUE_30 = new Integer(30);
    static final Integer VALUE_31 = new Integer(31);
    static final Integer VALUE_32 = new Integer(32);
    static final Integer VALUE_33 = new Integer(33);
    static final Integer VALUE_34 = new Integer(34);
    static final Integer VALUE_35 = new Integer(35);
    static final Integer VALUE_36 = new Integer(36);
    static final Integer VALUE_37 = new Integer(37);
    static final Integer VALUE_38 = new Integer(38);
    static final Integer VALUE_39 = new Integer(39);
    static final Integer VALUE_40 = new Integer(40);
    static final Integer VALUE_41 = new Integer(41);
    static final Integer VALUE_42 = new Integer(42);
    static final Integer VALUE_43 = new Integer(43);
    static final Integer VALUE_44 = new Integer(44);
    static final Integer VALUE_45 = new Integer(45);
    static final Integer VALUE_46 = new Integer(46);
    static final Integer VALUE_47 = new Integer(47);
    static final Integer VALUE_48 = new Integer(48);
    static final Integer VALUE_49 = new Integer(49);
    static final Integer VALUE_50 = new Integer(50);
    static final Integer VALUE_51 = new Integer(51);
    static final Integer VALUE_52 = new Integer(52);
    static final Integer VALUE_53 = new Integer(53);
    static final Integer VALUE_54 = new Integer(54);
    static final Integer VALUE_55 = new Integer(55);
    static final Integer VALUE_56 = new Integer(56);
    static final Integer VALUE_57 = new Integer(57);
    static final Integer VALUE_58 = new Integer(58);
    static final Integer VALUE_59 = new Integer(59);
    static final Integer VALUE_60 = new Integer(60);
    static final Integer VALUE_61 = new Integer(61);
    static final Integer VALUE_62 = new Integer(62);
    static final Integer VALUE_63 = new Integer(63);
    static final Integer VALUE_64 = new Integer(64);
    static final Integer VALUE_65 = new Integer(65);
    static final Integer VALUE_66 = new Integer(66);
    static final Integer VALUE_67 = new Integer(67);
    static final Integer VALUE_68 = new Integer(68);
    static final Integer VALUE_69 = new Integer(69);
    static final Integer VALUE_70 = new Integer(70);
    static final Integer VALUE_71 = new Integer(71);
    static final Integer VALUE_72 = new Integer(72);
    static final Integer VALUE_73 = new Integer(73);
    static final Integer VALUE_74 = new Integer(74);
    static final Integer VALUE_75 = new Integer(75);
    static final Integer VALUE_76 = new Integer(76);
    static final Integer VALUE_77 = new Integer(77);
    static final Integer VALUE_78 = new Integer(78);
    static final Integer VALUE_79 = new Integer(79);
    static final Integer VALUE_80 = new Integer(80);
    static final Integer VALUE_81 = new Integer(81);
    static final Integer VALUE_82 = new Integer(82);
    static final Integer VALUE_83 = new Integer(83);
    static final Integer VALUE_84 = new Integer(84);
    static final Integer VALUE_85 = new Integer(85);
    static final Integer VALUE_86 = new Integer(86);
    static final Integer VALUE_87 = new Integer(87);
    static final Integer VALUE_88 = new Integer(88);
    static final Integer VALUE_89 = new Integer(89);
    static final Integer VALUE_90 = new Integer(90);
    static final Integer VALUE_91 = new Integer(91);
    static final Integer VALUE_92 = new Integer(92);
    static final Integer VALUE_93 = new Integer(93);
    static final Integer VALUE_94 = new Integer(94);
    /**
     * ALT_VALUE_1 to ALT_VALUE_15 repeat the values of VALUE_1 to VALUE_15 as separate objects,
     * and ALT_VALUE_0 is the only zero; equal values have equal hash codes, so VALUE_5 and
     * ALT_VALUE_5 find the same HashMap entry.
     */
    static final Integer ALT_VALUE_0 = new Integer(0);
    static final Integer ALT_VALUE_1 = new Integer(1);
    static final Integer ALT_VALUE_2 = new Integer(2);
    static final Integer ALT_VALUE_3 = new Integer(3);
    static final Integer ALT_VALUE_4 = new Integer(4);
    static final Integer ALT_VALUE_5 = new Integer(5);
    static final Integer ALT_VALUE_6 = new Integer(6);
    static final Integer ALT_VALUE_7 = new Integer(7);
    static final Integer ALT_VALUE_8 = new Integer(8);
    static final Integer ALT_VALUE_9 = new Integer(9);
    static final Integer ALT_VALUE_10 = new Integer(10);
    static final Integer ALT_VALUE_11 = new Integer(11);
    static final Integer ALT_VALUE_12 = new Integer(12);
    static final Integer ALT_VALUE_13 = new Integer(13);
    static final Integer ALT_VALUE_14 = new Integer(14);
    static final Integer ALT_VALUE_15 = new Integer(15);
}
