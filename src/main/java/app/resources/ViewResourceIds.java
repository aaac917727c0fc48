/*
 * Groups int resource ids as public static fields of an abstract class. It holds a block of
 * numbered ids whose names encode their values, then readable color names that copy values from
 * the R class, which resolves to this same package because nothing is imported. No logic runs
 * here. Every field is set once when the class initializes, and since none is final, any code may
 * overwrite it afterward.
 */
package app.resources;

/**
 * Being abstract with only static members, it works as a namespace. Because the fields are not
 * final they are not compile-time constants, so callers read the current value at run time instead
 * of having it inlined when they compile.
 */
public abstract class ViewResourceIds {
    /**
     * Each numbered field's value is the hex number after id_, written in decimal. For example,
     * 0x7f060043 is 0x7f000000 (2130706432) plus 0x060000 (393216) plus 0x43 (67), giving
     * 2131099715. All of them share the upper half 0x7f06 and differ only in the low 16 bits.
     */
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
    /**
     * The low half jumps here from 0x00c0 to 0x0391, so the ids are sparse, and code must not
     * assume neighbouring fields differ by one.
     */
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
     * From here the list alternates between low ids starting at 0x7f060023 and the 0x7f0603xx run,
     * so source order is not numeric order. Anything searching these values must compare each one
     * rather than rely on position.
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

    // Readable names, each the generated R id of the resource of that name
    public static int buttonTextColor = R.color.buttonTextColor;
    /**
     * These copy R.color values once, at class initialization, so a later assignment on either
     * side is not seen by the other.
     */
    public static int colorAffordable = R.color.colorAffordable;
    public static int colorUnaffordable = R.color.colorUnaffordable;
    public static int defaultColor = R.color.defaultColor;
    public static int dotActive = R.color.dotActive;
    public static int firstRankText = R.color.firstRankText;
    public static int inputHint = R.color.inputHint;
    public static int largeScreenTextColor = R.color.largeScreenTextColor;
    public static int popupBackdrop = R.color.popupBackdrop;
    public static int popupDimColor = R.color.popupDimColor;
    public static int popupOverlay = R.color.popupOverlay;
    public static int progressHigh = R.color.progressHigh;
    public static int progressLow = R.color.progressLow;
    public static int progressMedium = R.color.progressMedium;
    public static int promotionHighlight = R.color.promotionHighlight;
    public static int puzzleDayColor = R.color.puzzleDayColor;
    public static int puzzleItemBackground = R.color.puzzleItemBackground;
    public static int resultOverlay = R.color.resultOverlay;
    public static int secondRankText = R.color.secondRankText;
    public static int theme = R.color.theme;
    public static int themeOneAccent = R.color.themeOneAccent;
    public static int themeOneAppBar = R.color.themeOneAppBar;
    public static int themeOneBlackPlayer = R.color.themeOneBlackPlayer;
    public static int themeOneCard = R.color.themeOneCard;
    public static int themeOneHighlight = R.color.themeOneHighlight;
    public static int themeOneHint = R.color.themeOneHint;
    public static int themeOneIconBG = R.color.themeOneIconBG;
    public static int themeOneLogoTint = R.color.themeOneLogoTint;
    public static int themeOneWhitePlayer = R.color.themeOneWhitePlayer;
    public static int themeTwoAppBar = R.color.themeTwoAppBar;
    public static int themeTwoBlackPlayer = R.color.themeTwoBlackPlayer;
    public static int themeTwoCard = R.color.themeTwoCard;
    public static int themeTwoHint = R.color.themeTwoHint;
    public static int themeTwoIconBG = R.color.themeTwoIconBG;
    public static int themeTwoLightSquare = R.color.themeTwoLightSquare;
    public static int themeTwoLoader = R.color.themeTwoLoader;
    public static int themeTwoLogoTint = R.color.themeTwoLogoTint;
    public static int themeTwoText = R.color.themeTwoText;
    public static int themeTwoWhitePlayer = R.color.themeTwoWhitePlayer;
    /**
     * Adding a readable name requires an existing R.color member of that name, or the class will
     * not compile.
     */
    public static int thirdRankText = R.color.thirdRankText;
}
