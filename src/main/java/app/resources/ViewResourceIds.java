package app.resources;

/**
 * Each value equals the hex in its field name, in decimal. For example, 0x7f060043 = 2131099715
 * and 0x7f060391 = 2131100561. Fields are static but not final, so they are not compile-time
 * constants. Reads go through the field at runtime, and the fields cannot serve as switch case
 * labels. Declaration order carries no meaning because no initializer refers to another field.
 */
public abstract class ViewResourceIds {
    public static int id_7f060043 = 2131099715;
    public static int id_7f060044 = 2131099716;
    public static int id_7f060045 = 2131099717;
    public static int id_7f060046 = 2131099718;
    public static int id_7f060047 = 2131099719;
    public static int id_7f060048 = 2131099720;
    public static int id_7f060049 = 2131099721;
    public static int id_7f060050 = 2131099728;
    public static int id_7f060056 = 2131099734;
    public static int id_7f0600a8 = 2131099816;
    public static int id_7f0600b1 = 2131099825;
    public static int id_7f0600b5 = 2131099829;
    public static int id_7f0600b6 = 2131099830;
    public static int id_7f0600bb = 2131099835;
    public static int id_7f0600be = 2131099838;
    public static int id_7f0600c0 = 2131099840;
    public static int id_7f060391 = 2131100561;
    public static int id_7f06039d = 2131100573;
    public static int id_7f06039e = 2131100574;
    public static int id_7f06039f = 2131100575;
    public static int id_7f0603a4 = 2131100580;
    public static int id_7f0603a6 = 2131100582;
    public static int id_7f0603ad = 2131100589;
    public static int id_7f0603b6 = 2131100598;
    public static int id_7f0603b7 = 2131100599;
    public static int id_7f0603b8 = 2131100600;
    public static int id_7f0603ba = 2131100602;
    /**
     * This entry sits out of numeric order among larger ids. Order does not affect any value.
     */
    public static int id_7f060023 = 2131099683;
    public static int id_7f0603bd = 2131100605;
    public static int id_7f060028 = 2131099688;
    public static int id_7f0603be = 2131100606;
    public static int id_7f06002b = 2131099691;
    public static int id_7f0603c0 = 2131100608;
    public static int id_7f06002c = 2131099692;
    public static int id_7f0603c1 = 2131100609;
    public static int id_7f06002d = 2131099693;
    public static int id_7f0603c2 = 2131100610;
    public static int id_7f06002e = 2131099694;
    public static int id_7f0603c3 = 2131100611;
    public static int id_7f06002f = 2131099695;
    public static int id_7f0603c5 = 2131100613;
    public static int id_7f060030 = 2131099696;
    public static int id_7f0603c6 = 2131100614;
    public static int id_7f060031 = 2131099697;
    public static int id_7f0603c9 = 2131100617;
    public static int id_7f060032 = 2131099698;
    public static int id_7f0603cc = 2131100620;
    public static int id_7f060033 = 2131099699;
    public static int id_7f0603d1 = 2131100625;
    public static int id_7f060034 = 2131099700;
    public static int id_7f0603d3 = 2131100627;
    public static int id_7f060035 = 2131099701;
    public static int id_7f0603d4 = 2131100628;
    public static int id_7f060036 = 2131099702;
    public static int id_7f060037 = 2131099703;
    public static int id_7f060038 = 2131099704;
    public static int id_7f060039 = 2131099705;
    public static int id_7f06003a = 2131099706;
    public static int id_7f06003b = 2131099707;
    public static int id_7f06003c = 2131099708;
    public static int id_7f06003d = 2131099709;
    public static int id_7f06003e = 2131099710;
    public static int id_7f06003f = 2131099711;
    public static int id_7f060040 = 2131099712;
    public static int id_7f060041 = 2131099713;
    public static int id_7f060042 = 2131099714;
}
